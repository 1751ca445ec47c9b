/*
 * Drives the Origins integration on a TestHost server. origin() picks an origin for the host
 * player through OriginsStandIn and ticks once, and run() executes a command sourced from the
 * player. Assertions read the player's persistent data (the BorderZeroNanoMachine compound with
 * Meter and StormEnabled, and the BorderZero<prefix>ShieldValue floats), the full text of commands
 * the server performed, and effects on spawned mobs. Several tests respawn the player through the
 * player list to show which values survive the copy. The last test sets a client-side local player
 * and clears it again before it ends.
 */
package com.mellavel.borderzero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mellavel.borderzero.item.PrototypeShieldProjectorItem;
import com.mellavel.borderzero.network.ModNetworking;
import com.mellavel.borderzero.registry.ModEffects;
import com.mellavel.borderzero.registry.ModItems;
import com.mellavel.borderzero.shield.LyraPrototypeShieldStatus;
import com.mellavel.borderzero.shield.NanoShieldStatus;
import com.mojang.authlib.GameProfile;

import io.github.edwinmindcraft.origins.api.OriginsStandIn;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingBreatheEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/** J1-J4: the Origins integration (nano machine, Lyra, northern star flight, sync packets) in the loaded mod. */
class OriginsTest {
    /**
     * The tests append a signed amount to this prefix, as in METER + "-2000", to match the
     * commands that mirror the meter into the Origins resource.
     */
    private static final String METER = "resource change @s border_zero_origins:nano_machine/nano_meter ";
    private final TestHost host = TestHost.start();
    private final ServerPlayer player = host.player;

    private void origin(String origin) {
        OriginsStandIn.setOrigin(player, ResourceLocation.fromNamespaceAndPath("origins", "origin"),
                ResourceLocation.fromNamespaceAndPath("border_zero_origins", origin));
        host.tick(1);
    }

    /**
     * Returns the command's integer result; the beam and toggle commands return 1 when they act
     * and 0 when they refuse.
     */
    private int run(String command) {
        return host.server.m_129892_().m_230957_(player.m_20203_().m_81325_(2), command);
    }

    private List<String> performed() {
        return host.server.m_129892_().performed();
    }

    /**
     * Reads the compound fresh from the given player's persistent data, so a respawned copy can be
     * checked by passing it in.
     */
    private CompoundTag nano(ServerPlayer target) {
        return target.getPersistentData().m_128469_("BorderZeroNanoMachine");
    }

    private int meter() {
        return nano(player).m_128451_("Meter");
    }

    private void setMeter(int meter) {
        nano(player).m_128405_("Meter", meter);
    }

    /**
     * With Nano the key is BorderZeroNanoShieldValue, and with LyraPrototype it is
     * BorderZeroLyraPrototypeShieldValue; these are the same keys the damage test writes and the
     * clone check reads directly.
     */
    private float shield(String prefix) {
        return player.getPersistentData().m_128457_("BorderZero" + prefix + "ShieldValue");
    }

    /**
     * Places the entity x blocks along the x axis from the player and 1.5 above, then adds it to
     * the overworld.
     */
    private <T extends LivingEntity> T spawn(T entity, double x) {
        entity.m_6034_(player.m_20185_() + x, player.m_20186_() + 1.5D, player.m_20189_());
        host.overworld.m_7967_(entity);
        return entity;
    }

    /**
     * Clears f_19802_ before each hit; the damage test does the same by hand before its second,
     * starvation hit.
     */
    private void hurt(LivingEntity entity, float amount) {
        entity.f_19802_ = 0;
        entity.m_6469_(entity.m_269291_().m_269264_(), amount);
    }

    @Test
    void j1NanoMachineMeterStormAndBuffs() {
        origin("nano_machine");
        // Choosing the origin sets the meter to 2000, and the mirror shows up as a change of -2000
        // followed by +2000.
        assertEquals(2000, meter());
        assertTrue(performed().containsAll(List.of(METER + "-2000", METER + "2000")));

        // The enemy stands 4 blocks along +x and the pet 4 along -x. The pet is tied to the
        // player's UUID through m_21816_ before the storm starts.
        Endermite enemy = spawn(EntityType.ENDERMITE.m_20615_(host.overworld), 4.0D);
        @SuppressWarnings({"unchecked", "rawtypes"})
        TamableAnimal pet = spawn(new TamableAnimal((EntityType) EntityType.COW, host.overworld) { }, -4.0D);
        pet.m_21816_(player.m_20148_());
        assertEquals(1, run("borderzero_nano_storm_toggle"));
        host.tick(20);
        // one charge of 20, then 10 back from the corroded enemy (the shield being full)
        assertEquals(1990, meter());
        assertTrue(performed().contains(METER + "1990"));
        // The storm treats the two apart: the endermite gets corrosion, f_19610_ at amplifier 2
        // and f_19613_, while the owned pet gets f_19605_ and not f_19610_.
        assertNotNull(enemy.m_21124_(ModEffects.NANO_RIFT_CORROSION.get()));
        assertEquals(2, enemy.m_21124_(MobEffects.f_19610_).m_19564_());
        assertNotNull(enemy.m_21124_(MobEffects.f_19613_));
        assertNotNull(pet.m_21124_(MobEffects.f_19605_));
        assertNull(pet.m_21124_(MobEffects.f_19610_));

        // no fall damage, the refused effects, clone keeps the meter with the storm off
        player.m_142535_(20.0F, 1.0F, player.m_269291_().m_268989_());
        // After the 20.0F call the nano shield still reads 5 and health 20, and m_7292_ returns
        // false for f_19614_.
        assertEquals(5.0F, shield("Nano"));
        assertEquals(20.0F, player.m_21223_());
        assertFalse(player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100)));
        // The respawned copy keeps 1990 on its meter, but StormEnabled reads false.
        ServerPlayer clone = host.server.m_6846_().m_11236_(player, false);
        assertEquals(1990, nano(clone).m_128451_("Meter"));
        assertFalse(nano(clone).m_128471_("StormEnabled"));
    }

    @Test
    void j1NanoMetalIsEatenForMeterAndFoodQuickly() {
        origin("nano_machine");
        // Starting from 1500 with food at 10 makes the gain from one iron visible as 1600.
        setMeter(1500);
        player.m_36324_().m_38705_(10);
        ItemStack iron = new ItemStack(Items.f_42416_, 3);
        player.m_21008_(InteractionHand.MAIN_HAND, iron);
        host.tick(1);
        // One tick after the iron reaches the hand it reports EAT with a use duration of 64, the
        // same 64 ticks run below.
        assertEquals(UseAnim.EAT, iron.m_41780_());
        assertEquals(64, iron.m_41779_());
        PlayerInteractEvent.RightClickItem click = new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND);
        // post returns true, so the right click is cancelled, yet m_6117_ then reads true.
        assertTrue(MinecraftForge.EVENT_BUS.post(click));
        assertTrue(player.m_6117_());
        host.tick(64);
        assertEquals(1600, meter());
        // After 64 ticks one of the three iron is gone and the meter has gained 100.
        assertEquals(2, player.m_21205_().m_41613_());
        // A second use starts and is stopped with m_5810_; a fresh f_42417_ stack reports a
        // duration of 128.
        player.m_21205_().m_41682_(host.overworld, player, InteractionHand.MAIN_HAND);
        assertTrue(player.m_6117_());
        player.m_5810_();
        assertEquals(128, new ItemStack(Items.f_42417_).m_41779_());

        // This is a plain food item with 6 nutrition and 0.5 saturation. It is finished within 8
        // ticks, leaving food at 13 and one of the two items.
        ItemStack bread = new ItemStack(new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(6).m_38758_(0.5F).m_38767_())), 2);
        player.m_21008_(InteractionHand.MAIN_HAND, bread);
        bread.m_41682_(host.overworld, player, InteractionHand.MAIN_HAND);
        host.tick(8);
        assertFalse(player.m_6117_());
        assertEquals(13, player.m_36324_().m_38702_());
        assertEquals(1, player.m_21205_().m_41613_());
    }

    @Test
    void j1BeamHitsTheEntityInViewAndAMissCostsNothing() {
        origin("nano_machine");
        // With this view and nothing spawned the beam returns 0 and the meter stays at 2000, so a
        // miss costs nothing.
        player.m_146922_(-90.0F);
        player.m_146926_(0.0F);
        assertEquals(0, run("borderzero_nano_beam"));
        assertEquals(2000, meter());

        Endermite target = spawn(EntityType.ENDERMITE.m_20615_(host.overworld), 5.0D);
        float health = target.m_21223_();
        // With the endermite 5 blocks along x and the view unchanged, the beam returns 1 and costs
        // 100 (2000 to 1900). It also lowers the endermite's health and applies corrosion.
        assertEquals(1, run("borderzero_nano_beam"));
        assertEquals(1900, meter());
        assertTrue(target.m_21223_() < health);
        assertNotNull(target.m_21124_(ModEffects.NANO_RIFT_CORROSION.get()));
        // An immediate second beam returns 0; after 100 ticks the beam fires again.
        assertEquals(0, run("borderzero_nano_beam"));
        host.tick(100);
        assertEquals(1, run("borderzero_nano_beam"));
    }

    @Test
    void nutritionFeedsTheMeterFromSaturationFirstOnlyAboveTenFoodUpTo2000() {
        origin("nano_machine");
        setMeter(1000);
        // Traced through the asserts: the first 20 ticks add 8 (1000 to 1008), and the next add 20
        // (to 1028) while leaving food at 19. At food 10 nothing is added, and from 1995 with food
        // 20 the meter stops at 2000.
        player.m_36324_().m_38717_(0.4F);
        host.tick(20);
        assertEquals(1008, meter());
        host.tick(20);
        assertEquals(1028, meter());
        assertEquals(19, player.m_36324_().m_38702_());
        player.m_36324_().m_38705_(10);
        host.tick(20);
        assertEquals(1028, meter());
        player.m_36324_().m_38705_(20);
        setMeter(1995);
        host.tick(20);
        assertEquals(2000, meter());
    }

    @Test
    void stormChargesTwentyAndShutsOffWhenTheMeterRunsShort() {
        origin("nano_machine");
        // A meter of 19 is below the 20-point charge, so the toggle is refused; 35 is enough.
        setMeter(19);
        assertEquals(0, run("borderzero_nano_storm_toggle"));
        setMeter(35);
        assertEquals(1, run("borderzero_nano_storm_toggle"));
        host.tick(20);
        // 35 minus one charge of 20 leaves 15. The next charge cannot be paid, so the meter reads
        // 0, the storm switches off and the last performed command is the -2000 change.
        assertEquals(15, meter());
        host.tick(20);
        assertEquals(0, meter());
        assertFalse(nano(player).m_128471_("StormEnabled"));
        assertEquals(METER + "-2000", performed().get(performed().size() - 1));
    }

    @Test
    void theProjectorAbsorbsBeforeTheNanoShieldWhichRegeneratesForMeter() {
        ItemStack projector = new ItemStack(ModItems.PROTOTYPE_SHIELD_PROJECTOR.get());
        // CuriosApi.equip puts the projector in the charm slot before the origin is chosen.
        assertTrue(CuriosApi.equip(player, "charm", projector));
        origin("nano_machine");
        player.m_36324_().m_38705_(10);
        // The 12 damage empties the projector first and the nano shield takes the rest, so health
        // stays at 20 and the nano shield falls to 3.
        hurt(player, 12.0F);
        assertEquals(20.0F, player.m_21223_());
        assertEquals(0.0F, PrototypeShieldProjectorItem.getShieldValue(projector));
        assertEquals(3.0F, shield("Nano"));
        // Over 110 ticks the nano shield regains 0.5 and the meter pays 25 (2000 to 1975).
        host.tick(110);
        assertEquals(3.5F, shield("Nano"));
        assertEquals(1975, meter());
    }

    @Test
    void damageIsCappedStarvationDoubledAndLowHealthRepaired() {
        origin("nano_machine");
        // Zeroing the nano shield lets damage reach health, yet 10 damage removes only 4 (20 to
        // 16).
        player.getPersistentData().m_128350_("BorderZeroNanoShieldValue", 0.0F);
        hurt(player, 10.0F);
        assertEquals(16.0F, player.m_21223_());
        player.f_19802_ = 0;
        // The m_269064_ source at 1.5 removes 3 (16 to 13), double the amount.
        player.m_6469_(player.m_269291_().m_269064_(), 1.5F);
        assertEquals(13.0F, player.m_21223_());
        // At 8 health with food 10, 20 ticks raise health to 10 for 30 meter points and leave
        // f_19606_ at amplifier 2.
        player.m_21153_(8.0F);
        player.m_36324_().m_38705_(10);
        host.tick(20);
        assertEquals(10.0F, player.m_21223_());
        assertEquals(1970, meter());
        assertEquals(2, player.m_21124_(MobEffects.f_19606_).m_19564_());
    }

    @Test
    void nanoFlightNeedsSixFoodAndIsRevokedBelow() {
        origin("nano_machine");
        // Right after the nano origin is chosen, f_35936_ is set and m_35942_ reads 0.1; at food 5
        // the flag clears and the value falls to 0.05.
        assertTrue(player.m_150110_().f_35936_);
        assertEquals(0.1F, player.m_150110_().m_35942_());
        player.m_36324_().m_38705_(5);
        host.tick(1);
        assertFalse(player.m_150110_().f_35936_);
        assertEquals(0.05F, player.m_150110_().m_35942_());
    }

    @Test
    void j2LyraShieldAbsorbsMeltsRecoversAndMirrorsTheBarrier() {
        String barrier = "resource change @s border_zero_origins:lyra_minus_one/barrier ";
        // m_20254_(5) runs before the origin is chosen, which is where the first burn tick below
        // comes from.
        player.m_20254_(5);
        origin("lyra_minus_one");
        assertFalse(player.m_6060_());
        // the first burn tick is absorbed: 9 of 10 left
        assertTrue(performed().containsAll(List.of(barrier + "-50", barrier + "45")));
        // m_6469_ returns false and health stays 20, since the shield takes the whole 4.
        assertFalse(player.m_6469_(player.m_269291_().m_269264_(), 4.0F));
        assertEquals(20.0F, player.m_21223_());
        assertTrue(performed().contains(barrier + "25"));
        assertFalse(player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100)));
        // Posts 40 breathe events, each consuming 1 air. Some but not all come back with 0, so the
        // test only requires a count strictly between 0 and 40.
        long saved = java.util.stream.IntStream.range(0, 40)
                .filter(i -> { LivingBreatheEvent event = new LivingBreatheEvent(player, false, 1, 0);
                    MinecraftForge.EVENT_BUS.post(event); return event.getConsumeAirAmount() == 0; }).count();
        assertTrue(saved > 0 && saved < 40);

        // Placing Blocks.f_49990_ at the player's position for 5 ticks drops the Lyra shield from
        // 5 to 4 and plays a sound whose path ends in electric_leak. The block is removed
        // afterwards so the later steps run without it.
        host.overworld.m_46597_(player.m_20183_(), Blocks.f_49990_.m_49966_());
        host.tick(5);
        assertEquals(4.0F, shield("LyraPrototype"));
        assertTrue(host.overworld.sounds.stream().anyMatch(sound -> sound.sound().m_11660_().getPath().endsWith("electric_leak")));
        host.overworld.m_46597_(player.m_20183_(), Blocks.f_50016_.m_49966_());

        // The EMP consume command succeeds once, emptying the shield, and returns 0 while the
        // shield is empty.
        assertEquals(1, run("borderzero_lyra_shield_consume_emp"));
        assertEquals(0.0F, shield("LyraPrototype"));
        assertEquals(0, run("borderzero_lyra_shield_consume_emp"));
        // After a deplete, 200 ticks bring the shield back to 10, and the respawned copy carries
        // 10 under the same key.
        assertEquals(1, run("borderzero_lyra_shield_deplete"));
        host.tick(200);
        assertEquals(10.0F, shield("LyraPrototype"));
        ServerPlayer clone = host.server.m_6846_().m_11236_(player, false);
        assertEquals(10.0F, clone.getPersistentData().m_128457_("BorderZeroLyraPrototypeShieldValue"));
    }

    @Test
    void j3NorthernStarPulseGrantsFlightThatLapsesUnlessCreative() {
        origin("northern_star");
        // 50 ticks without the bzo_northern_star_flight tag give no flight. Adding the tag grants
        // flight within 10 ticks, and the tag is removed.
        host.tick(50);
        assertFalse(player.m_150110_().f_35936_);
        player.m_19880_().add("bzo_northern_star_flight");
        host.tick(10);
        assertTrue(player.m_150110_().f_35936_);
        assertFalse(player.m_19880_().contains("bzo_northern_star_flight"));
        // 40 ticks later the flight has lapsed; after a second pulse, setCreative(true) keeps it
        // past the same 40 ticks.
        host.tick(40);
        assertFalse(player.m_150110_().f_35936_);
        player.m_19880_().add("bzo_northern_star_flight");
        host.tick(10);
        player.setCreative(true);
        host.tick(40);
        assertTrue(player.m_150110_().f_35936_);
    }

    @Test
    void j4SyncPacketsSetTheClientState() throws ReflectiveOperationException {
        origin("lyra_minus_one");
        // Choosing the origin on the server already updated the client status classes: Lyra is
        // enabled at 10, and the switch to nano disables Lyra and enables nano at 5.
        assertTrue(LyraPrototypeShieldStatus.isClientEnabled());
        assertEquals(10.0F, LyraPrototypeShieldStatus.getClientShieldValue());
        origin("nano_machine");
        assertFalse(LyraPrototypeShieldStatus.isClientEnabled());
        assertTrue(NanoShieldStatus.isClientEnabled());
        assertEquals(5.0F, NanoShieldStatus.getClientShieldValue());

        Minecraft minecraft = Minecraft.m_91087_();
        // A LocalPlayer on a ClientLevel for Level.f_46428_ is put in f_91074_, so the health sync
        // has a client player to update.
        minecraft.f_91074_ = new LocalPlayer(new ClientLevel(Level.f_46428_, host.overworld.m_6042_()), new GameProfile(UUID.randomUUID(), "Local"));
        try {
            player.m_21153_(13.5F);
            ModNetworking.sendNanoRiftHealthHudSync(player);
            // Health 13.5 arrives unchanged on the client player, while the Gui field f_92973_,
            // read by reflection, holds 14.
            assertEquals(13.5F, minecraft.f_91074_.m_21223_());
            Field lastHealth = Gui.class.getDeclaredField("f_92973_");
            lastHealth.setAccessible(true);
            assertEquals(14, lastHealth.getInt(minecraft.f_91065_));
        } finally {
            // Clearing the field in finally stops the LocalPlayer from outliving this test, even
            // when an assertion fails.
            minecraft.f_91074_ = null;
        }
    }
}
