/*
 * Draws the DPS panel and lets the player drag it with the mouse. renderOverlay runs from the
 * registered GUI overlay and draws a fixed-width box whose height follows the visible metrics, all
 * under a scale transform. It stores the unscaled box size in static fields. handleClientTick runs
 * once per client tick: it first checks for auto resets on a dimension change or death, then reads
 * that stored size to hit-test and clamp a drag. Positions are fractions of the screen, read from
 * DPSConfig OVERLAY_X and OVERLAY_Y and written through OverlayConfig. Writes during a drag pass
 * false, and the release passes true.
 */
package com.briletra.dpsmeter.client;

import com.briletra.dpsmeter.config.DPSConfig;
import com.briletra.dpsmeter.data.CombatSession;
import com.briletra.dpsmeter.data.DPSTracker;
import com.briletra.dpsmeter.data.MetricType;
import com.briletra.dpsmeter.data.OverlayConfig;
import com.mojang.blaze3d.platform.Window;

import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class DPSOverlay {
    // Base size for overlay
    public static final int OVERLAY_MIN_WIDTH = 180;

    // Core paddings
    public static final int OVERLAY_PADDING = 8;
    private static final int LINE_SPACING = 2;

    /**
     * Both flags are used for edge detection. A drag starts only on the tick the left button goes
     * from up to down, and wasLeftDown holds the state from the previous tick.
     */
    private static boolean isDragging = false;
    private static boolean wasLeftDown = false;
    /**
     * Starts true and is set back to true whenever there is no world, so only a change from alive
     * to not alive counts as a death.
     */
    private static boolean wasPlayerAlive = true;

    /**
     * The drag anchor: mouse position and overlay position as fractions of the screen (0 to 1).
     * updateDrag moves these forward on every tick.
     */
    private static double dragStartNormalizedX = 0.0;
    private static double dragStartNormalizedY = 0.0;
    private static double initialOverlayX = 0.0;
    private static double initialOverlayY = 0.0;

    /**
     * The unscaled size from the last render, used by the tick's hit test and clamp. The starting
     * values apply only until the first frame is drawn.
     */
    private static int currentOverlayWidth = 200;
    private static int currentOverlayHeight = 140;

    /**
     * An empty value means no dimension has been seen yet, so the first dimension observed is
     * never treated as a change.
     */
    private static String lastDimension = "";

    public static void renderOverlay(ForgeGui gui, GuiGraphics guiGraphics,
                                     int screenWidth, int screenHeight) {
        Minecraft mc = Minecraft.m_91087_();

        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) {
            return;
        }

        // Both the config toggle and the overlay visibility must be on
        if (!DPSConfig.SHOW_OVERLAY.get() || !OverlayConfig.isOverlayVisible()) {
            return;
        }

        // The session is read once per frame, and every section below draws from this same object.
        CombatSession session = DPSTracker.getSession();
        renderMainOverlay(guiGraphics, screenWidth, screenHeight, session);
    }

    private static void renderMainOverlay(GuiGraphics guiGraphics,
                                         int screenWidth,
                                         int screenHeight,
                                         CombatSession session) {
        Minecraft mc = Minecraft.m_91087_();
        // This early return comes before the pose push, so the push and pop further down always
        // stay paired.
        if (mc.m_91403_() == null || mc.f_91073_ == null) return;

        Set<MetricType> visibleMetrics = OverlayConfig.getVisibleMetrics();
        MetricType[] orderedMetrics = MetricType.orderedValues();
        float scale = OverlayConfig.getOverlayScale();

        // Calculate positions
        int x = OverlayConfig.getCalculatedX(screenWidth);
        int y = OverlayConfig.getCalculatedY(screenHeight);

        // Apply scale
        guiGraphics.m_280168_().m_85836_();
        // Everything up to the pop at the end is drawn scaled. Dividing the position by scale
        // places the top-left at the configured screen pixel. For example, x 100 at scale 2 gives
        // scaledX 50, which is drawn at pixel 100.
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0f);

        // Adjust coordinates for scale
        int scaledX = (int)(x / scale);
        int scaledY = (int)(y / scale);

        // --- LAYOUT ---
        // Height is computed from the visible sections
        int width = 160; // Fixed width
        int padding = 6;
        int headerHeight = 14;
        // With a 9-pixel font line, each row is 11 units tall.
        int rowHeight = mc.f_91062_.f_92710_ + LINE_SPACING;
        int barHeight = 5;

        // Calculate height dynamically
        int contentHeight = headerHeight;

        // Target section
        if (visibleMetrics.contains(MetricType.TARGET_INFO)) {
            // The target section is a name row, then the health bar, then a 4-unit gap.
            contentHeight += rowHeight + barHeight + 4;
        }

        // Stats section
        int metricsCount = 0;
        // Combat time is excluded from the count because it sits in the header, and target info
        // has its own section.
        for (MetricType metric : orderedMetrics) {
            if (metric != MetricType.TARGET_INFO && metric != MetricType.COMBAT_TIME) {
                if (visibleMetrics.contains(metric)) {
                    metricsCount++;
                }
            }
        }

        // Worked example with rowHeight 11, target shown and three metrics: 14 + (11+5+4) + 33 + 6
        // = 73. This matches the drawing path below: 14+6 for the header, 20 for the target
        // section, then 33 for the rows.
        contentHeight += (metricsCount * rowHeight) + padding;

        // These fields hold the size before scaling. The drag code multiplies them by the scale
        // itself.
        currentOverlayWidth = width;
        currentOverlayHeight = contentHeight;
        // -----------------------------

        // Draw background
        int bgAlpha = DPSConfig.OVERLAY_BACKGROUND_ALPHA.get();
        // The alpha moves into the top byte of an ARGB colour. With bgAlpha 128, the background is
        // 0x80101010 and the header alpha is 148. The min calls keep the raised alphas at or below
        // 255.
        int backgroundColor = (bgAlpha << 24) | 0x101010;
        int headerColor = (Math.min(255, bgAlpha + 20) << 24) | 0x202020;
        int borderColor = (Math.min(255, bgAlpha + 40) << 24) | 0x404040;

        // Main background & border
        guiGraphics.m_280509_(scaledX, scaledY + headerHeight, scaledX + width, scaledY + contentHeight, backgroundColor);
        guiGraphics.m_280509_(scaledX, scaledY, scaledX + width, scaledY + headerHeight, headerColor);
        guiGraphics.m_280509_(scaledX, scaledY, scaledX + width, scaledY + 1, borderColor);
        guiGraphics.m_280509_(scaledX, scaledY + contentHeight - 1, scaledX + width, scaledY + contentHeight, borderColor);
        guiGraphics.m_280509_(scaledX, scaledY, scaledX + 1, scaledY + contentHeight, borderColor);
        guiGraphics.m_280509_(scaledX + width - 1, scaledY, scaledX + width, scaledY + contentHeight, borderColor);

        if (isDragging) {
            // While a drag is in progress, a translucent tint covers the whole box.
            guiGraphics.m_280509_(scaledX, scaledY, scaledX + width, scaledY + contentHeight, 0x2000FFFF);
        }

        int currentY = scaledY;
        Font font = mc.f_91062_;

        // Title
        guiGraphics.m_280614_(font, Component.m_237115_("dpsmeter.overlay.title"),
                scaledX + padding, currentY + 3, -1, false);

        // Right-aligned in the header: the text starts at the box's right edge minus padding minus
        // its own width.
        if (visibleMetrics.contains(MetricType.COMBAT_TIME)) {
            String time = MetricType.COMBAT_TIME.getRenderedValue(session);
            int timeWidth = font.m_92895_(time);
            guiGraphics.m_280056_(font, time, scaledX + width - padding - timeWidth, currentY + 3, 0xFFCCCCCC, false);
        }
        currentY += headerHeight + padding;

        // --- TARGET SECTION ---
        if (visibleMetrics.contains(MetricType.TARGET_INFO)) {
            LivingEntity target = session.getCurrentTarget();
            String targetName = session.getCurrentTargetName();
            // A null or blank name falls back to the localized no-target text. The name row is
            // drawn even when there is no target entity.
            if (targetName == null || targetName.isBlank()) {
                targetName = I18n.m_118938_("dpsmeter.overlay.no_target");
            }

            guiGraphics.m_280056_(font, targetName, scaledX + padding, currentY, 0xFFEEEEEE, true);

            if (target != null) {
                String hpText = formatHealthText(target);
                int hpWidth = font.m_92895_(hpText);
                guiGraphics.m_280056_(font, hpText, scaledX + width - padding - hpWidth, currentY, 0xFFDDDDDD, true);
            }

            currentY += font.f_92710_ + LINE_SPACING;

            // Target health bar
            int barWidth = width - padding * 2;
            int barX = scaledX + padding;

            // Bar background
            guiGraphics.m_280509_(barX, currentY, barX + barWidth, currentY + barHeight, 0x80303030);

            if (target != null) {
                // The fraction is capped at 1 so the bar never exceeds its track. Example: 15 of
                // 20 HP gives 0.75, so 111 of the 148 units are filled, in green. Exactly 0.25
                // falls into the middle colour band, not the low one.
                float healthPct = Math.min(1.0F, target.m_21223_() / target.m_21233_());
                int hpBarWidth = (int)(barWidth * healthPct);

                int hpColor;
                if (healthPct < 0.25f) {
                    hpColor = 0xFFFF5252;      // Low HP
                } else if (healthPct < 0.5f) {
                    hpColor = 0xFFFFC107;      // Mid HP
                } else {
                    hpColor = 0xFF4CAF50;      // High HP
                }

                guiGraphics.m_280509_(barX, currentY, barX + hpBarWidth, currentY + barHeight, hpColor);
            }
            currentY += barHeight + 4;
        }
        // --- STATS SECTION ---

        // Label color
        int labelColor = 0xFFAAAAAA;
        // Default text color
        int valueColor = -1;

        // DPS label color (gold)
        int dpsColor = 0xFFFFD700;

        // This uses the same filter as the counting loop, so the rows drawn match the height
        // computed above.
        for (MetricType metric : orderedMetrics) {
            if (metric == MetricType.TARGET_INFO || metric == MetricType.COMBAT_TIME) continue;
            if (!visibleMetrics.contains(metric)) continue;

            String label = metric.getShortLabel();
            String value = metric.getRenderedValue(session);

            // Only current DPS gets a gold label. Its value is white, the same as the default
            // value colour.
            if (metric == MetricType.CURRENT_DPS) {
                // DPS gets special highlighting
                guiGraphics.m_280056_(font, label, scaledX + padding, currentY, dpsColor, true);

                int valWidth = font.m_92895_(value);
                guiGraphics.m_280056_(font, value, scaledX + width - padding - valWidth, currentY, -1, true);
            } else {
                // Standard metrics - use label color
                guiGraphics.m_280056_(font, label, scaledX + padding, currentY, labelColor, true);

                int valWidth = font.m_92895_(value);
                guiGraphics.m_280056_(font, value, scaledX + width - padding - valWidth, currentY, valueColor, true);
            }
            currentY += rowHeight;
        }

        // Reset indicator
        if (DPSConfig.ENABLE_AUTO_RESET.get() && DPSConfig.AUTO_RESET_TIMEOUT.get() > 0) {
             long timeSinceActivity = DPSTracker.getTimeSinceLastActivity() / 1000;
             long resetTimeout = DPSConfig.AUTO_RESET_TIMEOUT.get();

             if (timeSinceActivity >= resetTimeout - 5) {
                 guiGraphics.m_280653_(font, Component.m_237115_("dpsmeter.overlay.resetting"),
                        scaledX + width / 2, currentY, 0xFFFF5555);
             }
        }

        // Matches the push before the scale, restoring the pose for later GUI layers.
        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * Health and max health are rounded separately. For example, 7.5 of 20.0 shows as 8/20.
     */
    private static String formatHealthText(LivingEntity target) {
        // Simple raw HP formatting
        return Math.round(target.m_21223_()) + "/" + Math.round(target.m_21233_());
    }

    public static void handleClientTick() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) {
            return;
        }

        // With no player or world, an active drag is dropped without saving and the edge flags are
        // cleared. lastDimension is emptied so that joining a world is not seen as a dimension
        // change.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            stopDragging(false);
            wasLeftDown = false;
            wasPlayerAlive = true;
            lastDimension = "";
            return;
        }

        // Auto-reset checks run before the drag-related early returns, so they still happen while
        // dragging is disabled or the overlay is hidden.
        handleSessionTransitions(mc);

        if (mc.f_91066_.f_92062_) {
            stopDragging(false);
            wasLeftDown = false;
            return;
        }

        if (!DPSConfig.ENABLE_GUI_DRAGGING.get() || !DPSConfig.SHOW_OVERLAY.get()
                || !OverlayConfig.isOverlayVisible() || mc.f_91080_ != null) {
            stopDragging(false);
            // The button state is still tracked here, so a button already held when a screen
            // closes is not treated as a fresh press.
            wasLeftDown = mc.f_91067_.m_91560_();
            return;
        }

        boolean leftDown = mc.f_91067_.m_91560_();
        double normalizedMouseX = getNormalizedMouseX(mc);
        double normalizedMouseY = getNormalizedMouseY(mc);

        // A drag starts only on the press edge, and only over the box.
        if (leftDown && !wasLeftDown && isMouseOverOverlay(mc, normalizedMouseX, normalizedMouseY)) {
            startDragging(normalizedMouseX, normalizedMouseY);
        }

        if (leftDown && isDragging) {
            updateDrag(mc, normalizedMouseX, normalizedMouseY);
        }

        if (!leftDown) {
            // Releasing the button saves the last dragged position. stopDragging does nothing if
            // no drag was active.
            stopDragging(true);
        }

        wasLeftDown = leftDown;
    }

    private static void handleSessionTransitions(Minecraft mc) {
        boolean autoResetEnabled = DPSConfig.ENABLE_AUTO_RESET.get();

        if (autoResetEnabled && DPSConfig.AUTO_RESET_ON_DIMENSION_CHANGE.get()) {
            String currentDimension = mc.f_91073_.m_46472_().m_135782_().toString();

            // Only a switch between two observed dimensions counts. The else branch still records
            // the dimension every tick, so enabling the option later does not compare against a
            // stale value.
            if (!lastDimension.isEmpty() && !currentDimension.equals(lastDimension)) {
                // A reset with no data is skipped, so there is no auto-reset chat message for an
                // empty session.
                if (DPSTracker.hasSessionData()) {
                    resetDPSMeter(mc, Component.m_237115_("dpsmeter.messages.reason.dimension_change"));
                }
            }
            lastDimension = currentDimension;
        } else {
            lastDimension = mc.f_91073_.m_46472_().m_135782_().toString();
        }

        boolean playerAlive = mc.f_91074_.m_6084_();
        // A death triggers only on the tick the alive state turns false. wasPlayerAlive is updated
        // on every tick regardless, so one death resets at most once.
        if (autoResetEnabled && wasPlayerAlive && !playerAlive && DPSConfig.AUTO_RESET_ON_DEATH.get()) {
            if (DPSTracker.hasSessionData()) {
                resetDPSMeter(mc, Component.m_237115_("dpsmeter.messages.reason.player_death"));
            }
        }
        wasPlayerAlive = playerAlive;
    }

    /**
     * The box size becomes a fraction of the scaled window size, floored at 1. Example: width 160
     * at scale 1.5 on a 480-wide window covers 0.5. All four edges are inclusive.
     */
    private static boolean isMouseOverOverlay(Minecraft mc, double normalizedMouseX, double normalizedMouseY) {
        Window window = mc.m_91268_();
        int screenWidth = Math.max(1, window.m_85445_());
        int screenHeight = Math.max(1, window.m_85446_());

        double overlayX = DPSConfig.OVERLAY_X.get();
        double overlayY = DPSConfig.OVERLAY_Y.get();
        
        float scale = OverlayConfig.getOverlayScale();
        
        double overlayWidthNormalized = (currentOverlayWidth * scale) / screenWidth;
        double overlayHeightNormalized = (currentOverlayHeight * scale) / screenHeight;

        return normalizedMouseX >= overlayX && normalizedMouseX <= overlayX + overlayWidthNormalized
                && normalizedMouseY >= overlayY && normalizedMouseY <= overlayY + overlayHeightNormalized;
    }

    private static void startDragging(double normalizedMouseX, double normalizedMouseY) {
        isDragging = true;
        dragStartNormalizedX = normalizedMouseX;
        dragStartNormalizedY = normalizedMouseY;
        initialOverlayX = DPSConfig.OVERLAY_X.get();
        initialOverlayY = DPSConfig.OVERLAY_Y.get();
    }

    private static void updateDrag(Minecraft mc, double normalizedMouseX, double normalizedMouseY) {
        Window window = mc.m_91268_();
        int screenWidth = Math.max(1, window.m_85445_());
        int screenHeight = Math.max(1, window.m_85446_());

        float scale = OverlayConfig.getOverlayScale();
        double overlayWidthNormalized = (currentOverlayWidth * scale) / screenWidth;
        double overlayHeightNormalized = (currentOverlayHeight * scale) / screenHeight;

        // The upper bound keeps the whole box on screen. A box larger than the screen gets a bound
        // of 0 and is pinned at the left or top.
        double maxX = Math.max(0.0, 1.0 - overlayWidthNormalized);
        double maxY = Math.max(0.0, 1.0 - overlayHeightNormalized);

        // Example: start X 0.2 and a mouse move from 0.50 to 0.55 give 0.25.
        double newX = initialOverlayX + (normalizedMouseX - dragStartNormalizedX);
        double newY = initialOverlayY + (normalizedMouseY - dragStartNormalizedY);

        newX = Mth.m_14008_(newX, 0.0, maxX);
        newY = Mth.m_14008_(newY, 0.0, maxY);

        OverlayConfig.updateOverlayPosition(newX, newY, false);

        // The anchors move to the clamped result each tick. Motion that pushes past an edge is
        // therefore dropped rather than saved up, and the box leaves the edge as soon as the mouse
        // reverses.
        initialOverlayX = newX;
        initialOverlayY = newY;
        dragStartNormalizedX = normalizedMouseX;
        dragStartNormalizedY = normalizedMouseY;
    }

    /**
     * With persist false, the drag just ends. With true, the last dragged position is passed again
     * with the true flag.
     */
    private static void stopDragging(boolean persist) {
        if (!isDragging) {
            return;
        }

        isDragging = false;

        if (persist) {
            OverlayConfig.updateOverlayPosition(initialOverlayX, initialOverlayY, true);
        }
    }

    private static double getNormalizedMouseX(Minecraft mc) {
        Window window = mc.m_91268_();
        double width = Math.max(1.0, window.m_85441_());
        // The two gui-scaled widths cancel, leaving mouse over width. For example, 960 over 1920
        // gives 0.5. The max guards keep the result finite at zero size.
        double scaled = mc.f_91067_.m_91589_() * window.m_85445_() / width;
        return scaled / Math.max(1.0, window.m_85445_());
    }

    /**
     * This is the vertical counterpart of the X calculation, using the window's heights.
     */
    private static double getNormalizedMouseY(Minecraft mc) {
        Window window = mc.m_91268_();
        double height = Math.max(1.0, window.m_85442_());
        double scaled = mc.f_91067_.m_91594_() * window.m_85446_() / height;
        return scaled / Math.max(1.0, window.m_85446_());
    }

    public static void updatePlayerActivity() {
        DPSTracker.updateActivity();
    }

    private static void resetDPSMeter(Minecraft mc, Component reason) {
        // The session resets even without a player. Only the chat message needs the player.
        DPSTracker.resetSession();

        if (mc.f_91074_ != null) {
            Component message = Component.m_237115_("dpsmeter.messages.auto_reset")
                    .m_130940_(ChatFormatting.YELLOW)
                    .m_7220_(Component.m_237113_(": ").m_130940_(ChatFormatting.GRAY))
                    .m_7220_(reason.m_6881_().m_130940_(ChatFormatting.WHITE));

            mc.f_91074_.m_213846_(message);
        }
    }
}
