// Stand-in for the Minecraft client (not the game): one instance whose fields the host sets.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public ClientPacketListener connection;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final MouseHandler f_91067_ = new MouseHandler();
    public final Window window = new Window();
    public final RenderBuffers renderBuffers = new RenderBuffers();
    /** The chat log: one line per system message to the local player. */
    public final List<String> chat = new ArrayList<>();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public ClientPacketListener m_91403_() {
        return connection;
    }

    public Window m_91268_() {
        return window;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, window.m_85445_(), window.m_85446_());
        }
    }

    /** The host presses a key: every registered mapping with this GLFW code gets one click. */
    public void pressKey(int glfwKey) {
        for (KeyMapping mapping : f_91066_.keyMappings) {
            if (mapping.key == glfwKey) {
                mapping.clickCount++;
            }
        }
    }
}
