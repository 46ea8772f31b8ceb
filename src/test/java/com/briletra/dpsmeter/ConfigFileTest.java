/*
 * Checks that the config spec writes every value to configFile, and that starting again with that
 * file's directory reads them back. Anything missing, out of range or of the wrong type reads its
 * default.
 */
package com.briletra.dpsmeter;

import static com.briletra.dpsmeter.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.briletra.dpsmeter.config.DPSConfig;
import com.briletra.dpsmeter.data.MetricType;

import java.nio.file.Files;

import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

class ConfigFileTest {
    @Test
    void everyValueIsSavedAndReadBackOnTheNextStart() throws Exception {
        start(Dist.CLIENT);
        DPSConfig.SHOW_RECEIVED_FLOATING_NUMBERS.set(true);
        DPSConfig.OVERLAY_Y.set(0.25);
        DPSConfig.OVERLAY_BACKGROUND_ALPHA.set(90);
        DPSConfig.FLOATING_NUMBERS_INTENSITY.set(2.0);
        DPSConfig.TRACK_PETS_DAMAGE.set(false);
        DPSConfig.AUTO_RESET_TIMEOUT.set(120);
        DPSConfig.setMetricEnabled(MetricType.HIT_RATE, true);
        DPSConfig.SPEC.save();
        // This change comes after the save and is never saved, so reading 0.25 after the restart
        // shows the value came from the file, not from memory.
        DPSConfig.OVERLAY_Y.set(0.5);
        start(Dist.CLIENT, configFile.getParent());

        assertTrue(DPSConfig.SHOW_RECEIVED_FLOATING_NUMBERS.get());
        assertEquals(0.25, DPSConfig.OVERLAY_Y.get());
        assertEquals(90, DPSConfig.OVERLAY_BACKGROUND_ALPHA.get());
        assertEquals(2.0, DPSConfig.FLOATING_NUMBERS_INTENSITY.get());
        assertFalse(DPSConfig.TRACK_PETS_DAMAGE.get());
        assertEquals(120, DPSConfig.AUTO_RESET_TIMEOUT.get());
        assertTrue(DPSConfig.isMetricEnabled(MetricType.HIT_RATE));
        assertTrue(Files.readString(configFile).contains("show_hit_rate = true"));
    }

    @Test
    void missingWrongOrOutOfRangeValuesReadTheirDefaults() throws Exception {
        start(Dist.CLIENT);
        // overlay_x 5.0 is out of range and combat_timeout is a string, so both read their
        // defaults; the integer 2 for overlay_scale is accepted as 2.0.
        Files.writeString(configFile, """
                [display]
                show_overlay = false
                [positioning]
                overlay_x = 5.0
                overlay_scale = 2
                [combat]
                combat_timeout = "long"
                """);
        // Set only in memory and absent from the file, so after the restart it reads its default,
        // false.
        DPSConfig.SHOW_FLOATING_NUMBERS.set(true);
        start(Dist.CLIENT, configFile.getParent());

        assertFalse(DPSConfig.SHOW_OVERLAY.get());
        assertEquals(2.0, DPSConfig.OVERLAY_SCALE.get());
        assertEquals(DPSConfig.DEFAULT_OVERLAY_X, DPSConfig.OVERLAY_X.get());
        assertEquals(DPSConfig.DEFAULT_COMBAT_TIMEOUT, DPSConfig.COMBAT_TIMEOUT.get());
        assertFalse(DPSConfig.SHOW_FLOATING_NUMBERS.get());
        // The file has no metric keys, so CURRENT_DPS falls back to its default of on.
        assertTrue(DPSConfig.isMetricEnabled(MetricType.CURRENT_DPS));
    }
}
