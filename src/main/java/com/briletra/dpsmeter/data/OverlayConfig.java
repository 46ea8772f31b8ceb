/*
 * Serves overlay state to HUD rendering. Visibility, position and scale are read live from
 * DPSConfig, while the set of visible metrics is cached and rebuilt by reloadFromConfig.
 * updateOverlayPosition writes a clamped position back into the config.
 */
package com.briletra.dpsmeter.data;

import com.briletra.dpsmeter.config.DPSConfig;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import net.minecraft.util.Mth;

/**
 * Runtime overlay state shared between client config and HUD rendering.
 */
public class OverlayConfig {
    // Default values
    private static boolean overlayVisible = true;

    private static EnumSet<MetricType> visibleMetrics = EnumSet.noneOf(MetricType.class);
    /**
     * reloadFromConfig replaces both fields, so a view obtained earlier keeps showing the old set;
     * call getVisibleMetrics again after a reload.
     */
    private static Set<MetricType> visibleMetricsView = Collections.unmodifiableSet(visibleMetrics);
    
    static {
        // Builds the metric set when the class is first initialized, so getVisibleMetrics is
        // filled before any explicit reload.
        reloadFromConfig();
    }
    
    // Getters
    public static boolean isOverlayVisible() {
        // Visible only when both the runtime flag and SHOW_OVERLAY are true.
        return overlayVisible && DPSConfig.SHOW_OVERLAY.get();
    }

    public static Set<MetricType> getVisibleMetrics() {
        return visibleMetricsView;
    }
    
    // Position calculation methods
    public static int getCalculatedX(int screenWidth) {
        // The config holds a fraction of the screen, e.g. 0.25 on a 1920-wide screen → x 480; the
        // cast truncates.
        return (int) (screenWidth * DPSConfig.OVERLAY_X.get());
    }
    
    public static int getCalculatedY(int screenHeight) {
        return (int) (screenHeight * DPSConfig.OVERLAY_Y.get());
    }
    
    public static float getOverlayScale() {
        return (float) (double) DPSConfig.OVERLAY_SCALE.get();
    }
    
    public static void updateOverlayPosition(double normalizedX, double normalizedY, boolean persist) {
        // Clamped to 0..1, so a value of 1.3 is stored as 1.0.
        double clampedX = Mth.m_14008_(normalizedX, 0.0D, 1.0D);
        double clampedY = Mth.m_14008_(normalizedY, 0.0D, 1.0D);

        DPSConfig.OVERLAY_X.set(clampedX);
        DPSConfig.OVERLAY_Y.set(clampedY);

        // Only a persisted update calls SPEC.save(); otherwise just the two set() calls above take
        // effect.
        if (persist) {
            DPSConfig.SPEC.save();
        }
    }
    
    public static void reloadFromConfig() {
        EnumSet<MetricType> metrics = EnumSet.noneOf(MetricType.class);
        for (MetricType metric : MetricType.values()) {
            if (DPSConfig.isMetricEnabled(metric)) {
                metrics.add(metric);
            }
        }
        visibleMetrics = metrics;
        visibleMetricsView = Collections.unmodifiableSet(visibleMetrics);
    }
}
