/*
 * Tests the dust light thruster, a Curios back item whose fuel lives on its own ItemStack and is
 * read through DustLightThrusterItem's static helpers. Fuel comes from clicking energy-storing
 * light dust onto it, from the self-charging enchantment over ticks, and is spent by a boost when
 * the jump key is held while gliding. The jump key reaches the server as a
 * DustLightThrusterInputPacket that sets JUMP_DOWN_TAG in the player's persistent data, which the
 * curio tick then reads. Other tests cover elytra wear, the wall damage type, the fuel bar and
 * tooltip, and the high-capacity cap.
 */
package com.mellavel.borderzero;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mellavel.borderzero.item.DustLightThrusterItem;
import com.mellavel.borderzero.network.DustLightThrusterInputPacket;
import com.mellavel.borderzero.registry.ModEnchantments;
import com.mellavel.borderzero.registry.ModItems;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;

/** D1-D4: the dust light thruster's refuel, boost, elytra/kinetic/charging handlers, fuel bar and tooltip. */
class ThrusterTest {
    private final TestHost host = TestHost.start();
    private final ServerPlayer player = host.player;
    /**
     * A new, unfuelled stack for each test; the helpers and assertions all read its fuel from this
     * one object.
     */
    private final ItemStack thruster = new ItemStack(ModItems.DUST_LIGHT_THRUSTER.get());

    /**
     * Drops other onto the thruster with inventory slot 9 as the slot, as the inventory screen
     * would; the boolean result says whether the click was handled.
     */
    private boolean click(ItemStack other, ClickAction action) {
        return thruster.m_150932_(other, new Slot(player.m_150109_(), 9, 0, 0), action, player, null);
    }

    /**
     * Fuels and equips the thruster in the Curios back slot, then calls m_36320_, which the
     * gliding tests rely on and noBoostWhenNotGliding undoes with m_36321_.
     */
    private void equipGliding(int fuel) {
        DustLightThrusterItem.addFuel(thruster, fuel);
        assertTrue(CuriosApi.equip(player, "back", thruster));
        player.m_36320_();
    }

    /**
     * One dust adds 300 fuel and is used up with a sound; a secondary click or a non-dust item is
     * refused and changes nothing.
     */
    @Test
    void dustRefuelsThePrimaryClickOnly() {
        ItemStack dust = new ItemStack(ModItems.ENERGY_STORING_LIGHT_DUST.get(), 2);
        assertTrue(click(dust, ClickAction.PRIMARY));
        assertEquals(300, DustLightThrusterItem.getFuel(thruster));
        assertEquals(1, dust.m_41613_());
        assertEquals(SoundEvents.f_184215_, host.overworld.sounds.get(0).sound());

        assertFalse(click(dust, ClickAction.SECONDARY));
        assertFalse(click(new ItemStack(Items.f_42416_), ClickAction.PRIMARY));
        assertEquals(1, dust.m_41613_());
        assertEquals(300, DustLightThrusterItem.getFuel(thruster));
    }

    @Test
    void jumpKeyPacketBoostsTheGlidingPlayer() {
        // Fakes a client with a level and a local player, and points the channel's client player
        // at the server player so the packet is handled right away; the finally block undoes all
        // of it for later tests.
        SimpleChannel channel = NetworkRegistry.CHANNELS.get(ResourceLocation.fromNamespaceAndPath("border_zero", "main"));
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91073_ = new ClientLevel(host.overworld.m_46472_(), host.overworld.m_6042_());
        minecraft.f_91074_ = new LocalPlayer(minecraft.f_91073_, new GameProfile(UUID.randomUUID(), "Local"));
        SimpleChannel.clientPlayer = () -> player;
        try {
            minecraft.f_91066_.f_92089_.m_7249_(true);
            minecraft.m_91398_();
        } finally {
            minecraft.f_91066_.f_92089_.m_7249_(false);
            minecraft.f_91074_ = null;
            minecraft.f_91073_ = null;
            SimpleChannel.clientPlayer = () -> null;
        }
        SimpleChannel.Sent sent = channel.sent.get(channel.sent.size() - 1);
        assertEquals(new DustLightThrusterInputPacket(true), sent.message());
        assertTrue(player.getPersistentData().m_128471_(DustLightThrusterItem.JUMP_DOWN_TAG));

        // Over 20 ticks of gliding with 300 fuel, exactly one fuel is spent, forward z speed goes
        // above 1.5 and particles appear.
        equipGliding(300);
        host.tick(20);
        assertEquals(299, DustLightThrusterItem.getFuel(thruster));
        assertTrue(player.m_20184_().f_82481_ > 1.5);
        assertFalse(host.overworld.particles.isEmpty());
    }

    /**
     * The jump flag is set but gliding is stopped, so fuel stays 300 and z speed stays 0.
     */
    @Test
    void noBoostWhenNotGliding() {
        DustLightThrusterItem.setJumpDown(player, true);
        equipGliding(300);
        player.m_36321_();
        host.tick(20);
        assertEquals(300, DustLightThrusterItem.getFuel(thruster));
        assertEquals(0.0, player.m_20184_().f_82481_);
    }

    /**
     * Without the thruster, 20 ticks of gliding wear the elytra to damage 1; with it worn, 40 more
     * ticks add no wear.
     */
    @Test
    void elytraWearIsUndoneWhileGlidingWithTheThruster() {
        ItemStack elytra = new ItemStack(Items.f_42741_);
        player.m_8061_(EquipmentSlot.CHEST, elytra);
        player.m_36320_();
        host.tick(20);
        assertEquals(1, elytra.m_41773_());

        assertTrue(CuriosApi.equip(player, "back", thruster));
        host.tick(40);
        assertEquals(1, elytra.m_41773_());
    }

    /**
     * With the thruster worn, 5 damage of this type leaves health at its maximum.
     */
    @Test
    void flyIntoWallDamageIsZeroWithTheThruster() {
        assertTrue(CuriosApi.equip(player, "back", thruster));
        player.m_6469_(new DamageSource(DamageTypes.f_268576_, null, null), 5.0F);
        assertEquals(player.m_21233_(), player.m_21223_());
    }

    /**
     * Level 1 self charging gives nothing at 99 ticks and one fuel at 100.
     */
    @Test
    void selfChargingAddsOneFuelPerHundredTicks() {
        thruster.m_41663_(ModEnchantments.SELF_CHARGING.get(), 1);
        assertTrue(CuriosApi.equip(player, "back", thruster));
        host.tick(99);
        assertEquals(0, DustLightThrusterItem.getFuel(thruster));
        host.tick(1);
        assertEquals(1, DustLightThrusterItem.getFuel(thruster));
    }

    /**
     * No bar at 0 fuel; at 1800 of a 3600 cap the bar shows with width 7. The tooltip's first line
     * carries fuel and cap as arguments, and the second line is the charge key.
     */
    @Test
    void fuelBarAndTooltipShowTheFuel() {
        assertFalse(thruster.m_41720_().m_142522_(thruster));
        DustLightThrusterItem.addFuel(thruster, 1800);
        assertTrue(thruster.m_41720_().m_142522_(thruster));
        assertEquals(7, thruster.m_41720_().m_142158_(thruster));

        List<Component> tooltip = new ArrayList<>();
        thruster.m_41720_().m_7373_(thruster, host.overworld, tooltip, TooltipFlag.f_256752_);
        MutableComponent fuel = (MutableComponent) tooltip.get(0);
        assertEquals("tooltip.border_zero.dust_light_thruster.fuel", fuel.getKey());
        assertArrayEquals(new Object[] {1800, 3600}, fuel.getArgs());
        assertEquals("tooltip.border_zero.dust_light_thruster.charge", tooltip.get(1).getString());
    }

    /**
     * High capacity 2 raises the cap to 10800, so 10700 plus one dust stops at 10800 and still
     * uses up a dust; at the cap the click is refused and the dust stays at 1.
     */
    @Test
    void highCapacityRaisesTheCapAndAFullTankTakesNoDust() {
        thruster.m_41663_(ModEnchantments.HIGH_CAPACITY.get(), 2);
        DustLightThrusterItem.addFuel(thruster, 10700);
        ItemStack dust = new ItemStack(ModItems.ENERGY_STORING_LIGHT_DUST.get(), 2);
        assertTrue(click(dust, ClickAction.PRIMARY));
        assertEquals(10800, DustLightThrusterItem.getFuel(thruster));
        assertFalse(click(dust, ClickAction.PRIMARY));
        assertEquals(1, dust.m_41613_());
    }

    /**
     * Two curio ticks in the same game tick must boost only once, leaving z speed at exactly 1.6.
     */
    @Test
    void boostRunsAtMostOnceAGameTick() {
        host.tick(1);
        equipGliding(300);
        DustLightThrusterItem.setJumpDown(player, true);
        SlotContext context = new SlotContext("back", player, 0);
        DustLightThrusterItem item = (DustLightThrusterItem) thruster.m_41720_();
        item.curioTick(context, thruster);
        item.curioTick(context, thruster);
        assertEquals(1.6, player.m_20184_().f_82481_, 1e-9);
    }

    /**
     * In the plains level, self charging gives one fuel in 40 ticks instead of 100.
     */
    @Test
    void selfChargingTakesFortyTicksInThePlains() {
        ServerPlayer traveller = host.server.addPlayer("Traveller", host.plains);
        thruster.m_41663_(ModEnchantments.SELF_CHARGING.get(), 1);
        assertTrue(CuriosApi.equip(traveller, "back", thruster));
        host.tick(40);
        assertEquals(1, DustLightThrusterItem.getFuel(thruster));
    }
}
