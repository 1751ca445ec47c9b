/*
 * Builds a menu for a launcher held in one hand: six AmmoSlot entries over a
 * ShoulderMountedIronLauncherContainer wrapping that hand's stack, then 27 player inventory slots
 * and 9 hotbar slots, at menu indices 0-5, 6-32 and 33-41. When the menu is opened from the main
 * hand, the hotbar entry for f_35977_ is locked. m_7648_ moves stacks between the ammo block and
 * the player block using those index ranges.
 */
package com.mellavel.borderzero.menu;

import com.mellavel.borderzero.inventory.ShoulderMountedIronLauncherContainer;
import com.mellavel.borderzero.item.ShoulderMountedIronLauncherItem;
import com.mellavel.borderzero.registry.ModItems;
import com.mellavel.borderzero.registry.ModMenuTypes;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class ShoulderMountedIronLauncherMenu extends AbstractContainerMenu {
    /**
     * Ranges include their start and exclude their end, so PLAYER_INVENTORY_END and HOTBAR_START
     * are both 33, and HOTBAR_END, 42, is one past the last slot.
     */
    private static final int AMMO_SLOT_COUNT = 6;
    private static final int PLAYER_INVENTORY_START = AMMO_SLOT_COUNT;
    private static final int PLAYER_INVENTORY_END = 33;
    private static final int HOTBAR_START = PLAYER_INVENTORY_END;
    private static final int HOTBAR_END = HOTBAR_START + 9;

    private final InteractionHand hand;
    private final ShoulderMountedIronLauncherContainer launcherContainer;
    // Menu slot holding the launcher itself when held in the main hand; it cannot be moved while open.
    private final int lockedMenuSlot;

    public ShoulderMountedIronLauncherMenu(int containerId, @NotNull Inventory playerInventory, @NotNull FriendlyByteBuf buffer) {
        this(containerId, playerInventory, buffer.m_130066_(InteractionHand.class));
    }

    public ShoulderMountedIronLauncherMenu(int containerId, @NotNull Inventory playerInventory, @NotNull InteractionHand hand) {
        super(ModMenuTypes.SHOULDER_MOUNTED_IRON_LAUNCHER.get(), containerId);
        this.hand = hand;
        this.launcherContainer = new ShoulderMountedIronLauncherContainer(playerInventory.f_35978_.m_21120_(hand));
        // The off-hand gives -1, which matches no index; for the main hand, an f_35977_ of 2 gives
        // locked menu slot 35.
        this.lockedMenuSlot = hand == InteractionHand.MAIN_HAND ? HOTBAR_START + playerInventory.f_35977_ : -1;
        // Adding the slots in this order makes the menu indices line up with the constants above.
        addAmmoSlots();
        addPlayerInventorySlots(playerInventory);
        addHotbarSlots(playerInventory);
    }

    @Override
    public boolean m_6875_(@NotNull Player player) {
        // Checks the item now in the opening hand, so swapping it for anything else turns this
        // false.
        return player.m_21120_(hand).m_150930_(ModItems.SHOULDER_MOUNTED_IRON_LAUNCHER.get());
    }

    @Override
    public @NotNull ItemStack m_7648_(@NotNull Player player, int index) {
        // The locked slot never transfers, so the held launcher stays in place.
        if (index == lockedMenuSlot) {
            return ItemStack.f_41583_;
        }

        ItemStack copy = ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack stack = slot.m_7993_();
        copy = stack.m_41777_();
        // Ammo slots send their stack to 6-42 with true; player slots send only supported ammo to
        // 0-6, and any other stack returns empty untouched.
        if (index < AMMO_SLOT_COUNT) {
            if (!m_38903_(stack, PLAYER_INVENTORY_START, HOTBAR_END, true)) {
                return ItemStack.f_41583_;
            }
        } else if (ShoulderMountedIronLauncherItem.isSupportedAmmo(stack)) {
            if (!m_38903_(stack, 0, AMMO_SLOT_COUNT, false)) {
                return ItemStack.f_41583_;
            }
        } else {
            return ItemStack.f_41583_;
        }

        if (stack.m_41619_()) {
            slot.m_269060_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        // A count equal to the earlier copy means nothing moved, so empty is returned.
        if (stack.m_41613_() == copy.m_41613_()) {
            return ItemStack.f_41583_;
        }

        slot.m_142406_(player, stack);
        return copy;
    }

    @Override
    public void m_6877_(@NotNull Player player) {
        super.m_6877_(player);
        launcherContainer.m_6596_();
    }

    private void addAmmoSlots() {
        for (int row = 0; row < 2; row++) {
            for (int column = 0; column < 3; column++) {
                // Slots are indexed row by row: row 1 column 2 is container slot 5 at x 98, y 35.
                m_38897_(new AmmoSlot(launcherContainer, column + row * 3, 62 + column * 18, 17 + row * 18));
            }
        }
    }

    private void addPlayerInventorySlots(@NotNull Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Indices start 9 past the hotbar, so row 0 column 0 is player slot 9 and row 2
                // column 8 is 35.
                m_38897_(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
    }

    private void addHotbarSlots(@NotNull Inventory playerInventory) {
        for (int slot = 0; slot < 9; slot++) {
            int menuSlot = HOTBAR_START + slot;
            Slot hotbarSlot = new Slot(playerInventory, slot, 8 + slot * 18, 142) {
                @Override
                public boolean m_8010_(@NotNull Player player) {
                    // menuSlot is captured on each loop pass, so each slot compares its own menu
                    // index.
                    return menuSlot != lockedMenuSlot && super.m_8010_(player);
                }

                @Override
                public boolean m_5857_(@NotNull ItemStack stack) {
                    return menuSlot != lockedMenuSlot && super.m_5857_(stack);
                }
            };
            m_38897_(hotbarSlot);
        }
    }

    /**
     * Accepts only stacks that pass isSupportedAmmo, the same filter m_7648_ applies.
     */
    private static class AmmoSlot extends Slot {
        private AmmoSlot(@NotNull ShoulderMountedIronLauncherContainer container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean m_5857_(@NotNull ItemStack stack) {
            return ShoulderMountedIronLauncherItem.isSupportedAmmo(stack);
        }
    }
}
