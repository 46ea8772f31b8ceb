// Stand-in for Minecraft's server-side player (not the game).
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(int id, String name) {
        super(id, name);
    }
}
