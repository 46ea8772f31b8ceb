// Stand-in for Forge's mod loader (not Forge): the host's part of loading one mod, on the client or a dedicated server.
package net.minecraftforge.fml;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class ModLoader {
    /** The dist the game runs on, as DistExecutor sees it. */
    static Dist dist = Dist.CLIENT;
    /** The GUI overlays that the last client load registered, in drawing order. */
    public static RegisterGuiOverlaysEvent guiOverlays = new RegisterGuiOverlaysEvent();

    private ModLoader() {
    }

    /**
     * Starts a new game on the given dist with this one mod: constructs the @Mod class, registers its
     * @Mod.EventBusSubscriber classes on the Forge bus and, on the client, posts the client setup,
     * key mapping and overlay events on the mod bus.
     */
    public static FMLJavaModLoadingContext load(Class<?> modClass, Dist side) throws Exception {
        dist = side;
        Minecraft minecraft = Minecraft.m_91087_();
        ((EventBus) MinecraftForge.EVENT_BUS).clear();
        minecraft.f_91066_.keyMappings.clear();
        guiOverlays = new RegisterGuiOverlaysEvent();

        String modId = modClass.getAnnotation(Mod.class).value();
        if (side == Dist.CLIENT) {
            loadLanguage(modClass, modId);
        }
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId);
        modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);

        for (Class<?> type : modClasses(modClass)) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(side)) {
                MinecraftForge.EVENT_BUS.register(type);
            }
        }

        if (side == Dist.CLIENT) {
            IEventBus modBus = context.getModEventBus();
            modBus.post(new FMLClientSetupEvent());
            modBus.post(new RegisterKeyMappingsEvent(minecraft.f_91066_));
            modBus.post(guiOverlays);
        }
        return context;
    }

    private static void loadLanguage(Class<?> modClass, String modId) throws Exception {
        String path = "/assets/" + modId + "/lang/en_us.json";
        try (Reader reader = new InputStreamReader(modClass.getResourceAsStream(path), StandardCharsets.UTF_8)) {
            I18n.load(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
        }
    }

    /** Every class in the @Mod class's package and below, from its folder or jar, loaded without running it. */
    private static List<Class<?>> modClasses(Class<?> modClass) throws Exception {
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        if (Files.isRegularFile(root)) {
            root = FileSystems.newFileSystem(root).getPath("/");
        }
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root.resolve(modClass.getPackageName().replace('.', '/')))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString();
                if (name.endsWith(".class")) {
                    String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
                    classes.add(Class.forName(className, false, modClass.getClassLoader()));
                }
            }
        }
        return classes;
    }
}
