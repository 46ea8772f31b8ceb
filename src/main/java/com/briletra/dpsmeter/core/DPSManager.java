package com.briletra.dpsmeter.core;

import com.briletra.dpsmeter.config.DPSConfig;
import com.briletra.dpsmeter.data.DPSTracker;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Main manager for the DPS system on the client side.
 * Coordinates data collection and updates statistics.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public class DPSManager {

    private static long lastUpdateTick = 0;
    private static final int UPDATE_INTERVAL = 10; // Update every 10 ticks (0.5 seconds)

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both START and END phases; handling only END runs this work
        // once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // Both the level and the player must be set before the level is read; otherwise the whole
        // tick is skipped, floating numbers included.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        // Advance the tracker at a fixed interval of game ticks
        long currentTick = mc.f_91073_.m_46467_();
        // Uses the difference in ticks, so with lastUpdateTick 100 the tracker next advances at
        // tick 110 or later. A lower tick comes from another world, and it advances at once.
        if (currentTick - lastUpdateTick >= UPDATE_INTERVAL || currentTick < lastUpdateTick) {
            DPSTracker.tick();
            // Stores the current tick rather than adding UPDATE_INTERVAL, so a late update never
            // triggers catch-up calls.
            lastUpdateTick = currentTick;
        }

        // Always update floating numbers for smooth animations
        DPSTracker.updateFloatingNumbers();
    }

    /**
     * Records damage dealt by an entity
     */
    public static void recordDamage(LivingEntity attacker, LivingEntity target, float damage) {
        // Zero or negative damage is dropped here, so it never reaches the tracker or spawns a
        // floating number.
        if (attacker == null || target == null || damage <= 0) return;

        DPSTracker.recordDamage(attacker, target, damage);

        // Add floating number if enabled
        if (DPSConfig.SHOW_FLOATING_NUMBERS.get()) {
            DPSTracker.addFloatingNumber(target, damage);
        }
    }

    /**
     * Records player damage (called from event handlers)
     */
    public static void recordPlayerDamage(float damage, LivingEntity target) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || target == null || damage <= 0) return;

        // Goes through recordDamage so player hits also get the floating-number config check.
        recordDamage(mc.f_91074_, target, damage);
    }

    /**
     * Records damage received by the player
     */
    public static void recordDamageReceived(float damage, LivingEntity attacker) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || attacker == null || damage <= 0) return;

        // For damage received, we register from the attacker to the player
        DPSTracker.recordDamageReceived(mc.f_91074_, attacker, damage);
    }
}
