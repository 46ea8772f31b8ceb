// Stand-in for Minecraft's Font (not the game): draws no pixels, it keeps each string drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Font {
    public final int f_92710_ = 9;
    /** Every string drawn, in order, at its position through the pose. */
    public final List<Drawn> drawn = new ArrayList<>();

    public enum DisplayMode {
        NORMAL
    }

    public record Drawn(String text, float x, float y, float z, int color) {
        @Override
        public String toString() {
            return String.format("%-24s at (%.1f, %.1f, %.1f) colour %08X", text, x, y, z, color);
        }
    }

    /**
     * Every character counts as 6 pixels here. Minecraft's Font sums each glyph's own advance, so
     * narrow or wide letters measure differently there.
     */
    public int m_92895_(String text) {
        return text.length() * 6;
    }

    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    public int m_92724_(FormattedCharSequence text) {
        return m_92895_(text.text());
    }

    public int m_272191_(FormattedCharSequence text, float x, float y, int color, boolean shadow, Matrix4f pose,
                         MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int light) {
        draw(text.text(), x, y, color, pose);
        return (int) x + m_92724_(text);
    }

    public void m_168645_(FormattedCharSequence text, float x, float y, int color, int outlineColor, Matrix4f pose,
                          MultiBufferSource buffers, int light) {
        draw(text.text(), x, y, color, pose);
    }

    void draw(String text, float x, float y, int color, Matrix4f pose) {
        if (!text.isEmpty()) {
            Vector3f at = pose.transformPosition(x, y, 0, new Vector3f());
            drawn.add(new Drawn(text, at.x, at.y, at.z, color));
        }
    }
}
