/*
 * Draws a mock of the DPS overlay with fixed sample values. render places the box at the chosen
 * screen fractions and scale, and sizes it from which metrics are selected. It then draws the
 * header, an optional target health bar and the metric rows in a fixed order. Selection and
 * opacity come from the live checkboxes and slider when they are given, and from DPSConfig
 * otherwise.
 */
package com.briletra.dpsmeter.client.gui.preview;

import com.briletra.dpsmeter.client.gui.components.ConfigSlider;
import com.briletra.dpsmeter.config.DPSConfig;
import com.briletra.dpsmeter.data.MetricType;

import java.util.EnumMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.network.chat.Component;

public class PreviewRenderer {
    private final Font font;

    public PreviewRenderer() {
        this.font = Minecraft.m_91087_().f_91062_;
    }

    public void render(GuiGraphics guiGraphics, double overlayX, double overlayY, double overlayScale,
                      ConfigSlider opacitySlider, EnumMap<MetricType, Checkbox> metricCheckboxes,
                      int screenWidth, int screenHeight) {

        float scale = (float) overlayScale;
        // The position is a fraction of the screen size: overlayX 0.02 on a width of 1920 gives x
        // 38.
        int x = (int) (screenWidth * overlayX);
        int y = (int) (screenHeight * overlayY);

        int width = 160;
        int padding = 6;
        int headerHeight = 14;
        int lineHeight = font.f_92710_ + 2;
        int barHeight = 5;

        // The height is summed before drawing so the background can be filled first: header, the
        // target block if shown, one line per counted metric, then bottom padding.
        int contentHeight = headerHeight;

        boolean showTarget = isMetricSelected(MetricType.TARGET_INFO, metricCheckboxes);
        if (showTarget) {
            contentHeight += lineHeight + barHeight + 4;
        }

        int metricsCount = 0;
        for (MetricType metric : MetricType.values()) {
            // Target info and combat time are not counted, because they have their own block and
            // their own header slot.
            if (metric != MetricType.TARGET_INFO && metric != MetricType.COMBAT_TIME && isMetricSelected(metric, metricCheckboxes)) {
                metricsCount++;
            }
        }
        // Example with the target and three metrics, and L as lineHeight: 14 + (L + 9) + 3L + 6 =
        // 4L + 29.
        contentHeight += metricsCount * lineHeight + padding;

        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0f);

        // Divided by scale so that, once multiplied by the scale set above, the box lands at x, y:
        // x 38 at scale 2 becomes 19.
        int scaledX = (int) (x / scale);
        int scaledY = (int) (y / scale);

        // Couleurs de fond selon l'opacité choisie
        int opacity = opacitySlider != null ? (int) opacitySlider.getValue() : DPSConfig.OVERLAY_BACKGROUND_ALPHA.get();
        // The header and border are 20 and 40 more opaque, capped at 255: opacity 128 gives 148
        // and 168, and 240 gives 255 for both.
        int backgroundColor = (opacity << 24) | 0x101010;
        int headerColor = (Math.min(255, opacity + 20) << 24) | 0x202020;
        int borderColor = (Math.min(255, opacity + 40) << 24) | 0x404040;

        guiGraphics.m_280509_(scaledX, scaledY + headerHeight, scaledX + width, scaledY + contentHeight, backgroundColor);
        guiGraphics.m_280509_(scaledX, scaledY, scaledX + width, scaledY + headerHeight, headerColor);
        // Four one-pixel strips drawn after the fills trace the box edges over them.
        guiGraphics.m_280509_(scaledX, scaledY, scaledX + width, scaledY + 1, borderColor);
        guiGraphics.m_280509_(scaledX, scaledY + contentHeight - 1, scaledX + width, scaledY + contentHeight, borderColor);
        guiGraphics.m_280509_(scaledX, scaledY, scaledX + 1, scaledY + contentHeight, borderColor);
        guiGraphics.m_280509_(scaledX + width - 1, scaledY, scaledX + width, scaledY + contentHeight, borderColor);

        int currentY = scaledY;

        // Titre
        guiGraphics.m_280614_(font, Component.m_237115_("dpsmeter.preview.overlay_title"),
                           scaledX + padding, currentY + 3, 0xFFFFFFFF, false);

        // Timer de combat
        if (isMetricSelected(MetricType.COMBAT_TIME, metricCheckboxes)) {
            String time = "00:15";
            int timeWidth = font.m_92895_(time);
            int timeColor = 0xFFCCCCCC;
            guiGraphics.m_280056_(font, time, scaledX + width - padding - timeWidth,
                               currentY + 3, timeColor, false);
        }

        // The content starts one padding below the header band.
        currentY += headerHeight + padding;

        // Barre de vie cible
        if (showTarget) {
            int nameColor = 0xFFEEEEEE;
            guiGraphics.m_280614_(font, Component.m_237115_("dpsmeter.preview.target_name"), scaledX + padding, currentY, nameColor, true);

            String healthText = "1200/1500";
            int healthWidth = font.m_92895_(healthText);
            int healthColor = 0xFFDDDDDD;
            guiGraphics.m_280056_(font, healthText, scaledX + width - padding - healthWidth,
                               currentY, healthColor, true);

            currentY += lineHeight;

            // Barre de vie
            int barWidth = width - (padding * 2);
            int barX = scaledX + padding;

            // A dark track across the full width comes first, then the 80% fill over it: a width
            // of 160 gives a 148-pixel track and a 118-pixel fill.
            guiGraphics.m_280509_(barX, currentY, barX + barWidth, currentY + barHeight, 0x80303030);
            int healthBarWidth = (int) (barWidth * 0.8); // 80% de vie
            guiGraphics.m_280509_(barX, currentY, barX + healthBarWidth, currentY + barHeight, 0xFF4CAF50);

            currentY += barHeight + 4;
        }

        // Métriques principales - mise en évidence en doré
        if (isMetricSelected(MetricType.CURRENT_DPS, metricCheckboxes)) {
            // Only current DPS uses the important styling; the rows follow this fixed order
            // whatever the enum order.
            renderMetricRow(guiGraphics, scaledX, currentY, width, padding,
                          Component.m_237115_("dpsmeter.metric.current_dps"), "125.6", true);
            currentY += lineHeight;
        }

        if (isMetricSelected(MetricType.AVERAGE_DPS, metricCheckboxes)) {
            renderMetricRow(guiGraphics, scaledX, currentY, width, padding,
                          Component.m_237115_("dpsmeter.metric.average_dps"), "98.3", false);
            currentY += lineHeight;
        }

        if (isMetricSelected(MetricType.TOTAL_DAMAGE, metricCheckboxes)) {
            renderMetricRow(guiGraphics, scaledX, currentY, width, padding,
                          Component.m_237115_("dpsmeter.metric.total_damage"), "15,234", false);
            currentY += lineHeight;
        }

        if (isMetricSelected(MetricType.DAMAGE_TAKEN, metricCheckboxes)) {
            renderMetricRow(guiGraphics, scaledX, currentY, width, padding,
                          Component.m_237115_("dpsmeter.metric.damage_taken"), "2,456", false);
            currentY += lineHeight;
        }

        if (isMetricSelected(MetricType.HIT_RATE, metricCheckboxes)) {
            renderMetricRow(guiGraphics, scaledX, currentY, width, padding,
                          Component.m_237115_("dpsmeter.metric.hit_rate"), "4.2/s", false);
            currentY += lineHeight;
        }

        if (isMetricSelected(MetricType.AVERAGE_HIT, metricCheckboxes)) {
            renderMetricRow(guiGraphics, scaledX, currentY, width, padding,
                          Component.m_237115_("dpsmeter.metric.average_hit"), "312.7", false);
            currentY += lineHeight;
        }

        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * An entry in the map takes priority; without one, the saved config decides. The map itself
     * must be non-null.
     */
    private boolean isMetricSelected(MetricType metric, EnumMap<MetricType, Checkbox> checkboxes) {
        Checkbox checkbox = checkboxes.get(metric);
        if (checkbox != null) return checkbox.m_93840_();
        return DPSConfig.isMetricEnabled(metric);
    }

    /**
     * The label is left-aligned at padding and the value right-aligned to end padding from the
     * right edge. The important branch only turns the label gold; both branches draw with shadow
     * and a white value.
     */
    private void renderMetricRow(GuiGraphics guiGraphics, int x, int y, int width, int padding,
                               Component label, String value, boolean important) {
        int labelColor = 0xFFAAAAAA;  // Gris
        int valueColor = 0xFFFFFFFF;  // Blanc

        if (important) {
            // Couleurs pour les métriques importantes (DPS principaux)
            int importantLabelColor = 0xFFFFD700;  // Doré
            int importantValueColor = 0xFFFFFFFF;

            guiGraphics.m_280614_(font, label, x + padding, y, importantLabelColor, true);

            int valueWidth = font.m_92895_(value);
            guiGraphics.m_280056_(font, value, x + width - padding - valueWidth, y, importantValueColor, true);
        } else {
            // Couleurs normales avec ombre pour la lisibilité
            guiGraphics.m_280614_(font, label, x + padding, y, labelColor, true);

            int valueWidth = font.m_92895_(value);
            guiGraphics.m_280056_(font, value, x + width - padding - valueWidth, y, valueColor, true);
        }
    }
}
