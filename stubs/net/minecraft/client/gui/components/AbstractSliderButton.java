// Stand-in for Minecraft's AbstractSliderButton (not the game): the value follows the mouse x.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        setValueFromMouse(mouseX);
        return true;
    }

    private void setValueFromMouse(double mouseX) {
        f_93577_ = Mth.m_14008_((mouseX - (m_252754_() + 4)) / (f_93618_ - 8), 0.0, 1.0);
        // Runs this hook even when the value is unchanged, whereas Minecraft's slider calls it
        // only on a change.
        m_5697_();
        m_5695_();
    }

    protected abstract void m_5695_();

    protected abstract void m_5697_();
}
