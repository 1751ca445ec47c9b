/*
 * Sets the sugar solution value to SugarSolutionSyringeItem.MAX_VALUE and grants a short, strong
 * Resistance effect on the server. It then puts this item on cooldown, plays a custom sound,
 * consumes the syringe and awards an advancement criterion. The value lives in the player's
 * persistent data under a fixed key. The sound, volume and pitch come from the SyringeItem getters
 * overridden at the end of the class.
 */
package com.mellavel.borderzero.item.syringe.ultimate;

import com.mellavel.borderzero.item.syringe.SyringeItem;
import com.mellavel.borderzero.item.syringe.normal.SugarSolutionSyringeItem;
import com.mellavel.borderzero.registry.ModSoundEvents;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * 超级糖溶液注射器
 * 给予自己 30 秒的抗性提升效果，并将糖溶液值设为 40
 */
public class UltraSugarSolutionSyringeItem extends Item implements SyringeItem {
    /**
     * 400 ticks, or 20 seconds; unlike the other constants here, it is public.
     */
    public static final int COOLDOWN_DURATION = 20 * 20;
    /**
     * Id border_zero:sugar_finished, looked up each time the advancement is awarded rather than
     * cached.
     */
    private static final ResourceLocation SUGAR_FINISHED_ADVANCEMENT = ResourceLocation.fromNamespaceAndPath("border_zero", "sugar_finished");
    /**
     * 30 seconds: 20 * 30 = 600 ticks.
     */
    private static final int RESISTANCE_DURATION = 20 * 30;
    /**
     * Amplifier 3 is level IV of Resistance.
     */
    private static final int RESISTANCE_AMPLIFIER = 3;
    public UltraSugarSolutionSyringeItem(@NotNull Properties properties) {
        super(properties.m_41487_(64));
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level world, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);
        if (!world.f_46443_) {
            CompoundTag persistentData = player.getPersistentData();
            // Sets rather than adds: any earlier value under this key is overwritten with the
            // maximum.
            persistentData.m_128405_("BorderZeroSugarSolutionValue", SugarSolutionSyringeItem.MAX_VALUE);
            applySyringeEffect(player, new MobEffectInstance(MobEffects.f_19606_, RESISTANCE_DURATION, RESISTANCE_AMPLIFIER));
            // The cooldown applies to this item only, unlike the family-wide addCooldownToAll
            // helpers that the muscle and damage blocking syringes call.
            player.m_36335_().m_41524_(this, COOLDOWN_DURATION);
            playUseSoundFromPlayer(world, player);
            itemStack = consumeAndReturnEmptySyringe(player, hand, itemStack);
            // Runs after the stack has been consumed, and only in the server branch.
            awardSugarFinishedAdvancement(player);
        }

        return InteractionResultHolder.m_19092_(itemStack, world.f_46443_);
    }

    private void awardSugarFinishedAdvancement(@NotNull Player player) {
        // Only a ServerPlayer has advancement progress to update; any other Player returns without
        // an award.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        MinecraftServer server = serverPlayer.f_8924_;
        Advancement advancement = server.m_129889_().m_136041_(SUGAR_FINISHED_ADVANCEMENT);
        // The lookup yields null when no advancement with that id is loaded, and then nothing is
        // awarded.
        if (advancement != null) {
            // Awards only the named criterion of that advancement.
            serverPlayer.m_8960_().m_135988_(advancement, "used_ultra_sugar_solution_syringe");
        }
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack itemStack) {
        return true;
    }

    @Override
    public @NotNull SoundEvent getUseSound() {
        return ModSoundEvents.ULTRA_SUGAR_SOLUTION_SYRINGE_USE.get();
    }

    @Override
    public float getUseSoundVolume() {
        // Plays quietly at 0.2 volume, with the pitch raised to 1.5.
        return 0.2F;
    }

    @Override
    public float getUseSoundPitch() {
        return 1.5F;
    }

    @Override
    public @NotNull Component m_7626_(@NotNull ItemStack itemStack) {
        return super.m_7626_(itemStack).m_6881_().m_130940_(ChatFormatting.LIGHT_PURPLE);
    }
}
