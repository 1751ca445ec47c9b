/*
 * Gives a worn or carried talisman no constant effect and mirrors a cooldown end tick onto the
 * stack. The cooldown end tick is read from the holder's persistent entity data on the server.
 * Each curio tick or inventory tick copies it onto the stack's NBT under the same key while it
 * lies in the future, and removes it from both places once it has passed. The tooltip then needs
 * only the stack tag and the level's game time to show the time left.
 */
package com.mellavel.borderzero.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.SlotContext;

/**
 * 老兵护符饰品：
 * 1）不可堆叠；
 * 2）冷却状态由服务端实体持久数据维护，并同步到物品 NBT 供提示显示；
 * 3）不提供常驻“装备时”效果。
 */
public class VeteranTalismanItem extends CuriosItem {
    /**
     * 冷却结束时间戳（游戏刻）。
     */
    public static final String COOLDOWN_UNTIL_TAG = "BorderZeroVeteranTalismanCooldownUntil";

    /**
     * 冷却时长：10 分钟（20 TPS）。
     */
    public static final int COOLDOWN_TICKS = 12000;

    /**
     * 抗性持续时长：3 秒。
     */
    public static final int RESISTANCE_DURATION_TICKS = 60;

    /**
     * 抗性等级：抗性 V。
     */
    public static final int RESISTANCE_AMPLIFIER = 4;

    /**
     * 恢复生命的比例。
     */
    public static final float RECOVERY_HEALTH_RATIO = 0.10F;

    public VeteranTalismanItem(@NotNull Item.Properties properties) {
        // The stack size is capped at one, so each talisman carries its own cooldown tag.
        super(properties.m_41487_(1));
    }

    @Override
    protected void equipmentTick(@NotNull LivingEntity livingEntity) {
        // 本饰品不提供常驻效果。
    }

    @Override
    public void curioTick(@NotNull SlotContext slotContext, @NotNull ItemStack stack) {
        super.curioTick(slotContext, stack);
        // Worn-in-a-curio-slot path: keeps the tag current while the talisman is equipped.
        syncCooldownTag(slotContext.entity(), stack);
    }

    @Override
    public void m_6883_(@NotNull ItemStack stack, @NotNull Level level, @NotNull Entity entity, int slotId, boolean isSelected) {
        super.m_6883_(stack, level, entity, slotId, isSelected);
        // Inventory path: only living holders have the persistent data read by the sync, so other
        // entities are skipped.
        if (entity instanceof LivingEntity livingEntity) {
            syncCooldownTag(livingEntity, stack);
        }
    }

    @Override
    public void m_7373_(
            @NotNull ItemStack stack,
            @Nullable Level level,
            @NotNull List<Component> tooltip,
            @NotNull TooltipFlag flag
    ) {
        tooltip.add(Component.m_237115_("tooltip.border_zero.veteran_talisman.lore_1")
                .m_130940_(ChatFormatting.YELLOW));
        tooltip.add(Component.m_237115_("tooltip.border_zero.veteran_talisman.lore_2")
                .m_130940_(ChatFormatting.YELLOW));
        // Without a level or any tag, only the two lore lines are shown.
        if (level == null || !stack.m_41782_()) {
            return;
        }

        // A missing key reads as zero, so remainTicks goes negative and no cooldown line is added.
        long cooldownUntil = stack.m_41783_().m_128454_(COOLDOWN_UNTIL_TAG);
        long remainTicks = cooldownUntil - level.m_46467_();
        if (remainTicks <= 0) {
            return;
        }
        // Rounds up to whole seconds so a last partial second still shows: 1201 ticks gives
        // (1201+19)/20 = 61 s, shown as 1 minute 1 second; 20 ticks gives exactly 1 s.
        long remainSeconds = (remainTicks + 19L) / 20L;
        long minutes = remainSeconds / 60L;
        long seconds = remainSeconds % 60L;
        tooltip.add(Component.m_237110_(
                        "tooltip.border_zero.veteran_talisman.cooldown",
                        minutes,
                        seconds
                )
                .m_130940_(ChatFormatting.GRAY));
    }

    /**
     * 清除物品上的冷却标签。
     */
    public static void clearCooldownTag(@NotNull ItemStack stack) {
        if (stack.m_41782_()) {
            stack.m_41783_().m_128473_(COOLDOWN_UNTIL_TAG);
        }
    }

    /**
     * 同步实体冷却到物品 NBT，供 tooltip 直接展示“剩余时间”。
     */
    private static void syncCooldownTag(@NotNull LivingEntity livingEntity, @NotNull ItemStack stack) {
        // Clients must not write the tag themselves; they only display what the server wrote onto
        // the stack.
        if (livingEntity.m_9236_().f_46443_) {
            // 冷却为服务端维护，客户端仅读取“从物品侧同步来的结果”用于显示。
            return;
        }
        long persistedCooldown = livingEntity.getPersistentData().m_128454_(COOLDOWN_UNTIL_TAG);
        // Strictly greater: at the exact end tick the cooldown counts as over and both tags are
        // cleared.
        if (persistedCooldown > livingEntity.m_9236_().m_46467_()) {
            // Creates the stack tag if absent, then overwrites the end tick every tick, so a
            // changed entity value replaces the old one.
            stack.m_41784_().m_128356_(COOLDOWN_UNTIL_TAG, persistedCooldown);
            return;
        }
        // 冷却已结束时清理实体与物品双侧标签，确保状态不会长期残留。
        livingEntity.getPersistentData().m_128473_(COOLDOWN_UNTIL_TAG);
        // Runs even when nothing was set, because removing an absent key is harmless.
        clearCooldownTag(stack);
    }
}
