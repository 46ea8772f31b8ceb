// Stand-in for Minecraft's KeyMapping (not the game): counts the presses of its GLFW key.
package net.minecraft.client;

public class KeyMapping {
    final int key;
    int clickCount;

    public KeyMapping(String name, int key, String category) {
        this.key = key;
    }

    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
