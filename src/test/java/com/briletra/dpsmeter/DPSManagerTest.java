/*
 * Calls DPSManager's static hooks directly rather than through events. It checks that the client
 * tick refreshes the tracker only on ten-tick steps, and that only the local player's hits and
 * hits on the player reach the session.
 */
package com.briletra.dpsmeter;

import static com.briletra.dpsmeter.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.briletra.dpsmeter.config.DPSConfig;
import com.briletra.dpsmeter.core.DPSManager;
import com.briletra.dpsmeter.data.CombatSession;
import com.briletra.dpsmeter.data.DPSTracker;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.Test;

class DPSManagerTest {
    /**
     * The level time must be set first, since the END-phase handler reads it to decide whether ten
     * ticks have passed.
     */
    private static void managerTickAt(long gameTime) {
        level.gameTime = gameTime;
        DPSManager.onClientTick(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    @Test
    void clientTickAdvancesTheTrackerEveryTenTicksAndOnlyLocalHitsAreRecorded() throws Exception {
        start(Dist.CLIENT);
        long start = level.gameTime;
        managerTickAt(start);
        DPSManager.recordPlayerDamage(5.0F, mob);
        CombatSession session = DPSTracker.getSession();
        assertSame(mob, session.getCurrentTarget());
        mob.health = 0.0F;
        // Nine ticks on, the dead mob is still the target; at ten ticks the refresh clears it.
        managerTickAt(start + 9);
        assertSame(mob, session.getCurrentTarget());
        managerTickAt(start + 10);
        assertNull(session.getCurrentTarget());
        // Another world whose game time is lower.
        DPSManager.recordPlayerDamage(1.0F, mob);
        // A game time 50,000 ticks lower still triggers the refresh, so the target is cleared
        // instead of waiting for time to catch up.
        managerTickAt(start - 50_000);
        assertNull(session.getCurrentTarget());

        LivingEntity skeleton = new LivingEntity(3, "Skeleton", 20.0F);
        DPSManager.recordDamage(skeleton, mob, 3.0F);
        DPSManager.recordDamageReceived(2.0F, skeleton);
        // The dealt total is 5 + 1 from the player; the skeleton's 3.0 on the mob is not counted,
        // while the 2.0 the player received is. With floating numbers off, none are made.
        assertEquals(6.0F, session.getTotalDamageDealt());
        assertEquals(2.0F, session.getTotalDamageReceived());
        assertTrue(DPSTracker.getFloatingNumbers().isEmpty());

        DPSConfig.SHOW_FLOATING_NUMBERS.set(true);
        DPSManager.recordPlayerDamage(12.0F, skeleton);
        assertEquals(18.0F, session.getTotalDamageDealt());
        assertTrue(DPSTracker.getFloatingNumbers().get(0).isCritical());
    }
}
