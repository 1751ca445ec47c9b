/*
 * Ties bindable stacks to their owner and slot while they are in a server player's inventory, and
 * pulls them back when they leave it. On each END-phase player tick, every bindable stack is
 * stamped with guard data (owner, slot, id) through OriginLockingHelper and recorded in
 * recentGuards with the current game time; stacks that no longer qualify have their guard cleared.
 * When a tossed stack or a newly spawned item entity carries a guard recorded within the age
 * window for the same slot, the stack goes back into the owner's inventory and the toss or spawn
 * is cancelled. recentGuards is instance state shared by all three listeners.
 */
package com.mellavel.borderzero.event;

import com.mellavel.borderzero.enchantment.OriginLockingHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;

public class OriginLockingSlotGuardHandler {

    /**
     * Age window in gameTime units: a guard is recent when 0 <= now - remembered <= 40, and
     * entries older than that are pruned on player ticks.
     */
    private static final long MAX_RECENT_GUARD_AGE = 40L;

    /**
     * Maps owner plus guard id to the slot and game time at which the stack was last seen in its
     * owner's inventory. rememberGuard fills it, isRecent reads it and forgetExpiredGuards prunes
     * it.
     */
    private final Map<GuardKey, RecentGuard> recentGuards = new HashMap<>();

    @SubscribeEvent
    public void onPlayerTick(@NotNull TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        Inventory inventory = player.m_150109_();
        long gameTime = player.m_284548_().m_46467_();
        // Rebuilt on every tick, so a second stack carrying the same owner and id within one pass
        // is caught as a duplicate and restamped.
        Map<GuardKey, Integer> seenGuards = new HashMap<>();
        boolean changed = false;

        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            changed |= sanitizeInventoryGuard(player, inventory, slot, stack, gameTime, seenGuards);
        }

        // Pruning runs after the scan, so every guard refreshed this tick has age 0 and survives.
        forgetExpiredGuards(gameTime);
        if (changed) {
            inventory.m_6596_();
        }
    }

    /**
     * Highest priority runs this listener before lower-priority toss listeners. When the stack is
     * put back, the toss is cancelled so no dropped copy stays in the world.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onItemToss(@NotNull ItemTossEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        if (restoreRecentGuardedStack(player, event.getEntity().m_32055_())) {
            event.setCanceled(true);
            event.getEntity().m_146870_();
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onEntityJoinLevel(@NotNull EntityJoinLevelEvent event) {
        // Only newly created entities on a server level are checked. Entities loaded from disk
        // pass untouched, so item entities saved earlier never pull stacks back.
        if (!(event.getLevel() instanceof ServerLevel level) || event.loadedFromDisk()) {
            return;
        }
        if (!(event.getEntity() instanceof ItemEntity itemEntity)) {
            return;
        }

        OriginLockingHelper.GuardInfo guardInfo = OriginLockingHelper.readGuard(itemEntity.m_32055_());
        if (guardInfo == null || !isRecent(level, guardInfo)) {
            return;
        }

        // When the lookup by owner returns null, because the owner isn't on the server, the entity
        // spawns as normal.
        ServerPlayer player = level.m_7654_().m_6846_().m_11259_(guardInfo.owner());
        if (player != null && restoreGuardedStack(player, itemEntity.m_32055_(), guardInfo)) {
            event.setCanceled(true);
            itemEntity.m_146870_();
        }
    }

    private boolean restoreRecentGuardedStack(@NotNull ServerPlayer player, @NotNull ItemStack stack) {
        OriginLockingHelper.GuardInfo guardInfo = OriginLockingHelper.readGuard(stack);
        if (guardInfo == null || !isRecent(player.m_284548_(), guardInfo)) {
            return false;
        }

        return restoreGuardedStack(player, stack, guardInfo);
    }

    /**
     * Returns true when the stack's guard data was changed. A non-bindable stack gets its guard
     * cleared. A bindable stack whose guard is missing, belongs to another player or names another
     * slot is restamped for this player and slot; for example, a guard naming slot 3 found in slot
     * 7 is restamped for 7. A stack whose key was already claimed earlier in this pass is
     * restamped as well. Otherwise the key is claimed in seenGuards and only its recent time is
     * refreshed.
     */
    private boolean sanitizeInventoryGuard(
            @NotNull ServerPlayer player,
            @NotNull Inventory inventory,
            int slot,
            @NotNull ItemStack stack,
            long gameTime,
            @NotNull Map<GuardKey, Integer> seenGuards
    ) {
        if (!OriginLockingHelper.shouldBind(stack)) {
            return OriginLockingHelper.clearGuard(stack);
        }

        UUID playerId = player.m_20148_();
        OriginLockingHelper.GuardInfo guardInfo = OriginLockingHelper.readGuard(stack);
        if (guardInfo == null || !playerId.equals(guardInfo.owner()) || guardInfo.slot() != slot) {
            OriginLockingHelper.forceStampGuard(stack, playerId, slot);
            rememberGuard(stack, gameTime);
            rememberSeenGuard(stack, seenGuards, slot);
            return true;
        }

        GuardKey guardKey = new GuardKey(guardInfo.owner(), guardInfo.id());
        if (seenGuards.containsKey(guardKey)) {
            OriginLockingHelper.forceStampGuard(stack, playerId, slot);
            rememberGuard(stack, gameTime);
            rememberSeenGuard(stack, seenGuards, slot);
            return true;
        }

        seenGuards.put(guardKey, slot);
        rememberGuard(stack, gameTime);
        return false;
    }

    /**
     * Only the guard's owner can receive the stack. If the guarded slot is in range, the copy goes
     * there directly when the slot passes the check; otherwise the current occupant is displaced
     * first, and a failed displacement changes nothing and returns false. A guard slot out of
     * range falls back to the index the inventory call returns, where a negative index means the
     * stack is not placed.
     */
    private static boolean restoreGuardedStack(
            @NotNull ServerPlayer player,
            @NotNull ItemStack stack,
            @NotNull OriginLockingHelper.GuardInfo guardInfo
    ) {
        if (!player.m_20148_().equals(guardInfo.owner()) || stack.m_41619_()) {
            return false;
        }

        Inventory inventory = player.m_150109_();
        int slot = guardInfo.slot();
        ItemStack restored = stack.m_41777_();

        if (slot >= 0 && slot < inventory.m_6643_()) {
            ItemStack current = inventory.m_8020_(slot);
            if (current.m_41619_()) {
                putInSlot(player, inventory, slot, restored);
                stack.m_41764_(0);
                return true;
            }

            if (displaceCurrentSlot(player, inventory, slot, current)) {
                putInSlot(player, inventory, slot, restored);
                stack.m_41764_(0);
                return true;
            }

            return false;
        }

        int freeSlot = inventory.m_36062_();
        if (freeSlot >= 0) {
            putInSlot(player, inventory, freeSlot, restored);
            stack.m_41764_(0);
            return true;
        }

        return false;
    }

    /**
     * Stamps the guard with the slot actually used, so a stack placed through the fallback index
     * passes the next tick's slot check without a restamp.
     */
    private static void putInSlot(
            @NotNull ServerPlayer player,
            @NotNull Inventory inventory,
            int slot,
            @NotNull ItemStack stack
    ) {
        OriginLockingHelper.forceStampGuard(stack, player.m_20148_(), slot);
        inventory.m_6836_(slot, stack);
        inventory.m_6596_();
        player.f_36096_.m_38946_();
    }

    /**
     * Drops a guard-free copy of the occupant through the player. If that call returns null, the
     * slot keeps its stack and false is returned, so the restore is abandoned.
     */
    private static boolean displaceCurrentSlot(
            @NotNull ServerPlayer player,
            @NotNull Inventory inventory,
            int slot,
            @NotNull ItemStack current
    ) {
        if (current.m_41619_()) {
            inventory.m_6836_(slot, ItemStack.f_41583_);
            return true;
        }

        ItemStack displaced = current.m_41777_();
        OriginLockingHelper.clearGuard(displaced);

        ItemEntity itemEntity = player.m_36176_(displaced, false);
        if (itemEntity == null) {
            return false;
        }

        itemEntity.m_32010_(20);

        inventory.m_6836_(slot, ItemStack.f_41583_);
        return true;
    }

    /**
     * True only when the key was remembered, the remembered slot equals the guard's slot and the
     * age lies in the window. With a remembered time of 1000: a check at 1040 gives age 40, which
     * is recent; 1041 is too old; a time below 1000 gives a negative age, which is rejected.
     */
    private boolean isRecent(@NotNull ServerLevel level, @NotNull OriginLockingHelper.GuardInfo guardInfo) {
        RecentGuard recentGuard = this.recentGuards.get(new GuardKey(guardInfo.owner(), guardInfo.id()));
        if (recentGuard == null || recentGuard.slot() != guardInfo.slot()) {
            return false;
        }

        long age = level.m_46467_() - recentGuard.gameTime();
        return age >= 0L && age <= MAX_RECENT_GUARD_AGE;
    }

    private void rememberGuard(@NotNull ItemStack stack, long gameTime) {
        OriginLockingHelper.GuardInfo guardInfo = OriginLockingHelper.readGuard(stack);
        if (guardInfo == null) {
            return;
        }

        this.recentGuards.put(
                new GuardKey(guardInfo.owner(), guardInfo.id()),
                new RecentGuard(guardInfo.slot(), gameTime)
        );
    }

    private void forgetExpiredGuards(long gameTime) {
        Iterator<Map.Entry<GuardKey, RecentGuard>> iterator = this.recentGuards.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<GuardKey, RecentGuard> entry = iterator.next();
            RecentGuard recentGuard = entry.getValue();
            if (gameTime - recentGuard.gameTime() > MAX_RECENT_GUARD_AGE) {
                iterator.remove();
            }
        }
    }

    /**
     * Reads the guard back after stamping, so the key recorded is the one now on the stack.
     */
    private static void rememberSeenGuard(
            @NotNull ItemStack stack,
            @NotNull Map<GuardKey, Integer> seenGuards,
            int slot
    ) {
        OriginLockingHelper.GuardInfo guardInfo = OriginLockingHelper.readGuard(stack);
        if (guardInfo != null) {
            seenGuards.put(new GuardKey(guardInfo.owner(), guardInfo.id()), slot);
        }
    }

    /**
     * Record equality over owner and id makes this usable as a HashMap key in both maps.
     */
    private record GuardKey(@NotNull UUID owner, @NotNull UUID id) {
    }

    private record RecentGuard(int slot, long gameTime) {
    }
}
