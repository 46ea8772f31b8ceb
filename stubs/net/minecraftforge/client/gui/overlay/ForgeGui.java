// Stand-in for Forge's in-game GUI (not Forge): renders the registered overlays at the gui-scaled size.
package net.minecraftforge.client.gui.overlay;

import com.mojang.blaze3d.platform.Window;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class ForgeGui {
    private final List<IGuiOverlay> overlays;

    public ForgeGui(List<IGuiOverlay> overlays) {
        this.overlays = overlays;
    }

    public void render(GuiGraphics guiGraphics, float partialTick) {
        Window window = Minecraft.m_91087_().m_91268_();
        for (IGuiOverlay overlay : overlays) {
            overlay.render(this, guiGraphics, partialTick, window.m_85445_(), window.m_85446_());
        }
    }
}
