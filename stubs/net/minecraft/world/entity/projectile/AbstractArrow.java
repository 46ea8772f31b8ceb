// Stand-in for Minecraft's arrows (not the game): a crit flag that the host sets.
package net.minecraft.world.entity.projectile;

public class AbstractArrow extends Projectile {
    public boolean critArrow;

    public AbstractArrow(int id, String name) {
        super(id, name);
    }

    public boolean m_36792_() {
        return critArrow;
    }
}
