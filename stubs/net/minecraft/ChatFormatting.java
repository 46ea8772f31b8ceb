// Stand-in for Minecraft's chat colours (not the game).
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY, GRAY, GREEN, RED, YELLOW, WHITE
}
