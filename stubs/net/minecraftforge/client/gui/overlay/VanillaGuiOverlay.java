// Stand-in for Forge's VanillaGuiOverlay (not Forge): the hotbar.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    HOTBAR;

    public ResourceLocation id() {
        return ResourceLocation.fromNamespaceAndPath("minecraft", "hotbar");
    }
}
