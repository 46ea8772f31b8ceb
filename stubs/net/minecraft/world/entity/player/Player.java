// Stand-in for Minecraft's Player (not the game): 20 health, an attack charge that the host sets.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;

public class Player extends LivingEntity {
    public float attackStrength = 1.0F;

    public Player(int id, String name) {
        super(id, name, 20.0F);
    }

    public float m_36403_(float adjustTicks) {
        return attackStrength;
    }
}
