/*
 * Builds a client-side settings screen that edits DPSConfig values through checkboxes and sliders.
 * It has a main menu hub, four category pages and a preview mode. m_7856_ rebuilds the widget set
 * for whichever of these is current. Every mode switch first calls flushWidgetsToConfig, so widget
 * values reach DPSConfig before the next page is built from DPSConfig again. Category pages
 * register each widget's unscrolled y in widgetBaseY, the mouse wheel changes scrollOffset to
 * shift those widgets, and m_88315_ draws them clipped to a band below the titles. Preview mode
 * shows a draggable overlay whose position stays in overlayX and overlayY until saveAndClose
 * writes it, saves the spec and returns to the parent screen.
 */
package com.briletra.dpsmeter.client.gui;

import com.briletra.dpsmeter.client.gui.components.ConfigSlider;
import com.briletra.dpsmeter.client.gui.components.IconButton;
import com.briletra.dpsmeter.client.gui.components.SectionHeader;
import com.briletra.dpsmeter.client.gui.preview.PreviewRenderer;
import com.briletra.dpsmeter.config.DPSConfig;
import com.briletra.dpsmeter.data.MetricType;
import com.briletra.dpsmeter.data.OverlayConfig;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Modern minecraft style configuration GUI for DPS Meter
 */
@OnlyIn(Dist.CLIENT)
public class DPSConfigScreen extends Screen {

    /**
     * Screen that m_7379_ passes to m_91152_ when this one closes.
     */
    private final Screen parent;

    // === Layout Constants ===
    private static final int BUTTON_WIDTH = 200;
    /**
     * Height of the page and preview widgets; setupContentHeight adds it to the top of the last
     * widget to find the bottom of the content.
     */
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Vertical step between widgets on a category page, so the nth widget below a header starts at
     * 100 + (n - 1) * 25.
     */
    private static final int SPACING = 25;
    /**
     * Pixels that scrollOffset moves per wheel event, whatever the size of delta; only its sign is
     * used.
     */
    private static final int SCROLL_SPEED = 20;

    private static final int MAIN_MENU_BUTTON_HEIGHT = 24;

    private static final int MAIN_MENU_BUTTON_SPACING = 8;

    /**
     * Room above the first category button, holding the title at panelY + 10 and the header
     * separator at panelY + 30.
     */
    private static final int MAIN_MENU_TITLE_HEIGHT = 40;

    private static final int MAIN_MENU_FOOTER_HEIGHT = 20;

    /**
     * Gap between the bottom of the fourth category button and the top of the footer row.
     */
    private static final int MAIN_MENU_FOOTER_GAP = 22;

    private static final int MAIN_MENU_BOTTOM_PADDING = 16;

    /**
     * Lower bound on panel width, applied before the cap at the screen width minus 28.
     */
    private static final int MAIN_MENU_PANEL_MIN_WIDTH = 380;

    private static final int MAIN_MENU_PANEL_SIDE_PADDING = 20;

    /**
     * Horizontal gap between the three footer buttons, counted twice in footerWidth.
     */
    private static final int MAIN_MENU_FOOTER_SPACING = 6;

    // === Scrolling & State ===
    private int scrollOffset = 0;

    /**
     * Largest scrollOffset allowed, set by setupContentHeight; 0 turns off both wheel scrolling
     * and the scroll info text.
     */
    private int maxScrollOffset = 0;

    /**
     * Height of the scrollable content, measured from the top of the band at y = 80.
     */
    private int contentHeight = 0;

    /**
     * Height of the clip band, recomputed from the screen height on every m_7856_.
     */
    private int visibleHeight = 0;

    /**
     * Chooses whether m_7856_ builds the preview widgets or the current category; only
     * togglePreviewMode flips it.
     */
    private boolean previewMode = false;

    /**
     * Set when a left click lands on the preview overlay and cleared on a left release or when
     * preview is toggled; m_7979_ moves the overlay only while it is set.
     */
    private boolean isDraggingOverlay = false;
    /**
     * Mouse position from the last press or drag event, so each drag adds only the movement since
     * then.
     */
    private double dragStartX = 0;
    private double dragStartY = 0;
    /**
     * Overlay left edge as a fraction of the screen width: 0.25 on a 480-wide screen puts it at x
     * = 120. Only saveAndClose writes it to DPSConfig.
     */
    private double overlayX;
    private double overlayY;
    /**
     * Scale used for the preview hit box and drag limits; kept in step with overlayScaleSlider
     * while preview is shown.
     */
    private double overlayScale;

    // === Preview Mode Data ===
    private final EnumMap<MetricType, Checkbox> metricCheckboxes = new EnumMap<>(MetricType.class);
    /**
     * Unscrolled y of each scrollable widget. Being a key here also decides which render pass
     * draws a widget, so only widgets added through addCheckbox or addSlider are scrolled and
     * clipped.
     */
    private final Map<AbstractWidget, Integer> widgetBaseY = new LinkedHashMap<>();

    /**
     * Headers of the current category page, drawn by m_88315_ at baseY minus scrollOffset rather
     * than being widgets.
     */
    private final List<SectionHeader> sectionHeaders = new ArrayList<>();

    // === Main Category Widgets ===
    private Checkbox showOverlay;
    private Checkbox showFloatingNumbers;
    private Checkbox showReceivedFloatingNumbers;
    private Checkbox enableGuiDragging;
    private Checkbox trackPetsDamage;
    private Checkbox showOverkillDamage;
    private Checkbox enableAutoReset;
    private Checkbox autoResetOnDeath;
    private Checkbox autoResetOnDimensionChange;

    /**
     * These fields, like the checkbox fields above, stay set after their page is left, so
     * flushWidgetsToConfig keeps writing their last values until resetToDefaults clears them. The
     * scale and opacity sliders come from preview mode, the rest from category pages.
     */
    private ConfigSlider overlayScaleSlider;
    private ConfigSlider overlayOpacitySlider;
    private ConfigSlider floatingNumbersScaleSlider;
    private ConfigSlider floatingNumbersIntensitySlider;
    private ConfigSlider autoResetTimeoutSlider;
    private ConfigSlider combatTimeoutSlider;
    private ConfigSlider dpsUpdateIntervalSlider;

    /**
     * Footer buttons of the main menu; preview mode replaces previewButton with its exit button.
     */
    private Button resetButton;
    private Button saveButton;
    private Button previewButton;

    // === Category System ===
    private enum Category {
        /**
         * MAIN is the hub linking to the other four; only the other pages get a Back button and
         * scrolling.
         */
        MAIN, DISPLAY, VISUAL, COMBAT, AUTO_RESET
    }

    /**
     * Preview mode leaves this untouched, so leaving preview rebuilds the same category that was
     * shown before.
     */
    private Category currentCategory = Category.MAIN;

    /**
     * The overlay position and scale are read once here, so a drag in preview survives page
     * switches in these fields until it is saved.
     */
    public DPSConfigScreen(Screen parent) {
        super(Component.m_237115_("dpsmeter.config.title"));
        this.parent = parent;
        // Use current config values
        this.overlayX = DPSConfig.OVERLAY_X.get();
        this.overlayY = DPSConfig.OVERLAY_Y.get();
        this.overlayScale = DPSConfig.OVERLAY_SCALE.get();
    }

    /**
     * Rebuilds every widget for the current mode; the callers in this class run m_169413_ first,
     * and the init methods add widgets through m_142416_.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();

        // The scroll band runs from y = 80 down to 80 + visibleHeight. If the height is below 160,
        // this is negative and nothing in the band is drawn.
        visibleHeight = this.f_96544_ - 160;

        // Reset layout tracking when reinitializing
        sectionHeaders.clear();
        // Clearing these on each rebuild keeps widgets from the previous page from being
        // repositioned, clipped or, through metricCheckboxes, flushed.
        widgetBaseY.clear();
        metricCheckboxes.clear();

        // Preview returns before the navigation step, so it never gets a Back button.
        if (previewMode) {
            initPreviewMode();
            return;
        }

        // Initialize current category
        switch (currentCategory) {
            case MAIN -> initMainMenu();
            case DISPLAY -> initDisplaySettings();
            case VISUAL -> initVisualSettings();
            case COMBAT -> initCombatSettings();
            case AUTO_RESET -> initAutoResetSettings();
        }

        // Navigation buttons
        initNavigationButtons();
    }

    /**
     * Flushing first matters because the next page builds its widgets from DPSConfig. Without it,
     * reopening an edited page would build widgets from the old values and replace the edited ones
     * in the fields, losing the edits.
     */
    private void switchCategory(Category newCategory) {
        // Save current state before switching
        flushWidgetsToConfig();
        currentCategory = newCategory;
        // Each category starts at the top, and setupContentHeight works from this offset. The main
        // menu does not scroll.
        scrollOffset = 0;
        maxScrollOffset = 0;
        this.m_169413_();
        this.m_7856_();
    }

    /**
     * Stacks the four category buttons 32 pixels apart (24 tall plus an 8 gap), then places the
     * three footer buttons in a row at footerY. All positions come from one MainMenuLayout, so the
     * panel drawn in m_88315_ lines up with them, and none of them is registered for scrolling.
     */
    private void initMainMenu() {
        MainMenuLayout layout = createMainMenuLayout();

        // Category buttons - compact vertical layout
        m_142416_(new IconButton(
                layout.buttonX(), layout.contentStartY(), layout.buttonWidth(), MAIN_MENU_BUTTON_HEIGHT,
                Component.m_237115_("dpsmeter.config.category.display"), new ItemStack(Items.f_42487_),
                b -> switchCategory(Category.DISPLAY)));

        m_142416_(new IconButton(
                layout.buttonX(), layout.contentStartY() + (MAIN_MENU_BUTTON_HEIGHT + MAIN_MENU_BUTTON_SPACING), layout.buttonWidth(), MAIN_MENU_BUTTON_HEIGHT,
                Component.m_237115_("dpsmeter.config.category.visual"), new ItemStack(Items.f_151059_),
                b -> switchCategory(Category.VISUAL)));

        m_142416_(new IconButton(
                layout.buttonX(), layout.contentStartY() + (MAIN_MENU_BUTTON_HEIGHT + MAIN_MENU_BUTTON_SPACING) * 2, layout.buttonWidth(), MAIN_MENU_BUTTON_HEIGHT,
                Component.m_237115_("dpsmeter.config.category.combat"), new ItemStack(Items.f_42383_),
                b -> switchCategory(Category.COMBAT)));

        m_142416_(new IconButton(
                layout.buttonX(), layout.contentStartY() + (MAIN_MENU_BUTTON_HEIGHT + MAIN_MENU_BUTTON_SPACING) * 3, layout.buttonWidth(), MAIN_MENU_BUTTON_HEIGHT,
                Component.m_237115_("dpsmeter.config.category.auto_reset"), new ItemStack(Items.f_42524_),
                b -> switchCategory(Category.AUTO_RESET)));

        previewButton = Button.m_253074_(
                Component.m_237115_("dpsmeter.config.button.preview"),
                button -> togglePreviewMode())
                .m_252987_(layout.previewButtonX(), layout.footerY(), layout.previewButtonWidth(), MAIN_MENU_FOOTER_HEIGHT)
                .m_253136_();
        m_142416_(previewButton);

        resetButton = Button.m_253074_(
                Component.m_237115_("dpsmeter.config.button.reset"),
                button -> {
                    flushWidgetsToConfig();
                    resetToDefaults();
                })
                .m_252987_(layout.resetButtonX(), layout.footerY(), layout.resetButtonWidth(), MAIN_MENU_FOOTER_HEIGHT)
                .m_253136_();
        m_142416_(resetButton);

        // Save is the only path here that writes overlayX and overlayY to DPSConfig.
        saveButton = Button.m_253074_(
                Component.m_237115_("dpsmeter.config.button.save"),
                button -> saveAndClose())
                .m_252987_(layout.saveButtonX(), layout.footerY(), layout.saveButtonWidth(), MAIN_MENU_FOOTER_HEIGHT)
                .m_253136_();
        m_142416_(saveButton);
    }

    /**
     * Header at y = 80, then four checkboxes 25 apart from y = 100, each registered with its
     * unscrolled y.
     */
    private void initDisplaySettings() {
        int centerX = (this.f_96543_ - BUTTON_WIDTH) / 2;
        int currentY = 80;
        addSectionHeader(currentY, "dpsmeter.config.category.display");
        currentY += 20;

        // Display widgets
        showOverlay = addCheckbox(centerX, currentY, "dpsmeter.config.option.show_overlay",
                DPSConfig.SHOW_OVERLAY.get(), "dpsmeter.config.tooltip.show_overlay");
        currentY += SPACING;

        showFloatingNumbers = addCheckbox(centerX, currentY, "dpsmeter.config.option.show_floating_numbers",
                DPSConfig.SHOW_FLOATING_NUMBERS.get(), "dpsmeter.config.tooltip.show_floating_numbers");
        currentY += SPACING;

        showReceivedFloatingNumbers = addCheckbox(centerX, currentY,
                "dpsmeter.config.option.show_received_floating_numbers",
                DPSConfig.SHOW_RECEIVED_FLOATING_NUMBERS.get(), "dpsmeter.config.tooltip.show_received_floating_numbers");
        currentY += SPACING;

        enableGuiDragging = addCheckbox(centerX, currentY, "dpsmeter.config.option.enable_gui_dragging",
                DPSConfig.ENABLE_GUI_DRAGGING.get(), "dpsmeter.config.tooltip.enable_gui_dragging");

        setupContentHeight(currentY);
    }

    /**
     * The slider ranges set here are the only bounds this screen puts on these three values. The
     * last slider starts at y = 150, which gives contentHeight 90.
     */
    private void initVisualSettings() {
        int centerX = (this.f_96543_ - BUTTON_WIDTH) / 2;
        int currentY = 80;
        addSectionHeader(currentY, "dpsmeter.config.category.visual");
        currentY += 20;

        // Visual widgets
        floatingNumbersScaleSlider = addSlider(centerX, currentY, "dpsmeter.config.option.floating_numbers_scale",
                DPSConfig.FLOATING_NUMBERS_SCALE.get(), 0.6, 2.5, "x",
                "dpsmeter.config.tooltip.floating_numbers_scale");
        currentY += SPACING;

        floatingNumbersIntensitySlider = addSlider(centerX, currentY,
                "dpsmeter.config.option.floating_numbers_intensity",
                DPSConfig.FLOATING_NUMBERS_INTENSITY.get(), 0.5, 2.5, "x",
                "dpsmeter.config.tooltip.floating_numbers_intensity");
        currentY += SPACING;

        // 1 to 100 ticks, rounded to an int when stored, as the label shows it.
        dpsUpdateIntervalSlider = addSlider(centerX, currentY, "dpsmeter.config.option.dps_update_interval",
                DPSConfig.DPS_UPDATE_INTERVAL.get(), 1, 100, " ticks",
                "dpsmeter.config.tooltip.dps_update_interval");

        setupContentHeight(currentY);
    }

    /**
     * COMBAT_TIMEOUT is stored in ticks and shown in seconds, so 100 ticks opens the slider at 5.0
     * s. flushWidgetsToConfig multiplies by 20 and truncates, so 2.57 s is stored as 51 ticks.
     */
    private void initCombatSettings() {
        int centerX = (this.f_96543_ - BUTTON_WIDTH) / 2;
        int currentY = 80;
        addSectionHeader(currentY, "dpsmeter.config.category.combat");

        currentY += 20;

        // Combat widgets
        combatTimeoutSlider = addSlider(centerX, currentY, "dpsmeter.config.option.combat_timeout",
                DPSConfig.COMBAT_TIMEOUT.get() / 20.0, 1, 60, "s",
                "dpsmeter.config.tooltip.combat_timeout");
        currentY += SPACING;

        trackPetsDamage = addCheckbox(centerX, currentY, "dpsmeter.config.option.track_pets_damage",
                DPSConfig.TRACK_PETS_DAMAGE.get(), "dpsmeter.config.tooltip.track_pets_damage");
        currentY += SPACING;

        showOverkillDamage = addCheckbox(centerX, currentY, "dpsmeter.config.option.show_overkill_damage",
                DPSConfig.SHOW_OVERKILL_DAMAGE.get(), "dpsmeter.config.tooltip.show_overkill_damage");

        setupContentHeight(currentY);
    }

    /**
     * The 0 to 300 s timeout slider is rounded to whole seconds when flushed, so 12.6 becomes 13.
     * The last checkbox starts at y = 175.
     */
    private void initAutoResetSettings() {
        int centerX = (this.f_96543_ - BUTTON_WIDTH) / 2;
        int currentY = 80;
        addSectionHeader(currentY, "dpsmeter.config.category.auto_reset");
        currentY += 20;

        // Auto reset widgets
        enableAutoReset = addCheckbox(centerX, currentY, "dpsmeter.config.option.enable_auto_reset",
                DPSConfig.ENABLE_AUTO_RESET.get(), "dpsmeter.config.tooltip.enable_auto_reset");
        currentY += SPACING;

        autoResetTimeoutSlider = addSlider(centerX, currentY, "dpsmeter.config.option.auto_reset_timeout",
                DPSConfig.AUTO_RESET_TIMEOUT.get(), 0, 300, "s",
                "dpsmeter.config.tooltip.auto_reset_timeout");
        currentY += SPACING;

        autoResetOnDeath = addCheckbox(centerX, currentY, "dpsmeter.config.option.auto_reset_on_death",
                DPSConfig.AUTO_RESET_ON_DEATH.get(), "dpsmeter.config.tooltip.auto_reset_on_death");
        currentY += SPACING;

        autoResetOnDimensionChange = addCheckbox(centerX, currentY,
                "dpsmeter.config.option.auto_reset_on_dimension_change",
                DPSConfig.AUTO_RESET_ON_DIMENSION_CHANGE.get(), "dpsmeter.config.tooltip.auto_reset_on_dimension_change");

        setupContentHeight(currentY);
    }

    /**
     * Clamping scrollOffset keeps a page from staying scrolled past its end when visibleHeight has
     * grown. The widgets are then moved, because they were created at their unscrolled y minus the
     * previous offset.
     */
    private void setupContentHeight(int currentY) {
        // 80 is the top of the scroll band. currentY is the top of the last widget, so its own
        // height is added. For example, Display's last widget starts at 80 + 20 + 3 * 25 = 175, so
        // contentHeight is 115.
        contentHeight = currentY + BUTTON_HEIGHT - 80;
        // If the height is 240, visibleHeight is 80 and Display can scroll by 35. A result below
        // zero is clamped to 0, which turns scrolling off.
        maxScrollOffset = Math.max(0, contentHeight - visibleHeight);
        scrollOffset = Math.min(scrollOffset, maxScrollOffset);
        updateWidgetPositions();
    }

    /**
     * Back sits 50 above the bottom, below the band that ends 80 above it. It is not registered as
     * scrollable, so it is never moved or clipped.
     */
    private void initNavigationButtons() {
        if (currentCategory == Category.MAIN)
            return;

        int bottomY = this.f_96544_ - 50;
        int centerX = this.f_96543_ / 2;

        m_142416_(Button.m_253074_(
                Component.m_237115_("dpsmeter.config.button.back"),
                b -> switchCategory(Category.MAIN))
                .m_252987_(centerX - 75, bottomY, 150, BUTTON_HEIGHT)
                .m_253136_());
    }

    /**
     * Lays out one checkbox per MetricType, four per row, then scale slider, exit button and
     * opacity slider in a row 25 above the bottom. None of them is registered as scrollable. The
     * checkboxes start from DPSConfig.isMetricEnabled, so ticks survive a rebuild only through the
     * flush in togglePreviewMode.
     */
    private void initPreviewMode() {
        metricCheckboxes.clear();
        this.overlayScale = DPSConfig.OVERLAY_SCALE.get();

        // Bottom Panel Layout
        int bottomHeight = 100;
        int startY = this.f_96544_ - bottomHeight;
        int gridStartY = startY + 10;

        // Metrics Grid (4 columns)
        int colWidth = 100;
        int rowHeight = 20;
        int numCols = 4;
        MetricType[] metrics = MetricType.values();

        int col = 0;
        int row = 0;
        int gridTotalWidth = numCols * colWidth;
        // The four 100-wide columns are centred. On a 480-wide screen gridStartX is (480 - 400) /
        // 2 = 40, and the sixth metric lands in column 1 of row 1, at x = 140 and y = gridStartY +
        // 20.
        int gridStartX = (this.f_96543_ - gridTotalWidth) / 2;

        for (MetricType metric : metrics) {
            int x = gridStartX + (col * colWidth);
            int y = gridStartY + (row * rowHeight);

            Checkbox cb = new Checkbox(x, y, colWidth, BUTTON_HEIGHT,
                    Component.m_237115_(metric.getTranslationKey()),
                    DPSConfig.isMetricEnabled(metric));
            m_142416_(cb); // Add to renderables
            metricCheckboxes.put(metric, cb);

            col++;
            if (col >= numCols) {
                col = 0;
                row++;
            }
        }

        // Controls
        int controlsY = this.f_96544_ - 25;
        int sliderWidth = 120;
        int buttonWidth = 100;
        int spacing = 10;

        // Center controls: Slider - Button - Slider
        int totalControlWidth = sliderWidth + spacing + buttonWidth + spacing + sliderWidth;
        // The controls span 120 + 10 + 100 + 10 + 120 = 360 pixels. On a 480-wide screen they
        // start at x = 60, with the button at 190 and the opacity slider at 300.
        int startControlsX = (this.f_96543_ - totalControlWidth) / 2;

        overlayScaleSlider = new ConfigSlider(startControlsX, controlsY, sliderWidth, BUTTON_HEIGHT,
                Component.m_237115_("dpsmeter.config.option.scale"), DPSConfig.OVERLAY_SCALE.get(), 0.5, 3.0, "x");
        m_142416_(overlayScaleSlider); // Add to renderables
        // Taking the slider's value at once means hit tests before the first frame use the same
        // scale the renderer will draw with.
        overlayScale = overlayScaleSlider.getValue();

        previewButton = Button.m_253074_(
                Component.m_237115_("dpsmeter.config.button.exit_preview"),
                button -> togglePreviewMode())
                .m_252987_(startControlsX + sliderWidth + spacing, controlsY, buttonWidth, BUTTON_HEIGHT).m_253136_();
        m_142416_(previewButton); // Add to renderables

        // Opacity runs from 0 to 255 and is cast to int when flushed, so 127.9 is stored as 127.
        overlayOpacitySlider = new ConfigSlider(startControlsX + sliderWidth + spacing + buttonWidth + spacing,
                controlsY, sliderWidth,
                BUTTON_HEIGHT, Component.m_237115_("dpsmeter.config.option.opacity"),
                DPSConfig.OVERLAY_BACKGROUND_ALPHA.get(), 0, 255, "");
        m_142416_(overlayOpacitySlider); // Add to renderables
    }

    /**
     * Outside preview the map is empty, so the stored setting is used. In preview the unsaved
     * checkbox state is used, so the hit box grows and shrinks as metrics are ticked.
     */
    private boolean isMetricSelectedForPreview(MetricType metric) {
        Checkbox checkbox = metricCheckboxes.get(metric);
        if (checkbox != null) {
            return checkbox.m_93840_();
        }
        return DPSConfig.isMetricEnabled(metric);
    }

    /**
     * This gives the preview overlay height in unscaled pixels and is used for hit testing and
     * drag limits. If the line height is 9, rows are 11. With TARGET_INFO on plus three other
     * metrics, the height is 14 + 11 + 5 + 4 + 33 + 6 = 73.
     */
    private int getPreviewOverlayHeight() {
        int headerHeight = 14;
        int rowHeight = f_96547_.f_92710_ + 2;
        int barHeight = 5;
        int padding = 6;

        int contentHeight = headerHeight;

        if (isMetricSelectedForPreview(MetricType.TARGET_INFO)) {
            contentHeight += rowHeight + barHeight + 4;
        }

        int metricsCount = 0;
        for (MetricType metric : MetricType.values()) {
            // TARGET_INFO is counted above and COMBAT_TIME adds no row to this height, so both are
            // skipped here.
            if (metric == MetricType.TARGET_INFO || metric == MetricType.COMBAT_TIME) {
                continue;
            }
            if (isMetricSelectedForPreview(metric)) {
                metricsCount++;
            }
        }

        return contentHeight + (metricsCount * rowHeight) + padding;
    }

    // === Components & Helpers ===

    private Checkbox addCheckbox(int x, int baseY, String key, boolean value, String tooltipKey) {
        // Created at its scrolled position, baseY minus scrollOffset, while widgetBaseY keeps the
        // unscrolled baseY so later scrolls can recompute it. A null or empty tooltipKey adds no
        // tooltip.
        Checkbox checkbox = new Checkbox(x, baseY - scrollOffset, BUTTON_WIDTH, BUTTON_HEIGHT,
                Component.m_237115_(key), value);
        if (tooltipKey != null && !tooltipKey.isEmpty()) {
            checkbox.m_257544_(Tooltip.m_257550_(Component.m_237115_(tooltipKey)));
        }
        m_142416_(checkbox);
        registerScrollableWidget(checkbox, baseY);
        return checkbox;
    }

    private ConfigSlider addSlider(int x, int baseY, String prefixKey, double value, double min, double max,
            String suffix, String tooltipKey) {
        // Same scrolled placement and tooltip rule as addCheckbox; prefixKey becomes the label and
        // suffix the unit passed to ConfigSlider along with min and max.
        ConfigSlider slider = new ConfigSlider(x, baseY - scrollOffset, BUTTON_WIDTH, BUTTON_HEIGHT,
                Component.m_237115_(prefixKey), value, min, max, suffix);
        if (tooltipKey != null && !tooltipKey.isEmpty()) {
            slider.m_257544_(Tooltip.m_257550_(Component.m_237115_(tooltipKey)));
        }
        m_142416_(slider);
        registerScrollableWidget(slider, baseY);
        return slider;
    }

    /**
     * A widget registered here is moved by updateWidgetPositions and drawn in the clipped pass of
     * m_88315_; registering it twice keeps only the later baseY.
     */
    private void registerScrollableWidget(AbstractWidget widget, int baseY) {
        widgetBaseY.put(widget, baseY);
    }

    private void addSectionHeader(int baseY, String key) {
        // The title is translated once here, so a header keeps that text until the page is
        // rebuilt.
        sectionHeaders.add(new SectionHeader(baseY, I18n.m_118938_(key)));
    }

    // === Rendering & Logic ===

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Wheel events are taken only on a category page taller than the band; otherwise false is
        // returned and the event is not consumed. With maxScrollOffset 35, two downward events
        // (delta below 0, or 0) move the offset from 0 to 20 and then to 35, not 40.
        if (!previewMode && maxScrollOffset > 0) {
            int scrollDirection = delta > 0 ? -1 : 1;
            this.scrollOffset = Math.max(0, Math.min(maxScrollOffset, scrollOffset + scrollDirection * SCROLL_SPEED));
            updateWidgetPositions();
            return true;
        }
        return false;
    }

    private void updateWidgetPositions() {
        // Each position is recomputed from the stored unscrolled y, not from a running sum, so
        // repeated scrolls cannot drift.
        widgetBaseY.forEach((widget, baseY) -> widget.m_253211_(baseY - scrollOffset));
    }

    /**
     * Draws the background, then the chrome for the current mode, then the widgets in two passes:
     * registered widgets clipped to the band from y = 80 to 80 + visibleHeight, then all others
     * unclipped. In preview the overlay is drawn last, above the widgets.
     */
    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(guiGraphics);

        // The panel is recomputed every frame by the same createMainMenuLayout that placed the
        // buttons, so panel and buttons match.
        if (currentCategory == Category.MAIN && !previewMode) {
            MainMenuLayout layout = createMainMenuLayout();
            // Central Panel Background
            int panelColor = 0xFF202020;
            guiGraphics.m_280509_(
                    layout.panelX(), layout.panelY(),
                    layout.panelX() + layout.panelWidth(),
                    layout.panelY() + layout.panelHeight(),
                    panelColor);

            // Panel Border
            int borderColor = 0xFF505050;
            // Two horizontal and two vertical lines trace the panel's edges.
            guiGraphics.m_280656_(
                    layout.panelX(), layout.panelX() + layout.panelWidth(), layout.panelY(),
                    borderColor);
            guiGraphics.m_280656_(layout.panelX(), layout.panelX() + layout.panelWidth(),
                    layout.panelY() + layout.panelHeight(), borderColor);
            guiGraphics.m_280315_(layout.panelX(), layout.panelY(), layout.panelY() + layout.panelHeight(), borderColor);
            guiGraphics.m_280315_(
                    layout.panelX() + layout.panelWidth(), layout.panelY(),
                    layout.panelY() + layout.panelHeight(), borderColor);

            // Separators
            guiGraphics.m_280656_(
                    layout.panelX() + 10, layout.panelX() + layout.panelWidth() - 10,
                    layout.panelY() + MAIN_MENU_TITLE_HEIGHT - 10, borderColor); // Header line
            guiGraphics.m_280656_(
                    layout.panelX() + 10, layout.panelX() + layout.panelWidth() - 10, layout.footerDividerY(),
                    borderColor); // Footer line

            // Main Title
            guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("dpsmeter.config.title"), this.f_96543_ / 2,
                    layout.panelY() + 10, 0xFFFFFF);
        } else if (!previewMode) {
            guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("dpsmeter.config.title"), this.f_96543_ / 2, 20,
                    0xFFFFFF);
            guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("dpsmeter.config.subtitle"), this.f_96543_ / 2,
                    35,
                    0xAAAAAA);
        } else {
            guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("dpsmeter.config.preview_title"),
                    this.f_96543_ / 2, 25, 0xFFFFFF);
            // Bottom Panel Background, drawn before the widgets so they stay on top of it
            int bottomHeight = 110;
            int startY = this.f_96544_ - bottomHeight;
            guiGraphics.m_280509_(0, startY, this.f_96543_, this.f_96544_, 0xAA000000);
            guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("dpsmeter.config.quick_config"), this.f_96543_ / 2,
                    startY + 5, 0xFFFFFF);
        }

        // Scroll Info
        if (maxScrollOffset > 0 && !previewMode) {
            // Shown only when scrolling is possible, for example "Scroll: 20/35", 30 pixels above
            // the bottom.
            String scrollInfo = String.format("Scroll: %d/%d", scrollOffset, maxScrollOffset);
            guiGraphics.m_280488_(this.f_96547_, scrollInfo, 10, this.f_96544_ - 30, 0x888888);
            guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("dpsmeter.config.scroll_hint"), this.f_96543_ / 2,
                    this.f_96544_ - 15, 0x666666);
        }

        // Section Headers (World Layer)
        if (!previewMode) {
            for (SectionHeader header : sectionHeaders) {
                // Headers move with scrollOffset like the widgets, but renderSectionHeader culls
                // them instead of the scissor.
                int headerY = header.baseY() - scrollOffset;
                renderSectionHeader(guiGraphics, headerY, header.title());
            }
        }

        // Render Widgets with Scissor
        if (!previewMode) {
            // This top edge matches the band top in setupContentHeight and renderSectionHeader;
            // changing one of these 80s alone would misalign clipping and scrolling.
            int headerLimit = 80;
            int widgetLimit = headerLimit + visibleHeight;
            guiGraphics.m_280588_(0, headerLimit, this.f_96543_, widgetLimit);
        }
        // Widgets that should scroll/scissor
        this.f_169369_.forEach(widget -> {
            // Preview registers nothing, so in preview this pass draws nothing and every preview
            // widget comes in the unclipped pass.
            if (widgetBaseY.containsKey(widget)) {
                widget.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
            }
        });
        // The scissor is set and cleared under the same condition, so the two calls always pair
        // up.
        if (!previewMode) {
            guiGraphics.m_280618_(); // Disable scissor
        }

        // Widgets that shouldn't scroll (Main Menu buttons, footer, etc)
        this.f_169369_.forEach(widget -> {
            if (!widgetBaseY.containsKey(widget)) {
                widget.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
            }
        });

        if (previewMode) {
            // Reading the slider every frame keeps overlayScale, and with it the drag hit box and
            // limits, in step with the slider.
            if (overlayScaleSlider != null) {
                overlayScale = overlayScaleSlider.getValue();
            }
            // A new PreviewRenderer is made every frame and is handed the live opacity slider and
            // checkbox map, not stored config values.
            new PreviewRenderer().render(
                    guiGraphics,
                    overlayX, overlayY, overlayScale,
                    overlayOpacitySlider,
                    metricCheckboxes,
                    this.f_96543_, this.f_96544_);
        }
    }

    /**
     * A header is drawn only if its top lies inside the band, so one partly scrolled out vanishes
     * whole rather than being cut.
     */
    private void renderSectionHeader(GuiGraphics guiGraphics, int y, String text) {
        if (y >= 80 && y <= 80 + visibleHeight) {
            guiGraphics.m_280137_(this.f_96547_, text, this.f_96543_ / 2, y, 0xFFFFFF);
        }
    }

    // === Interaction Methods ===

    private void togglePreviewMode() {
        // Both directions flush before the rebuild, because the rebuilt widgets read their start
        // values from DPSConfig. Leaving preview writes the scale, opacity and metric widgets;
        // entering writes the category widgets.
        if (previewMode) {
            // Leaving Preview: keep the metric selections before the checkboxes are rebuilt
            flushWidgetsToConfig();
        }

        previewMode = !previewMode;
        // Clearing the flag stops a drag begun in preview from carrying over into the next mode.
        isDraggingOverlay = false;

        if (previewMode) {
            // Entering Preview
            flushWidgetsToConfig(); // Save curr checkbox states here so preview reflects them
            overlayScale = DPSConfig.OVERLAY_SCALE.get();
        }

        // Re-init layout
        this.m_169413_();
        this.m_7856_();
    }

    /**
     * The hit box starts at overlayX and overlayY times the screen size and is 160 wide and
     * getPreviewOverlayHeight tall, both scaled; with the overlay hidden nothing is hit.
     */
    private boolean isMouseOverDPSOverlay(double mouseX, double mouseY) {
        if (!DPSConfig.SHOW_OVERLAY.get()) {
            return false;
        }

        float scale = (float) overlayScale;
        int x = (int) (this.f_96543_ * overlayX);
        int y = (int) (this.f_96544_ * overlayY);
        int width = (int) (160 * scale);
        int height = (int) (getPreviewOverlayHeight() * scale);

        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // A left click on the overlay starts a drag and is consumed, so widgets under it do not
        // get the click. On a 480 by 270 screen with overlayX 0.25, overlayY 0.1 and scale 1.5,
        // the box spans x 120 to 360 and starts at y 27.
        if (previewMode && button == 0) {
            float scale = (float) overlayScale;
            int x = (int) (this.f_96543_ * overlayX);
            int y = (int) (this.f_96544_ * overlayY);
            int width = (int) (160 * scale);
            int height = (int) (getPreviewOverlayHeight() * scale);

            // Start dragging only when the shown overlay is clicked
            if (DPSConfig.SHOW_OVERLAY.get() && mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height) {
                isDraggingOverlay = true;
                dragStartX = mouseX;
                dragStartY = mouseY;
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Only a left release that ends an overlay drag is consumed; other releases reach super,
        // so widgets such as sliders still get theirs.
        if (button == 0 && isDraggingOverlay) {
            isDraggingOverlay = false;
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // At scale 1 on a 480-wide screen the overlay is 160 wide, so maxX = 1 - 160/480 ≈ 0.667,
        // and moving the mouse 48 pixels right adds 0.1 to overlayX. An overlay wider than the
        // screen gets maxX 0 and is pinned to the left edge.
        if (previewMode && button == 0 && isDraggingOverlay) {
            double deltaX = (mouseX - dragStartX) / this.f_96543_;
            double deltaY = (mouseY - dragStartY) / this.f_96544_;
            double scaledWidth = 160 * overlayScale;
            double scaledHeight = getPreviewOverlayHeight() * overlayScale;

            double maxX = Math.max(0.0, 1.0 - (scaledWidth / this.f_96543_));
            double maxY = Math.max(0.0, 1.0 - (scaledHeight / this.f_96544_));

            // Keep the overlay inside the screen
            overlayX = Mth.m_14008_(overlayX + deltaX, 0, maxX);
            overlayY = Mth.m_14008_(overlayY + deltaY, 0, maxY);

            // The start point moves with every event, so each call adds only the movement since
            // the previous one.
            dragStartX = mouseX;
            dragStartY = mouseY;
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    // === Data Actions ===

    private void resetToDefaults() {
        // Visibility & Behavior
        DPSConfig.SHOW_OVERLAY.set(DPSConfig.DEFAULT_SHOW_OVERLAY);
        DPSConfig.SHOW_FLOATING_NUMBERS.set(DPSConfig.DEFAULT_SHOW_FLOATING_NUMBERS);
        DPSConfig.SHOW_RECEIVED_FLOATING_NUMBERS.set(DPSConfig.DEFAULT_SHOW_RECEIVED_FLOATING_NUMBERS);
        DPSConfig.ENABLE_GUI_DRAGGING.set(DPSConfig.DEFAULT_ENABLE_GUI_DRAGGING);

        // Combat & Tracking
        DPSConfig.TRACK_PETS_DAMAGE.set(DPSConfig.DEFAULT_TRACK_PETS_DAMAGE);
        DPSConfig.SHOW_OVERKILL_DAMAGE.set(DPSConfig.DEFAULT_SHOW_OVERKILL_DAMAGE);
        DPSConfig.ENABLE_AUTO_RESET.set(DPSConfig.DEFAULT_ENABLE_AUTO_RESET);
        DPSConfig.AUTO_RESET_ON_DEATH.set(DPSConfig.DEFAULT_AUTO_RESET_ON_DEATH);
        DPSConfig.AUTO_RESET_ON_DIMENSION_CHANGE.set(DPSConfig.DEFAULT_AUTO_RESET_ON_DIMENSION_CHANGE);

        // Appearance & Position
        DPSConfig.OVERLAY_SCALE.set(DPSConfig.DEFAULT_OVERLAY_SCALE);
        DPSConfig.OVERLAY_BACKGROUND_ALPHA.set(DPSConfig.DEFAULT_OVERLAY_BACKGROUND_ALPHA);

        DPSConfig.FLOATING_NUMBERS_SCALE.set(DPSConfig.DEFAULT_FLOATING_NUMBERS_SCALE);
        DPSConfig.FLOATING_NUMBERS_INTENSITY.set(DPSConfig.DEFAULT_FLOATING_NUMBERS_INTENSITY);

        // Timings
        DPSConfig.AUTO_RESET_TIMEOUT.set(DPSConfig.DEFAULT_AUTO_RESET_TIMEOUT);
        DPSConfig.COMBAT_TIMEOUT.set(DPSConfig.DEFAULT_COMBAT_TIMEOUT);
        DPSConfig.DPS_UPDATE_INTERVAL.set(DPSConfig.DEFAULT_DPS_UPDATE_INTERVAL);

        // Restore Default Metrics
        for (MetricType metric : MetricType.values()) {
            // Each metric's visibility goes back to its own MetricType default.
            DPSConfig.setMetricEnabled(metric, metric.isDefaultVisible());
        }

        // Reset State Vars
        overlayX = DPSConfig.DEFAULT_OVERLAY_X;
        overlayY = DPSConfig.DEFAULT_OVERLAY_Y;
        overlayScale = DPSConfig.DEFAULT_OVERLAY_SCALE;
        // Widgets of pages opened before still hold the old values, and a later flush would write
        // them back, so they are dropped until their page is opened again.
        showOverlay = showFloatingNumbers = showReceivedFloatingNumbers = enableGuiDragging = null;
        trackPetsDamage = showOverkillDamage = enableAutoReset = autoResetOnDeath = autoResetOnDimensionChange = null;
        overlayScaleSlider = overlayOpacitySlider = floatingNumbersScaleSlider = floatingNumbersIntensitySlider = null;
        autoResetTimeoutSlider = combatTimeoutSlider = dpsUpdateIntervalSlider = null;

        // Save
        DPSConfig.SPEC.save();
        // The reload runs only after every default is set and the spec saved.
        OverlayConfig.reloadFromConfig(); // Ensure internal state updates

        // The rebuild gives the current page fresh widgets holding the defaults, and sets that
        // page's fields again after the null-out.
        this.m_169413_();
        this.m_7856_();

        // The message is sent only when f_96541_ and its f_91074_ are non-null; otherwise the
        // reset still happens with no message.
        if (f_96541_ != null && f_96541_.f_91074_ != null) {
            f_96541_.f_91074_.m_213846_(Component.m_237115_("dpsmeter.messages.settings_reset"));
        }
    }

    /**
     * The widgets are flushed and the position fields written before the spec is saved, so the
     * file holds both. Only then is OverlayConfig reloaded and the screen closed.
     */
    private void saveAndClose() {
        flushWidgetsToConfig();
        DPSConfig.OVERLAY_X.set(overlayX);
        DPSConfig.OVERLAY_Y.set(overlayY);

        DPSConfig.SPEC.save();
        OverlayConfig.reloadFromConfig();

        if (f_96541_ != null && f_96541_.f_91074_ != null) {
            f_96541_.f_91074_.m_213846_(Component.m_237115_("dpsmeter.messages.settings_saved"));
        }

        this.m_7379_();
    }

    /**
     * A widget field stays null until its category or preview has been opened once, and again
     * after a reset, so only widgets that have been shown since are written.
     */
    private void flushWidgetsToConfig() {
        if (showOverlay != null)
            DPSConfig.SHOW_OVERLAY.set(showOverlay.m_93840_());
        if (showFloatingNumbers != null)
            DPSConfig.SHOW_FLOATING_NUMBERS.set(showFloatingNumbers.m_93840_());
        if (showReceivedFloatingNumbers != null)
            DPSConfig.SHOW_RECEIVED_FLOATING_NUMBERS.set(showReceivedFloatingNumbers.m_93840_());
        if (enableGuiDragging != null)
            DPSConfig.ENABLE_GUI_DRAGGING.set(enableGuiDragging.m_93840_());

        if (trackPetsDamage != null)
            DPSConfig.TRACK_PETS_DAMAGE.set(trackPetsDamage.m_93840_());
        if (showOverkillDamage != null)
            DPSConfig.SHOW_OVERKILL_DAMAGE.set(showOverkillDamage.m_93840_());

        if (enableAutoReset != null)
            DPSConfig.ENABLE_AUTO_RESET.set(enableAutoReset.m_93840_());
        if (autoResetOnDeath != null)
            DPSConfig.AUTO_RESET_ON_DEATH.set(autoResetOnDeath.m_93840_());
        if (autoResetOnDimensionChange != null) {
            DPSConfig.AUTO_RESET_ON_DIMENSION_CHANGE.set(autoResetOnDimensionChange.m_93840_());
        }

        // Integer settings are converted with different rules: opacity and the combat timeout
        // ticks are truncated, while the auto reset timeout and update interval are rounded.
        if (overlayScaleSlider != null)
            DPSConfig.OVERLAY_SCALE.set(overlayScaleSlider.getValue());
        if (overlayOpacitySlider != null)
            DPSConfig.OVERLAY_BACKGROUND_ALPHA.set((int) overlayOpacitySlider.getValue());

        if (floatingNumbersScaleSlider != null)
            DPSConfig.FLOATING_NUMBERS_SCALE.set(floatingNumbersScaleSlider.getValue());
        if (floatingNumbersIntensitySlider != null)
            DPSConfig.FLOATING_NUMBERS_INTENSITY.set(floatingNumbersIntensitySlider.getValue());

        if (autoResetTimeoutSlider != null)
            DPSConfig.AUTO_RESET_TIMEOUT.set((int) Math.round(autoResetTimeoutSlider.getValue()));
        if (combatTimeoutSlider != null)
            DPSConfig.COMBAT_TIMEOUT.set((int) (combatTimeoutSlider.getValue() * 20));

        if (dpsUpdateIntervalSlider != null)
            DPSConfig.DPS_UPDATE_INTERVAL.set((int) Math.round(dpsUpdateIntervalSlider.getValue()));

        // Only metrics with a checkbox are written, and the map is filled only in preview, so
        // elsewhere the metric settings are left alone.
        metricCheckboxes.forEach((metric, checkbox) -> DPSConfig.setMetricEnabled(metric, checkbox.m_93840_()));
    }

    @Override
    public void m_7379_() {
        // This goes back to parent. Without a game instance, closing does nothing.
        if (f_96541_ != null) {
            f_96541_.m_91152_(parent);
        }
    }

    @Override
    public boolean m_7043_() {
        return false; // Don't pause the game while this screen is open
    }

    /**
     * Each footer button is as wide as its translated label plus 24, at least 126, 118 and 118.
     * With short labels the footer is 126 + 118 + 118 + 2 * 6 = 374 wide, so on a screen at least
     * 442 wide the panel is 414 and the category buttons 374. The panel is 40 + 120 + 22 + 20 + 16
     * = 218 tall; at a height of 480 it starts at 131, the buttons sit at 171, 203, 235 and 267,
     * and the footer sits at 313.
     */
    private MainMenuLayout createMainMenuLayout() {
        int previewButtonWidth = Math.max(126,
                f_96547_.m_92852_(Component.m_237115_("dpsmeter.config.button.preview")) + 24);
        int resetButtonWidth = Math.max(118,
                f_96547_.m_92852_(Component.m_237115_("dpsmeter.config.button.reset")) + 24);
        int saveButtonWidth = Math.max(118, f_96547_.m_92852_(Component.m_237115_("dpsmeter.config.button.save")) + 24);
        int footerWidth = previewButtonWidth + resetButtonWidth + saveButtonWidth
                + (MAIN_MENU_FOOTER_SPACING * 2);

        // The footer plus 20 on each side is at least 380. The panel is then capped at the width -
        // 28, so on narrow screens the footer can be wider than the panel.
        int panelWidth = Math.max(MAIN_MENU_PANEL_MIN_WIDTH, footerWidth + (MAIN_MENU_PANEL_SIDE_PADDING * 2));
        panelWidth = Math.min(panelWidth, this.f_96543_ - 28);

        int buttonWidth = panelWidth - (MAIN_MENU_PANEL_SIDE_PADDING * 2);

        int buttonsHeight = (MAIN_MENU_BUTTON_HEIGHT * 4) + (MAIN_MENU_BUTTON_SPACING * 3);
        int panelHeight = MAIN_MENU_TITLE_HEIGHT + buttonsHeight + MAIN_MENU_FOOTER_GAP
                + MAIN_MENU_FOOTER_HEIGHT + MAIN_MENU_BOTTOM_PADDING;

        int panelX = (this.f_96543_ - panelWidth) / 2;
        int panelY = (this.f_96544_ - panelHeight) / 2;
        int buttonX = panelX + MAIN_MENU_PANEL_SIDE_PADDING;
        int contentStartY = panelY + MAIN_MENU_TITLE_HEIGHT;
        int footerY = panelY + panelHeight - MAIN_MENU_BOTTOM_PADDING - MAIN_MENU_FOOTER_HEIGHT;
        // The divider sits 12 above the footer, inside the 22-pixel gap.
        int footerDividerY = footerY - 12;

        // The footer row is centred on the screen by its own width rather than the panel's, so
        // footerStartX does not depend on where the panel starts.
        int footerStartX = (this.f_96543_ - footerWidth) / 2;
        int resetButtonX = footerStartX + previewButtonWidth + MAIN_MENU_FOOTER_SPACING;
        int saveButtonX = resetButtonX + resetButtonWidth + MAIN_MENU_FOOTER_SPACING;

        return new MainMenuLayout(
                panelX, panelY, panelWidth, panelHeight, buttonX, buttonWidth, contentStartY, footerY,
                footerDividerY, footerStartX, previewButtonWidth, resetButtonX, resetButtonWidth, saveButtonX,
                saveButtonWidth);
    }

    /**
     * Holds the computed main menu geometry; previewButtonX is the footer's start, since the
     * preview button is the first of the three.
     */
    private record MainMenuLayout(
            int panelX, int panelY, int panelWidth, int panelHeight,
            int buttonX, int buttonWidth, int contentStartY,
            int footerY, int footerDividerY,
            int previewButtonX, int previewButtonWidth,
            int resetButtonX, int resetButtonWidth,
            int saveButtonX, int saveButtonWidth) {
    }
}
