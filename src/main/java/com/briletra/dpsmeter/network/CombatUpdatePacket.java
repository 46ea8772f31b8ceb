/*
 * Carries one player's combat summary as an immutable message: a UUID, the total damage, the
 * current DPS and an active-combat flag. encode writes the four fields and decode reads them back
 * in the same order, so a change to one must be mirrored in the other. handle hands the packet to
 * ClientPacketHandler through the network context's work queue and marks the packet handled right
 * after queuing it.
 */
package com.briletra.dpsmeter.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class CombatUpdatePacket {
    private final UUID playerId;
    private final float totalDamage;
    private final float currentDps;
    private final boolean combatActive;

    public CombatUpdatePacket(UUID playerId, float totalDamage, float currentDps, boolean combatActive) {
        this.playerId = playerId;
        this.totalDamage = totalDamage;
        this.currentDps = currentDps;
        this.combatActive = combatActive;
    }

    public static void encode(CombatUpdatePacket packet, FriendlyByteBuf buf) {
        buf.m_130077_(packet.playerId);
        buf.writeFloat(packet.totalDamage);
        buf.writeFloat(packet.currentDps);
        buf.writeBoolean(packet.combatActive);
    }

    public static CombatUpdatePacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the reads fill the constructor in the order
        // encode wrote them.
        return new CombatUpdatePacket(
            buf.m_130259_(),
            buf.readFloat(),
            buf.readFloat(),
            buf.readBoolean()
        );
    }

    public static void handle(CombatUpdatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // Handle network packet on the client
            ClientPacketHandler.handleCombatUpdate(packet);
        });
        context.setPacketHandled(true);
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public float getTotalDamage() {
        return totalDamage;
    }

    public float getCurrentDps() {
        return currentDps;
    }

    public boolean isCombatActive() {
        return combatActive;
    }
}
