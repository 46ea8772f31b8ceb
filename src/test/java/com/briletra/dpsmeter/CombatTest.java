/*
 * Checks how the client-side combat session adds up hits: totals, per-second rates, damage per
 * target, the current target, the sliding DPS window and the end of combat. Time moves only
 * through tick, so the expected rates follow from 20 game ticks per second.
 */
package com.briletra.dpsmeter;

import static com.briletra.dpsmeter.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.briletra.dpsmeter.config.DPSConfig;
import com.briletra.dpsmeter.data.CombatSession;
import com.briletra.dpsmeter.data.DPSTracker;
import com.briletra.dpsmeter.network.DamageEventPacket;
import com.briletra.dpsmeter.network.NetworkHandler;

import java.util.List;
import java.util.Map;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CombatTest {
    @BeforeEach
    void start() throws Exception {
        Game.start(Dist.CLIENT);
    }

    @Test
    void dealtAndReceivedHitsFeedTheSession() {
        hit(mob, melee(serverPlayer), 4.0F);
        tick(5);
        hit(mob, melee(serverPlayer), 6.0F);
        tick(5);
        hit(serverPlayer, melee(mob), 3.0F);

        CombatSession session = DPSTracker.getSession();
        assertEquals(10.0F, session.getTotalDamageDealt());
        assertEquals(2, session.getTotalHits());
        // Two hits totalling 10 damage span 10 ticks up to the check, which is 0.5 s. That gives
        // 10 / 0.5 = 20 DPS, 2 / 0.5 = 4 hits per second and 10 / 2 = 5 per hit.
        assertEquals(20.0F, session.getCurrentDps());
        assertEquals(20.0F, session.getAverageDps());
        assertEquals(4.0F, session.getHitRate());
        assertEquals(5.0F, session.getAverageDamagePerHit());
        assertEquals(Map.of("Zombie", 10.0F), session.getDamageByTarget());
        assertSame(mob, session.getCurrentTarget());
        assertEquals(3.0F, session.getTotalDamageReceived());

        // Entity 99 is not in the level, so the packet leaves no entity as target but its name is
        // still shown.
        NetworkHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new DamageEventPacket(
                DamageEventPacket.EventType.DAMAGE_DEALT, 99, "far-away", "Skeleton", 0, 0, 0, 2.0F, false));
        assertNull(session.getCurrentTarget());
        assertEquals("Skeleton", session.getCurrentTargetName());
    }

    @Test
    void windowKeepsAHitForExactlyTheIntervalAndRebuildsWhenItChanges() {
        hit(mob, melee(serverPlayer), 10.0F);
        // With the default 10-tick window, a hit counts for exactly 10 ticks: 10 damage over 0.5 s
        // reads 20, and one tick later 0.
        tick(10);
        assertEquals(20.0F, DPSTracker.getSession().getCurrentDps());
        tick(1);
        assertEquals(0.0F, DPSTracker.getSession().getCurrentDps());

        hit(mob, melee(serverPlayer), 10.0F);
        tick(3);
        // Four ticks after the hit, widening the window to 20 ticks keeps it, and 10 damage over 1
        // s reads 10. Narrowing to 2 ticks drops it one tick later, so the window is rebuilt from
        // the kept hits whenever the interval changes.
        DPSConfig.DPS_UPDATE_INTERVAL.set(20);
        tick(1);
        assertEquals(10.0F, DPSTracker.getSession().getCurrentDps());
        DPSConfig.DPS_UPDATE_INTERVAL.set(2);
        tick(1);
        assertEquals(0.0F, DPSTracker.getSession().getCurrentDps());
    }

    @Test
    void combatEndsAfterTheTimeoutWithAChatLine() throws Exception {
        DPSConfig.COMBAT_TIMEOUT.set(20);
        hit(mob, melee(serverPlayer), 5.0F);
        // The 20-tick timeout is passed in game time and, with the sleep, in over a second of real
        // time before the next tick ends combat; the totals remain.
        tick(20);
        Thread.sleep(1100);
        tick(1);

        CombatSession session = DPSTracker.getSession();
        assertFalse(DPSTracker.isInCombat());
        assertEquals(5.0F, session.getTotalDamageDealt());
        assertEquals(List.of("Combat ended"), MC.chat);

        // The next combat keeps the totals and the 21 ticks of the first one.
        tick(79);
        hit(mob, melee(serverPlayer), 5.0F);
        // 21 ticks from the first combat plus 19 of the second make 40; the 79 idle ticks are not
        // counted. Two hits over 40 ticks (2 s) give a hit rate of 1.0.
        tick(19);
        assertEquals(40, session.getCombatDuration());
        assertEquals(1.0F, session.getHitRate());
    }
}
