/*
 * Sends the mod's packets through NetworkHandler to the server player and checks their effect on
 * the client's combat session. It then encodes both packet types into one buffer and decodes them
 * back field by field. An unknown event type byte must fail to decode.
 */
package com.briletra.dpsmeter;

import static com.briletra.dpsmeter.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.briletra.dpsmeter.data.DPSTracker;
import com.briletra.dpsmeter.network.CombatUpdatePacket;
import com.briletra.dpsmeter.network.DamageEventPacket;
import com.briletra.dpsmeter.network.DamageEventPacket.EventType;
import com.briletra.dpsmeter.network.NetworkHandler;

import io.netty.buffer.Unpooled;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class PacketTest {
    private static void send(Object packet) {
        // The packet's effect is already visible when send returns, as the assertions that follow
        // each call require.
        NetworkHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> serverPlayer), packet);
    }

    @Test
    void damagePacketReachesTheClientHandler() throws Exception {
        start(Dist.CLIENT);
        // Entity id 2 and the mob's UUID both belong to the zombie built at start. That zombie
        // must become the current target. The position given is (0, 1, 0).
        send(new DamageEventPacket(EventType.DAMAGE_DEALT, 2, mob.uuid.toString(), "Zombie", 0, 1, 0, 7.0F, false));
        // Damage from no entity uses id -1, with "fall" as both key and name.
        send(new DamageEventPacket(EventType.DAMAGE_RECEIVED, -1, "fall", "fall", 0, 1, 0, 3.0F, false));

        assertEquals(7.0F, DPSTracker.getSession().getTotalDamageDealt());
        assertEquals(3.0F, DPSTracker.getSession().getTotalDamageReceived());
        assertSame(mob, DPSTracker.getSession().getCurrentTarget());
    }

    @Test
    void combatUpdateForTheLocalPlayerEndsCombatWhenInactive() throws Exception {
        start(Dist.CLIENT);
        hit(mob, melee(serverPlayer), 4.0F);
        // This first update names a random UUID. Only the local player's update, which carries
        // true, then puts the tracker in combat.
        send(new CombatUpdatePacket(UUID.randomUUID(), 4.0F, 0.0F, false));
        send(new CombatUpdatePacket(player.uuid, 4.0F, 8.0F, true));
        assertTrue(DPSTracker.isInCombat());

        send(new CombatUpdatePacket(player.uuid, 4.0F, 0.0F, false));
        assertFalse(DPSTracker.isInCombat());
        assertEquals(4.0F, DPSTracker.getSession().getTotalDamageDealt());
    }

    @Test
    void packetsRoundTripAndAnUnknownEventTypeFailsToDecode() {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        // Both packets are written back to back into one buffer. Each decode must therefore read
        // exactly the bytes its encode wrote.
        DamageEventPacket.encode(new DamageEventPacket(EventType.DAMAGE_RECEIVED, -1, "key", "Zombie", 1.5, 2.5, 3.5, 4.25F, true), buffer);
        UUID uuid = UUID.randomUUID();
        CombatUpdatePacket.encode(new CombatUpdatePacket(uuid, 10.0F, 2.5F, true), buffer);

        DamageEventPacket damage = DamageEventPacket.decode(buffer);
        assertEquals(EventType.DAMAGE_RECEIVED, damage.getEventType());
        assertEquals(-1, damage.getRelatedEntityId());
        assertEquals("key", damage.getRelatedEntityKey());
        assertEquals("Zombie", damage.getRelatedEntityName());
        // Of the position, only f_82481_ is compared, against 3.5, the third coordinate written.
        assertEquals(3.5, damage.getWorldPosition().f_82481_);
        assertEquals(4.25F, damage.getDamage());
        assertTrue(damage.isCritical());
        CombatUpdatePacket update = CombatUpdatePacket.decode(buffer);
        assertEquals(uuid, update.getPlayerId());
        assertEquals(10.0F, update.getTotalDamage());
        assertEquals(2.5F, update.getCurrentDps());
        assertTrue(update.isCombatActive());

        // After both decodes the buffer holds only this byte, so it is read as the event type.
        // There are two constants, and indexing them by 2 throws.
        buffer.writeByte(2);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> DamageEventPacket.decode(buffer));
    }
}
