/*
 * Each test puts a stack carrying ORIGIN_LOCKING into the host player's inventory, then drives a
 * death, login, toss or run of ticks. It then checks the three places the stack can end up: the
 * per-player sidecar file, the pending list kept by OriginLockingSavedData, and item entities in
 * the overworld. The helpers locked and isLocked fix one item at enchantment level 1, so isLocked
 * matches only stacks built the way locked builds them. Each test instance starts its own TestHost
 * through the field initializer.
 */
package com.mellavel.borderzero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mellavel.borderzero.registry.ModEnchantments;
import com.mellavel.borderzero.world.storage.OriginLockingSavedData;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

/** I1-I2: origin locking keeps stacks over death and guards their slot; the enchantment's rules. */
class OriginLockingTest {
    /**
     * JUnit builds a new instance for each test method, so TestHost.start() runs once per test;
     * the inventory below is read from that host's player.
     */
    private final TestHost host = TestHost.start();
    private final Inventory inventory = host.player.m_150109_();

    private static ItemStack locked() {
        ItemStack stack = new ItemStack(Items.f_42453_);
        stack.m_41663_(ModEnchantments.ORIGIN_LOCKING.get(), 1);
        return stack;
    }

    /**
     * Both the item and an enchantment level of exactly 1 must match, so a stack with another
     * level or another item counts as not locked.
     */
    private static boolean isLocked(ItemStack stack) {
        return stack.m_41720_() == Items.f_42453_ && stack.getEnchantmentLevel(ModEnchantments.ORIGIN_LOCKING.get()) == 1;
    }

    private void kill() {
        host.player.m_6469_(host.player.m_269291_().m_269264_(), 1000.0F);
        assertTrue(host.player.m_21224_());
    }

    /**
     * The path is border_zero/origin_locking/<player UUID>.dat under the server's m_129843_
     * directory for LevelResource.f_78182_; the unwritable-sidecar test blocks it by making
     * border_zero a regular file.
     */
    private Path sidecar() {
        return host.server.m_129843_(LevelResource.f_78182_).resolve("border_zero/origin_locking/" + host.player.m_20148_() + ".dat");
    }

    /**
     * Counts the stacks that OriginLockingSavedData in the overworld holds for the host player's
     * UUID.
     */
    private int pending() {
        return OriginLockingSavedData.get(host.overworld).getPending(host.player.m_20148_()).size();
    }

    /**
     * Scans every overworld entity and is true when any ItemEntity carries a stack that isLocked
     * accepts.
     */
    private boolean lockedOnGround() {
        return host.overworld.entities.stream().anyMatch(e -> e instanceof ItemEntity item && isLocked(item.m_32055_()));
    }

    /** Host part: a player with this inventory logs in. */
    private ServerPlayer login(ItemStack filler, int slots) {
        ServerPlayer player = new ServerPlayer(host.server, host.overworld, "Tester");
        // Slots 0 through slots-1 each get m_41777_ of filler; the login event is then posted on
        // the Forge bus for this new player.
        for (int slot = 0; slot < slots; slot++) {
            player.m_150109_().m_6836_(slot, filler.m_41777_());
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    @Test
    void deathStoresLockedStacksAndRespawnReturnsThemToTheirSlot() {
        inventory.m_6836_(5, locked());
        inventory.m_6836_(0, new ItemStack(Items.f_42416_));
        kill();

        // After the death the sidecar exists, one stack is pending and none lies on the ground;
        // the slot 0 stack is not locked, so it is left to the normal death.
        assertTrue(Files.exists(sidecar()));
        assertEquals(1, pending());
        assertFalse(lockedOnGround());
        // A login while still dead leaves them for the respawn.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(host.player));
        assertEquals(1, pending());

        // The respawned player gets the pending stack back in slot 5, its slot before death, while
        // slot 0 stays empty; both the sidecar file and the pending entry are then gone.
        ServerPlayer respawned = host.server.m_6846_().m_11236_(host.player, false);
        assertTrue(isLocked(respawned.m_150109_().m_8020_(5)));
        assertTrue(respawned.m_150109_().m_8020_(0).m_41619_());
        assertFalse(Files.exists(sidecar()));
        assertEquals(0, pending());
    }

    @Test
    void tossedGuardedStackIsPutBackAndTheTossCancelled() {
        inventory.m_6836_(2, locked());
        host.tick(1);
        // One tick after the stack is set, it carries a border_zero_origin_locking_guard tag whose
        // Slot value is 2.
        assertEquals(2, inventory.m_8020_(2).m_41783_().m_128469_("border_zero_origin_locking_guard").m_128451_("Slot"));

        // m_36176_ returns null for the toss, and the stack is back in slot 2 with nothing on the
        // ground.
        assertNull(host.player.m_36176_(inventory.m_8016_(2), true));
        assertTrue(isLocked(inventory.m_8020_(2)));
        assertFalse(lockedOnGround());
    }

    @Test
    void keepInventoryLeavesTheDeathAlone() {
        // With game rule f_46133_ set to true, the death writes no sidecar and records nothing
        // pending, and slot 5 keeps the locked stack.
        host.overworld.m_46469_().m_46170_(GameRules.f_46133_).m_46246_(true, host.server);
        inventory.m_6836_(5, locked());
        kill();

        assertFalse(Files.exists(sidecar()));
        assertEquals(0, pending());
        assertTrue(isLocked(inventory.m_8020_(5)));
    }

    @Test
    void unwritableSidecarLeavesStacksToTheNormalDeath() throws IOException {
        // A plain file sits where the border_zero directory would go, so origin_locking cannot be
        // created under it; the death then stores nothing and the locked stack drops like any
        // other.
        Files.writeString(host.server.m_129843_(LevelResource.f_78182_).resolve("border_zero"), "not a folder");
        inventory.m_6836_(5, locked());
        kill();

        assertEquals(0, pending());
        assertTrue(lockedOnGround());
    }

    @Test
    void occupiedSlotSendsTheStackIntoTheInventoryOnLogin() {
        inventory.m_6836_(3, locked());
        kill();

        // Slot 3 held the locked stack and login fills slots 0 to 3, so slot 3 is taken and the
        // stack lands in slot 4, the first free one.
        ServerPlayer player = login(new ItemStack(Items.f_42416_), 4);
        assertTrue(isLocked(player.m_150109_().m_8020_(4)));
        assertEquals(0, pending());
    }

    @Test
    void fullInventorySendsTheStackToTheGround() {
        inventory.m_6836_(3, locked());
        kill();
        // Clears the item entities left by the death, so lockedOnGround only sees what the login
        // drops.
        host.overworld.entities.removeIf(e -> e instanceof ItemEntity);

        // Every slot holds a full stack of 64, leaving no room, so the pending stack drops as an
        // entity and the pending list still empties.
        login(new ItemStack(Items.f_42416_, 64), Inventory.INVENTORY_SIZE);
        assertTrue(lockedOnGround());
        assertEquals(0, pending());
    }

    @Test
    void guardedItemJoiningAtFortyTicksIsPutBack() {
        inventory.m_6836_(2, locked());
        host.tick(1);
        ItemStack taken = inventory.m_8016_(2);
        host.tick(40);

        // The stack was taken at tick 1, then 40 more ticks ran. Adding it as an item entity is
        // refused and it returns to slot 2. In the next test, 41 ticks let the toss through, so
        // the guard holds through 40 ticks but not 41.
        assertFalse(host.overworld.m_7967_(new ItemEntity(host.overworld, 0.0D, 64.0D, 0.0D, taken)));
        assertTrue(isLocked(inventory.m_8020_(2)));
    }

    @Test
    void tossAfterFortyOneTicksGoesAhead() {
        inventory.m_6836_(2, locked());
        host.tick(1);
        ItemStack taken = inventory.m_8016_(2);
        host.tick(41);

        // After 41 ticks m_36176_ gives a non-null result, slot 2 stays empty and the stack lies
        // on the ground.
        assertNotNull(host.player.m_36176_(taken, true));
        assertTrue(inventory.m_8020_(2).m_41619_());
        assertTrue(lockedOnGround());
    }

    @Test
    void doesNotCombineWithCurseOfVanishing() {
        // m_44695_ refuses Enchantments.f_44963_ alongside ORIGIN_LOCKING. Even when both are
        // forced onto one stack, the death stores nothing pending.
        assertFalse(ModEnchantments.ORIGIN_LOCKING.get().m_44695_(Enchantments.f_44963_));
        ItemStack cursed = locked();
        cursed.m_41663_(Enchantments.f_44963_, 1);
        inventory.m_6836_(5, cursed);
        kill();

        assertEquals(0, pending());
    }
}
