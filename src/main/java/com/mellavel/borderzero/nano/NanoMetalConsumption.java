/*
 * Classifies iron and gold ingot stacks, the two items that getMetalKey labels iron_ingot and
 * gold_ingot. Each is mapped to a meter recovery amount, a use duration in ticks and a per-player
 * permission key. Iron gives 100 and 64, gold gives 200 and 128, and any other stack gives 0 and
 * 0.
 */
package com.mellavel.borderzero.nano;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;

public final class NanoMetalConsumption {
    public static final String USE_PERMISSION_PREFIX = "BorderZeroNanoMetalConsume.";
    public static final int IRON_INGOT_METER_RECOVERY = 100;
    public static final int GOLD_INGOT_METER_RECOVERY = 200;
    public static final int IRON_INGOT_USE_DURATION_TICKS = 64;
    public static final int GOLD_INGOT_USE_DURATION_TICKS = 128;

    private NanoMetalConsumption() {
    }

    public static boolean isNanoMetal(@NotNull ItemStack stack) {
        return stack.m_150930_(Items.f_42416_) || stack.m_150930_(Items.f_42417_);
    }

    public static @NotNull String getUsePermissionKey(@NotNull ItemStack stack) {
        // For example, iron yields BorderZeroNanoMetalConsume.iron_ingot, while a stack that is
        // not an ingot gets the unknown suffix.
        return USE_PERMISSION_PREFIX + getMetalKey(stack);
    }

    public static int getMeterRecovery(@NotNull ItemStack stack) {
        if (stack.m_150930_(Items.f_42416_)) {
            return IRON_INGOT_METER_RECOVERY;
        }
        if (stack.m_150930_(Items.f_42417_)) {
            return GOLD_INGOT_METER_RECOVERY;
        }
        return 0;
    }

    public static int getUseDuration(@NotNull ItemStack stack) {
        if (stack.m_150930_(Items.f_42416_)) {
            return IRON_INGOT_USE_DURATION_TICKS;
        }
        if (stack.m_150930_(Items.f_42417_)) {
            return GOLD_INGOT_USE_DURATION_TICKS;
        }
        // Callers read zero as no match; ItemMixin only overrides the duration when this is above
        // zero.
        return 0;
    }

    private static @NotNull String getMetalKey(@NotNull ItemStack stack) {
        if (stack.m_150930_(Items.f_42416_)) {
            return "iron_ingot";
        }
        if (stack.m_150930_(Items.f_42417_)) {
            return "gold_ingot";
        }
        return "unknown";
    }
}
