// Stand-in for Minecraft's client world (not the game): game time, dimension and entities by id.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class ClientLevel {
    public long gameTime;
    public ResourceKey dimension;
    public final Map<Integer, Entity> entities = new HashMap<>();

    public ClientLevel(ResourceKey dimension) {
        this.dimension = dimension;
    }

    public long m_46467_() {
        return gameTime;
    }

    public Entity m_6815_(int id) {
        return entities.get(id);
    }

    public ResourceKey m_46472_() {
        return dimension;
    }
}
