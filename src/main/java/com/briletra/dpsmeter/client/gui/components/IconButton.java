/*
 * A button that gives its base class an empty message and draws its own content on top of the base
 * rendering: an item icon at the left, the label, and a grey ">" at the right edge.
 */
package com.briletra.dpsmeter.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class IconButton extends Button {
    private final ItemStack icon;
    private final Component label;

    public IconButton(int x, int y, int width, int height, Component message, ItemStack icon, OnPress onPress) {
        // The empty message keeps the base class from drawing text; the label is kept in a field
        // and drawn in m_87963_ instead.
        super(x, y, width, height, Component.m_237119_(), onPress, f_252438_);
        this.icon = icon;
        this.label = message;
    }

    @Override
    public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.m_87963_(guiGraphics, mouseX, mouseY, partialTick);

        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;

        // The icon is inset 5 and 4 from the corner at m_252754_(), m_252907_(); the text starts
        // at 28 to leave room for it.
        guiGraphics.m_280480_(icon, m_252754_() + 5, m_252907_() + 4);

        int textX = m_252754_() + 28;
        // Vertically centres an 8-pixel line: f_93619_ of 20 gives an offset of 6.
        int textY = m_252907_() + (f_93619_ - 8) / 2;
        guiGraphics.m_280430_(font, label, textX, textY, 0xFFFFFF);

        String arrow = ">";
        int arrowWidth = font.m_92895_(arrow);
        // Right-aligned from the arrow's measured width, so it ends 8 pixels before the right
        // edge.
        guiGraphics.m_280488_(font, arrow, m_252754_() + f_93618_ - arrowWidth - 8, textY, 0xAAAAAA);
    }
}
