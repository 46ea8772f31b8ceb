// Stand-in for Minecraft's Entity (not the game): plain state that the host sets.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final int id;
    private final Component name;
    public UUID uuid = UUID.randomUUID();
    public double x;
    public double y;
    public double z;
    public float width = 0.6F;
    public float height = 1.8F;
    public float f_19789_;
    public boolean onGround = true;
    public boolean inWater;
    public boolean passenger;
    public boolean sprinting;
    public boolean removed;

    public Entity(int id, String name) {
        this.id = id;
        this.name = Component.m_237113_(name);
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Component m_7755_() {
        return name;
    }

    /**
     * Returns the plain name, unlike Minecraft, which adds team formatting and a hover event.
     */
    public Component m_5446_() {
        return name;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public float m_20206_() {
        return height;
    }

    public float m_20205_() {
        return width;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public boolean m_213877_() {
        return removed;
    }

    public boolean m_20096_() {
        return onGround;
    }

    public boolean m_20069_() {
        return inWater;
    }

    public boolean m_20159_() {
        return passenger;
    }

    public boolean m_20142_() {
        return sprinting;
    }
}
