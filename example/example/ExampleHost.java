/*
 * Drives DPS Meter through one short fight without a running game. It loads the mod for the client
 * side and builds a level holding one zombie, a local player and a server-side player that shares
 * its UUID. Then it posts Forge events in the order the game would: each of 60 ticks posts a
 * client tick START, sometimes a LivingDamageEvent, then END, so the mod sees hits between tick
 * phases. Afterwards it renders the HUD overlays and the world's after-particles stage once, and
 * prints the chat lines and drawn texts the mod produced.
 */
package example;

import com.briletra.dpsmeter.DPSMeterMod;
import com.briletra.dpsmeter.config.DPSConfig;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.fml.ModLoader;

/**
 * Plays the host: loads DPS Meter on the stand-in client, lets the player hit a zombie a few times
 * over 60 game ticks as the server would report it, then renders one frame and prints what the
 * player would see.
 */
public class ExampleHost {
    public static void main(String[] args) throws Exception {
        ModLoader.load(DPSMeterMod.class, Dist.CLIENT);
        // As a player would switch them on in the settings.
        DPSConfig.SHOW_FLOATING_NUMBERS.set(true);

        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = new ClientLevel(new ResourceKey(ResourceLocation.fromNamespaceAndPath("minecraft", "overworld")));
        LocalPlayer player = new LocalPlayer(1, "Steve");
        // The server's copy of the same player.
        ServerPlayer serverPlayer = new ServerPlayer(1, "Steve");
        // Besides sharing id 1 and the name, the two players share a UUID, so hits dealt by the
        // server-side player can be matched to the local one.
        serverPlayer.uuid = player.uuid;
        LivingEntity zombie = new LivingEntity(2, "Zombie", 20.0F);
        zombie.x = 2.0;
        // The zombie is stored under its own id, so a packet carrying that id can be resolved back
        // to this entity in the level.
        level.entities.put(zombie.m_19879_(), zombie);
        minecraft.f_91073_ = level;
        minecraft.f_91074_ = player;
        minecraft.connection = new ClientPacketListener();

        float[] hits = {4.0F, 5.5F, 3.0F, 6.0F};
        // Hits land where tick % 15 == 10, on ticks 10, 25, 40 and 55. There tick / 15 gives 0, 1,
        // 2 and 3, so each entry of hits is used once, in order: 18.5 damage in all, which leaves
        // the zombie at 1.5 of its 20 health.
        for (int tick = 1; tick <= 60; tick++) {
            // The game time is set before START is posted, so both phases and any hit between them
            // see the same time.
            level.gameTime = tick;
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            if (tick % 15 == 10) {
                float amount = hits[tick / 15];
                DamageSource source = new DamageSource(DamageTypes.f_268464_, serverPlayer, serverPlayer);
                // Forge's post returns true when a listener cancelled the event, so health drops
                // only for damage that was let through.
                if (!MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(zombie, source, amount))) {
                    zombie.health -= amount;
                }
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }

        new ForgeGui(ModLoader.guiOverlays.overlays).render(new GuiGraphics(), 0.0F);
        Camera camera = new Camera();
        // The camera stands 4 blocks from the zombie along x, at eye height 1.6.
        camera.position = new net.minecraft.world.phys.Vec3(-2.0, 1.6, 0.0);
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(
                RenderLevelStageEvent.Stage.AFTER_PARTICLES, new PoseStack(), camera, 0.0F));

        System.out.println("Chat:");
        // Chat holds any messages the mod posted during the fight; the drawn list holds every text
        // rendered in the overlay and world passes above.
        minecraft.chat.forEach(line -> System.out.println("  " + line));
        System.out.println("Drawn:");
        minecraft.f_91062_.drawn.forEach(drawn -> System.out.println("  " + drawn));
    }
}
