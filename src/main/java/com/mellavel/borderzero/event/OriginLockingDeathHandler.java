/*
 * Moves bindable stacks out of a dying server player's inventory into pending storage and gives
 * them back on respawn or login. At death, captureEntries collects each stack that
 * OriginLockingHelper.shouldBind accepts, tagged with one shared death id, its slot and two
 * timestamps. These are merged with entries already held in the saved data and the sidecar file,
 * written to the sidecar first and then to saved data. Only after both writes are the captured
 * slots emptied. Restoring reads and merges both stores, places every stack, then clears saved
 * data and deletes the sidecar, so the two stores are always emptied together.
 */
package com.mellavel.borderzero.event;

import com.mellavel.borderzero.enchantment.OriginLockingHelper;
import com.mellavel.borderzero.world.storage.OriginLockingSavedData;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

public class OriginLockingDeathHandler {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Lowest priority places this listener after every higher-priority death listener; it never
     * cancels the event and only changes the inventory once storage has succeeded.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onLivingDeath(@NotNull LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        if (player.m_5833_() || level.m_46469_().m_46207_(GameRules.f_46133_)) {
            return;
        }

        List<OriginLockingSavedData.Entry> capturedEntries = captureEntries(player, level);
        // A death with no bindable stack writes nothing, so any pending list left from an earlier
        // death stays exactly as it was.
        if (capturedEntries.isEmpty()) {
            return;
        }

        UUID playerUuid = player.m_20148_();
        MinecraftServer server = level.m_7654_();
        OriginLockingSavedData data = OriginLockingSavedData.get(level);

        // 1. 合并已有待恢复条目（saved data + sidecar）和本次捕获项，避免二次死亡覆盖首次死亡的条目。
        List<OriginLockingSavedData.Entry> existingEntries = OriginLockingSavedData.readSidecar(server, playerUuid);
        List<OriginLockingSavedData.Entry> previousEntries = data.getPending(playerUuid);
        // Saved-data entries go in first, then sidecar entries, then this death's capture; how
        // duplicates between them are resolved is left to mergeEntries.
        List<OriginLockingSavedData.Entry> merged = OriginLockingSavedData.mergeEntries(previousEntries, existingEntries);
        merged = OriginLockingSavedData.mergeEntries(merged, capturedEntries);

        // 2. 先把完整恢复条目写入持久化 sidecar；若失败则直接中止 capture，避免静默丢失受绑定对象。
        boolean persisted = OriginLockingSavedData.writeSidecar(server, playerUuid, merged);
        // On failure the inventory is untouched and neither store changes, so the bindable stacks
        // remain in the inventory for whatever death handling follows.
        if (!persisted) {
            LOGGER.error("Origin Locking capture aborted for {} because the recovery file could not be written", playerUuid);
            return;
        }

        // 3. 再把完整合并条目写入 saved data 并立即保存。
        data.mergePending(playerUuid, merged);
        server.m_129783_().m_8895_().m_78151_();
        // Because removal comes last, a stop between the writes and this call can leave a stack
        // both stored and in the inventory, but never in neither.
        removeCapturedItems(player, capturedEntries);
    }

    @SubscribeEvent
    public void onPlayerRespawn(@NotNull PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            restorePendingItems(serverPlayer);
        }
    }

    /**
     * 玩家登录时尝试恢复滞留在 saved data / sidecar 中的待处理物品。
     * A player still dead at login gets them on respawn instead.
     */
    @SubscribeEvent
    public void onPlayerLoggedIn(@NotNull PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer && serverPlayer.m_6084_()) {
            restorePendingItems(serverPlayer);
        }
    }

    /**
     * Walks every inventory slot in index order and returns one entry per accepted stack; all
     * entries from one call share a fresh random deathId, the same game time and the same
     * wall-clock millis, so a later merge can tell this death's entries from an earlier one's.
     */
    private static @NotNull List<OriginLockingSavedData.Entry> captureEntries(@NotNull ServerPlayer player, @NotNull ServerLevel level) {
        Inventory inventory = player.m_150109_();
        UUID deathId = UUID.randomUUID();
        long gameTime = level.m_46467_();
        long capturedAtEpochMillis = System.currentTimeMillis();
        List<OriginLockingSavedData.Entry> entries = new ArrayList<>();

        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            if (!OriginLockingHelper.shouldBind(stack)) {
                continue;
            }
            entries.add(new OriginLockingSavedData.Entry(
                    deathId,
                    slot,
                    stack.m_41777_(),
                    gameTime,
                    capturedAtEpochMillis
            ));
        }

        return entries;
    }

    /**
     * Empties a slot only when its index is in range and the slot still holds a stack shouldBind
     * accepts, so a slot whose content changed after capture keeps its current stack.
     */
    private static void removeCapturedItems(@NotNull ServerPlayer player, @NotNull List<OriginLockingSavedData.Entry> entries) {
        Inventory inventory = player.m_150109_();
        for (OriginLockingSavedData.Entry entry : entries) {
            int slot = entry.slot();
            if (slot < 0 || slot >= inventory.m_6643_()) {
                continue;
            }
            ItemStack current = inventory.m_8020_(slot);
            if (!OriginLockingHelper.shouldBind(current)) {
                continue;
            }
            inventory.m_6836_(slot, ItemStack.f_41583_);
        }
        inventory.m_6596_();
    }

    /**
     * Merges both stores so that entries present in only one of them are still restored. An empty
     * merge returns with both stores untouched. Otherwise every stack that passes the skip check
     * goes to restoreStack, and then both stores are wiped whether each stack landed in a slot or
     * went down the fallback path.
     */
    private static void restorePendingItems(@NotNull ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        UUID playerUuid = player.m_20148_();
        MinecraftServer server = level.m_7654_();
        OriginLockingSavedData data = OriginLockingSavedData.get(level);

        // 合并 saved data 和 sidecar 中的条目，避免两次写入之间部分条目仅存在于其中一侧时丢失。
        List<OriginLockingSavedData.Entry> fromData = data.getPending(playerUuid);
        List<OriginLockingSavedData.Entry> fromSidecar = OriginLockingSavedData.readSidecar(server, playerUuid);
        List<OriginLockingSavedData.Entry> entries = OriginLockingSavedData.mergeEntries(fromData, fromSidecar);

        if (entries.isEmpty()) {
            return;
        }

        for (OriginLockingSavedData.Entry entry : entries) {
            ItemStack stack = entry.stack();
            if (stack.m_41619_()) {
                continue;
            }
            restoreStack(player, entry.slot(), stack);
        }

        player.m_150109_().m_6596_();
        // Saved data is cleared and saved before the sidecar is deleted, and both happen only
        // after every entry has been handed out.
        data.clearPending(playerUuid);
        server.m_129783_().m_8895_().m_78151_();
        server.m_6846_().m_11302_();
        OriginLockingSavedData.deleteSidecar(server, playerUuid);
    }

    /**
     * Uses preferredSlot when the index is in range and that slot passes the check. Otherwise it
     * falls back to the inventory's own insertion call, and any remainder is passed to the player
     * call. An index such as -1, or a slot that is already occupied, always takes the fallback
     * path.
     */
    private static void restoreStack(@NotNull ServerPlayer player, int preferredSlot, @NotNull ItemStack stack) {
        Inventory inventory = player.m_150109_();

        if (preferredSlot >= 0 && preferredSlot < inventory.m_6643_() && inventory.m_8020_(preferredSlot).m_41619_()) {
            inventory.m_6836_(preferredSlot, stack.m_41777_());
            stack.m_41764_(0);
            return;
        }

        inventory.m_36054_(stack);
        if (!stack.m_41619_()) {
            player.m_36176_(stack.m_41777_(), false);
            stack.m_41764_(0);
        }
    }
}
