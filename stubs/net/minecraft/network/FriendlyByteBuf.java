// Stand-in for Minecraft's FriendlyByteBuf (not the game): strings and UUIDs over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    /**
     * Prefixes the UTF-8 bytes with a four-byte int length; Minecraft writes a VarInt length and
     * rejects strings over its maximum.
     */
    public void m_130070_(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        source.writeInt(bytes.length);
        source.writeBytes(bytes);
    }

    public String m_130277_() {
        return source.readCharSequence(source.readInt(), StandardCharsets.UTF_8).toString();
    }

    public void m_130077_(UUID uuid) {
        source.writeLong(uuid.getMostSignificantBits());
        source.writeLong(uuid.getLeastSignificantBits());
    }

    public UUID m_130259_() {
        return new UUID(source.readLong(), source.readLong());
    }

    public void writeByte(int value) {
        source.writeByte(value);
    }

    public void writeInt(int value) {
        source.writeInt(value);
    }

    public void writeFloat(float value) {
        source.writeFloat(value);
    }

    public void writeDouble(double value) {
        source.writeDouble(value);
    }

    public void writeBoolean(boolean value) {
        source.writeBoolean(value);
    }

    public short readUnsignedByte() {
        return source.readUnsignedByte();
    }

    public int readInt() {
        return source.readInt();
    }

    public float readFloat() {
        return source.readFloat();
    }

    public double readDouble() {
        return source.readDouble();
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }
}
