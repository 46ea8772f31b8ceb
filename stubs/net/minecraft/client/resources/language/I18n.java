// Stand-in for Minecraft's I18n (not the game): the loaded language file; a key with no text reads as the key.
package net.minecraft.client.resources.language;

import java.util.Map;

public class I18n {
    private static Map<String, String> language = Map.of();

    public static void load(Map<String, String> texts) {
        language = Map.copyOf(texts);
    }

    public static String m_118938_(String key, Object... args) {
        String text = language.getOrDefault(key, key);
        return args.length == 0 ? text : String.format(text, args);
    }
}
