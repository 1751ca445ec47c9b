/*
 * Keeps a compound under GUARD_TAG in an item's tag that records a random id, an owner UUID and a
 * slot number for stacks carrying ORIGIN_LOCKING without Enchantments.f_44963_. stampGuard writes
 * only missing or differing fields, while forceStampGuard rewrites all three with a fresh id. Both
 * fall back to clearGuard when the stack no longer qualifies. readGuard returns the stored values
 * as an immutable GuardInfo only when the stack still qualifies and all three fields exist.
 */
package com.mellavel.borderzero.enchantment;

import com.mellavel.borderzero.registry.ModEnchantments;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runtime helper for origin-locked item guard stamps.
 */
public final class OriginLockingHelper {

    private static final String GUARD_TAG = "border_zero_origin_locking_guard";
    private static final String ID_TAG = "Id";
    private static final String OWNER_TAG = "Owner";
    private static final String SLOT_TAG = "Slot";

    private OriginLockingHelper() {
    }

    public static boolean shouldBind(@NotNull ItemStack stack) {
        // An empty stack, a zero ORIGIN_LOCKING level, or any positive f_44963_ level means the
        // stack is not bound.
        return !stack.m_41619_()
                && stack.getEnchantmentLevel(ModEnchantments.ORIGIN_LOCKING.get()) > 0
                && stack.getEnchantmentLevel(Enchantments.f_44963_) <= 0;
    }

    /**
     * Returns true only if some field was written; for a stack that does not qualify, it returns
     * whatever clearGuard reports.
     */
    public static boolean stampGuard(@NotNull ItemStack stack, @NotNull UUID owner, int slot) {
        if (!shouldBind(stack)) {
            return clearGuard(stack);
        }

        CompoundTag guardTag = stack.m_41698_(GUARD_TAG);
        boolean changed = false;

        if (!guardTag.m_128403_(ID_TAG)) {
            // The id is created once and kept on later stamps, so it stays the same while the
            // owner or slot changes.
            guardTag.m_128362_(ID_TAG, UUID.randomUUID());
            changed = true;
        }
        // A missing or different owner is replaced: stamping with owner B over owner A sets
        // changed to true even when the slot already matches.
        if (!guardTag.m_128403_(OWNER_TAG) || !owner.equals(guardTag.m_128342_(OWNER_TAG))) {
            guardTag.m_128362_(OWNER_TAG, owner);
            changed = true;
        }
        if (!guardTag.m_128441_(SLOT_TAG) || guardTag.m_128451_(SLOT_TAG) != slot) {
            guardTag.m_128405_(SLOT_TAG, slot);
            changed = true;
        }
        return changed;
    }

    public static boolean forceStampGuard(@NotNull ItemStack stack, @NotNull UUID owner, int slot) {
        if (!shouldBind(stack)) {
            return clearGuard(stack);
        }

        CompoundTag guardTag = stack.m_41698_(GUARD_TAG);
        // Unlike stampGuard, this always writes a new random id, so any id read earlier by
        // readGuard no longer matches.
        guardTag.m_128362_(ID_TAG, UUID.randomUUID());
        guardTag.m_128362_(OWNER_TAG, owner);
        guardTag.m_128405_(SLOT_TAG, slot);
        return true;
    }

    public static boolean clearGuard(@NotNull ItemStack stack) {
        // An empty stack, or one with no tag, has no guard to remove and reports false.
        if (stack.m_41619_() || !stack.m_41782_()) {
            return false;
        }

        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(GUARD_TAG)) {
            return false;
        }

        tag.m_128473_(GUARD_TAG);
        if (tag.m_128456_()) {
            stack.m_41751_(null);
        }
        return true;
    }

    public static @Nullable GuardInfo readGuard(@NotNull ItemStack stack) {
        // Returns null unless the stack still qualifies, has a tag, stores the guard as a compound
        // and holds all three fields, so a partial guard reads as absent.
        if (!shouldBind(stack) || !stack.m_41782_()) {
            return null;
        }

        CompoundTag tag = stack.m_41783_();
        // 10 is the compound tag type id
        if (tag == null || !tag.m_128425_(GUARD_TAG, 10)) {
            return null;
        }

        CompoundTag guardTag = tag.m_128469_(GUARD_TAG);
        if (!guardTag.m_128403_(ID_TAG) || !guardTag.m_128403_(OWNER_TAG) || !guardTag.m_128441_(SLOT_TAG)) {
            return null;
        }

        return new GuardInfo(
                guardTag.m_128342_(ID_TAG),
                guardTag.m_128342_(OWNER_TAG),
                guardTag.m_128451_(SLOT_TAG));
    }

    /**
     * Immutable snapshot of the three guard fields that only readGuard can construct, since the
     * constructor is private.
     */
    public static final class GuardInfo {
        private final UUID id;
        private final UUID owner;
        private final int slot;

        private GuardInfo(@NotNull UUID id, @NotNull UUID owner, int slot) {
            this.id = id;
            this.owner = owner;
            this.slot = slot;
        }

        public @NotNull UUID id() {
            return id;
        }

        public @NotNull UUID owner() {
            return owner;
        }

        public int slot() {
            return slot;
        }
    }
}
