// Stand-in for Minecraft's tamed pets (not the game): an owner that the host sets.
package net.minecraft.world.entity;

public class TamableAnimal extends LivingEntity implements OwnableEntity {
    public LivingEntity owner;

    public TamableAnimal(int id, String name, float maxHealth) {
        super(id, name, maxHealth);
    }

    @Override
    public LivingEntity m_269323_() {
        return owner;
    }
}
