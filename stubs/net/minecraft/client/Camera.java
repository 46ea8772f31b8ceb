// Stand-in for Minecraft's camera (not the game): position and rotation that the host sets.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class Camera {
    public Vec3 position = new Vec3(0, 0, 0);
    public Quaternionf rotation = new Quaternionf();

    public Vec3 m_90583_() {
        return position;
    }

    public Quaternionf m_253121_() {
        return rotation;
    }
}
