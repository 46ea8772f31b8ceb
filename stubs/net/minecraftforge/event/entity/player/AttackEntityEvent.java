// Stand-in for Forge's AttackEntityEvent (not Forge): posted when a player swings at an entity,
// before the game resets the player's attack charge and deals the damage.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class AttackEntityEvent extends Event {
    private final Player player;

    public AttackEntityEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() {
        return player;
    }
}
