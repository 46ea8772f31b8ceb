/*
 * Client-only wiring, started from the mod constructor through initialize. It registers a factory
 * for the config screen, puts clientSetup and the ClientModEvents handlers on the mod bus, and
 * puts ClientForgeEvents on the Forge bus. The mod-bus handlers register the GUI overlay and the
 * three key mappings, and clientSetup initializes DPSTracker. After that, each client tick drains
 * queued key presses first, then runs DPSOverlay.handleClientTick and DPSTracker.tick in that
 * order. The key handling toggles and saves SHOW_OVERLAY, resets the tracker session or opens
 * DPSConfigScreen, and for the first two prints a coloured chat line naming the player.
 */
package com.briletra.dpsmeter.client;

import com.briletra.dpsmeter.DPSMeterMod;
import com.briletra.dpsmeter.client.gui.DPSConfigScreen;
import com.briletra.dpsmeter.config.DPSConfig;
import com.briletra.dpsmeter.data.DPSTracker;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class ClientLifecycle {
    private ClientLifecycle() {
    }

    /**
     * Listeners added to the mod bus here only receive events fired after this call. That is why
     * this runs from the mod constructor, before the setup, overlay and key-mapping events.
     */
    public static void initialize(FMLJavaModLoadingContext context, IEventBus modEventBus) {
        // Register config screen
        context.registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> new DPSConfigScreen(parent)));

        // Register client setup and mod events
        modEventBus.addListener(ClientLifecycle::clientSetup);
        // Registering the class subscribes its static @SubscribeEvent methods. The registration
        // events for overlays and key mappings go to the mod bus, while tick events go to the
        // Forge bus on the next line.
        modEventBus.register(ClientModEvents.class);

        // Register forge events for client
        MinecraftForge.EVENT_BUS.register(ClientForgeEvents.class);
    }

    /**
     * Runs once on the client setup event. Tracker initialization happens here rather than in
     * initialize.
     */
    private static void clientSetup(FMLClientSetupEvent event) {
        DPSTracker.initialize();
        DPSMeterMod.LOGGER.debug("DPS Meter client setup completed");
    }

    // CLIENT-ONLY EVENT HANDLER
    public static final class ClientForgeEvents {
        private ClientForgeEvents() {
        }

        /**
         * ClientTickEvent fires in both a START and an END phase, so without the phase filter each
         * step below would run twice per tick.
         */
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) {
                return;
            }

            // Key presses are handled first, so a toggle or reset made this tick is already seen
            // by the overlay tick and the tracker tick that follow.
            handleKeyBindings();
            DPSOverlay.handleClientTick();
            DPSTracker.tick();
        }

        /**
         * Each of the three loops repeats as long as its m_90859_ call returns true, so every
         * queued press is handled in one tick. Two toggle presses in one tick flip the setting
         * twice, leaving it unchanged but printing two chat lines.
         */
        private static void handleKeyBindings() {
            Minecraft mc = Minecraft.m_91087_();

            // Toggle overlay
            while (KeyBindings.TOGGLE_DPS_OVERLAY.m_90859_()) {
                // The value is read before it is flipped. A true currentState means the overlay is
                // being turned off, which selects the red disabled message.
                boolean currentState = DPSConfig.SHOW_OVERLAY.get();
                DPSConfig.SHOW_OVERLAY.set(!currentState);
                // Saving right after the set writes the new visibility to the config file, so it
                // persists across restarts.
                DPSConfig.SPEC.save();

                // Show colored message in chat
                if (mc.f_91074_ != null) {
                    Component message;
                    if (currentState) {
                        message = Component.m_237115_("dpsmeter.messages.overlay_disabled")
                                .m_130940_(ChatFormatting.RED);
                    } else {
                        message = Component.m_237115_("dpsmeter.messages.overlay_enabled")
                                .m_130940_(ChatFormatting.GREEN);
                    }

                    // Append the name of the player who toggled it
                    String playerName = mc.f_91074_.m_7755_().getString();
                    // The status text and the dark gray bracketed name are appended under one root
                    // component, so each part keeps its own colour.
                    Component chatMessage = Component.m_237119_()
                            .m_7220_(message)
                            .m_7220_(Component.m_237113_(" [" + playerName + "]")
                                    .m_130940_(ChatFormatting.DARK_GRAY));

                    mc.f_91074_.m_213846_(chatMessage);
                    DPSMeterMod.LOGGER.debug("Overlay toggled by {} - enabled: {}", playerName, !currentState);
                }
            }

            // Reset stats
            while (KeyBindings.RESET_DPS_STATS.m_90859_()) {
                // The session resets even without a player. Only the chat line and the log entry
                // need it.
                DPSTracker.resetSession();

                if (mc.f_91074_ != null) {
                    String playerName = mc.f_91074_.m_7755_().getString();
                    Component message = Component.m_237115_("dpsmeter.messages.stats_reset")
                            .m_130940_(ChatFormatting.YELLOW)
                            .m_7220_(Component.m_237113_(" [" + playerName + "]")
                                    .m_130940_(ChatFormatting.DARK_GRAY));

                    mc.f_91074_.m_213846_(message);
                    DPSMeterMod.LOGGER.debug("DPS stats reset by {}", playerName);
                }
            }

            // Open config screen
            while (KeyBindings.OPEN_CONFIG.m_90859_()) {
                // The config screen opens only while no screen is open. A press at any other time
                // does nothing.
                if (mc.f_91080_ == null) {
                    // Opened from the key with a null parent. The factory registered in initialize
                    // passes the screen it was opened from instead.
                    mc.m_91152_(new DPSConfigScreen(null));

                    if (mc.f_91074_ != null) {
                        DPSMeterMod.LOGGER.debug("Config screen opened by {}", mc.f_91074_.m_7755_().getString());
                    }
                }
            }
        }
    }

    // MOD EVENT HANDLER
    public static final class ClientModEvents {
        private ClientModEvents() {
        }

        /**
         * The overlay is drawn above the vanilla hotbar layer under the id dps_overlay. The lambda
         * drops partialTick and forwards the rest to DPSOverlay.renderOverlay.
         */
        @SubscribeEvent
        public static void registerGuiOverlays(RegisterGuiOverlaysEvent event) {
            event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "dps_overlay",
                    (gui, guiGraphics, partialTick, screenWidth, screenHeight) ->
                            DPSOverlay.renderOverlay(gui, guiGraphics, screenWidth, screenHeight));
            DPSMeterMod.LOGGER.debug("DPS Overlay registered successfully");
        }

        /**
         * These are the same three mappings that handleKeyBindings polls each tick.
         */
        @SubscribeEvent
        public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
            event.register(KeyBindings.TOGGLE_DPS_OVERLAY);
            event.register(KeyBindings.RESET_DPS_STATS);
            event.register(KeyBindings.OPEN_CONFIG);
            DPSMeterMod.LOGGER.debug("DPS Meter keybindings registered");
        }
    }
}
