/*
 * Base behaviour shared by the syringe items: applying an effect under a thread-local flag,
 * sending a use-sound packet, and replacing one used syringe with an empty one. applySyringeEffect
 * registers the effect with SelfConsumedEffectAllowlist and holds APPLYING_SYRINGE_EFFECT true
 * around the effect call. Code reached during that call can read the flag through
 * isApplyingSyringeEffect. Sound event, volume and pitch are overridable defaults read by
 * playUseSoundFromPlayer. One consume overload only shrinks the stack and hands out an empty
 * syringe; the other also fills the hand when the stack runs out.
 */
package com.mellavel.borderzero.item.syringe;

import com.mellavel.borderzero.registry.ModItems;
import com.mellavel.borderzero.registry.ModSoundEvents;
import com.mellavel.borderzero.shield.SelfConsumedEffectAllowlist;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundSoundEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * 注射器物品接口。
 */
public interface SyringeItem {
    /**
     * Kept per thread, so a value set during one thread's call is not seen by another. It starts
     * false and is set true only for the span of applySyringeEffect.
     */
    ThreadLocal<Boolean> APPLYING_SYRINGE_EFFECT = ThreadLocal.withInitial(() -> false);

    static boolean isApplyingSyringeEffect() {
        return APPLYING_SYRINGE_EFFECT.get();
    }

    /**
     * 应用注射器药水效果并打开自销豁免 allowlist。
     */
    default boolean applySyringeEffect(@NotNull Player player, @NotNull MobEffectInstance effect) {
        // The flag is raised before both the allowlist call and the effect call. The finally block
        // lowers it even if either call throws, so it does not stay true afterwards.
        APPLYING_SYRINGE_EFFECT.set(true);
        try {
            SelfConsumedEffectAllowlist.allow(player, effect);
            return player.m_7292_(effect);
        } finally {
            APPLYING_SYRINGE_EFFECT.set(false);
        }
    }

    /**
     * 使用注射器时播放的音效。
     * 
     * @return 音效事件
     */
    @NotNull
    default SoundEvent getUseSound() {
        return ModSoundEvents.SYRINGE_USE.get();
    }

    /**
     * 使用注射器时播放音效的音量。
     * 
     * @return 音量，默认为0.5
     */
    default float getUseSoundVolume() {
        return 0.5f;
    }

    /**
     * 使用注射器时播放音效的音调。
     * 
     * @return 音调，默认为1.0
     */
    default float getUseSoundPitch() {
        return 1.0f;
    }

    /**
     * 标准的注射器使用后处理：消耗一个注射器并给予一个空注射器（背包已满时掉落在地）。
     * 
     * @param player      使用注射器的玩家实体
     * @param itemStack   正在使用的注射器物品堆
     */
    default void consumeAndReturnEmptySyringe(@NotNull Player player, @NotNull ItemStack itemStack) {
        // Both consume overloads do nothing when m_150110_().f_35937_ is true: the stack is left
        // unchanged and no empty syringe is given.
        if (!player.m_150110_().f_35937_) {
            itemStack.m_41774_(1);
            this.returnEmptySyringe(player);
        }
    }

    /**
     * 标准的注射器使用后处理：消耗一个注射器并给予一个空注射器（背包已满时掉落在地）。
     * 
     * @param player      使用注射器的玩家实体
     * @param hand        注射器所在的手
     * @param currentItem 正在使用的注射器物品堆
     * @return 使用后手中的物品堆
     */
    @NotNull
    default ItemStack consumeAndReturnEmptySyringe(@NotNull Player player, @NotNull InteractionHand hand,
            @NotNull ItemStack currentItem) {
        if (!player.m_150110_().f_35937_) {
            currentItem.m_41774_(1);

            ItemStack emptySyringeItem = new ItemStack(ModItems.EMPTY_SYRINGE.get());
            // Example: a stack of 1 shrinks to empty, so the new empty syringe is put straight
            // into that hand and returned. A stack of 5 becomes 4, and the empty syringe goes to
            // the inventory instead.
            if (currentItem.m_41619_()) { // 堆栈用尽时，空注射器直接放入手中
                player.m_21008_(hand, emptySyringeItem);
                return emptySyringeItem;
            } else {
                // If m_36054_ returns false, m_36176_ is called with the same stack, so the empty
                // syringe is still handed out.
                if (!player.m_150109_().m_36054_(emptySyringeItem)) {
                    player.m_36176_(emptySyringeItem, false);
                }
                return currentItem;
            }
        }
        return currentItem;
    }

    /**
     * Uses the same inventory-then-m_36176_ placement as the hand-aware overload, but never
     * touches the hand.
     */
    default void returnEmptySyringe(@NotNull Player player) {
        ItemStack emptySyringeItem = new ItemStack(ModItems.EMPTY_SYRINGE.get());
        if (!player.m_150109_().m_36054_(emptySyringeItem)) {
            player.m_36176_(emptySyringeItem, false);
        }
    }

    /**
     * 播放使用音效。
     * 
     * @param level  游戏世界
     * @param player 使用注射器的玩家实体
     */
    default void playUseSoundFromPlayer(@NotNull Level level, @NotNull Player player) {
        // Only a ServerLevel is used to send the packet; on any other level this method does
        // nothing.
        if (level instanceof ServerLevel serverLevel) {
    // The sound event is passed through f_256894_.m_263177_ for the packet. A random long from the
    // level's f_46441_ is passed as the last argument, after volume and pitch.
    var packet = new ClientboundSoundEntityPacket(
        BuiltInRegistries.f_256894_.m_263177_(getUseSound()),
                SoundSource.PLAYERS,
                player,
                getUseSoundVolume(),
                getUseSoundPitch(),
                level.f_46441_.m_188505_());
        serverLevel.m_7726_().m_8394_(player, packet);
        }
    }
}
