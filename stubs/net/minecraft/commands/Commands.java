// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CommandEvent;

/**
 * The server's commands: one dispatcher (the mod's commands are added through
 * RegisterCommandsEvent) plus the host's own "effect clear" on the running entity. Every command
 * string run is kept in order.
 */
public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final List<String> performed = new ArrayList<>();

    public Commands() {
        dispatcher.register(m_82127_("effect")
                .requires(source -> source.m_6761_(2))
                .then(m_82127_("clear").executes(context -> clearEffects(context.getSource()))));
    }

    /** literal */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** getDispatcher */
    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

    /** The command strings run through m_230957_, without the leading slash. */
    public List<String> performed() { return Collections.unmodifiableList(performed); }

    /**
     * performPrefixedCommand: posts CommandEvent (cancelled: the host does not run it, answers 1),
     * then runs it; a failure is sent to the source and answers 0.
     */
    public int m_230957_(CommandSourceStack source, String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        performed.add(command);
        try {
            ParseResults<CommandSourceStack> parse = dispatcher.parse(command, source);
            CommandEvent event = new CommandEvent(parse);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                if (event.getException() instanceof RuntimeException exception) {
                    throw exception;
                }
                return 1;
            }
            return dispatcher.execute(event.getParseResults());
        } catch (CommandSyntaxException exception) {
            source.m_81352_(Component.m_237113_(exception.getMessage()));
            return 0;
        } catch (RuntimeException exception) {
            source.m_81352_(Component.m_237115_("command.failed"));
            return 0;
        }
    }

    /** effect clear: removes every effect of the running entity, one removal at a time. */
    private static int clearEffects(CommandSourceStack source) throws CommandSyntaxException {
        if (!(source.m_81373_() instanceof LivingEntity entity)) {
            throw new CommandSyntaxException("No entity was found");
        }
        int removed = 0;
        for (MobEffectInstance effect : new ArrayList<>(entity.m_21220_())) {
            if (entity.m_21195_(effect.m_19544_())) {
                removed++;
            }
        }
        if (removed == 0) {
            throw new CommandSyntaxException("Failed to remove effect");
        }
        source.m_288197_(() -> Component.m_237115_("commands.effect.clear.everything.success.single"), true);
        return removed;
    }
}
