// Stand-in for Minecraft's local player (not the game): system messages go to the chat log.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(int id, String name) {
        super(id, name);
    }

    public void m_213846_(Component message) {
        Minecraft.m_91087_().chat.add(message.getString());
    }
}
