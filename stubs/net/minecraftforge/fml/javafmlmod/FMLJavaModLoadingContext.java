// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private static IEventBus modEventBus;

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    /** The mod bus the loader made for the mod being loaded. */
    public IEventBus getModEventBus() {
        if (modEventBus == null) {
            throw new IllegalStateException("No mod is being loaded: use StandInLoader.load");
        }
        return modEventBus;
    }

    /** Host part: set by the loader before it constructs the mod. */
    public static void setModEventBus(IEventBus bus) {
        modEventBus = bus;
    }
}
