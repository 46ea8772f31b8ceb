// Stand-in for Minecraft's Component (not the game): literal or translatable text with appended parts.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    String getString();

    MutableComponent m_6881_();

    FormattedCharSequence m_7532_();

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, true);
    }

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, false);
    }

    static MutableComponent m_237119_() {
        return m_237113_("");
    }
}
