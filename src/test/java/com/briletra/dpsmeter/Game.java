package com.briletra.dpsmeter;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.briletra.dpsmeter.data.OverlayConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** Test host: a new game with the mod loaded by the stand-in's loader, a world, the local player and a zombie. */
final class Game {
    static final Minecraft MC = Minecraft.m_91087_();
    private static long time = 1_000;
    static FMLJavaModLoadingContext context;
    static Path configFile;
    static ClientLevel level;
    static LocalPlayer player;
    static ServerPlayer serverPlayer;
    static LivingEntity mob;

    private Game() {
    }

    static void start(Dist dist) throws Exception {
        start(dist, Files.createTempDirectory("dpsmeter"));
    }

    /** Starts the game anew; the config folder may be the one of an earlier start. */
    static void start(Dist dist, Path configDir) throws Exception {
        System.setProperty("config.dir", configDir.toString());
        configFile = configDir.resolve("dpsmeter-common.toml");
        MC.f_91074_ = null;
        MC.f_91073_ = null;
        MC.f_91080_ = null;
        MC.f_91066_.f_92062_ = false;
        MC.f_91067_.leftPressed = false;
        context = ModLoader.load(DPSMeterMod.class, dist);
        OverlayConfig.reloadFromConfig();
        // A tick outside any world, as on the title screen.
        tickPhase(TickEvent.Phase.END);
        MC.chat.clear();

        level = new ClientLevel(dimension("overworld"));
        time += 100_000;
        level.gameTime = time;
        player = new LocalPlayer(1, "Steve");
        serverPlayer = new ServerPlayer(1, "Steve");
        serverPlayer.uuid = player.uuid;
        mob = new LivingEntity(2, "Zombie", 20.0F);
        level.entities.put(mob.m_19879_(), mob);
        MC.f_91073_ = level;
        MC.f_91074_ = player;
        MC.connection = new ClientPacketListener();
    }

    static ResourceKey dimension(String path) {
        return new ResourceKey(ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }

    static DamageSource melee(Entity attacker) {
        return new DamageSource(DamageTypes.f_268464_, attacker, attacker);
    }

    /** The server reports a hit; returns whether a listener cancelled it. */
    static boolean hit(LivingEntity target, DamageSource source, float amount) {
        return MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(target, source, amount));
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.gameTime++;
            tickPhase(TickEvent.Phase.START);
            tickPhase(TickEvent.Phase.END);
        }
    }

    private static void tickPhase(TickEvent.Phase phase) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(phase));
    }

    /** Renders the HUD overlays of one frame and returns the strings drawn. */
    static List<String> renderHud() {
        MC.f_91062_.drawn.clear();
        new ForgeGui(ModLoader.guiOverlays.overlays).render(new GuiGraphics(), 0.0F);
        return texts();
    }

    /** Renders the open screen with the mouse at the given point and returns the strings drawn. */
    static List<String> renderScreen(int mouseX, int mouseY) {
        MC.f_91062_.drawn.clear();
        MC.f_91080_.m_88315_(new GuiGraphics(), mouseX, mouseY, 0.0F);
        return texts();
    }

    static List<String> texts() {
        return MC.f_91062_.drawn.stream().map(Font.Drawn::text).toList();
    }

    /** Left-clicks the open screen where the given text is drawn, as a player would. */
    static void clickText(String text) {
        renderScreen(-1, -1);
        Font.Drawn drawn = drawn(text);
        MC.f_91080_.m_6375_(drawn.x() + 1, drawn.y() + 1, 0);
    }

    /** The first drawing of the given text in the last frame rendered. */
    static Font.Drawn drawn(String text) {
        return MC.f_91062_.drawn.stream().filter(d -> d.text().equals(text)).findFirst().orElseThrow();
    }
}
