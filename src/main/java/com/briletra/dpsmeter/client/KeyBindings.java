/*
 * Defines three client key mappings that share one category string; each is built from a
 * translation key, a default key code and that category.
 */
package com.briletra.dpsmeter.client;

import net.minecraft.client.KeyMapping;

public class KeyBindings {

    /**
     * Category string shared by all three mappings below.
     */
    public static final String CATEGORY = "key.categories.dpsmeter";

    // F9
    public static final KeyMapping TOGGLE_DPS_OVERLAY = new KeyMapping(
            "key.dpsmeter.toggle_overlay",
            298,
            CATEGORY);

    // F10
    public static final KeyMapping RESET_DPS_STATS = new KeyMapping(
            "key.dpsmeter.reset_stats",
            299,
            CATEGORY);

    // O
    public static final KeyMapping OPEN_CONFIG = new KeyMapping(
            "key.dpsmeter.open_config",
            79,
            CATEGORY);
}
