/*
 * Shared use logic for syringe items that heal by a ratio, may add one effect, and put a whole
 * group of syringes on cooldown. Each item supplies the ratio, effect, cooldown length and group
 * through the four abstract getters. When f_46443_ is false, useRecoverySyringe reads them in a
 * fixed order: heal, effect, group cooldown, sound, then consume one syringe and hand out an empty
 * one. The returned holder carries the resulting stack, which may be a new empty-syringe stack
 * rather than the one that was in hand.
 */
package com.mellavel.borderzero.item.syringe;

import com.mellavel.borderzero.registry.ModItems;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * 回复型注射器接口。
 */
public interface RecoverySyringeItem extends SyringeItem {
    /**
     * Selects which fixed item list addGroupCooldown locks. A new constant needs its own case
     * there, or it sets no cooldown at all, because the switch has no default.
     */
    enum CooldownGroup {
        RECOVERY,
        HEALING
    }

    /**
     * 获取回血比例。
     * 
     * @return 回血比例，例如 0.5 表示回复最大生命值的 50%
     */
    float getHealingRatio();

    /**
     * 获取效果。
     * 
     * @return 效果实例，若无效果返回 null
     */
    MobEffectInstance getRecoveryEffect();

    /**
     * 获取冷却时间。
     *
     * @return 冷却时间（游戏刻）
     */
    int getCooldownDuration();

    /**
     * 获取所属的冷却组。
     *
     * @return 冷却组枚举值
     */
    CooldownGroup getCooldownGroup();

    /**
     * 使用回复注射器（通用逻辑）。
     */
    @NotNull
    default InteractionResultHolder<ItemStack> useRecoverySyringe(@NotNull Level level, @NotNull Player player,
            @NotNull InteractionHand hand, @NotNull Item currentItem) {
        ItemStack itemStack = player.m_21120_(hand);

        if (!level.f_46443_) {
            // The amount passed to m_5634_ is m_21233_() times the ratio. The healing-group items
            // return 0.0f, so they pass zero and rely on their effect alone. With 0.5f and an
            // m_21233_ of 20, the amount is 10.
            player.m_5634_(player.m_21233_() * getHealingRatio());
            var recoveryEffect = getRecoveryEffect();
            if (recoveryEffect != null) { // 防御性检查，避免NPE
                applySyringeEffect(player, recoveryEffect);
            }
            // The cooldown goes on every item of the group, not just this one. Using any one
            // syringe therefore locks its siblings for the same number of ticks.
            addGroupCooldown(player);
            playUseSoundFromPlayer(level, player);
            // The result is assigned back because the consume step may replace the hand contents
            // with a new empty-syringe stack when the last syringe is used.
            itemStack = consumeAndReturnEmptySyringe(player, hand, itemStack);
        }

        // m_19092_ gets f_46443_ as its flag. On the client the branch above is skipped and the
        // untouched stack is returned.
        return InteractionResultHolder.m_19092_(itemStack, level.f_46443_);
    }

    default void addGroupCooldown(@NotNull Player player) {
        final var cooldownDuration = this.getCooldownDuration();
        // Both cases pass the calling item's own duration. For example, a 100-tick item sets 100
        // ticks on all seven healing items, whichever of them was used.
        switch (this.getCooldownGroup()) {
            case RECOVERY -> {
                player.m_36335_().m_41524_(ModItems.SIMPLE_RECOVERY_SYRINGE.get(), cooldownDuration);
                player.m_36335_().m_41524_(ModItems.STANDARD_RECOVERY_SYRINGE.get(), cooldownDuration);
                player.m_36335_().m_41524_(ModItems.STRONG_RECOVERY_SYRINGE.get(), cooldownDuration);
                player.m_36335_().m_41524_(ModItems.SPECIAL_RECOVERY_SYRINGE.get(), cooldownDuration);
            }
            case HEALING -> {
                player.m_36335_().m_41524_(ModItems.LAST_HEALING_SYRINGE.get(), cooldownDuration);
                player.m_36335_().m_41524_(ModItems.LONG_HEALING_SYRINGE.get(), cooldownDuration);
                player.m_36335_().m_41524_(ModItems.FAST_HEALING_SYRINGE.get(), cooldownDuration);
                player.m_36335_().m_41524_(ModItems.PERSISTENT_HEALING_SYRINGE.get(), cooldownDuration);
                player.m_36335_().m_41524_(ModItems.CONDENSED_HEALING_SYRINGE.get(), cooldownDuration);
                player.m_36335_().m_41524_(ModItems.SPECIAL_HEALING_SYRINGE.get(), cooldownDuration);
                player.m_36335_().m_41524_(ModItems.VIOLENT_HEALING_SYRINGE.get(), cooldownDuration);
            }
        }
    }
}
