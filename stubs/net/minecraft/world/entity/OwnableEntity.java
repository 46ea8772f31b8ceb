// Stand-in for Minecraft's OwnableEntity (not the game).
package net.minecraft.world.entity;

public interface OwnableEntity {
    LivingEntity m_269323_();
}
