// Stand-in for Minecraft's Items (not the game): the four used as icons.
package net.minecraft.world.item;

public class Items {
    public static final Item f_42487_ = new Item();
    public static final Item f_151059_ = new Item();
    public static final Item f_42383_ = new Item();
    public static final Item f_42524_ = new Item();
}
