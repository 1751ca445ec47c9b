package com.mellavel.borderzero;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.StandInLoader;

/** The host's part for the tests: loads the mod once, then builds a server, levels and a player. */
public final class TestHost {
    public static final ResourceKey<Level> PLAINS = ResourceKey.m_135785_(Registries.f_256858_,
            ResourceLocation.fromNamespaceAndPath("border_zero", "eternal_shining_star_plains"));

    public final MinecraftServer server;
    public final ServerLevel overworld;
    public final ServerLevel plains;
    public final ServerPlayer player;

    private TestHost() {
        try {
            server = new MinecraftServer(Files.createTempDirectory("border_zero_test"));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        overworld = server.createLevel(Level.f_46428_);
        plains = server.createLevel(PLAINS);
        player = server.addPlayer("Tester", overworld);
    }

    /** What the mod's load wrote to standard error (the log), kept from the first load. */
    public static String loadLog;

    /** Loads the mod (once per JVM, on the client dist so both sides are joined). */
    public static synchronized StandInLoader load() {
        if (loadLog != null) {
            return StandInLoader.load(Dist.CLIENT);
        }
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            return StandInLoader.load(Dist.CLIENT);
        } finally {
            System.setErr(err);
            loadLog = log.toString(StandardCharsets.UTF_8);
            err.print(loadLog);
        }
    }

    /** Loads the mod and starts a fresh server with one player in the overworld. */
    public static TestHost start() {
        load();
        return new TestHost();
    }

    public void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            server.tick();
        }
    }
}
