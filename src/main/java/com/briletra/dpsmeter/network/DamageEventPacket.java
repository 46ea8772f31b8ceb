/*
 * Carries one damage event from server to client: the event type, an entity id, key and name, a
 * world point, the damage and a critical flag. encode and decode write and read the fields in the
 * same fixed order. handle passes the decoded packet to ClientPacketHandler on the main thread.
 */
package com.briletra.dpsmeter.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * S2C packet sent from the server to a specific player when they deal/receive damage.
 * The client converts this into local DPS tracking and visual effects.
 */
public class DamageEventPacket {

    public enum EventType {
        DAMAGE_DEALT,
        DAMAGE_RECEIVED
    }

    private final EventType eventType;
    private final int relatedEntityId;
    private final String relatedEntityKey;
    private final String relatedEntityName;
    /**
     * The point for a floating number: the target's raised position for dealt damage, or the
     * receiving player's raised position for received damage.
     */
    private final double worldX;
    private final double worldY;
    private final double worldZ;
    private final float damage;
    /**
     * For received damage the server always sends false.
     */
    private final boolean critical;

    public DamageEventPacket(EventType eventType, int relatedEntityId, String relatedEntityKey, String relatedEntityName, double worldX, double worldY, double worldZ, float damage, boolean critical) {
        this.eventType = eventType;
        this.relatedEntityId = relatedEntityId;
        this.relatedEntityKey = relatedEntityKey;
        this.relatedEntityName = relatedEntityName;
        this.worldX = worldX;
        this.worldY = worldY;
        this.worldZ = worldZ;
        this.damage = damage;
        this.critical = critical;
    }

    /**
     * The field order here must match decode exactly; the type is written as its ordinal in one
     * byte, so reordering EventType changes what the other side reads.
     */
    public static void encode(DamageEventPacket packet, FriendlyByteBuf buf) {
        buf.writeByte(packet.eventType.ordinal());
        buf.writeInt(packet.relatedEntityId);
        buf.m_130070_(packet.relatedEntityKey);
        buf.m_130070_(packet.relatedEntityName);
        buf.writeDouble(packet.worldX);
        buf.writeDouble(packet.worldY);
        buf.writeDouble(packet.worldZ);
        buf.writeFloat(packet.damage);
        buf.writeBoolean(packet.critical);
    }

    public static DamageEventPacket decode(FriendlyByteBuf buf) {
        // An ordinal with no matching constant makes the values() index throw
        // ArrayIndexOutOfBoundsException.
        EventType eventType = EventType.values()[buf.readUnsignedByte()];
        int relatedEntityId = buf.readInt();
        String relatedEntityKey = buf.m_130277_();
        String relatedEntityName = buf.m_130277_();
        double worldX = buf.readDouble();
        double worldY = buf.readDouble();
        double worldZ = buf.readDouble();
        float damage = buf.readFloat();
        boolean critical = buf.readBoolean();
        return new DamageEventPacket(eventType, relatedEntityId, relatedEntityKey, relatedEntityName, worldX, worldY, worldZ, damage, critical);
    }

    public static void handle(DamageEventPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork runs the client handling later on the main thread, while the packet is
        // marked handled at once.
        context.enqueueWork(() -> ClientPacketHandler.handleDamageEvent(packet));
        context.setPacketHandled(true);
    }

    public EventType getEventType() {
        return eventType;
    }

    public int getRelatedEntityId() {
        return relatedEntityId;
    }

    public String getRelatedEntityKey() {
        return relatedEntityKey;
    }

    public String getRelatedEntityName() {
        return relatedEntityName;
    }

    /**
     * A new Vec3 is built on every call from the three stored coordinates.
     */
    public Vec3 getWorldPosition() {
        return new Vec3(worldX, worldY, worldZ);
    }

    public float getDamage() {
        return damage;
    }

    public boolean isCritical() {
        return critical;
    }
}
