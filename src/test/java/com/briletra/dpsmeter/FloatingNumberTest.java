/*
 * Checks floating damage numbers. It covers which hits create them, how they are drawn at the
 * after-particles stage and culled by camera distance, how they spread into lanes, how long they
 * live for a given intensity, and how many are kept.
 */
package com.briletra.dpsmeter;

import static com.briletra.dpsmeter.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.briletra.dpsmeter.config.DPSConfig;
import com.briletra.dpsmeter.data.DPSTracker;
import com.briletra.dpsmeter.data.FloatingNumber;
import com.briletra.dpsmeter.data.FloatingNumber.VisualType;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FloatingNumberTest {
    @BeforeEach
    void start() throws Exception {
        Game.start(Dist.CLIENT);
        DPSConfig.SHOW_FLOATING_NUMBERS.set(true);
    }

    /**
     * Clearing the drawn-text log first makes each call return only this frame's texts.
     */
    private static List<String> renderWorld(Vec3 cameraPosition) {
        MC.f_91062_.drawn.clear();
        Camera camera = new Camera();
        camera.position = cameraPosition;
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(
                RenderLevelStageEvent.Stage.AFTER_PARTICLES, new PoseStack(), camera, 0.0F));
        return texts();
    }

    @Test
    void hitsSpawnNumbersDrawnAfterParticlesWithinTheCullDistance() {
        hit(mob, melee(serverPlayer), 12.0F);
        hit(serverPlayer, melee(mob), 3.0F);
        // The received hit makes no number until SHOW_RECEIVED_FLOATING_NUMBERS is on, so only the
        // dealt one exists here.
        assertEquals(1, DPSTracker.getFloatingNumbers().size());
        DPSConfig.SHOW_RECEIVED_FLOATING_NUMBERS.set(true);
        hit(serverPlayer, melee(mob), 3.0F);

        assertEquals(VisualType.DAMAGE_RECEIVED, DPSTracker.getFloatingNumbers().get(1).getVisualType());
        // Each number's text appears twice in the drawn list, and received damage carries a minus
        // sign.
        assertEquals(List.of("12.0", "12.0", "-3.0", "-3.0"), renderWorld(new Vec3(0, 0, 5)));
        // With the camera moved to z 45 the numbers are past the cull distance; once the option is
        // off, nothing is drawn even from close by.
        assertEquals(List.of(), renderWorld(new Vec3(0, 0, 45)));
        DPSConfig.SHOW_FLOATING_NUMBERS.set(false);
        assertEquals(List.of(), renderWorld(new Vec3(0, 0, 5)));
    }

    @Test
    void lanesCycleAndLifetimeFollowsIntensityWithin18To72() {
        mob.x = 10.0;
        for (int i = 0; i < 6; i++) {
            DPSTracker.addFloatingNumber(mob, 5.0F, VisualType.DAMAGE_DEALT, false);
        }
        // Dividing each number's x offset from 10.0 by the lane spacing 0.6F * 0.22 (about 0.132)
        // and rounding gives its lane. Six numbers land in lanes -2, -1, 0, 1 and 2, then wrap
        // back to -2.
        List<Long> lanes = DPSTracker.getFloatingNumbers().stream()
                .map(number -> Math.round((number.getPosition().f_82479_ - 10.0) / (0.6F * 0.22))).toList();
        assertEquals(List.of(-2L, -1L, 0L, 1L, 2L, -2L), lanes);
        // At the default intensity a number lives 35 ticks.
        assertEquals(35, DPSTracker.getFloatingNumbers().get(0).getMaxLifetime());

        // Intensities of 5.0 and -1.0 give lifetimes clamped to 72 and 18.
        DPSConfig.FLOATING_NUMBERS_INTENSITY.set(5.0);
        DPSTracker.addFloatingNumber(mob, 5.0F, VisualType.DAMAGE_DEALT, true);
        DPSConfig.FLOATING_NUMBERS_INTENSITY.set(-1.0);
        DPSTracker.addFloatingNumber(mob, 5.0F, VisualType.DAMAGE_DEALT, false);
        assertEquals(List.of(72, 18), DPSTracker.getFloatingNumbers().subList(6, 8).stream()
                .map(FloatingNumber::getMaxLifetime).toList());
    }

    @Test
    void atMostFiftyAreKeptAndExpiredOnesAreRemoved() {
        // The 51st addition pushes out the oldest number, the 1.0 one.
        DPSTracker.addFloatingNumber(mob, 1.0F, VisualType.DAMAGE_DEALT, false);
        for (int i = 0; i < 50; i++) {
            DPSTracker.addFloatingNumber(mob, 2.0F, VisualType.DAMAGE_DEALT, false);
        }
        assertEquals(50, DPSTracker.getFloatingNumbers().size());
        assertTrue(DPSTracker.getFloatingNumbers().stream().noneMatch(number -> number.getDamage() == 1.0F));

        // All 50 were made at once with a lifetime of 35, so they survive 34 updates and are all
        // gone after the 35th.
        for (int i = 0; i < 34; i++) {
            DPSTracker.updateFloatingNumbers();
        }
        assertEquals(50, DPSTracker.getFloatingNumbers().size());
        DPSTracker.updateFloatingNumbers();
        assertTrue(DPSTracker.getFloatingNumbers().isEmpty());
    }
}
