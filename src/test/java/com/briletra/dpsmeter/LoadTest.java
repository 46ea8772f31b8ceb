/*
 * Loads the mod on a client and on a dedicated server and checks what each side registers. That
 * covers the config file, the key mappings, the HUD overlays in order and the config-screen
 * factory. On the client it also checks the packet channel into the tracker.
 */
package com.briletra.dpsmeter;

import static com.briletra.dpsmeter.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.briletra.dpsmeter.client.gui.DPSConfigScreen;
import com.briletra.dpsmeter.data.DPSTracker;
import com.briletra.dpsmeter.network.CombatUpdatePacket;
import com.briletra.dpsmeter.network.NetworkHandler;

import java.nio.file.Files;
import java.util.List;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class LoadTest {
    @Test
    void clientLoadRegistersPacketsConfigAndClientParts() throws Exception {
        start(Dist.CLIENT);

        // The config file is written during load, with the overlay shown by default.
        assertTrue(Files.readString(configFile).contains("show_overlay = true"));
        assertEquals(3, MC.f_91066_.keyMappings.size());
        assertEquals(List.of("minecraft:hotbar", "dps_overlay"), ModLoader.guiOverlays.ids);
        assertInstanceOf(DPSConfigScreen.class, context.getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class)
                .screenFunction().apply(MC, null));
        hit(mob, melee(serverPlayer), 4.0F);
        // This update names the local player with combat inactive. Combat ends, but the 4.0 from
        // the hit stays in the total.
        NetworkHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> serverPlayer),
                new CombatUpdatePacket(player.uuid, 4.0F, 0.0F, false));
        assertEquals(4.0F, DPSTracker.getSession().getTotalDamageDealt());
        assertFalse(DPSTracker.isInCombat());
    }

    @Test
    void dedicatedServerRegistersNoClientPart() throws Exception {
        start(Dist.DEDICATED_SERVER);

        assertTrue(Files.exists(configFile));
        assertTrue(MC.f_91066_.keyMappings.isEmpty());
        // Only the vanilla hotbar overlay is present; no overlay from the mod is added.
        assertEquals(List.of("minecraft:hotbar"), ModLoader.guiOverlays.ids);
        assertNull(context.getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class));
    }
}
