/*
 * Undoes wear on elytra-like gear while a player is flying with a Dust Light Thruster in curios.
 * At the start of each player tick it snapshots the damage of every protectable stack in the chest
 * slot and the curio slots, keyed by player UUID. At the end of the tick it removes that snapshot
 * and resets any stack whose damage rose back to its start value. A stack is reset only if the
 * same location still holds a protectable stack with the same item registry id.
 */
package com.mellavel.borderzero.event;

import com.mellavel.borderzero.registry.ModItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class DustLightThrusterElytraProtectionHandler {

    /**
     * Filled in the START phase and emptied in the later phase of the same tick, with at most one
     * list per player.
     */
    private final Map<UUID, List<ProtectedStackSnapshot>> damageBeforeTick = new HashMap<>();

    // Records elytra-like damage at tick start and undoes any wear taken during the tick
    @SubscribeEvent
    public void onPlayerTick(@NotNull TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        // Players in a level whose f_46443_ is true are skipped entirely.
        if (player.m_9236_().f_46443_) {
            return;
        }

        UUID playerId = player.m_20148_();
        // Any phase other than START is handled as the end of the tick.
        if (event.phase == TickEvent.Phase.START) {
            recordProtectedStackDamage(playerId, player);
        } else {
            restoreProtectedStackDamage(playerId, player);
        }
    }

    private void recordProtectedStackDamage(@NotNull UUID playerId, @NotNull Player player) {
        if (!canProtect(player)) {
            // Clears any old entry, so the end phase can't restore from a stale snapshot.
            damageBeforeTick.remove(playerId);
            return;
        }

        List<ProtectedStackSnapshot> snapshots = collectProtectedSnapshots(player);
        if (snapshots.isEmpty()) {
            damageBeforeTick.remove(playerId);
            return;
        }

        damageBeforeTick.put(playerId, snapshots);
    }

    private void restoreProtectedStackDamage(@NotNull UUID playerId, @NotNull Player player) {
        // Removed as it is read, so each snapshot is used only once.
        List<ProtectedStackSnapshot> snapshots = damageBeforeTick.remove(playerId);
        // canProtect is checked again, so wear stays if flight stopped or the thruster came off
        // during the tick.
        if (snapshots == null || snapshots.isEmpty() || !canProtect(player)) {
            return;
        }

        for (ProtectedStackSnapshot snapshot : snapshots) {
            ItemStack currentStack = snapshot.location().resolve(player);
            // Skips a slot that now holds a different or unprotectable item, so no damage value is
            // copied onto another item.
            if (!isSameProtectedStack(player, currentStack, snapshot)) {
                continue;
            }

            // Damage is only ever lowered: 10 before and 11 after returns to 10, while 8 after
            // stays 8.
            if (currentStack.m_41773_() > snapshot.damageBefore()) {
                currentStack.m_41721_(snapshot.damageBefore());
            }
        }
    }

    private static @NotNull List<ProtectedStackSnapshot> collectProtectedSnapshots(@NotNull Player player) {
        List<ProtectedStackSnapshot> snapshots = new ArrayList<>();
        ItemStack chestStack = player.m_6844_(EquipmentSlot.CHEST);
        // The chest slot comes first, then every slot of every curio identifier.
        addSnapshotIfElytraLike(player, snapshots, StackLocation.chestSlot(), chestStack);

        CuriosApi.getCuriosInventory(player).ifPresent(handler -> {
            for (Map.Entry<String, ICurioStacksHandler> entry : handler.getCurios().entrySet()) {
                IDynamicStackHandler stacks = entry.getValue().getStacks();
                for (int slot = 0; slot < stacks.getSlots(); slot++) {
                    addSnapshotIfElytraLike(
                            player,
                            snapshots,
                            StackLocation.curio(entry.getKey(), slot),
                            stacks.getStackInSlot(slot)
                    );
                }
            }
        });

        return snapshots;
    }

    private static void addSnapshotIfElytraLike(@NotNull Player player,
                                                @NotNull List<ProtectedStackSnapshot> snapshots,
                                                @NotNull StackLocation location,
                                                @NotNull ItemStack stack) {
        if (!isProtectableElytraLikeStack(player, stack)) {
            return;
        }

        snapshots.add(new ProtectedStackSnapshot(
                location,
                stack.m_41720_().m_204114_().m_205785_().m_135782_().toString(),
                stack.m_41773_()
        ));
    }

    private static boolean canProtect(@NotNull Player player) {
        // Needs both m_21255_ on the player and a thruster equipped in curios.
        return player.m_21255_() && hasDustLightThrusterEquipped(player);
    }

    private static boolean isSameProtectedStack(@NotNull Player player,
                                                @NotNull ItemStack stack,
                                                @NotNull ProtectedStackSnapshot snapshot) {
        return isProtectableElytraLikeStack(player, stack)
                && Objects.equals(stack.m_41720_().m_204114_().m_205785_().m_135782_().toString(), snapshot.itemId());
    }

    private static boolean isProtectableElytraLikeStack(@NotNull Player player, @NotNull ItemStack stack) {
        // Excludes empty stacks, the thruster itself, stacks where m_41763_ is false, and items
        // that can't elytra-fly for this player.
        return !stack.m_41619_()
                && !stack.m_150930_(ModItems.DUST_LIGHT_THRUSTER.get())
                && stack.m_41763_()
                && stack.canElytraFly(player);
    }

    private static boolean hasDustLightThrusterEquipped(@NotNull Player player) {
        return CuriosApi.getCuriosInventory(player)
                .map(curiosInventory -> curiosInventory.isEquipped(ModItems.DUST_LIGHT_THRUSTER.get()))
                .orElse(false);
    }

    private record ProtectedStackSnapshot(@NotNull StackLocation location, @NotNull String itemId, int damageBefore) {
    }

    private record StackLocation(@NotNull String curioIdentifier, int curioSlot, boolean chest) {
        private static @NotNull StackLocation chestSlot() {
            // The empty identifier and slot -1 fill the unused fields; resolve reads only the
            // chest flag for this location.
            return new StackLocation("", -1, true);
        }

        private static @NotNull StackLocation curio(@NotNull String identifier, int slot) {
            return new StackLocation(identifier, slot, false);
        }

        private @NotNull ItemStack resolve(@NotNull Player player) {
            if (chest) {
                return player.m_6844_(EquipmentSlot.CHEST);
            }

            // A one-element array lets the lambda set the result. It stays the empty stack if the
            // inventory, identifier or slot is missing.
            ItemStack[] resolvedStack = {ItemStack.f_41583_};
            CuriosApi.getCuriosInventory(player).ifPresent(handler -> handler.getStacksHandler(curioIdentifier).ifPresent(stacksHandler -> {
                IDynamicStackHandler stacks = stacksHandler.getStacks();
                // Bounds are checked because the slot count may change between the start and end
                // of the tick.
                if (curioSlot >= 0 && curioSlot < stacks.getSlots()) {
                    resolvedStack[0] = stacks.getStackInSlot(curioSlot);
                }
            }));
            return resolvedStack[0];
        }
    }
}
