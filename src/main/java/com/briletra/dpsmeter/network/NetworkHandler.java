/*
 * Creates the mod's SimpleChannel and registers its two server-to-client messages with their
 * encoders, decoders and handlers; register must run before any packet is sent on INSTANCE.
 */
package com.briletra.dpsmeter.network;

import com.briletra.dpsmeter.DPSMeterMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Registers the network channel for DPS Meter packets.
 */
public class NetworkHandler {

    private static final String PROTOCOL_VERSION = "1";

    /**
     * Both acceptance checks require the peer's version to equal "1" exactly, so a peer with any
     * other version string is refused.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("dpsmeter", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void register() {
        // The ids 0 and 1 identify the messages on the wire and must match on both sides.
        INSTANCE.messageBuilder(DamageEventPacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(DamageEventPacket::encode)
                .decoder(DamageEventPacket::decode)
                .consumerMainThread(DamageEventPacket::handle)
                .add();

        INSTANCE.messageBuilder(CombatUpdatePacket.class, 1, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(CombatUpdatePacket::encode)
                .decoder(CombatUpdatePacket::decode)
                .consumerMainThread(CombatUpdatePacket::handle)
                .add();

        DPSMeterMod.LOGGER.debug("DPS Meter network packets registered");
    }
}
