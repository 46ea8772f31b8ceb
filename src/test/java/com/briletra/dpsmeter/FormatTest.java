/*
 * Checks how the meter writes numbers as text. It renders every metric after one 1234.5 hit and
 * ten ticks while the default locale is German, which uses a comma decimal mark. It also checks
 * the labels that ConfigSlider builds from a prefix, a value within a range and a suffix.
 */
package com.briletra.dpsmeter;

import static com.briletra.dpsmeter.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.briletra.dpsmeter.client.gui.components.ConfigSlider;
import com.briletra.dpsmeter.config.DPSConfig;
import com.briletra.dpsmeter.data.CombatSession;
import com.briletra.dpsmeter.data.DPSTracker;
import com.briletra.dpsmeter.data.MetricType;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

class FormatTest {
    @Test
    void metricValuesUseAPointInAnyDefaultLocale() throws Exception {
        Locale saved = Locale.getDefault();
        // The default locale is shared by the whole JVM, so it is saved and then restored in the
        // finally block. Under GERMANY a decimal format pattern would print "2469,0", and the
        // expected strings rule that out.
        Locale.setDefault(Locale.GERMANY);
        try {
            start(Dist.CLIENT);
            DPSConfig.SHOW_OVERKILL_DAMAGE.set(true);
            hit(mob, melee(serverPlayer), 1234.5F);
            tick(10);
            CombatSession session = DPSTracker.getSession();
            List<String> values = Arrays.stream(MetricType.orderedValues())
                    .map(metric -> metric.getRenderedValue(session)).toList();
            // The values follow MetricType.orderedValues(). Ten ticks make the 0.5s shown. 2469.0
            // is 1234.5 damage over 0.5 s, and 2.0/s is one hit over 0.5 s.
            assertEquals(List.of("2469.0", "2469.0", "1234", "0", "0.5s", "Zombie", "2.0/s", "1234.5"), values);
            assertEquals("DPS: 2469.0", MetricType.CURRENT_DPS.getFormattedValue(session));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    void sliderLabelsFollowTheirSuffix() {
        // 127.5 is half of 0 to 255, so it shows as 50%. The empty-suffix count from 0 to 100
        // shows a plain 7.
        assertEquals("Opacity: 50%", slider("Opacity", 127.5, 0, 255, ""));
        assertEquals("Timeout: 10s", slider("Timeout", 10, 1, 60, "s"));
        assertEquals("Window: 25 ticks", slider("Window", 25, 1, 100, " ticks"));
        assertEquals("Count: 7", slider("Count", 7, 0, 100, ""));
        assertEquals("Scale: 1.5x", slider("Scale", 1.5, 0.5, 3.0, "x"));
    }

    private static String slider(String prefix, double value, double min, double max, String suffix) {
        return new ConfigSlider(0, 0, 200, 20, Component.m_237113_(prefix), value, min, max, suffix).getMessage().getString();
    }
}
