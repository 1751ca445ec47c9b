// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Who runs a command: entity, level, server and permission level. Messages sent to it are kept
 * (shared by the copies made from it) and, for a player, also sent to that player.
 */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Entity entity;
    private final int permissionLevel;
    private final boolean silent;
    private final List<Component> successes;
    private final List<Component> failures;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Entity entity, int permissionLevel) {
        this(server, level, entity, permissionLevel, false, new ArrayList<>(), new ArrayList<>());
    }

    private CommandSourceStack(MinecraftServer server, ServerLevel level, Entity entity, int permissionLevel, boolean silent,
            List<Component> successes, List<Component> failures) {
        this.server = server;
        this.level = level;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.silent = silent;
        this.successes = successes;
        this.failures = failures;
    }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** getEntity */
    public Entity m_81373_() { return entity; }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** getServer */
    public MinecraftServer m_81377_() { return server; }

    /** withSuppressedOutput: a copy that sends no messages */
    public CommandSourceStack m_81324_() {
        return new CommandSourceStack(server, level, entity, permissionLevel, true, successes, failures);
    }

    /** withMaximumPermission: a copy with at least this permission level */
    public CommandSourceStack m_81325_(int level) {
        return new CommandSourceStack(server, this.level, entity, Math.max(permissionLevel, level), silent, successes, failures);
    }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        if (!silent) {
            Component component = message.get();
            successes.add(component);
            if (entity instanceof ServerPlayer player) {
                player.m_213846_(component);
            }
        }
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        if (!silent) {
            failures.add(message);
            if (entity instanceof ServerPlayer player) {
                player.m_213846_(message);
            }
        }
    }

    /** The failure messages sent to this source (and its copies). */
    public List<Component> failures() { return Collections.unmodifiableList(failures); }
}
