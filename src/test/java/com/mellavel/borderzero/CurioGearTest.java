/*
 * Runs the mod's curio gear through the test host. Each test either equips an item into a Curios
 * slot or uses it from the main hand. It then hurts, ticks or moves the player and checks health,
 * stack NBT, recorded sounds, packets, chat messages and item cooldowns. Every test shares the
 * host's server player. Shield values are read back from the stack that was equipped, so that same
 * stack must be kept and queried. The client tests go through onClient, which puts a temporary
 * client level and local player into the Minecraft singleton only while one callback runs.
 */
package com.mellavel.borderzero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mellavel.borderzero.item.PrototypeShieldProjectorItem;
import com.mellavel.borderzero.item.VeteranTalismanItem;
import com.mellavel.borderzero.registry.ModItems;
import com.mellavel.borderzero.registry.ModSoundEvents;
import com.mellavel.borderzero.shield.LyraPrototypeShieldStatus;
import com.mellavel.borderzero.shield.NanoShieldStatus;
import com.mellavel.borderzero.shield.PrototypeShieldLogic;
import com.mellavel.borderzero.shield.SelfConsumedEffectAllowlist;
import com.mojang.authlib.GameProfile;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.GuiOverlayManager;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingBreatheEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/** C1-C7: the shield projector, its HUD and client blocker, and the other curio gear in the loaded mod. */
class CurioGearTest {
    /**
     * The same NBT key is read from the player's persistent data and from talisman stacks, so one
     * constant lets both copies of the cooldown deadline be compared.
     */
    private static final String COOLDOWN = VeteranTalismanItem.COOLDOWN_UNTIL_TAG;
    /**
     * The host is started when the test instance is built, and the player field is taken from it
     * at that moment, so every helper acts on that host's player.
     */
    private final TestHost host = TestHost.start();
    private final ServerPlayer player = host.player;

    /**
     * Fails the test at once if Curios rejects the item for the slot, so no later assertion runs
     * against gear that was never worn. The tests read shield and cooldown NBT from the returned
     * stack afterwards.
     */
    private ItemStack equip(LivingEntity entity, String slot, Item item) {
        ItemStack stack = new ItemStack(item);
        assertTrue(CuriosApi.equip(entity, slot, stack));
        return stack;
    }

    /**
     * Sets f_19802_ to zero before every hit, so a test can chain several hits without ticking
     * between them.
     */
    private void hurt(LivingEntity entity, float amount) {
        entity.f_19802_ = 0;
        entity.m_6469_(entity.m_269291_().m_269264_(), amount);
    }

    /**
     * Reads the shield through the item class rather than the raw tag, so tests follow however the
     * item stores it.
     */
    private static float shield(ItemStack projector) {
        return PrototypeShieldProjectorItem.getShieldValue(projector);
    }

    /**
     * Searches every sound the overworld has recorded in the test so far. It tells only whether
     * the sound played at some point, not when or how often, and it matches events by identity.
     */
    private boolean heard(SoundEvent sound) {
        return host.overworld.sounds.stream().anyMatch(record -> record.sound() == sound);
    }

    /**
     * Places a fresh stack in the main hand before the use call, because the use is made with that
     * hand. The stack is returned so tests can look up the item's cooldown.
     */
    private ItemStack use(Item item) {
        ItemStack stack = new ItemStack(item);
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        stack.m_41682_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        return stack;
    }

    @Test
    void shieldProjectorAbsorbsAttacksClearsFireHalvesAirAndDeniesHarm() {
        // Sets the player on fire for 5 seconds and ticks once. The projector starts at its full
        // 10 points and has already put the fire out.
        ItemStack projector = equip(player, "charm", ModItems.PROTOTYPE_SHIELD_PROJECTOR.get());
        player.m_20254_(5);
        host.tick(1);
        assertEquals(10.0F, projector.m_41783_().m_128457_(PrototypeShieldProjectorItem.SHIELD_VALUE_TAG));
        assertFalse(player.m_6060_());

        // The attacker stands 3 blocks away. Its hit of 3 is fully absorbed: hurt reports false,
        // health stays 20 and the shield drops 10−3=7. The attacker is also sent a motion packet.
        ServerPlayer attacker = host.server.addPlayer("Attacker", host.overworld);
        attacker.m_6034_(3.0D, 64.0D, 0.0D);
        assertFalse(player.m_6469_(player.m_269291_().m_269075_(attacker), 3.0F));
        assertEquals(20.0F, player.m_21223_());
        assertEquals(7.0F, shield(projector));
        assertTrue(heard(ModSoundEvents.PROTOTYPE_SHIELD_PROJECTOR_HURT.get()));
        assertTrue(attacker.sentPackets.stream().anyMatch(ClientboundSetEntityMotionPacket.class::isInstance));

        // Posts 40 breathe events that would each use one air. It counts those that no handler
        // cancels and that are left using no air. A count strictly between 0 and 40 means the
        // shield spares only part of the breaths.
        long saved = IntStream.range(0, 40).mapToObj(i -> new LivingBreatheEvent(player, false, 1, 0))
                .filter(event -> !MinecraftForge.EVENT_BUS.post(event) && event.getConsumeAirAmount() == 0).count();
        assertTrue(saved > 0 && saved < 40);

        // A harmful effect arriving from outside is refused while shielded. The same effect is
        // accepted once that exact instance has been registered with SelfConsumedEffectAllowlist.
        assertFalse(player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100)));
        MobEffectInstance allowed = new MobEffectInstance(MobEffects.f_19614_, 60);
        SelfConsumedEffectAllowlist.allow(player, allowed);
        assertTrue(player.m_7292_(allowed));
    }

    /**
     * Runs the callback with a new client level at game time 1000 and a new local player wearing
     * the given projector, both set into the Minecraft singleton. The finally block clears both
     * fields even if the callback throws, so later tests never find this player or level. The
     * stack is equipped as passed, so callers set its shield state first.
     */
    private <T> T onClient(ItemStack projector, Function<LocalPlayer, T> run) {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = new ClientLevel(Level.f_46428_, host.overworld.m_6042_());
        level.setGameTime(1000L);
        LocalPlayer local = new LocalPlayer(level, new GameProfile(UUID.randomUUID(), "Local"));
        assertTrue(CuriosApi.equip(local, "charm", projector));
        minecraft.f_91073_ = level;
        minecraft.f_91074_ = local;
        try {
            return run.apply(local);
        } finally {
            minecraft.f_91074_ = null;
            minecraft.f_91073_ = null;
        }
    }

    /**
     * Looks up the mod's projector overlay by id and renders it at partial tick 0 on a 320 by 240
     * screen. The GuiGraphics keeps the drawn strings and fills for the assertions.
     */
    private GuiGraphics drawHud(ItemStack projector) {
        return onClient(projector, local -> {
            GuiGraphics graphics = new GuiGraphics();
            GuiOverlayManager.findOverlay(ResourceLocation.fromNamespaceAndPath("border_zero", "prototype_shield_projector"))
                    .render((ForgeGui) Minecraft.m_91087_().f_91065_, graphics, 0.0F, 320, 240);
            return graphics;
        });
    }

    /**
     * Keeps only the text of each drawn string, in draw order.
     */
    private List<String> hudText(ItemStack projector) {
        return drawHud(projector).strings.stream().map(GuiGraphics.DrawnString::text).toList();
    }

    @Test
    void hudDrawsTheProjectorBarWithItsTextAndCountdown() {
        ItemStack projector = new ItemStack(ModItems.PROTOTYPE_SHIELD_PROJECTOR.get());
        // A projector holding 7 of its 10 points draws the text "7 / 10" twice.
        PrototypeShieldProjectorItem.state(projector).setShieldValue(7.0F);
        assertEquals(List.of("7 / 10", "7 / 10"), hudText(projector));

        // With the Lyra and Nano rows too, all three bars stay on the 240 px screen.
        LyraPrototypeShieldStatus.setClientState(true, 10.0F, 0L);
        NanoShieldStatus.setClientState(true, 5.0F, 0L);
        try {
            // Six strings means the three bars draw two each. Every fill's lower edge must stay at
            // or above 240, the screen height passed to render.
            GuiGraphics graphics = drawHud(projector);
            assertEquals(6, graphics.strings.size());
            assertTrue(graphics.fills.stream().allMatch(fill -> fill.y2() <= 240));
        } finally {
            // Both client states are shared beyond this test, so they are switched off in finally
            // to keep later HUD draws showing only the projector bar.
            LyraPrototypeShieldStatus.setClientState(false, 0.0F, 0L);
            NanoShieldStatus.setClientState(false, 0.0F, 0L);
        }

        // Depletes the shield starting at game time 1000 for 40 ticks. The client level in
        // onClient also reads 1000, so all 40 ticks remain, and 40 ticks at 20 per second show as
        // "2s" after "0 / 10".
        PrototypeShieldLogic.forceDeplete(PrototypeShieldProjectorItem.state(projector), 1000L, 40);
        assertTrue(hudText(projector).contains("0 / 10  2s"));
    }

    @Test
    void clientBlockerDeniesHarmfulEffectsOnTheShieldedLocalPlayer() {
        ItemStack projector = new ItemStack(ModItems.PROTOTYPE_SHIELD_PROJECTOR.get());
        // The local player wearing the projector refuses the first effect and accepts the second,
        // so the client blocker denies only some effects, not all of them.
        assertFalse((boolean) onClient(projector, local -> local.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100))));
        assertTrue((boolean) onClient(projector, local -> local.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100))));
    }

    @Test
    void basicForceEliminatorTakesFiveFromEachHurt() {
        // A second player with no gear, to show that the cut comes from the belt.
        ServerPlayer bare = host.server.addPlayer("Bare", host.overworld);
        // A hit of 7 loses 7−5=2 and leaves 18. A hit of 3 would be 3−5, below zero, so health
        // stays at 18. The bare player takes the full 7, so 20−7=13.
        equip(player, "belt", ModItems.BASIC_FORCE_ELIMINATOR.get());
        hurt(player, 7.0F);
        assertEquals(18.0F, player.m_21223_());
        hurt(player, 3.0F);
        assertEquals(18.0F, player.m_21223_());
        hurt(bare, 7.0F);
        assertEquals(13.0F, bare.m_21223_());
    }

    @Test
    void veteranTalismanCancelsLethalDamageAndSetsItsCooldown() {
        // Applies an effect, then deals a hit of 30, which would kill from 20 health. The talisman
        // leaves 2 health, removes that effect, grants f_19606_ at amplifier 4 and plays the
        // sound.
        ItemStack talisman = equip(player, "necklace", ModItems.VETERAN_TALISMAN.get());
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200));
        hurt(player, 30.0F);
        // The cooldown ends 12000 ticks after the current game time. No tick passes between the
        // hit and this read, so the deadline must match exactly.
        long until = host.overworld.m_46467_() + 12000L;
        assertEquals(2.0F, player.m_21223_());
        assertFalse(player.m_21023_(MobEffects.f_19614_));
        assertEquals(4, player.m_21124_(MobEffects.f_19606_).m_19564_());
        assertTrue(heard(SoundEvents.f_11880_));
        // The deadline is written both to the player's persistent data and to the worn stack. The
        // item is also put on the vanilla item cooldown.
        assertEquals(until, player.getPersistentData().m_128454_(COOLDOWN));
        assertEquals(until, talisman.m_41783_().m_128454_(COOLDOWN));
        assertTrue(player.m_36335_().m_41519_(ModItems.VETERAN_TALISMAN.get()));

        // While the cooldown runs, the third tooltip line is the cooldown line; only the start of
        // its text is checked.
        List<Component> tooltip = new ArrayList<>();
        talisman.m_41720_().m_7373_(talisman, host.overworld, tooltip, TooltipFlag.f_256752_);
        assertTrue(tooltip.get(2).getString().startsWith("tooltip.border_zero.veteran_talisman.cooldown"));
        // A second talisman carried in inventory slot 1 picks up the same deadline after one tick,
        // so a spare talisman cannot be used while the first one cools down.
        ItemStack carried = new ItemStack(ModItems.VETERAN_TALISMAN.get());
        player.m_150109_().f_35974_.set(1, carried);
        host.tick(1);
        assertEquals(until, carried.m_41783_().m_128454_(COOLDOWN));

        // A clone after death (true) removes the cooldown from the persistent data, from the worn
        // stack and from the item cooldowns.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, player, true));
        assertFalse(player.getPersistentData().m_128441_(COOLDOWN));
        assertFalse(talisman.m_41783_().m_128441_(COOLDOWN));
        assertFalse(player.m_36335_().m_41519_(ModItems.VETERAN_TALISMAN.get()));
    }

    @Test
    void reachCuriosAddEntityAndBlockReach() {
        // Reads both reach values before equipping. The assertions therefore check only the 6 the
        // two curios add to each reach, whatever the host's defaults are.
        double entityReach = player.m_21133_(ForgeMod.ENTITY_REACH.get());
        double blockReach = player.m_21133_(ForgeMod.BLOCK_REACH.get());
        equip(player, "head", ModItems.EYE_OF_TUNER.get());
        equip(player, "hands", ModItems.DUST_LIGHT_TOUCH.get());
        assertEquals(entityReach + 6.0D, player.m_21133_(ForgeMod.ENTITY_REACH.get()));
        assertEquals(blockReach + 6.0D, player.m_21133_(ForgeMod.BLOCK_REACH.get()));
    }

    @Test
    void vibrationIsolationDeviceMovesToADrySpotInThePlainsAndBack() {
        // Water is placed at y 4 under the player's x/z (10, 20), so that column is not a dry
        // landing. A block is placed at (6, 3, 16), and the device sets the player on top of it at
        // y 4.
        host.plains.m_46597_(new BlockPos(10, 4, 20), Blocks.f_49990_.m_49966_());
        host.plains.m_46597_(new BlockPos(6, 3, 16), Blocks.f_50440_.m_49966_());
        player.m_6034_(10.3D, 70.0D, 20.7D);
        // The debug log goes to System.err. Both the stream and the config flag are swapped for
        // this use and restored in finally, so later tests keep the real stream and the flag off.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        TestHost.load().setConfig("vibrationIsolationDeviceDebugLog", true);
        try {
            System.setErr(new PrintStream(log, true));
            ItemStack device = use(ModItems.VIBRATION_ISOLATION_DEVICE.get());
            assertTrue(player.m_36335_().m_41519_(device.m_41720_()));
        } finally {
            System.setErr(err);
            TestHost.load().setConfig("vibrationIsolationDeviceDebugLog", false);
        }
        // The use moved the player out of the overworld into plains.
        assertEquals(host.plains, player.m_9236_());
        assertEquals(new BlockPos(6, 4, 16), player.m_20183_());
        assertEquals("message.border_zero.vibration_isolation_device.teleport", player.messages.get(0).getString());
        assertTrue(log.toString().contains("[DEBUG-VIBRATION-ISOLATION] found"));

        // Clears the cooldown so a second use is not refused. A block is then put at (6, 63, 16)
        // in the overworld, and using the device from plains returns the player to the overworld
        // at the same x/z, standing on that block at y 64.
        player.m_36335_().m_41527_(ModItems.VIBRATION_ISOLATION_DEVICE.get());
        host.overworld.m_46597_(new BlockPos(6, 63, 16), Blocks.f_50069_.m_49966_());
        use(ModItems.VIBRATION_ISOLATION_DEVICE.get());
        assertEquals(host.overworld, player.m_9236_());
        assertEquals(new BlockPos(6, 64, 16), player.m_20183_());
    }

    @Test
    void shieldRegainsOnePointPer40TicksAfterADelayAndRefillsAfterDowntime() {
        // After one tick the shield holds 10, and a hit of 4 leaves 6. It stays at 6 for 99 ticks,
        // reaches 7 on the 100th tick after the hit, then gains a point every 40 ticks: still 7
        // after 39 more and 8 on the 40th.
        ItemStack projector = equip(player, "charm", ModItems.PROTOTYPE_SHIELD_PROJECTOR.get());
        host.tick(1);
        hurt(player, 4.0F);
        host.tick(99);
        assertEquals(6.0F, shield(projector));
        host.tick(1);
        assertEquals(7.0F, shield(projector));
        host.tick(39);
        assertEquals(7.0F, shield(projector));
        host.tick(1);
        assertEquals(8.0F, shield(projector));

        // A hit of 10 against 8 points overloads the shield. Nothing reaches health, which stays
        // 20, and the power-down sound plays. The shield then stays at 0 for 399 ticks and refills
        // all the way to 10 on the 400th, with the recharge sound.
        hurt(player, 10.0F);
        assertEquals(20.0F, player.m_21223_());
        assertTrue(heard(ModSoundEvents.PROTOTYPE_SHIELD_PROJECTOR_OVERLOAD_POWERDOWN.get()));
        host.tick(399);
        assertEquals(0.0F, shield(projector));
        host.tick(1);
        assertEquals(10.0F, shield(projector));
        assertTrue(heard(ModSoundEvents.PROTOTYPE_SHIELD_PROJECTOR_RECHARGE.get()));
    }

    @Test
    void shieldDrainIsTheEstimateWithTheEliminatorBeforeResistance() {
        // The hit of 10 loses the eliminator's 5 first. Resistance at amplifier 0 then takes a
        // fifth of the remaining 5, so the shield drains 4, from 10 to 6.
        ItemStack projector = equip(player, "charm", ModItems.PROTOTYPE_SHIELD_PROJECTOR.get());
        equip(player, "belt", ModItems.BASIC_FORCE_ELIMINATOR.get());
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200));
        hurt(player, 10.0F);
        assertEquals(6.0F, shield(projector));
        // A hit of 4 is wholly removed by the eliminator, so neither the shield nor health
        // changes.
        hurt(player, 4.0F);
        assertEquals(6.0F, shield(projector));
        assertEquals(20.0F, player.m_21223_());
    }

    @Test
    void drowningInWaterPassesThroughTheShield() {
        // With water placed at the player's feet, a drowning hit of 2 is not absorbed: health goes
        // to 20−2=18 and the shield stays at 10.
        ItemStack projector = equip(player, "charm", ModItems.PROTOTYPE_SHIELD_PROJECTOR.get());
        host.overworld.m_46597_(player.m_20183_(), Blocks.f_49990_.m_49966_());
        player.m_6469_(player.m_269291_().m_269063_(), 2.0F);
        assertEquals(18.0F, player.m_21223_());
        assertEquals(10.0F, shield(projector));
    }

    @Test
    void talismanOnCooldownOrANonLethalHitLetsTheDamageThrough() {
        // A hit of 5 is not lethal, so it goes through (20−5=15) and sets no cooldown.
        equip(player, "necklace", ModItems.VETERAN_TALISMAN.get());
        hurt(player, 5.0F);
        assertEquals(15.0F, player.m_21223_());
        assertFalse(player.getPersistentData().m_128441_(COOLDOWN));
        // The next hit of 30 is lethal and spends the talisman. The f_19606_ effect it grants is
        // removed so that the following hit lands in full.
        hurt(player, 30.0F);
        player.m_21195_(MobEffects.f_19606_);
        // A second talisman with a cooldown tag sits in the inventory. With no talisman ready, the
        // last hit of 30 kills the player.
        ItemStack carried = new ItemStack(ModItems.VETERAN_TALISMAN.get());
        carried.m_41784_().m_128356_(COOLDOWN, 99999L);
        player.m_150109_().f_35974_.set(1, carried);
        hurt(player, 30.0F);
        assertTrue(player.m_21224_());
        // The first item entity found after the death must carry no cooldown tag.
        ItemEntity dropped = (ItemEntity) host.overworld.entities.stream().filter(ItemEntity.class::isInstance).findFirst().orElseThrow();
        assertFalse(dropped.m_32055_().m_41783_().m_128441_(COOLDOWN));
    }

    @Test
    void emptyPlainsGiveAHighSpotWithSlowFall() {
        // With nothing placed in plains, the device falls back to a spot at y 100 above x/z (0, 0)
        // and grants f_19591_.
        player.m_6034_(0.5D, 70.0D, 0.5D);
        use(ModItems.VIBRATION_ISOLATION_DEVICE.get());
        assertEquals(new BlockPos(0, 100, 0), player.m_20183_());
        assertTrue(player.m_21023_(MobEffects.f_19591_));
    }

    @Test
    void otherDimensionsAreRefusedWithoutCooldown() {
        // Moves the player into a newly created nether level first. There, the device only sends
        // the invalid-dimension message and starts no cooldown.
        player.m_8999_(host.server.createLevel(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"))), 0, 64, 0, 0, 0);
        ItemStack device = use(ModItems.VIBRATION_ISOLATION_DEVICE.get());
        assertEquals("message.border_zero.vibration_isolation_device.invalid_dimension", player.messages.get(0).getString());
        assertFalse(player.m_36335_().m_41519_(device.m_41720_()));
    }
}
