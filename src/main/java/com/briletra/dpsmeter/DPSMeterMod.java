/*
 * Entry point that Forge builds once at load. The constructor registers networking, then the
 * common config spec, and only on the physical client hands the loading context and mod event bus
 * to ClientLifecycle so client setup can add its listeners. A log line marks the end.
 */
package com.briletra.dpsmeter;

import com.briletra.dpsmeter.client.ClientLifecycle;
import com.briletra.dpsmeter.config.DPSConfig;
import com.briletra.dpsmeter.network.NetworkHandler;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(DPSMeterMod.MODID)
public class DPSMeterMod {
    public static final String MODID = "dpsmeter";
    public static final Logger LOGGER = LoggerFactory.getLogger("DPSMeter");

    public DPSMeterMod(FMLJavaModLoadingContext context) {
        // The mod event bus is read once and passed to the client setup, which adds its listeners
        // to this same bus.
        IEventBus modEventBus = context.getModEventBus();

        // Register networking on both sides
        NetworkHandler.register();

        // Register config
        context.registerConfig(ModConfig.Type.COMMON, DPSConfig.SPEC);

        // Register client-only initialization events
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
            ClientLifecycle.initialize(context, modEventBus)
        );

        LOGGER.info("DPS Meter initialized successfully");
    }
}
