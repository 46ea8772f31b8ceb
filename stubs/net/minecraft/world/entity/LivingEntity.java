// Stand-in for Minecraft's LivingEntity (not the game): health and state that the host sets.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.effect.MobEffect;

public class LivingEntity extends Entity {
    public float health;
    public float maxHealth;
    public float absorption;
    public boolean climbing;
    public final Set<MobEffect> effects = new HashSet<>();

    public LivingEntity(int id, String name, float maxHealth) {
        super(id, name);
        this.health = maxHealth;
        this.maxHealth = maxHealth;
    }

    public float m_21223_() {
        return health;
    }

    public float m_21233_() {
        return maxHealth;
    }

    public float m_6103_() {
        return absorption;
    }

    /**
     * Only the host-set flag counts in this stub; Minecraft checks the block where the entity
     * stands.
     */
    public boolean m_6147_() {
        return climbing;
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.contains(effect);
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0.0F;
    }
}
