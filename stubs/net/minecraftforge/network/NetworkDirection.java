// Stand-in for Forge's NetworkDirection (not Forge).
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_CLIENT
}
