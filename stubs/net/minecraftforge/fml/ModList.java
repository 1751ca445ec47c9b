// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraftforge.fml;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Answers for the stand-ins that are switched on; Origins is off unless switched on. */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, Boolean> loaded = new ConcurrentHashMap<>();

    private ModList() {
        loaded.put("minecraft", true);
        loaded.put("forge", true);
        loaded.put("border_zero", true);
        loaded.put("curios", true);
        loaded.put("geckolib", true);
        loaded.put("origins", Boolean.getBoolean("standin.origins"));
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.getOrDefault(modId, false);
    }

    /** Host part: switch a stand-in mod on or off. */
    public void setLoaded(String modId, boolean on) {
        loaded.put(modId, on);
    }
}
