/*
 * Applies DamageEventPacket and CombatUpdatePacket contents on the client. A damage packet is
 * dispatched by its event type: dealt or received damage is recorded in DPSTracker, a floating
 * number is spawned if enabled, and the player is marked active in DPSOverlay. A combat update
 * either marks activity or ends combat. Dealt damage is tracked by the packet's key and name, so
 * it is recorded even when the target entity cannot be found locally.
 */
package com.briletra.dpsmeter.network;

import com.briletra.dpsmeter.client.DPSOverlay;
import com.briletra.dpsmeter.config.DPSConfig;
import com.briletra.dpsmeter.data.DPSTracker;
import com.briletra.dpsmeter.data.FloatingNumber;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Handles incoming packets on the client side.
 * Converts network packets into local DPS tracking calls and visual effects.
 */
@OnlyIn(Dist.CLIENT)
public class ClientPacketHandler {

    public static void handleDamageEvent(DamageEventPacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        // Packets arriving while f_91074_ is null are dropped, not queued.
        if (mc.f_91074_ == null) return;

        switch (packet.getEventType()) {
            case DAMAGE_DEALT -> handleDamageDealt(packet);
            case DAMAGE_RECEIVED -> handleDamageReceived(packet);
        }
    }

    private static void handleDamageDealt(DamageEventPacket packet) {
        LivingEntity target = findLivingEntity(packet.getRelatedEntityId());

        // This call happens even with a null target, using the key and name sent by the server.
        DPSTracker.recordDamageFromPacket(
                target,
                packet.getRelatedEntityKey(),
                packet.getRelatedEntityName(),
                packet.getDamage()
        );

        if (DPSConfig.SHOW_FLOATING_NUMBERS.get()) {
            // The number follows the entity when it is found locally; otherwise it stays fixed at
            // the sent world position.
            if (target != null) {
                DPSTracker.addFloatingNumber(target, packet.getDamage(), FloatingNumber.VisualType.DAMAGE_DEALT, packet.isCritical());
            } else {
                DPSTracker.addFloatingNumber(packet.getWorldPosition(), packet.getDamage(), FloatingNumber.VisualType.DAMAGE_DEALT, packet.isCritical());
            }
        }

        DPSOverlay.updatePlayerActivity();
    }

    private static void handleDamageReceived(DamageEventPacket packet) {
        DPSTracker.recordDamageReceivedFromPacket(packet.getDamage());

        if (DPSConfig.SHOW_FLOATING_NUMBERS.get() && DPSConfig.SHOW_RECEIVED_FLOATING_NUMBERS.get()) {
            // Received hits reuse the critical slot as a heavy-hit flag at 10 or more, so 12.5 is
            // heavy and 9.5 is not.
            boolean heavyHit = packet.getDamage() >= 10.0F;
            DPSTracker.addFloatingNumber(packet.getWorldPosition(), packet.getDamage(), FloatingNumber.VisualType.DAMAGE_RECEIVED, heavyHit);
        }

        DPSOverlay.updatePlayerActivity();
    }

    public static void handleCombatUpdate(CombatUpdatePacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        // Only the local player's own combat state is applied.
        if (mc.f_91074_ == null || !mc.f_91074_.m_20148_().equals(packet.getPlayerId())) return;

        if (packet.isCombatActive()) {
            DPSOverlay.updatePlayerActivity();
        } else {
            DPSTracker.endCombat();
        }
    }

    private static LivingEntity findLivingEntity(int entityId) {
        Minecraft mc = Minecraft.m_91087_();
        // The server sends -1 when a received hit had no entity, so negative ids are skipped; an
        // id that names no entity, or a non-living one, also gives null.
        if (mc.f_91073_ == null || entityId < 0) {
            return null;
        }

        Entity entity = mc.f_91073_.m_6815_(entityId);
        return entity instanceof LivingEntity livingEntity ? livingEntity : null;
    }
}
