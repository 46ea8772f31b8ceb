// Stand-in for Minecraft's client connection (not the game): present while connected to a world.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
