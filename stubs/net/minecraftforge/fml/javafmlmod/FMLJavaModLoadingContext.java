// Stand-in for Forge's mod loading context (not Forge): the mod bus, config binding and extension points.
package net.minecraftforge.fml.javafmlmod;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class FMLJavaModLoadingContext {
    private final String modId;
    private final IEventBus modEventBus = new EventBus();
    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    public FMLJavaModLoadingContext(String modId) {
        this.modId = modId;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    /** Binds the spec to config/<modid>-<type>.toml; the folder comes from the "config.dir" property. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        Path folder = Path.of(System.getProperty("config.dir", "config"));
        spec.load(folder.resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        extensionPoints.put(point, extension);
    }

    public <T> T getExtensionPoint(Class<T> point) {
        Supplier<?> extension = extensionPoints.get(point);
        return extension == null ? null : point.cast(extension.get());
    }
}
