// Stand-in for Forge's RegisterGuiOverlaysEvent (not Forge): keeps the overlays in drawing order.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    /**
     * The list starts with only the hotbar, drawing nothing; Forge starts with every vanilla
     * overlay.
     */
    public final List<String> ids = new ArrayList<>(List.of(VanillaGuiOverlay.HOTBAR.id().toString()));
    public final List<IGuiOverlay> overlays = new ArrayList<>(List.of((gui, guiGraphics, partialTick, width, height) -> {
    }));

    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        int index = ids.indexOf(other.toString()) + 1;
        ids.add(index, id);
        overlays.add(index, overlay);
    }
}
