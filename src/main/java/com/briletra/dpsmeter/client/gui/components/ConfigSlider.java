/*
 * A slider that maps its 0..1 position linearly onto minValue..maxValue and labels itself as the
 * prefix followed by the formatted value. Dragging runs m_5697_, which recomputes currentValue
 * from the position, and updateFromPreview goes the other way. The constructor, m_5697_ and
 * updateFromPreview each end in m_5695_, so the label tracks currentValue.
 */
package com.briletra.dpsmeter.client.gui.components;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

public class ConfigSlider extends AbstractSliderButton {
    private final Component prefix;
    private final double minValue;
    private final double maxValue;
    private final String suffix;
    private double currentValue;

    public ConfigSlider(int x, int y, int width, int height, Component prefix, double initialValue,
            double minValue, double maxValue, String suffix) {
        // The initial position is the value's fraction of the range: 128 on 0..255 gives about
        // 0.502.
        super(x, y, width, height, Component.m_237119_(),
              (initialValue - minValue) / (maxValue - minValue));
        this.prefix = prefix;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.suffix = suffix;
        this.currentValue = initialValue;
        // Sets the label before the slider is first drawn.
        m_5695_();
    }

    @Override
    protected void m_5695_() {
        // A range ending at 255 with no suffix is shown as a percentage of the range: 128 on
        // 0..255 reads "50%".
        if (maxValue == 255 && suffix.isEmpty()) {
            double percentage = ((currentValue - minValue) / (maxValue - minValue)) * 100.0;
            m_93666_(prefix.m_6881_().m_130946_(String.format(": %.0f%%", percentage)));
        } else if (suffix.equals("s") || suffix.equals(" ticks")) {
            m_93666_(prefix.m_6881_().m_130946_(String.format(": %.0f%s", currentValue, suffix)));
        } else if (suffix.isEmpty()) {
            m_93666_(prefix.m_6881_().m_130946_(String.format(": %.0f", currentValue)));
        } else {
            m_93666_(prefix.m_6881_().m_130946_(String.format(": %.1f%s", currentValue, suffix)));
        }
    }

    @Override
    protected void m_5697_() {
        // Inverse of the constructor's mapping: position 0.5 on 0..255 gives 127.5.
        currentValue = minValue + (f_93577_ * (maxValue - minValue));
        m_5695_();
    }

    public double getValue() {
        return currentValue;
    }

    public void updateFromPreview(double newValue) {
        this.currentValue = newValue;
        // Moves the position in step with the new value, so the handle follows an outside change,
        // then relabels.
        this.f_93577_ = (newValue - minValue) / (maxValue - minValue);
        m_5695_();
    }
}
