/*
 * Checks what the server side of the mod sends to a player when a LivingDamageEvent fires: the
 * event type, who is credited, the related entity's id, key, name and position, the amount and the
 * critical flag. Each test deals damage through the shared Game helpers and reads back, in order,
 * the DamageEventPacket objects the channel delivers. Cases cover direct melee, arrows, pets and
 * owner chains, jump crits, damage to the player, overkill clamping, and hits that must send
 * nothing.
 */
package com.briletra.dpsmeter;

import static com.briletra.dpsmeter.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.briletra.dpsmeter.config.DPSConfig;
import com.briletra.dpsmeter.network.DamageEventPacket;
import com.briletra.dpsmeter.network.DamageEventPacket.EventType;
import com.briletra.dpsmeter.network.NetworkHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.network.NetworkDirection;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The server's side: which packets a LivingDamageEvent sends, read back from the channel. */
class AttributionTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty and its order is the
     * order the packets were delivered.
     */
    private final List<DamageEventPacket> packets = new ArrayList<>();

    @BeforeEach
    void start() throws Exception {
        Game.start(Dist.CLIENT);
        // Registered with the packet's own encoder and decoder, so every PLAY_TO_CLIENT
        // DamageEventPacket handed to this consumer is appended for the assertions.
        NetworkHandler.INSTANCE.messageBuilder(DamageEventPacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(DamageEventPacket::encode)
                .decoder(DamageEventPacket::decode)
                .consumerMainThread((packet, context) -> packets.add(packet))
                .add();
    }

    @Test
    void directHitSendsDealtPacketAboutTheTarget() {
        mob.x = 3.0;
        hit(mob, melee(serverPlayer), 5.0F);

        DamageEventPacket packet = packets.get(0);
        assertEquals(EventType.DAMAGE_DEALT, packet.getEventType());
        assertEquals(2, packet.getRelatedEntityId());
        assertEquals(mob.uuid.toString(), packet.getRelatedEntityKey());
        assertEquals("Zombie", packet.getRelatedEntityName());
        assertEquals(3.0, packet.getWorldPosition().f_82479_);
        // The expected height is 1.8F * 0.72, about 1.296. It is compared with a tolerance because
        // the float product is widened to double.
        assertEquals(1.8F * 0.72, packet.getWorldPosition().f_82480_, 1e-6);
        assertEquals(5.0F, packet.getDamage());
        assertFalse(packet.isCritical());
    }

    @Test
    void projectileOwnerIsCreditedAndTheArrowFlagDecidesCritical() {
        AbstractArrow arrow = new AbstractArrow(3, "Arrow");
        arrow.owner = serverPlayer;
        arrow.critArrow = true;
        // The source has the arrow as direct entity and no causing entity, so credit must come
        // from arrow.owner; with critArrow true the hit is critical.
        hit(mob, new DamageSource(DamageTypes.f_268739_, arrow, null), 6.0F);
        arrow.critArrow = false;
        // The second shot comes while the player is airborne with f_19789_ at 1.0, yet it is
        // expected not critical, because for projectiles only the arrow's flag counts.
        serverPlayer.onGround = false;
        serverPlayer.f_19789_ = 1.0F;
        hit(mob, new DamageSource(DamageTypes.f_268739_, arrow, serverPlayer), 6.0F);

        assertEquals(List.of(true, false), packets.stream().map(DamageEventPacket::isCritical).toList());
    }

    @Test
    void petOwnerIsCreditedOnlyWhilePetsAreTrackedAndCritsFrom18() {
        TamableAnimal wolf = new TamableAnimal(4, "Wolf", 8.0F);
        wolf.owner = serverPlayer;
        // 18.0 is expected critical and 17.5 not, so pet hits are critical from 18 inclusive. The
        // 5.0 hit made after TRACK_PETS_DAMAGE is off sends no packet, which is why only two flags
        // appear.
        hit(mob, melee(wolf), 18.0F);
        hit(mob, melee(wolf), 17.5F);
        DPSConfig.TRACK_PETS_DAMAGE.set(false);
        hit(mob, melee(wolf), 5.0F);

        assertEquals(List.of(true, false), packets.stream().map(DamageEventPacket::isCritical).toList());
    }

    @Test
    void ownerChainIsFollowedUpToDepthFour() {
        TamableAnimal[] pets = new TamableAnimal[5];
        // Building from index 4 downward means pets[i + 1] already exists when pets[i] takes it as
        // owner. pets[4] is owned by the player, so pets[1] reaches the player in four owner steps
        // and pets[0] needs five.
        for (int i = 4; i >= 0; i--) {
            pets[i] = new TamableAnimal(10 + i, "Pet", 8.0F);
            pets[i].owner = i == 4 ? serverPlayer : pets[i + 1];
        }
        hit(mob, melee(pets[1]), 3.0F);
        hit(mob, melee(pets[0]), 4.0F);

        // Only the 3.0 hit from pets[1] is credited; the 4.0 hit from pets[0], one step too deep,
        // sends nothing.
        assertEquals(List.of(3.0F), packets.stream().map(DamageEventPacket::getDamage).toList());
    }

    /** A melee swing as the game runs it: the attack event, the charge reset, then the damage. */
    private static void swing(float attackStrength) {
        // The charge is set before the attack event and dropped to 0.04 before the damage. A swing
        // can therefore be critical only if the charge seen at the attack event is used.
        serverPlayer.attackStrength = attackStrength;
        MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(serverPlayer));
        serverPlayer.attackStrength = 0.04F;
        hit(mob, melee(serverPlayer), 4.0F);
    }

    @Test
    void jumpCritNeedsEveryCondition() {
        // State carries over between swings. The first is airborne with f_19789_ 0.5, not
        // sprinting and at full charge; each later swing breaks one condition (sprinting, then
        // half charge, then f_19789_ of 0), so only the first is critical.
        serverPlayer.onGround = false;
        serverPlayer.f_19789_ = 0.5F;
        swing(1.0F);
        serverPlayer.sprinting = true;
        swing(1.0F);
        serverPlayer.sprinting = false;
        swing(0.5F);
        serverPlayer.f_19789_ = 0.0F;
        swing(1.0F);

        assertEquals(List.of(true, false, false, false), packets.stream().map(DamageEventPacket::isCritical).toList());
    }

    @Test
    void hurtPlayerReceivesAttackerOrSourceAndSelfDamageIsOnlyReceived() {
        hit(serverPlayer, melee(mob), 2.0F);
        // With no attacking entity, the packet carries id -1 and the damage type name "fall" as
        // both name and key.
        hit(serverPlayer, new DamageSource(DamageTypes.f_268671_, null, null), 3.0F);
        // Hurting oneself gives a single received packet naming Steve and no dealt packet, so
        // three packets arrive in total.
        hit(serverPlayer, melee(serverPlayer), 1.0F);

        assertEquals(List.of(EventType.DAMAGE_RECEIVED, EventType.DAMAGE_RECEIVED, EventType.DAMAGE_RECEIVED),
                packets.stream().map(DamageEventPacket::getEventType).toList());
        assertEquals(List.of(2, -1, 1), packets.stream().map(DamageEventPacket::getRelatedEntityId).toList());
        assertEquals(List.of("Zombie", "fall", "Steve"), packets.stream().map(DamageEventPacket::getRelatedEntityName).toList());
        assertEquals("fall", packets.get(1).getRelatedEntityKey());
        assertFalse(packets.get(0).isCritical());
    }

    @Test
    void overkillIsClampedToHealthPlusAbsorptionUnlessShown() {
        // 5.0 health plus 1.0 absorption caps the 20.0 hit at 6.0 until SHOW_OVERKILL_DAMAGE lets
        // the full 20.0 through.
        mob.health = 5.0F;
        mob.absorption = 1.0F;
        hit(mob, melee(serverPlayer), 20.0F);
        DPSConfig.SHOW_OVERKILL_DAMAGE.set(true);
        hit(mob, melee(serverPlayer), 20.0F);

        assertEquals(List.of(6.0F, 20.0F), packets.stream().map(DamageEventPacket::getDamage).toList());
    }

    @Test
    void cancelledZeroOrOtherPlayersDamageSendsNothingToThisPlayer() {
        // Four cases must send nothing to this player: an event cancelled before posting, a 0.0
        // hit, a hit by another player (Alex, id 5) and a hit on a mob whose health is already 0.
        LivingDamageEvent cancelled = new LivingDamageEvent(mob, melee(serverPlayer), 5.0F);
        cancelled.setCanceled(true);
        MinecraftForge.EVENT_BUS.post(cancelled);
        hit(mob, melee(serverPlayer), 0.0F);
        hit(mob, melee(new ServerPlayer(5, "Alex")), 4.0F);
        mob.health = 0.0F;
        hit(mob, melee(serverPlayer), 5.0F);

        assertTrue(packets.isEmpty());
    }
}
