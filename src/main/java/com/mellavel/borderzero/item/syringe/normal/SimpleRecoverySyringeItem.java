/*
 * Defines a recovery syringe whose m_7203_ passes straight to useRecoverySyringe with this item,
 * which then reads the getters below. It supplies a healing ratio of 0.25, no recovery effect, a
 * 100 cooldown in the RECOVERY group and the SYRINGE_USE sound.
 */
package com.mellavel.borderzero.item.syringe.normal;

import com.mellavel.borderzero.item.syringe.RecoverySyringeItem;
import com.mellavel.borderzero.registry.ModSoundEvents;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * 简易治疗注射器
 */
public class SimpleRecoverySyringeItem extends Item implements RecoverySyringeItem {
    /**
     * A quarter, one third of StrongRecoverySyringeItem's 0.75; both items are in the RECOVERY
     * group.
     */
    private static final float HEALING_RATIO = 0.25f;

    private static final int COOLDOWN_DURATION = 100;

    public SimpleRecoverySyringeItem(@NotNull Properties properties) {
        super(properties.m_41487_(64));
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        return useRecoverySyringe(level, player, hand, this);
    }

    @Override
    public float getHealingRatio() {
        return HEALING_RATIO;
    }

    @Override
    public MobEffectInstance getRecoveryEffect() {
        return null;
    }

    @Override
    public int getCooldownDuration() {
        return COOLDOWN_DURATION;
    }

    @Override
    public @NotNull CooldownGroup getCooldownGroup() {
        return CooldownGroup.RECOVERY;
    }

    @Override
    public @NotNull SoundEvent getUseSound() {
        return ModSoundEvents.SYRINGE_USE.get();
    }
}
