/*
 * Renders the HUD one frame at a time and compares the strings drawn. It checks which rows show,
 * when the overlay hides and the auto-reset warning. It also checks dragging the panel with the
 * left button, which saves the panel's place to the config file.
 */
package com.briletra.dpsmeter;

import static com.briletra.dpsmeter.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.briletra.dpsmeter.config.DPSConfig;
import com.briletra.dpsmeter.data.MetricType;
import com.briletra.dpsmeter.data.OverlayConfig;

import java.util.List;

import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OverlayTest {
    @BeforeEach
    void start() throws Exception {
        Game.start(Dist.CLIENT);
    }

    @Test
    void overlayShowsTitleTargetAndOneRowPerVisibleMetric() {
        hit(mob, melee(serverPlayer), 4.0F);
        hit(mob, melee(serverPlayer), 6.0F);
        mob.health = 10.0F;
        // Hits of 4 and 6 make the total of 10. The target rows show the zombie's name and its
        // health, set here to 10 of 20.
        assertEquals(List.of("DPS Meter", "Zombie", "10/20", "DPS", "20.0", "Total", "10"), renderHud());

        DPSConfig.setMetricEnabled(MetricType.COMBAT_TIME, true);
        DPSConfig.setMetricEnabled(MetricType.TARGET_INFO, false);
        DPSConfig.setMetricEnabled(MetricType.AVERAGE_HIT, true);
        // Metric toggles reach the overlay only through reloadFromConfig. With no ticks yet,
        // combat time reads 0.0s. The average hit is 10 over 2 hits, which is 5.0. The target rows
        // drop out.
        OverlayConfig.reloadFromConfig();
        assertEquals(List.of("DPS Meter", "0.0s", "DPS", "20.0", "Total", "10", "Avg Hit", "5.0"), renderHud());
    }

    @Test
    void overlayIsHiddenWithF1WhenSwitchedOffOrWithoutPlayer() {
        MC.f_91066_.f_92062_ = true;
        assertEquals(List.of(), renderHud());
        MC.f_91066_.f_92062_ = false;
        DPSConfig.SHOW_OVERLAY.set(false);
        assertEquals(List.of(), renderHud());
        DPSConfig.SHOW_OVERLAY.set(true);
        MC.f_91074_ = null;
        assertEquals(List.of(), renderHud());
    }

    @Test
    void resettingWarningShowsWhenAutoResetIsNear() {
        DPSConfig.ENABLE_AUTO_RESET.set(true);
        assertFalse(renderHud().contains("Resetting soon..."));
        DPSConfig.AUTO_RESET_TIMEOUT.set(5);
        assertTrue(renderHud().contains("Resetting soon..."));
    }

    @Test
    void leftDragMovesThePanelClampedOnScreenAndSavesOnRelease() throws Exception {
        renderHud();
        MC.f_91067_.xpos = 20;
        MC.f_91067_.ypos = 20;
        MC.f_91067_.leftPressed = true;
        tick(1);
        MC.f_91067_.xpos = 5000;
        MC.f_91067_.ypos = 120;
        tick(1);
        MC.f_91067_.leftPressed = false;
        tick(1);

        // Moving to x 5000 clamps the panel against the right edge: 1 - 160/427, where 427 is the
        // gui-scaled width of the 854-pixel window at scale 2. Y moves 100 of the window's 480
        // pixels down from 0.01.
        double expectedX = 1.0 - 160.0 / 427;
        double expectedY = 0.01 + 100.0 / 480;
        DPSConfig.OVERLAY_X.set(0.5);
        // Loading the file after setting X to 0.5 proves that the release saved the dragged place.
        DPSConfig.SPEC.load(configFile);
        assertEquals(expectedX, DPSConfig.OVERLAY_X.get(), 1e-6);
        assertEquals(expectedY, DPSConfig.OVERLAY_Y.get(), 1e-6);

        // With dragging switched off, a press followed by a move leaves X where it was saved.
        DPSConfig.ENABLE_GUI_DRAGGING.set(false);
        MC.f_91067_.leftPressed = true;
        tick(1);
        MC.f_91067_.xpos = 20;
        tick(1);
        assertEquals(expectedX, DPSConfig.OVERLAY_X.get(), 1e-6);
    }
}
