// Stand-in for Minecraft's FormattedCharSequence (not the game): the plain text.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
