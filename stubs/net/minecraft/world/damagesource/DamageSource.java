// Stand-in for Minecraft's DamageSource (not the game): its type, what hit and who is responsible.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public record DamageSource(ResourceKey type, Entity directEntity, Entity causingEntity) {
    public Entity m_7639_() {
        return causingEntity;
    }

    public Entity m_7640_() {
        return directEntity;
    }

    public String m_19385_() {
        return type.m_135782_().path();
    }

    public boolean m_276093_(ResourceKey key) {
        return type.equals(key);
    }
}
