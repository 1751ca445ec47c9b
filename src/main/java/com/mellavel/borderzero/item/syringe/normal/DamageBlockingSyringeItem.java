/*
 * Gives the user 10 more m_6103_, up to 20, and then puts this syringe and three other
 * damage-blocking items on one shared cooldown. The work runs only when level.f_46443_ is false.
 * Either way the method returns the stack variable, which that branch replaces with the result of
 * consumeAndReturnEmptySyringe. CondensedDamageBlockingSyringeItem also calls the public static
 * addCooldownToAll, so all four items get the same cooldown whichever one is used.
 */
package com.mellavel.borderzero.item.syringe.normal;

import com.mellavel.borderzero.item.syringe.SyringeItem;
import com.mellavel.borderzero.registry.ModItems;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Damage-blocking syringe; it shares one cooldown with its stronger variants through addCooldownToAll.
 */
public class DamageBlockingSyringeItem extends Item implements SyringeItem {

    private static final float ABSORPTION_AMOUNT = 10;

    private static final int COOLDOWN_DURATION = 4_800;

    public DamageBlockingSyringeItem(Properties properties) {
        super(properties.m_41487_(64));
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (!level.f_46443_) {
            // Adds ABSORPTION_AMOUNT to m_6103_ and caps the result at 20, so 4 becomes 14 and 15
            // becomes 20. A value already above 20 is kept.
            player.m_7911_(Math.max(player.m_6103_(), Math.min(20, player.m_6103_() + ABSORPTION_AMOUNT)));
            // Passes 4_800 for all four items, so using this one also blocks the three others for
            // the same span.
            addCooldownToAll(player, COOLDOWN_DURATION);
            playUseSoundFromPlayer(level, player);
            stack = consumeAndReturnEmptySyringe(player, hand, stack);
        }

        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * Takes the cooldown as a parameter so each caller sets its length. The four m_41524_ calls
     * always share that one value, and a new variant must be added here to join the group.
     */
    public static void addCooldownToAll(Player player, int cooldown) {
        player.m_36335_().m_41524_(ModItems.DAMAGE_BLOCKING_SYRINGE.get(), cooldown);
        player.m_36335_().m_41524_(ModItems.STRONG_DAMAGE_BLOCKING_SYRINGE.get(), cooldown);
        player.m_36335_().m_41524_(ModItems.CONDENSED_DAMAGE_BLOCKING_SYRINGE.get(), cooldown);
        player.m_36335_().m_41524_(ModItems.VIOLENT_DAMAGE_BLOCKING_SYRINGE.get(), cooldown);
    }
}
