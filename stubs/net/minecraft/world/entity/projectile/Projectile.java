// Stand-in for Minecraft's Projectile (not the game): an owner that the host sets.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;

public class Projectile extends Entity {
    public Entity owner;

    public Projectile(int id, String name) {
        super(id, name);
    }

    public Entity m_19749_() {
        return owner;
    }
}
