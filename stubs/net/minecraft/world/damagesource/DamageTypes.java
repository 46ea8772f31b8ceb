// Stand-in for Minecraft's damage type keys (not the game): distinct keys, named after the groups they fall in.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DamageTypes {
    public static final ResourceKey f_268464_ = key("player_attack");
    public static final ResourceKey f_268566_ = key("mob_attack");
    public static final ResourceKey f_268739_ = key("arrow");
    public static final ResourceKey f_268714_ = key("trident");
    public static final ResourceKey f_268515_ = key("magic");
    public static final ResourceKey f_268530_ = key("indirect_magic");
    public static final ResourceKey f_268468_ = key("in_fire");
    public static final ResourceKey f_268631_ = key("on_fire");
    public static final ResourceKey f_268546_ = key("lava");
    public static final ResourceKey f_268565_ = key("explosion");
    public static final ResourceKey f_268448_ = key("player_explosion");
    public static final ResourceKey f_268671_ = key("fall");
    public static final ResourceKey f_268493_ = key("poison");
    public static final ResourceKey f_268722_ = key("drown");
    public static final ResourceKey f_286979_ = key("out_of_world");
    public static final ResourceKey f_268724_ = key("generic_kill");

    /**
     * Builds a key from its location alone; Minecraft's damage type keys also carry the damage
     * type registry.
     */
    public static ResourceKey key(String path) {
        return new ResourceKey(ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }
}
