/*
 * Drives DPSConfigScreen through clicks, scrolls, drags and key presses, and checks both the
 * rendered text and the config values left behind. The main menu leads to four category pages and
 * a preview. Edits on any page reach DPSConfig at once; the preview toggles metrics and sets scale
 * and position; Save writes the spec to configFile and returns to the parent screen; Reset
 * restores defaults. The open and widget helpers install a screen and find its widgets by label.
 */
package com.briletra.dpsmeter;

import static com.briletra.dpsmeter.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.briletra.dpsmeter.client.gui.DPSConfigScreen;
import com.briletra.dpsmeter.config.DPSConfig;
import com.briletra.dpsmeter.data.MetricType;
import com.briletra.dpsmeter.data.OverlayConfig;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigScreenTest {
    @BeforeEach
    void start() throws Exception {
        Game.start(Dist.CLIENT);
    }

    /**
     * The parent passed in is where Save, or closing the screen, leads back to.
     */
    private static Screen open(Screen parent) {
        Screen screen = new DPSConfigScreen(parent);
        MC.m_91152_(screen);
        return screen;
    }

    /**
     * Matching by prefix lets sliders, whose label ends with their current value, be found by
     * name. If no widget matches, orElseThrow throws NoSuchElementException.
     */
    private static AbstractWidget widget(String message) {
        return MC.f_91080_.f_169369_.stream()
                .filter(widget -> widget.getMessage().getString().startsWith(message)).findFirst().orElseThrow();
    }

    @Test
    void mainMenuLeadsToEachCategoryPageAndBack() {
        open(null);
        assertTrue(renderScreen(-1, -1).containsAll(List.of("DPS Meter Settings", "Display", "Visual", "Combat",
                "Auto Reset", "Preview", "Reset", "Save")));
        // Each page's first string is both the menu button that opens it and the page title. The
        // sliders show their defaults: 1.0x, 10 ticks, 10s and 60s.
        List<List<String>> pages = List.of(
                List.of("Display", "Show overlay", "Floating damage numbers", "Numbers for damage taken", "Drag overlay with mouse"),
                List.of("Visual", "Number size: 1.0x", "Number intensity: 1.0x", "DPS window: 10 ticks"),
                List.of("Combat", "Combat timeout: 10s", "Count pet damage", "Count overkill damage"),
                List.of("Auto Reset", "Enable auto reset", "Reset after: 60s", "Reset on death", "Reset on dimension change"));
        for (List<String> page : pages) {
            clickText(page.get(0));
            assertTrue(renderScreen(-1, -1).containsAll(page), page.toString());
            clickText("Back");
            assertTrue(renderScreen(-1, -1).contains("Preview"));
        }
    }

    @Test
    void pagesShowTooltipsScrollAndKeepEditedValuesAcrossCategories() {
        open(null);
        clickText("Display");
        AbstractWidget showOverlay = widget("Show overlay");
        // Rendering with the mouse 2 pixels inside the widget shows its tooltip.
        assertTrue(renderScreen(showOverlay.m_252754_() + 2, showOverlay.m_252907_() + 2).contains("Show the DPS panel on the HUD"));
        // Both scroll steps are taken, and together they move the widget to y 65 with the
        // indicator at 35/35.
        assertTrue(MC.f_91080_.m_6050_(0, 0, -1.0));
        assertTrue(MC.f_91080_.m_6050_(0, 0, -1.0));
        assertEquals(65, showOverlay.m_252907_());
        assertTrue(renderScreen(-1, -1).contains("Scroll: 35/35"));
        float dragY = drawn("Drag overlay with mouse").y();
        // Once scrolled, the last checkbox, including the 9 pixels below its top, must lie inside
        // the band from 80 to 160.
        assertTrue(dragY > 80 && dragY + 9 < 160, "y " + dragY);

        // The toggle survives leaving the page: on return both the checkbox and DPSConfig read
        // true. Meanwhile the main menu shows no scroll indicator.
        clickText("Floating damage numbers");
        clickText("Back");
        assertTrue(renderScreen(-1, -1).stream().noneMatch(text -> text.startsWith("Scroll:")));
        clickText("Display");
        assertTrue(((Checkbox) widget("Floating damage numbers")).m_93840_());
        assertTrue(DPSConfig.SHOW_FLOATING_NUMBERS.get());
        // The screen was opened with a null parent, so this key press leaves MC.f_91080_ null.
        MC.f_91080_.m_7933_(256, 0, 0);
        assertNull(MC.f_91080_);
    }

    @Test
    void previewDrawsTheMockOverlayAndExitKeepsTheChoices() {
        open(null);
        clickText("Preview");
        assertTrue(renderScreen(-1, -1).containsAll(List.of("Overlay Preview", "DPS Meter (preview)", "Training Dummy",
                "1200/1500", "125.6", "15,234", "Scale: 1.0x", "Opacity: 71%")));
        // Clicking a metric label in the preview hides that metric, so its mock value 15,234 is no
        // longer drawn.
        clickText("Total Damage");
        assertFalse(renderScreen(-1, -1).contains("15,234"));
        AbstractWidget scale = widget("Scale");
        // A press 4 pixels from the slider's right end sets the scale to 3.0, which Exit Preview
        // keeps.
        MC.f_91080_.m_6375_(scale.m_252754_() + scale.f_93618_ - 4, scale.m_252907_() + 5, 0);
        clickText("Exit Preview");

        assertFalse(DPSConfig.isMetricEnabled(MetricType.TOTAL_DAMAGE));
        assertEquals(3.0, DPSConfig.OVERLAY_SCALE.get());
    }

    @Test
    void saveWritesWidgetsAndTheDraggedPositionThenReturnsToTheParent() throws Exception {
        Screen parent = new DPSConfigScreen(null);
        Screen screen = open(parent);
        clickText("Preview");
        // Pressing at (10, 10) and dragging to (110, 58) moves the overlay 100 right and 48 down.
        // That saves x = 0.01 + 100 / 427 ≈ 0.2442 and y = 0.01 + 48 / 240 = 0.21.
        screen.m_6375_(10, 10, 0);
        screen.m_7979_(110, 58, 0, 100, 48);
        screen.m_6348_(110, 58, 0);
        clickText("Average DPS");
        clickText("Exit Preview");
        clickText("Display");
        clickText("Show overlay");
        clickText("Back");
        clickText("Visual");
        AbstractWidget window = widget("DPS window");
        // A press 75 pixels into the DPS window slider sets it to 38 ticks.
        screen.m_6375_(window.m_252754_() + 75, window.m_252907_() + 5, 0);
        assertEquals("DPS window: 38 ticks", window.getMessage().getString());
        clickText("Back");
        clickText("Save");

        assertSame(parent, MC.f_91080_);
        assertEquals(List.of("DPS Meter settings saved"), MC.chat);
        assertTrue(OverlayConfig.getVisibleMetrics().contains(MetricType.AVERAGE_DPS));
        // These in-memory changes are undone by loading the file, which shows Save wrote the
        // widget values there.
        DPSConfig.SHOW_OVERLAY.set(true);
        DPSConfig.setMetricEnabled(MetricType.AVERAGE_DPS, false);
        DPSConfig.SPEC.load(configFile);
        assertFalse(DPSConfig.SHOW_OVERLAY.get());
        assertTrue(DPSConfig.isMetricEnabled(MetricType.AVERAGE_DPS));
        assertEquals(38, DPSConfig.DPS_UPDATE_INTERVAL.get());
        assertEquals(0.01 + 100.0 / 427, DPSConfig.OVERLAY_X.get(), 1e-9);
        assertEquals(0.01 + 48.0 / 240, DPSConfig.OVERLAY_Y.get(), 1e-9);
    }

    @Test
    void resetWritesEveryDefault() throws Exception {
        DPSConfig.OVERLAY_SCALE.set(2.0);
        DPSConfig.COMBAT_TIMEOUT.set(400);
        DPSConfig.ENABLE_AUTO_RESET.set(true);
        DPSConfig.setMetricEnabled(MetricType.HIT_RATE, true);
        DPSConfig.SPEC.save();
        open(null);
        clickText("Display");
        // This toggle is discarded by Reset: after Save, the file holds show_overlay true and
        // every other default, such as the 200 combat timeout.
        clickText("Show overlay");
        clickText("Back");
        clickText("Reset");
        clickText("Save");

        assertEquals(List.of("DPS Meter settings reset to defaults", "DPS Meter settings saved"), MC.chat);
        DPSConfig.OVERLAY_SCALE.set(2.5);
        DPSConfig.SPEC.load(configFile);
        assertEquals(1.0, DPSConfig.OVERLAY_SCALE.get());
        assertTrue(DPSConfig.SHOW_OVERLAY.get());
        assertEquals(200, DPSConfig.COMBAT_TIMEOUT.get());
        assertFalse(DPSConfig.ENABLE_AUTO_RESET.get());
        assertFalse(DPSConfig.isMetricEnabled(MetricType.HIT_RATE));
        assertTrue(DPSConfig.isMetricEnabled(MetricType.CURRENT_DPS));
    }
}
