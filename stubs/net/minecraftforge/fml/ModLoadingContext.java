// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraftforge.fml;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new CopyOnWriteArrayList<>();
    private String activeModId = "border_zero";

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, activeModId));
    }

    /** Host part: the configs registered so far, for the loader to load. */
    public List<ModConfig> configs() {
        return configs;
    }

    /** Host part: the mod id the next registered config belongs to. */
    public void setActiveModId(String modId) {
        activeModId = modId;
    }

    /** The id of the mod being loaded (the namespace its registrations take). */
    public String getActiveNamespace() {
        return activeModId;
    }
}
