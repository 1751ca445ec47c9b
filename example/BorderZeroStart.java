/*
 * Boots the mod outside a running game and prints a report of what loading produced. main picks
 * the client or dedicated-server side from the first argument and loads through StandInLoader,
 * then prints the mod ids, the entry count of each register and the listener counts of both event
 * buses. It then creates a server on a new temporary directory, makes two levels and one player,
 * ticks twenty times and prints every network channel with its packets and the top-level command
 * names. The client tables are read last, and only when the client side was loaded.
 */
import java.nio.file.Files;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.gui.overlay.GuiOverlayManager;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.StandInLoader;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The start: does the host's part and no more. Loads the mod through the stand-in loader, starts a
 * stand-in server with the overworld, the plains and one player, runs a few ticks and prints what
 * loaded. Argument {@code client} loads the client side too.
 */
public final class BorderZeroStart {
    public static void main(String[] args) throws Exception {
        // Only an exact first argument "client" selects the client side; no arguments or any other
        // word, including "Client", gives the dedicated server.
        boolean client = args.length > 0 && args[0].equals("client");
        StandInLoader loader = StandInLoader.load(client ? Dist.CLIENT : Dist.DEDICATED_SERVER);

        System.out.println("Mods: " + loader.mods().keySet());
        for (Map.Entry<String, Integer> entry : loader.registryEntries().entrySet()) {
            System.out.println("Register " + entry.getKey() + ": " + entry.getValue() + " entries");
        }
        // The buses are cast to EventBus to reach listenerCount and listenerNames, so the run
        // stops here with a ClassCastException if the loader hands out another bus type.
        System.out.println("Mod bus: " + ((EventBus) loader.modBus()).listenerCount() + " handlers");
        System.out.println("Forge bus: " + ((EventBus) loader.forgeBus()).listenerCount() + " handlers");
        for (String name : ((EventBus) loader.forgeBus()).listenerNames()) {
            System.out.println("  " + name);
        }

        // Each run gets a fresh temporary directory, so no world data from an earlier run is read
        // back.
        MinecraftServer server = new MinecraftServer(Files.createTempDirectory("border_zero_world"));
        ServerLevel overworld = server.createLevel(Level.f_46428_);
        // The second level is keyed by the border_zero namespace and the
        // eternal_shining_star_plains path, the same location ClientLoadTest looks up in the
        // dimension effects table; the returned level is not kept.
        server.createLevel(ResourceKey.m_135785_(Registries.f_256858_,
                ResourceLocation.fromNamespaceAndPath("border_zero", "eternal_shining_star_plains")));
        // The player joins the first level, not the plains.
        ServerPlayer player = server.addPlayer("Dev", overworld);
        // The count of twenty matches the number printed in the message below, so change both
        // together.
        for (int tick = 0; tick < 20; tick++) {
            server.tick();
        }
        System.out.println("Ran 20 ticks with player " + player.m_20148_() + " in " + overworld.m_46472_().m_135782_());

        // Channels come from the static NetworkRegistry table, so this lists every channel
        // registered during load, not only the mod's.
        for (SimpleChannel channel : NetworkRegistry.CHANNELS.values()) {
            System.out.println("Channel " + channel.name() + " (protocol " + channel.protocolVersion() + ")");
            for (SimpleChannel.Message<?> message : channel.messages()) {
                System.out.println("  packet " + message.id() + ": " + message.type().getSimpleName() + " " + message.direction());
            }
        }
        // Only the children of the dispatcher's root are printed, which are the top-level command
        // names; subcommands do not show.
        System.out.println("Commands: " + server.m_129892_().m_82094_().getRoot().getChildren().keySet());
        // These tables are filled by the client load, which only happened when the first argument
        // chose the client side.
        if (client) {
            System.out.println("Entity renderers: " + EntityRenderers.PROVIDERS.size());
            System.out.println("Particle providers: " + Minecraft.m_91087_().f_91061_.providers.keySet());
            System.out.println("GUI overlays: " + GuiOverlayManager.OVERLAYS.keySet());
            System.out.println("Key mappings: " + Minecraft.m_91087_().f_91066_.f_92059_.length);
            System.out.println("Dimension effects: " + DimensionSpecialEffects.EFFECTS.keySet());
            System.out.println("Menu screens: " + MenuScreens.SCREENS.size());
        }
    }
}
