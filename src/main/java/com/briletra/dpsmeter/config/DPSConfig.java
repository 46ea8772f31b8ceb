/*
 * Defines a Forge configuration spec in a single static initializer. Each setting is defined on
 * one shared builder inside one of the sections display, positioning, visual, metrics, combat or
 * auto_reset, and its handle is kept in a public static final field that other code reads with
 * get(). The DEFAULT_ constants are the values passed into those definitions. The metric toggles
 * are generated from MetricType rather than listed one by one, and are reached only through the
 * three static helpers at the bottom. SPEC is built last, after every section opened with push has
 * been closed by pop.
 */
package com.briletra.dpsmeter.config;

import com.briletra.dpsmeter.data.MetricType;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;

public class DPSConfig {

    /**
     * Each DEFAULT_ constant is the default handed to define or defineInRange below. CombatSession
     * also reads DEFAULT_DPS_UPDATE_INTERVAL directly, so changing it moves both the config
     * default and the session's starting window width.
     */
    public static final boolean DEFAULT_SHOW_OVERLAY = true;
    public static final boolean DEFAULT_SHOW_FLOATING_NUMBERS = false;
    public static final boolean DEFAULT_SHOW_RECEIVED_FLOATING_NUMBERS = false;
    public static final boolean DEFAULT_ENABLE_GUI_DRAGGING = true;
    /**
     * Positions are normalised values, bounded to 0.0 to 1.0 by their defineInRange calls, so 0.01
     * sits just inside the lower edge of that range.
     */
    public static final double DEFAULT_OVERLAY_X = 0.01;
    public static final double DEFAULT_OVERLAY_Y = 0.01;
    public static final double DEFAULT_OVERLAY_SCALE = 1.0;
    public static final int DEFAULT_OVERLAY_BACKGROUND_ALPHA = 180;
    public static final double DEFAULT_FLOATING_NUMBERS_SCALE = 1.0;
    public static final double DEFAULT_FLOATING_NUMBERS_INTENSITY = 1.0;
    /**
     * Both values are in ticks, and the combat_timeout comment sets 20 ticks to a second. The
     * defaults are therefore a 10-tick window, which is half a second, and a 200-tick timeout,
     * which is 10 seconds.
     */
    public static final int DEFAULT_DPS_UPDATE_INTERVAL = 10;
    public static final int DEFAULT_COMBAT_TIMEOUT = 200;
    public static final boolean DEFAULT_TRACK_PETS_DAMAGE = true;
    public static final boolean DEFAULT_SHOW_OVERKILL_DAMAGE = false;
    public static final boolean DEFAULT_ENABLE_AUTO_RESET = false;
    public static final int DEFAULT_AUTO_RESET_TIMEOUT = 60;
    public static final boolean DEFAULT_AUTO_RESET_ON_DEATH = true;
    public static final boolean DEFAULT_AUTO_RESET_ON_DIMENSION_CHANGE = true;
    
    /**
     * SPEC is a static final field, so the static block must assign it exactly once. Reading SPEC
     * forces class initialization, which runs the whole block and defines every value first.
     */
    public static final ForgeConfigSpec SPEC;
    
    public static final ForgeConfigSpec.BooleanValue SHOW_OVERLAY;
    public static final ForgeConfigSpec.BooleanValue SHOW_FLOATING_NUMBERS;
    public static final ForgeConfigSpec.BooleanValue SHOW_RECEIVED_FLOATING_NUMBERS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_GUI_DRAGGING;
    public static final ForgeConfigSpec.DoubleValue OVERLAY_X;
    public static final ForgeConfigSpec.DoubleValue OVERLAY_Y;
    public static final ForgeConfigSpec.DoubleValue OVERLAY_SCALE;
    public static final ForgeConfigSpec.IntValue OVERLAY_BACKGROUND_ALPHA;
    public static final ForgeConfigSpec.DoubleValue FLOATING_NUMBERS_SCALE;
    public static final ForgeConfigSpec.DoubleValue FLOATING_NUMBERS_INTENSITY;
    public static final ForgeConfigSpec.IntValue DPS_UPDATE_INTERVAL;
    public static final ForgeConfigSpec.IntValue COMBAT_TIMEOUT;
    public static final ForgeConfigSpec.BooleanValue TRACK_PETS_DAMAGE;
    public static final ForgeConfigSpec.BooleanValue SHOW_OVERKILL_DAMAGE;
    public static final ForgeConfigSpec.BooleanValue ENABLE_AUTO_RESET;
    public static final ForgeConfigSpec.IntValue AUTO_RESET_TIMEOUT;
    public static final ForgeConfigSpec.BooleanValue AUTO_RESET_ON_DEATH;
    public static final ForgeConfigSpec.BooleanValue AUTO_RESET_ON_DIMENSION_CHANGE;
    /**
     * Holds one handle per MetricType, filled by the loop in the static block. Because it is an
     * EnumMap, iteration follows the enum's declaration order.
     */
    private static final EnumMap<MetricType, ForgeConfigSpec.BooleanValue> METRIC_VISIBILITY = new EnumMap<>(MetricType.class);
    
    /**
     * The builder keeps state between calls: push opens a section and pop closes it, and each
     * define call lands in whichever section is open at that moment.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    static {
        // Every later section is opened with pop().push(...), so only one section is ever open at
        // a time.
        BUILDER.comment("DPS Meter Configuration").push("display");
        
        SHOW_OVERLAY = BUILDER
            .comment("Show the main DPS overlay")
            .define("show_overlay", DEFAULT_SHOW_OVERLAY);
            
        SHOW_FLOATING_NUMBERS = BUILDER
            .comment("Show floating damage numbers")
            .define("show_floating_numbers", DEFAULT_SHOW_FLOATING_NUMBERS);

        SHOW_RECEIVED_FLOATING_NUMBERS = BUILDER
            .comment("Show floating damage numbers when the player takes damage")
            .define("show_received_floating_numbers", DEFAULT_SHOW_RECEIVED_FLOATING_NUMBERS);

        ENABLE_GUI_DRAGGING = BUILDER
            .comment("Enable dragging the HUD overlay with the mouse")
            .define("enable_gui_dragging", DEFAULT_ENABLE_GUI_DRAGGING);
            
        BUILDER.pop().push("positioning");
        
        OVERLAY_X = BUILDER
            .comment("X position of overlay (0.0 to 1.0)")
            .defineInRange("overlay_x", DEFAULT_OVERLAY_X, 0.0, 1.0);
            
        OVERLAY_Y = BUILDER
            .comment("Y position of overlay (0.0 to 1.0)")
            .defineInRange("overlay_y", DEFAULT_OVERLAY_Y, 0.0, 1.0);
            
        OVERLAY_SCALE = BUILDER
            .comment("Scale of overlay")
            .defineInRange("overlay_scale", DEFAULT_OVERLAY_SCALE, 0.5, 3.0);
            
        BUILDER.pop().push("visual");
        
        OVERLAY_BACKGROUND_ALPHA = BUILDER
            .comment("Background transparency (0-255)")
            .defineInRange("overlay_background_alpha", DEFAULT_OVERLAY_BACKGROUND_ALPHA, 0, 255);

        FLOATING_NUMBERS_SCALE = BUILDER
            .comment("Scale multiplier for floating damage numbers")
            .defineInRange("floating_numbers_scale", DEFAULT_FLOATING_NUMBERS_SCALE, 0.6, 2.5);

        FLOATING_NUMBERS_INTENSITY = BUILDER
            .comment("Visual intensity multiplier for floating damage numbers")
            .defineInRange("floating_numbers_intensity", DEFAULT_FLOATING_NUMBERS_INTENSITY, 0.5, 2.5);
            
        // The allowed range is 1 to 100 ticks. CombatSession uses this value as the width of its
        // rolling damage window and as the divisor when it computes current DPS.
        DPS_UPDATE_INTERVAL = BUILDER
            .comment("DPS calculation update interval in ticks")
            .defineInRange("dps_update_interval", DEFAULT_DPS_UPDATE_INTERVAL, 1, 100);
            
        BUILDER.pop().push("metrics");

        // Key names come from the enum constant name lower-cased with Locale.ROOT, so a constant
        // FOO_BAR becomes show_foo_bar whatever the default locale is. Renaming a constant changes
        // its key, and a value stored under the old key is no longer read.
        for (MetricType metric : MetricType.values()) {
            ForgeConfigSpec.BooleanValue metricValue = BUILDER
                .comment("Show metric: " + metric.getConfigLabel())
                .define("show_" + metric.name().toLowerCase(Locale.ROOT), metric.isDefaultVisible());
            METRIC_VISIBILITY.put(metric, metricValue);
        }

        BUILDER.pop().push("combat");
        
        COMBAT_TIMEOUT = BUILDER
            .comment("Combat timeout in ticks (20 = 1 second)")
            .defineInRange("combat_timeout", DEFAULT_COMBAT_TIMEOUT, 20, 1200);
            
        TRACK_PETS_DAMAGE = BUILDER
            .comment("Include pet/summon damage in calculations")
            .define("track_pets_damage", DEFAULT_TRACK_PETS_DAMAGE);
            
        SHOW_OVERKILL_DAMAGE = BUILDER
            .comment("Show overkill damage in calculations")
            .define("show_overkill_damage", DEFAULT_SHOW_OVERKILL_DAMAGE);

        BUILDER.pop().push("auto_reset");

        ENABLE_AUTO_RESET = BUILDER
            .comment("Enable automatic DPS meter reset after inactivity")
            .define("enable_auto_reset", DEFAULT_ENABLE_AUTO_RESET);

        AUTO_RESET_TIMEOUT = BUILDER
            .comment("Auto reset timeout in seconds (0 = disabled)")
            .defineInRange("auto_reset_timeout", DEFAULT_AUTO_RESET_TIMEOUT, 0, 3600);

        AUTO_RESET_ON_DEATH = BUILDER
            .comment("Auto reset DPS meter when player dies")
            .define("auto_reset_on_death", DEFAULT_AUTO_RESET_ON_DEATH);

        AUTO_RESET_ON_DIMENSION_CHANGE = BUILDER
            .comment("Auto reset DPS meter when changing dimensions")
            .define("auto_reset_on_dimension_change", DEFAULT_AUTO_RESET_ON_DIMENSION_CHANGE);

        // This final pop closes auto_reset, leaving the section stack balanced before build().
        BUILDER.pop();
        
        SPEC = BUILDER.build();
    }

    /**
     * Returns false when no handle is found, which after the loop can only happen for a null
     * argument.
     */
    public static boolean isMetricEnabled(MetricType metric) {
        ForgeConfigSpec.BooleanValue value = METRIC_VISIBILITY.get(metric);
        return value != null && value.get();
    }

    /**
     * Writes through the config handle. A metric with no handle is ignored without any error.
     */
    public static void setMetricEnabled(MetricType metric, boolean enabled) {
        ForgeConfigSpec.BooleanValue value = METRIC_VISIBILITY.get(metric);
        if (value != null) {
            value.set(enabled);
        }
    }

    /**
     * Returns the live map rather than a copy, so callers see every metric's handle in enum order
     * and can change the map itself.
     */
    public static Map<MetricType, ForgeConfigSpec.BooleanValue> getMetricVisibility() {
        return METRIC_VISIBILITY;
    }
}
