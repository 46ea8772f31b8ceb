// Stand-in for Minecraft's mouse (not the game): state that the host sets, in window pixels.
package net.minecraft.client;

public class MouseHandler {
    public boolean leftPressed;
    public double xpos;
    public double ypos;

    public boolean m_91560_() {
        return leftPressed;
    }

    public double m_91589_() {
        return xpos;
    }

    public double m_91594_() {
        return ypos;
    }
}
