/*
 * Tests the mod's syringe items by using them on a fresh server player and checking health,
 * effects, absorption, cooldown groups, stack counts and the empty syringes left behind. The sugar
 * solution is followed through the player's persistent data, where one key holds the stored value
 * and another holds a tick counter, across many server ticks. The last two tests wear the
 * prototype shield projector as a Curios charm and check that effects from eaten food or a drunk
 * potion still get through it. Each test method gets a new TestHost, so no server, player or
 * cooldown state carries over between tests.
 */
package com.mellavel.borderzero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mellavel.borderzero.registry.ModItems;
import com.mellavel.borderzero.registry.ModSoundEvents;

import java.util.List;

import net.minecraft.advancements.Advancement;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.game.ClientboundSoundEntityPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/** B1-B3: syringes, the sugar solution and the self-consumed effect allowlist. */
class SyringeTest {
    /**
     * Persistent-data keys on the player that the mod's code reads and writes, so these must match
     * its strings exactly.
     */
    private static final String VALUE = "BorderZeroSugarSolutionValue";
    private static final String TICKS = "BorderZeroSugarSolutionTicks";

    /**
     * JUnit makes a new test instance for each test method, so every test starts its own server
     * and player.
     */
    private final TestHost host = TestHost.start();

    /**
     * Puts a stack of count items in the main hand, calls the item's use on the overworld and
     * returns the stack held in the result, which may be the same object as the one now in hand.
     */
    private ItemStack use(RegistryObject<Item> item, int count) {
        host.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item.get(), count));
        return item.get().m_7203_(host.overworld, host.player, InteractionHand.MAIN_HAND).m_19095_();
    }

    /**
     * Passes the item id as the failure message, so a failing check names the syringe that broke
     * the group rule.
     */
    private void assertOnCooldown(List<RegistryObject<Item>> group, boolean expected) {
        for (RegistryObject<Item> item : group) {
            assertEquals(expected, host.player.m_36335_().m_41519_(item.get()), item.getId().toString());
        }
    }

    /**
     * Counts every empty-syringe stack in the main inventory list, including the slot that is in
     * hand.
     */
    private int emptySyringesInInventory() {
        return host.player.m_150109_().f_35974_.stream()
                .filter(stack -> stack.m_41720_() == ModItems.EMPTY_SYRINGE.get()).mapToInt(ItemStack::m_41613_).sum();
    }

    /**
     * Worked case: health 5 goes to 10, the stack of 3 drops to 2, and because the hand is still
     * occupied the empty syringe goes into the inventory.
     */
    @Test
    void recoverySyringeHealsItsShareLocksItsGroupAndSounds() {
        host.player.m_21153_(5.0F);
        ItemStack result = use(ModItems.SIMPLE_RECOVERY_SYRINGE, 3);

        assertEquals(10.0F, host.player.m_21223_());
        // All four recovery syringes share one cooldown, while a healing syringe stays usable.
        assertOnCooldown(List.of(ModItems.SIMPLE_RECOVERY_SYRINGE, ModItems.STANDARD_RECOVERY_SYRINGE,
                ModItems.STRONG_RECOVERY_SYRINGE, ModItems.SPECIAL_RECOVERY_SYRINGE), true);
        assertOnCooldown(List.of(ModItems.LAST_HEALING_SYRINGE), false);
        // The first packet sent to the player must be the syringe sound, so nothing may be sent
        // before it.
        ClientboundSoundEntityPacket packet = (ClientboundSoundEntityPacket) host.player.sentPackets.get(0);
        assertSame(ModSoundEvents.SYRINGE_USE.get(), packet.sound().m_203334_());
        assertEquals(2, result.m_41613_());
        assertSame(result, host.player.m_21205_());
        assertEquals(1, emptySyringesInInventory());
    }

    /**
     * With a stack of 1, the used syringe is swapped for the empty one in the same hand slot, and
     * that stack is the one counted by emptySyringesInInventory.
     */
    @Test
    void healingSyringeGivesRegenerationAndLastOneLeavesEmptySyringeInHand() {
        ItemStack result = use(ModItems.FAST_HEALING_SYRINGE, 1);

        MobEffectInstance regeneration = host.player.m_21124_(MobEffects.f_19605_);
        assertEquals(1200, regeneration.m_19557_());
        assertEquals(1, regeneration.m_19564_());
        // The seven healing syringes are one cooldown group apart from the recovery group.
        assertOnCooldown(List.of(ModItems.LAST_HEALING_SYRINGE, ModItems.LONG_HEALING_SYRINGE, ModItems.FAST_HEALING_SYRINGE,
                ModItems.PERSISTENT_HEALING_SYRINGE, ModItems.CONDENSED_HEALING_SYRINGE, ModItems.SPECIAL_HEALING_SYRINGE,
                ModItems.VIOLENT_HEALING_SYRINGE), true);
        assertOnCooldown(List.of(ModItems.SIMPLE_RECOVERY_SYRINGE), false);
        assertSame(ModItems.EMPTY_SYRINGE.get(), result.m_41720_());
        assertSame(result, host.player.m_21205_());
        assertEquals(1, emptySyringesInInventory());
    }

    /**
     * Strength lasts 3600 ticks at amplifier 1, and all seven muscle syringes lock together.
     */
    @Test
    void muscleSyringeGivesStrengthAndLocksTheMuscleGroup() {
        use(ModItems.STRONG_MUSCLE_AMPLIFIER_SYRINGE, 2);

        MobEffectInstance strength = host.player.m_21124_(MobEffects.f_19600_);
        assertEquals(3600, strength.m_19557_());
        assertEquals(1, strength.m_19564_());
        assertOnCooldown(List.of(ModItems.MUSCLE_AMPLIFIER_SYRINGE, ModItems.LONG_MUSCLE_AMPLIFIER_SYRINGE,
                ModItems.PERSISTENT_MUSCLE_AMPLIFIER_SYRINGE, ModItems.PERPETUAL_MUSCLE_AMPLIFIER_SYRINGE,
                ModItems.STRONG_MUSCLE_AMPLIFIER_SYRINGE, ModItems.CONDENSED_MUSCLE_AMPLIFIER_SYRINGE,
                ModItems.VIOLENT_MUSCLE_AMPLIFIER_SYRINGE), true);
    }

    /**
     * Absorption starts at 15 and ends at 20, so the syringe's raise is cut off at 20.
     */
    @Test
    void damageBlockingSyringeRaisesAbsorptionToItsCap() {
        host.player.m_7911_(15.0F);
        use(ModItems.DAMAGE_BLOCKING_SYRINGE, 2);
        assertEquals(20.0F, host.player.m_6103_());
        assertOnCooldown(List.of(ModItems.DAMAGE_BLOCKING_SYRINGE, ModItems.STRONG_DAMAGE_BLOCKING_SYRINGE,
                ModItems.CONDENSED_DAMAGE_BLOCKING_SYRINGE, ModItems.VIOLENT_DAMAGE_BLOCKING_SYRINGE), true);
    }

    /**
     * Slots 1 to 35 are filled and slot 0 keeps the syringe stack in hand; after use it still
     * holds one syringe, so the empty one has no room and must spawn as an item entity in the
     * overworld.
     */
    @Test
    void emptySyringeDropsWhenTheInventoryIsFull() {
        for (int slot = 1; slot < 36; slot++) {
            host.player.m_150109_().f_35974_.set(slot, new ItemStack(Items.f_41996_, 64));
        }
        use(ModItems.SIMPLE_RECOVERY_SYRINGE, 2);

        ItemEntity dropped = (ItemEntity) host.overworld.entities.stream()
                .filter(entity -> entity instanceof ItemEntity).findFirst().orElseThrow();
        assertSame(ModItems.EMPTY_SYRINGE.get(), dropped.m_32055_().m_41720_());
    }

    /**
     * On a client level the use must have no effect: no effect, no cooldown, stack still 2, no
     * packets.
     */
    @Test
    void clientLevelChangesNothing() {
        Level client = new ClientLevel(Level.f_46428_, new DimensionType(1.0D, -64, 384));
        host.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MUSCLE_AMPLIFIER_SYRINGE.get(), 2));
        ModItems.MUSCLE_AMPLIFIER_SYRINGE.get().m_7203_(client, host.player, InteractionHand.MAIN_HAND);

        assertFalse(host.player.m_21023_(MobEffects.f_19600_));
        assertOnCooldown(List.of(ModItems.MUSCLE_AMPLIFIER_SYRINGE), false);
        assertEquals(2, host.player.m_21205_().m_41613_());
        assertTrue(host.player.sentPackets.isEmpty());
    }

    /**
     * In creative the effect still applies, but the stack stays 1 of the same syringe and no empty
     * syringe is made.
     */
    @Test
    void creativeKeepsTheStack() {
        host.player.setCreative(true);
        ItemStack result = use(ModItems.LAST_HEALING_SYRINGE, 1);

        assertTrue(host.player.m_21023_(MobEffects.f_19605_));
        assertEquals(1, result.m_41613_());
        assertSame(ModItems.LAST_HEALING_SYRINGE.get(), result.m_41720_());
        assertEquals(0, emptySyringesInInventory());
    }

    /**
     * The value goes from 0 to 10; then 35 + 10 = 45 is clamped to 40.
     */
    @Test
    void sugarSyringeAddsTenUpToFortyWithItsOwnCooldown() {
        CompoundTag data = host.player.getPersistentData();
        use(ModItems.SUGAR_SOLUTION_SYRINGE, 2);
        assertEquals(10, data.m_128451_(VALUE));
        data.m_128405_(VALUE, 35);
        use(ModItems.SUGAR_SOLUTION_SYRINGE, 2);
        assertEquals(40, data.m_128451_(VALUE));

        // The sugar syringe has its own cooldown, not shared with the ultra one, and it lasts
        // exactly 400 ticks: still active after 399, gone after 400.
        assertOnCooldown(List.of(ModItems.SUGAR_SOLUTION_SYRINGE), true);
        assertOnCooldown(List.of(ModItems.ULTRA_SUGAR_SOLUTION_SYRINGE), false);
        host.tick(399);
        assertOnCooldown(List.of(ModItems.SUGAR_SOLUTION_SYRINGE), true);
        host.tick(1);
        assertOnCooldown(List.of(ModItems.SUGAR_SOLUTION_SYRINGE), false);
    }

    /**
     * Whatever the stored value (12 here), the ultra syringe sets it to 40, gives resistance for
     * 600 ticks at amplifier 3 and completes the sugar_finished advancement.
     */
    @Test
    void ultraSugarSyringeSetsFortyGivesResistanceAndAwardsTheAdvancement() {
        host.player.getPersistentData().m_128405_(VALUE, 12);
        use(ModItems.ULTRA_SUGAR_SOLUTION_SYRINGE, 2);

        assertEquals(40, host.player.getPersistentData().m_128451_(VALUE));
        MobEffectInstance resistance = host.player.m_21124_(MobEffects.f_19606_);
        assertEquals(600, resistance.m_19557_());
        assertEquals(3, resistance.m_19564_());
        assertOnCooldown(List.of(ModItems.ULTRA_SUGAR_SOLUTION_SYRINGE), true);
        Advancement advancement = host.server.m_129889_().m_136041_(ResourceLocation.fromNamespaceAndPath("border_zero", "sugar_finished"));
        assertTrue(host.player.m_8960_().m_135996_(advancement).m_8193_());
    }

    /**
     * Hungry case: food 10, saturation 0, value 10. Nothing changes for 99 ticks; on tick 100 food
     * becomes 12, saturation 1 and the value drops by 2 to 8.
     */
    @Test
    void sugarRestoresFoodEveryHundredTicksWhileHungry() {
        FoodData food = host.player.m_36324_();
        food.m_38705_(10);
        food.m_38717_(0.0F);
        host.player.getPersistentData().m_128405_(VALUE, 10);

        host.tick(99);
        assertEquals(10, food.m_38702_());
        host.tick(1);
        assertEquals(12, food.m_38702_());
        assertEquals(1.0F, food.m_38722_());
        assertEquals(8, host.player.getPersistentData().m_128451_(VALUE));
    }

    /**
     * With food left at its starting level, saturation 10 becomes 13 after 300 ticks; then 18.5 +
     * 3 is capped at 20, and the two restores cost 2 each, taking the value from 10 to 6.
     */
    @Test
    void sugarRestoresSaturationAtFullFoodEveryThreeHundredTicksUpToFood() {
        FoodData food = host.player.m_36324_();
        food.m_38717_(10.0F);
        host.player.getPersistentData().m_128405_(VALUE, 10);

        host.tick(299);
        assertEquals(10.0F, food.m_38722_());
        host.tick(1);
        assertEquals(13.0F, food.m_38722_());
        food.m_38717_(18.5F);
        host.tick(300);
        assertEquals(20.0F, food.m_38722_());
        assertEquals(6, host.player.getPersistentData().m_128451_(VALUE));
    }

    /**
     * With no stored value, one tick removes a leftover counter of 50 even though the player is
     * hungry.
     */
    @Test
    void emptySugarValueClearsTheTickCounter() {
        host.player.m_36324_().m_38705_(10);
        CompoundTag data = host.player.getPersistentData();
        data.m_128405_(TICKS, 50);
        host.tick(1);
        assertFalse(data.m_128441_(TICKS));
    }

    private void wearShield() {
        assertTrue(CuriosApi.equip(host.player, "charm", new ItemStack(ModItems.PROTOTYPE_SHIELD_PROJECTOR.get())));
    }

    /**
     * Builds a throwaway food with nutrition 4 that always gives the effect, and starts eating it
     * in the main hand.
     */
    private void startEating(MobEffectInstance effect) {
        Item food = new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(4).m_38762_(effect, 1.0F).m_38767_()));
        host.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(food));
        food.m_7203_(host.overworld, host.player, InteractionHand.MAIN_HAND);
    }

    /**
     * The shield refuses a direct add of hunger before and after the meal; only the effect from
     * the finished 32-tick meal gets through. A copy is passed each time so the shared instance is
     * never changed.
     */
    @Test
    void eatenFoodEffectPassesTheShieldOnce() {
        wearShield();
        MobEffectInstance hunger = new MobEffectInstance(MobEffects.f_19612_, 600);
        assertFalse(host.player.m_7292_(new MobEffectInstance(hunger)));

        startEating(hunger);
        host.tick(32);

        assertFalse(host.player.m_6117_());
        assertTrue(host.player.m_21023_(MobEffects.f_19612_));
        host.player.m_21195_(MobEffects.f_19612_);
        assertFalse(host.player.m_7292_(new MobEffectInstance(hunger)));
    }

    /**
     * The potion's effect list is written as NBT by hand, with poison for 200 ticks plus a
     * forge:id key naming it, then drunk for 32 ticks with the shield worn.
     */
    @Test
    void drunkPotionEffectPassesTheShield() {
        wearShield();
        CompoundTag entry = new MobEffectInstance(MobEffects.f_19614_, 200).m_19555_(new CompoundTag());
        entry.m_128359_("forge:id", "minecraft:poison");
        ListTag effects = new ListTag();
        effects.add(entry);
        ItemStack potion = new ItemStack(Items.f_42589_);
        potion.m_41784_().m_128365_("CustomPotionEffects", effects);
        host.player.m_21008_(InteractionHand.MAIN_HAND, potion);
        Items.f_42589_.m_7203_(host.overworld, host.player, InteractionHand.MAIN_HAND);
        host.tick(32);

        assertTrue(host.player.m_21023_(MobEffects.f_19614_));
    }
}
