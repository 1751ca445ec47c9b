/*
 * Hooks the start of the base item methods so that iron and gold ingots, as NanoMetalConsumption
 * classifies them, can be consumed like food. Use starts a hold only for players whose persistent
 * data has a true flag under that metal's permission key. The animation and duration are forced
 * for any such ingot, and finishing plays a sound and game event for permitted players. Stacks and
 * players that fail the checks fall through to the normal item logic.
 */
package com.mellavel.borderzero.mixin;

import com.mellavel.borderzero.nano.NanoMetalConsumption;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Item.class)
public class ItemMixin {
    @Inject(method = {"use", "m_7203_"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void borderZero$use(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand,
                                @NotNull CallbackInfoReturnable<InteractionResultHolder<ItemStack>> callback) {
        ItemStack stack = player.m_21120_(hand);
        // Without the flag the callback stays unset, so the normal use logic runs.
        if (NanoMetalConsumption.isNanoMetal(stack)
            && player.getPersistentData().m_128471_(NanoMetalConsumption.getUsePermissionKey(stack))) {
            player.m_6672_(hand);
            callback.setReturnValue(InteractionResultHolder.m_19096_(stack));
        }
    }

    @Inject(method = {"getUseAnimation", "m_6164_"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void borderZero$getUseAnimation(@NotNull ItemStack stack, @NotNull CallbackInfoReturnable<UseAnim> callback) {
        // Applies to every iron or gold ingot regardless of permission; it only matters once a use
        // has started.
        if (NanoMetalConsumption.isNanoMetal(stack)) {
            callback.setReturnValue(UseAnim.EAT);
        }
    }

    @Inject(method = {"getUseDuration", "m_8105_"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void borderZero$getUseDuration(@NotNull ItemStack stack, @NotNull CallbackInfoReturnable<Integer> callback) {
        int duration = NanoMetalConsumption.getUseDuration(stack);
        // Zero means neither ingot, which leaves the normal duration; iron gives 64 ticks and gold
        // 128.
        if (duration > 0) {
            callback.setReturnValue(duration);
        }
    }

    @Inject(method = {"finishUsingItem", "m_5922_"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void borderZero$finishUsingItem(@NotNull ItemStack stack, @NotNull Level level,
                                            @NotNull LivingEntity livingEntity,
                                            @NotNull CallbackInfoReturnable<ItemStack> callback) {
        if (!NanoMetalConsumption.isNanoMetal(stack)
            || !(livingEntity instanceof Player player)
            || !player.getPersistentData().m_128471_(NanoMetalConsumption.getUsePermissionKey(stack))) {
            return;
        }

        // The pitch is 1.0 plus the difference of two m_188501_ draws scaled by 0.4, so equal
        // draws give exactly 1.0.
        level.m_6263_(null, livingEntity.m_20185_(), livingEntity.m_20186_(), livingEntity.m_20189_(),
            livingEntity.m_7866_(stack), SoundSource.NEUTRAL, 1.0F,
            1.0F + (level.f_46441_.m_188501_() - level.f_46441_.m_188501_()) * 0.4F);
        livingEntity.m_146850_(GameEvent.f_157806_);
        // Returns the stack as it was passed in; nothing here changes its count.
        callback.setReturnValue(stack);
    }
}
