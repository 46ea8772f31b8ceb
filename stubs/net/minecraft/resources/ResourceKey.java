// Stand-in for Minecraft's ResourceKey (not the game): a dimension or damage type by its location.
package net.minecraft.resources;

public record ResourceKey(ResourceLocation location) {
    public ResourceLocation m_135782_() {
        return location;
    }
}
