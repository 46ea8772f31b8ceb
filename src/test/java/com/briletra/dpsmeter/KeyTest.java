/*
 * Presses the mod's keys by GLFW code: 298 for F9, 299 for F10 and 79 for O. Each press is
 * followed by one tick so the mod's tick listeners run. The tests then check the saved config, the
 * session, the chat log and the open screen.
 */
package com.briletra.dpsmeter;

import static com.briletra.dpsmeter.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.briletra.dpsmeter.client.gui.DPSConfigScreen;
import com.briletra.dpsmeter.config.DPSConfig;
import com.briletra.dpsmeter.data.DPSTracker;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class KeyTest {
    @BeforeEach
    void start() throws Exception {
        Game.start(Dist.CLIENT);
    }

    @Test
    void f9TogglesTheOverlaySavesAndTellsTheChat() {
        MC.pressKey(298);
        tick(1);
        // Setting the value to true in memory and then loading the file proves that the first
        // press wrote false to disk.
        DPSConfig.SHOW_OVERLAY.set(true);
        DPSConfig.SPEC.load(configFile);
        assertFalse(DPSConfig.SHOW_OVERLAY.get());
        MC.pressKey(298);
        tick(1);

        assertTrue(DPSConfig.SHOW_OVERLAY.get());
        assertEquals(List.of("DPS overlay disabled [Steve]", "DPS overlay enabled [Steve]"), MC.chat);
    }

    @Test
    void f10ResetsTheSessionAndTellsTheChat() {
        hit(mob, melee(serverPlayer), 5.0F);
        MC.pressKey(299);
        tick(1);

        assertEquals(0.0F, DPSTracker.getSession().getTotalDamageDealt());
        assertEquals(List.of("DPS stats reset [Steve]"), MC.chat);
    }

    @Test
    void oOpensTheConfigScreenOnlyWhenNoScreenIsOpen() {
        MC.pressKey(79);
        tick(1);
        Screen opened = MC.f_91080_;
        assertInstanceOf(DPSConfigScreen.class, opened);
        // While the config screen is open, a second press of O must leave that same screen in
        // place.
        MC.pressKey(79);
        tick(1);
        assertSame(opened, MC.f_91080_);
    }
}
