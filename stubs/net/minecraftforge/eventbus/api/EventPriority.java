// Stand-in for Forge's EventPriority (not Forge).
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    NORMAL
}
