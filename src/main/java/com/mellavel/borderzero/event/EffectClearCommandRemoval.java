package com.mellavel.borderzero.event;

import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

/**
 * Marks the effect removals done by the effect-clear command, so the effect handlers that cancel
 * other removals let these through. The command is run here, inside the mark, in place of the
 * host's own run.
 */
@Mod.EventBusSubscriber(modid = "border_zero")
public final class EffectClearCommandRemoval {
    private static final ThreadLocal<Boolean> ACTIVE = ThreadLocal.withInitial(() -> false);

    private EffectClearCommandRemoval() {
    }

    /** True while an effect-clear command removes effects on this thread. */
    public static boolean isEffectClearCommandRemoval() {
        return ACTIVE.get();
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onCommand(@NotNull CommandEvent event) {
        ParseResults<CommandSourceStack> parse = event.getParseResults();
        String[] words = parse.getReader().getString().trim().split("\\s+");
        if (words.length < 2 || !words[0].replace("/", "").equals("effect") || !words[1].equals("clear")) {
            return;
        }
        event.setCanceled(true);
        CommandSourceStack source = parse.getContext().getSource();
        ACTIVE.set(true);
        try {
            source.m_81377_().m_129892_().m_82094_().execute(parse);
        } catch (CommandSyntaxException exception) {
            source.m_81352_(Component.m_237113_(exception.getMessage()));
        } finally {
            ACTIVE.set(false);
        }
    }
}
