/*
 * Checks the automatic session resets with ENABLE_AUTO_RESET on: after real time without hits, on
 * the player's death and on a dimension change. The death and dimension resets fire only when the
 * session holds data, and each reset posts a chat line naming its cause.
 */
package com.briletra.dpsmeter;

import static com.briletra.dpsmeter.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.briletra.dpsmeter.config.DPSConfig;
import com.briletra.dpsmeter.data.DPSTracker;

import java.util.List;

import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AutoResetTest {
    @BeforeEach
    void start() throws Exception {
        Game.start(Dist.CLIENT);
        DPSConfig.ENABLE_AUTO_RESET.set(true);
    }

    @Test
    void inactivityResetsTheSession() throws Exception {
        DPSConfig.AUTO_RESET_TIMEOUT.set(1);
        hit(mob, melee(serverPlayer), 5.0F);
        // 1100 ms of wall-clock time passes but only one game tick, so the timeout of 1 is met in
        // real time, not in ticks.
        Thread.sleep(1100);
        tick(1);

        assertEquals(0.0F, DPSTracker.getSession().getTotalDamageDealt());
        assertEquals(List.of("DPS meter auto reset: inactivity"), MC.chat);
    }

    @Test
    void deathResetsOnceOnTheEdgeAndOnlyWithData() {
        // The first tick records the player as alive; dying with an empty session then posts
        // nothing.
        tick(1);
        player.health = 0.0F;
        tick(1);
        assertEquals(List.of(), MC.chat);

        player.health = 20.0F;
        tick(1);
        hit(mob, melee(serverPlayer), 5.0F);
        player.health = 0.0F;
        tick(1);
        // Damage taken while still dead, followed by another tick, brings no second reset, so the
        // 5.0 received stays in the session.
        hit(serverPlayer, melee(mob), 5.0F);
        tick(1);

        assertEquals(List.of("DPS meter auto reset: player death"), MC.chat);
        assertEquals(5.0F, DPSTracker.getSession().getTotalDamageReceived());
    }

    @Test
    void dimensionChangeResetsOnlyWithData() {
        // The first tick records the overworld; moving to the nether with an empty session resets
        // nothing.
        tick(1);
        level.dimension = dimension("the_nether");
        tick(1);
        assertEquals(List.of(), MC.chat);

        hit(mob, melee(serverPlayer), 5.0F);
        level.dimension = dimension("overworld");
        tick(1);
        assertEquals(0.0F, DPSTracker.getSession().getTotalDamageDealt());
        assertEquals(List.of("DPS meter auto reset: dimension change"), MC.chat);
    }
}
