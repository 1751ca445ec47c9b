// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.LogicalSide;

/**
 * A stand-in server: a world folder, its levels, players, game rules, advancements and commands.
 * Host part: the constructor, createLevel, addPlayer and tick.
 */
public class MinecraftServer {
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final GameRules gameRules = new GameRules();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Commands commands;
    private int tickCount;

    /** Starts a server on this world folder; posts RegisterCommandsEvent on the Forge bus. */
    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.commands = new Commands();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
    }

    /** Host part: makes (or returns) the level of this dimension; its type is read from the data pack. */
    public ServerLevel createLevel(ResourceKey<Level> dimension) {
        return levels.computeIfAbsent(dimension, key -> new ServerLevel(this, key, dimensionTypeOf(key.m_135782_())));
    }

    /** Host part: a player named so joins the level (EntityJoinLevelEvent, then PlayerLoggedInEvent). */
    public ServerPlayer addPlayer(String name, ServerLevel level) {
        ServerPlayer player = new ServerPlayer(this, level, name);
        playerList.m_11314_().add(player);
        level.m_7967_(player);
        if (!level.entities.contains(player)) {
            level.entities.add(player);
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Host part: one server tick in Forge's order. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true, this));
        tickCount++;
        for (ServerLevel level : new ArrayList<>(levels.values())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level, () -> true));
            level.tick(() -> true);
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level, () -> true));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, this));
    }

    /** overworld (a server always has one: made on first use if createLevel didn't make it yet). */
    public ServerLevel m_129783_() {
        return createLevel(Level.f_46428_);
    }

    /** getLevel */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getGameRules */
    public GameRules m_129900_() {
        return gameRules;
    }

    /** getAdvancements */
    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    /** getCommands */
    public Commands m_129892_() {
        return commands;
    }

    /** getTickCount */
    public int m_129921_() {
        return tickCount;
    }

    /** getWorldPath */
    public Path m_129843_(LevelResource resource) {
        return worldDir.resolve(resource.m_78187_()).normalize();
    }

    private static DimensionType dimensionTypeOf(ResourceLocation dimension) {
        DimensionType fallback = "the_nether".equals(dimension.getPath()) ? new DimensionType(8.0D, 0, 256)
                : "the_end".equals(dimension.getPath()) ? new DimensionType(1.0D, 0, 256)
                : new DimensionType(1.0D, -64, 384);
        String json = resource("data/" + dimension.getNamespace() + "/dimension/" + dimension.getPath() + ".json");
        if (json == null) {
            return fallback;
        }
        Matcher types = Pattern.compile("\"type\"\\s*:\\s*\"([a-z0-9_.\\-]+:[a-z0-9_./\\-]+|[a-z0-9_./\\-]+)\"").matcher(json);
        while (types.find()) {
            ResourceLocation typeId = new ResourceLocation(types.group(1));
            String typeJson = resource("data/" + typeId.getNamespace() + "/dimension_type/" + typeId.getPath() + ".json");
            if (typeJson != null) {
                return new DimensionType(number(typeJson, "coordinate_scale", fallback.coordinateScale()),
                        (int) number(typeJson, "min_y", fallback.minY()), (int) number(typeJson, "height", fallback.height()));
            }
        }
        return fallback;
    }

    private static String resource(String path) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try (InputStream in = (loader != null ? loader : MinecraftServer.class.getClassLoader()).getResourceAsStream(path)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static double number(String json, String key, double fallback) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(-?[0-9.eE+-]+)").matcher(json);
        return m.find() ? Double.parseDouble(m.group(1)) : fallback;
    }
}
