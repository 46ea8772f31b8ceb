/*
 * Lists the HUD metrics in display order, each with long and short translation keys, a config
 * label and whether it starts visible. getRenderedValue reads the matching figure from a
 * CombatSession and formats it, and getFormattedValue prefixes the translated short label. Numbers
 * go through two shared DecimalFormat instances fixed to Locale.ROOT.
 */
package com.briletra.dpsmeter.data;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.minecraft.client.resources.language.I18n;

/**
 * Defines the different metrics that can be displayed in the HUD.
 */
public enum MetricType {
    CURRENT_DPS("dpsmeter.metric.current_dps", "dpsmeter.metric.short.current_dps", "Current DPS", true),
    AVERAGE_DPS("dpsmeter.metric.average_dps", "dpsmeter.metric.short.average_dps", "Average DPS", false),
    TOTAL_DAMAGE("dpsmeter.metric.total_damage", "dpsmeter.metric.short.total_damage", "Total Damage", true),
    DAMAGE_TAKEN("dpsmeter.metric.damage_taken", "dpsmeter.metric.short.damage_taken", "Damage Taken", false),
    COMBAT_TIME("dpsmeter.metric.combat_time", "dpsmeter.metric.short.combat_time", "Combat Time", false),
    TARGET_INFO("dpsmeter.metric.target_info", "dpsmeter.metric.short.target_info", "Target Info", true),
    HIT_RATE("dpsmeter.metric.hit_rate", "dpsmeter.metric.short.hit_rate", "Hit Rate", false),
    AVERAGE_HIT("dpsmeter.metric.average_hit", "dpsmeter.metric.short.average_hit", "Average Hit", false);
    
    private final String translationKey;
    private final String shortTranslationKey;
    private final String configLabel;
    private final boolean defaultVisible;
    
    /**
     * orderedValues returns this one array to every caller, so writing to it would change the
     * order for all of them.
     */
    private static final MetricType[] CACHED_VALUES = values();
    private static final DecimalFormat ONE_DECIMAL = createDecimalFormat("0.0");
    private static final DecimalFormat WHOLE_NUMBER = createDecimalFormat("0");
    
    MetricType(String translationKey, String shortTranslationKey, String configLabel, boolean defaultVisible) {
        this.translationKey = translationKey;
        this.shortTranslationKey = shortTranslationKey;
        this.configLabel = configLabel;
        this.defaultVisible = defaultVisible;
    }
    
    public String getTranslationKey() {
        return translationKey;
    }
    
    public String getShortTranslationKey() {
        return shortTranslationKey;
    }
    
    public String getConfigLabel() {
        return configLabel;
    }
    
    public boolean isDefaultVisible() {
        return defaultVisible;
    }

    public static MetricType[] orderedValues() {
        return CACHED_VALUES;
    }

    public String getShortLabel() {
        return I18n.m_118938_(shortTranslationKey);
    }

    public String getRenderedValue(CombatSession session) {
        return switch (this) {
            case CURRENT_DPS -> formatOneDecimal(session.getCurrentDps());
            case AVERAGE_DPS -> formatOneDecimal(session.getAverageDps());
            case TOTAL_DAMAGE -> formatWholeNumber(session.getTotalDamageDealt());
            case DAMAGE_TAKEN -> formatWholeNumber(session.getTotalDamageReceived());
            // Duration is divided by 20, treating it as ticks; e.g. 130 → "6.5s".
            case COMBAT_TIME -> formatOneDecimal(session.getCombatDuration() / 20.0f) + "s";
            case HIT_RATE -> formatOneDecimal(session.getHitRate()) + "/s";
            case AVERAGE_HIT -> formatOneDecimal(session.getAverageDamagePerHit());
            // With no current target, the localized no-target text is shown instead of a name.
            case TARGET_INFO -> session.getCurrentTarget() != null
                ? session.getCurrentTarget().m_7755_().getString()
                : I18n.m_118938_("dpsmeter.overlay.no_target");
        };
    }
    
    /**
     * Get the formatted value for this metric from a session
     */
    public String getFormattedValue(CombatSession session) {
        // For example, a short label L and a current DPS of 12.34 yield "L: 12.3".
        return getShortLabel() + ": " + getRenderedValue(session);
    }

    private static DecimalFormat createDecimalFormat(String pattern) {
        // Locale.ROOT fixes the decimal point to '.' whatever the player's locale. Grouping is
        // off, so 12345 prints as "12345", not "12,345".
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ROOT));
        format.setGroupingUsed(false);
        return format;
    }

    private static String formatOneDecimal(float value) {
        return ONE_DECIMAL.format(value);
    }

    private static String formatWholeNumber(float value) {
        return WHOLE_NUMBER.format(value);
    }
}
