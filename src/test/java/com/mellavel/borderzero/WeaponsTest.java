/*
 * Exercises the dust light blade, the dustlight armour, the attack cooldown reduction enchantment
 * and the shoulder-mounted iron launcher, with the host's player as the user. target spawns extra
 * players at offsets from that user whose m_21223_ reads start at 100. use hands over the item if
 * the hand is empty and runs its use. host.tick advances time for cooldowns and delayed effects.
 * Outcomes are read from health, item damage, the cooldown tracker and the level's recorded
 * sounds, entities, level events and explosions.
 */
package com.mellavel.borderzero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mellavel.borderzero.client.ShoulderMountedIronLauncherKeyHandler;
import com.mellavel.borderzero.client.screen.ShoulderMountedIronLauncherScreen;
import com.mellavel.borderzero.combat.BlasterRayAttack;
import com.mellavel.borderzero.entity.MicroVesparStarEntity;
import com.mellavel.borderzero.entity.ShiningCrystalArrowEntity;
import com.mellavel.borderzero.inventory.ShoulderMountedIronLauncherContainer;
import com.mellavel.borderzero.item.DustlightArmorItem;
import com.mellavel.borderzero.menu.ShoulderMountedIronLauncherMenu;
import com.mellavel.borderzero.network.OpenShoulderMountedIronLauncherPacket;
import com.mellavel.borderzero.registry.ModEnchantments;
import com.mellavel.borderzero.registry.ModItems;
import com.mellavel.borderzero.registry.ModMenuTypes;
import com.mellavel.borderzero.registry.ModSoundEvents;
import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.entity.projectile.ThrownEgg;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.entity.vehicle.ChestBoat;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.Test;

/** E1-E4: the dust light blade, dustlight armour, attack cooldown reduction and the shoulder-mounted iron launcher. */
class WeaponsTest {
    /**
     * JUnit builds a new instance for each test, so TestHost.start() runs for every test before
     * its body.
     */
    private final TestHost host = TestHost.start();
    private final ServerPlayer player = host.player;

    /**
     * Adds a uniquely named player at the user's height, offset by x and z. The
     * Attributes.f_22276_ base and the m_21153_ value are both set to 100, the start the tests
     * compare m_21223_ against: for example, one slash takes it from 100 to 85.
     */
    private ServerPlayer target(double x, double z) {
        ServerPlayer target = host.server.addPlayer("T" + System.nanoTime(), host.overworld);
        target.m_21051_(Attributes.f_22276_).m_22100_(100);
        target.m_21153_(100);
        target.m_6034_(player.m_20185_() + x, player.m_20186_(), player.m_20189_() + z);
        return target;
    }

    /**
     * Only an empty hand is filled, so a stack prepared earlier is the one used, such as a
     * launcher holding ammo or a second blade. The InteractionResult is unwrapped from the use
     * call's result.
     */
    private InteractionResult use(Item item, InteractionHand hand) {
        if (player.m_21120_(hand).m_41619_()) {
            player.m_21008_(hand, new ItemStack(item));
        }
        return player.m_21120_(hand).m_41682_(host.overworld, player, hand).m_19089_();
    }

    /**
     * True if any recorded sound is this exact SoundEvent instance; the comparison is by identity.
     */
    private boolean played(SoundEvent sound) {
        return host.overworld.sounds.stream().anyMatch(record -> record.sound() == sound);
    }

    @Test
    void bladeSlashHitsInFrontCostsDurabilityAndCoolsDown() {
        Item blade = ModItems.DUST_LIGHT_BLADE.get();
        // The main hand carries one attack-damage modifier of 9, and the off hand carries none.
        assertEquals(9, blade.m_7167_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_).iterator().next().m_22218_());
        assertTrue(blade.m_7167_(EquipmentSlot.OFFHAND).get(Attributes.f_22281_).isEmpty());
        ServerPlayer target = target(0, 3);

        // One slash at a target 3 blocks ahead takes it from 100 to 85. It also costs the blade 1
        // point of damage, plays the slash sound and starts the item cooldown.
        assertTrue(use(blade, InteractionHand.MAIN_HAND).m_19077_());
        assertEquals(85, target.m_21223_());
        assertEquals(1, player.m_21205_().m_41773_());
        assertTrue(played(ModSoundEvents.DUST_LIGHT_BLADE_SLASH.get()));
        assertTrue(player.m_36335_().m_41519_(blade));

        // f_19802_ is zeroed so that the unchanged 85 below can only come from the FAIL of the
        // cooling-down blade.
        target.f_19802_ = 0;
        assertEquals(InteractionResult.FAIL, use(blade, InteractionHand.MAIN_HAND));
        assertEquals(85, target.m_21223_());
        // After 140 ticks the cooldown has ended; the test does not pin its exact length.
        host.tick(140);
        assertFalse(player.m_36335_().m_41519_(blade));
    }

    @Test
    void slashReachesSixBlocksInTheFrontHalfOnly() {
        // Offsets treat +z as ahead. (-3, 4) is 5 blocks off and about 37 degrees from that axis,
        // and it is hit. (0, 6.5) lies past 6 blocks and (0, -2) lies behind. (4, 1) is only about
        // 4.1 blocks off but about 76 degrees aside, and it is missed.
        ServerPlayer inReach = target(-3, 4);
        ServerPlayer tooFar = target(0, 6.5);
        ServerPlayer behind = target(0, -2);
        ServerPlayer tooWide = target(4, 1);
        use(ModItems.DUST_LIGHT_BLADE.get(), InteractionHand.MAIN_HAND);
        assertEquals(85, inReach.m_21223_());
        for (ServerPlayer missed : new ServerPlayer[] {tooFar, behind, tooWide}) {
            assertEquals(100, missed.m_21223_());
        }
    }

    @Test
    void twoBladesSlashAllAroundToEightBlocksForMoreDamage() {
        Item blade = ModItems.DUST_LIGHT_BLADE.get();
        // A second blade in the off hand reaches all round. A target 7.5 blocks behind loses 20
        // instead of 15, and each blade takes 1 point of damage.
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(blade));
        ServerPlayer behind = target(0, -7.5);
        use(blade, InteractionHand.MAIN_HAND);
        assertEquals(80, behind.m_21223_());
        assertEquals(1, player.m_21205_().m_41773_());
        assertEquals(1, player.m_21206_().m_41773_());
    }

    /**
     * Equips the first pieces items in the order helmet, chestplate, leggings, boots, then returns
     * an attacker 4 blocks to the side.
     */
    private ServerPlayer wearArmour(int pieces) {
        Item[] armour = {ModItems.DUSTLIGHT_HELMET.get(), ModItems.DUSTLIGHT_CHESTPLATE.get(),
                ModItems.DUSTLIGHT_LEGGINGS.get(), ModItems.DUSTLIGHT_BOOTS.get()};
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (int piece = 0; piece < pieces; piece++) {
            player.m_8061_(slots[piece], new ItemStack(armour[piece]));
        }
        return target(4, 0);
    }

    /**
     * The attacker hits the user for 1, and one tick passes for the answer; the result is whether
     * the attacker's m_21223_ dropped. The 10 further ticks space consecutive calls 11 ticks
     * apart, the interval the cooldown test measures against. f_19802_ is zeroed on both players
     * first so repeated calls start alike.
     */
    private boolean answered(ServerPlayer attacker) {
        float before = attacker.m_21223_();
        player.f_19802_ = 0;
        attacker.f_19802_ = 0;
        player.m_6469_(attacker.m_269291_().m_269075_(attacker), 1);
        host.tick(1);
        boolean answered = attacker.m_21223_() < before;
        host.tick(10);
        return answered;
    }

    @Test
    void dustlightArmourAnswersALivingAttackerWithABlasterRay() {
        ItemStack leggings = new ItemStack(ModItems.DUSTLIGHT_LEGGINGS.get());
        // With f_19797_ at 3, the leggings' texture path is expected to end in layer_2_2.
        player.f_19797_ = 3;
        assertEquals("border_zero:textures/models/armor/dustlight_layer_2_2.png",
                ((DustlightArmorItem) leggings.m_41720_()).getArmorTexture(leggings, player, EquipmentSlot.LEGS, null));

        ServerPlayer attacker = wearArmour(4);
        // The answer is not immediate: health stays at 100 until one tick passes, then drops to
        // 94, and the laser fire sound is recorded.
        player.m_6469_(attacker.m_269291_().m_269075_(attacker), 1);
        assertEquals(100, attacker.m_21223_());
        host.tick(1);
        assertEquals(94, attacker.m_21223_());
        assertTrue(played(ModSoundEvents.MICRO_VESPAR_STAR_LASER_FIRE.get()));
    }

    @Test
    void retaliationCooldownShortensWithMorePieces() {
        // With four pieces, two answers 11 ticks apart both land, so the four-piece cooldown is at
        // most 11 ticks. With only the helmet left and 20 ticks to recover, the first answer lands
        // but the next, 11 ticks later, does not. So one piece waits longer than 11 ticks.
        ServerPlayer attacker = wearArmour(4);
        assertTrue(answered(attacker));
        assertTrue(answered(attacker));
        player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        player.m_8061_(EquipmentSlot.LEGS, ItemStack.f_41583_);
        player.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
        host.tick(20);
        assertTrue(answered(attacker));
        assertFalse(answered(attacker));
    }

    @Test
    void blasterDamageIsNotAnswered() {
        ServerPlayer attacker = wearArmour(4);
        // Damage delivered through BlasterRayAttack.perform triggers no answer, so the attacker
        // stays at 100 after the tick.
        BlasterRayAttack.perform(host.overworld, attacker, attacker, attacker.m_146892_(), player, 1);
        host.tick(1);
        assertEquals(100, attacker.m_21223_());
    }

    @Test
    void attackCooldownReductionAddsAttackSpeedInTheMainHandOnly() {
        ItemStack blade = new ItemStack(ModItems.DUST_LIGHT_BLADE.get());
        // At level 3 the enchantment brings the sum of all main-hand attack speed modifiers to
        // -2.1, checked to within 1e-9.
        blade.m_41663_(ModEnchantments.ATTACK_COOLDOWN_REDUCTION.get(), 3);
        assertEquals(-2.1, blade.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22283_).stream()
                .mapToDouble(AttributeModifier::m_22218_).sum(), 1e-9);
        assertTrue(blade.m_41638_(EquipmentSlot.OFFHAND).get(Attributes.f_22283_).isEmpty());
    }

    @Test
    void launcherKeyOpensTheMenuWhoseAmmoFiresFromTheLauncher() {
        Item launcher = ModItems.SHOULDER_MOUNTED_IRON_LAUNCHER.get();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(launcher));
        // A LocalPlayer holding the same launcher is set as the Minecraft client player for the
        // click. SimpleChannel.clientPlayer returns the server player while the click runs.
        LocalPlayer local = new LocalPlayer(host.overworld, new GameProfile(UUID.randomUUID(), "Local"));
        local.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(launcher));
        Minecraft.m_91087_().f_91074_ = local;
        SimpleChannel.clientPlayer = () -> player;
        try {
            ShoulderMountedIronLauncherKeyHandler.OPEN_AMMO_MENU.click();
            Minecraft.m_91087_().m_91398_();
        } finally {
            Minecraft.m_91087_().f_91074_ = null;
            SimpleChannel.clientPlayer = () -> null;
        }
        // The last message on the border_zero:main channel must be an open packet for the main
        // hand. The last opened screen must belong to the server player and hold a launcher menu.
        List<SimpleChannel.Sent> sent = NetworkRegistry.CHANNELS.get(ResourceLocation.fromNamespaceAndPath("border_zero", "main")).sent;
        assertEquals(new OpenShoulderMountedIronLauncherPacket(InteractionHand.MAIN_HAND), sent.get(sent.size() - 1).message());
        NetworkHooks.OpenedScreen opened = NetworkHooks.OPENED.get(NetworkHooks.OPENED.size() - 1);
        assertEquals(player, opened.player());
        ShoulderMountedIronLauncherMenu menu = assertInstanceOf(ShoulderMountedIronLauncherMenu.class, opened.menu());
        // The client menu is rebuilt from the extra data sent with the opened screen, and the
        // registered screen factory must turn it into the launcher screen.
        ShoulderMountedIronLauncherMenu clientMenu = ModMenuTypes.SHOULDER_MOUNTED_IRON_LAUNCHER.get()
                .create(1, local.m_150109_(), new FriendlyByteBuf(Unpooled.wrappedBuffer(opened.extraData())));
        assertInstanceOf(ShoulderMountedIronLauncherScreen.class, MenuScreens.m_96199_(ModMenuTypes.SHOULDER_MOUNTED_IRON_LAUNCHER.get())
                .m_96214_(clientMenu, local.m_150109_(), Component.m_237113_("launcher")));

        // Putting 2 items into slot 0 of the server menu writes one entry into the held launcher
        // stack's Ammo list.
        menu.m_38853_(0).m_269060_(new ItemStack(Items.f_42452_, 2));
        assertEquals(1, player.m_21205_().m_41783_().m_128437_("Ammo", 10).size());
        // Firing returns CONSUME. After one tick a Snowball exists, level event 1000 is recorded
        // first, the cooldown is running, and slot 0 is down from 2 to 1.
        assertEquals(InteractionResult.CONSUME, use(launcher, InteractionHand.MAIN_HAND));
        host.tick(1);
        assertTrue(host.overworld.entities.stream().anyMatch(Snowball.class::isInstance));
        assertEquals(1000, host.overworld.levelEvents.get(0).type());
        assertTrue(player.m_36335_().m_41519_(launcher));
        assertEquals(1, new ShoulderMountedIronLauncherContainer(player.m_21205_()).m_8020_(0).m_41613_());
    }

    @Test
    void emptyLauncherClicksAndWaitsTenTicks() {
        Item launcher = ModItems.SHOULDER_MOUNTED_IRON_LAUNCHER.get();
        // With no ammo, use still returns CONSUME, but the player is not left using the item and
        // level event 1001 is recorded. The cooldown lasts exactly 10 ticks: it is active after 9
        // and gone after 10.
        assertEquals(InteractionResult.CONSUME, use(launcher, InteractionHand.MAIN_HAND));
        assertFalse(player.m_6117_());
        assertEquals(1001, host.overworld.levelEvents.get(0).type());
        host.tick(9);
        assertTrue(player.m_36335_().m_41519_(launcher));
        host.tick(1);
        assertFalse(player.m_36335_().m_41519_(launcher));
    }

    @Test
    void ammoListIsSavedAndLoadedBack() {
        ItemStack launcher = new ItemStack(ModItems.SHOULDER_MOUNTED_IRON_LAUNCHER.get());
        // Writing slot 3 through a container stores 3 in the entry's Slot field. A container over
        // a copy of the stack reads the same item and count of 5 back.
        new ShoulderMountedIronLauncherContainer(launcher).m_6836_(3, new ItemStack(Items.f_42521_, 5));
        assertEquals(3, launcher.m_41783_().m_128437_("Ammo", 10).m_128728_(0).m_128445_("Slot"));
        ShoulderMountedIronLauncherContainer loaded = new ShoulderMountedIronLauncherContainer(launcher.m_41777_());
        assertEquals(Items.f_42521_, loaded.m_8020_(3).m_41720_());
        assertEquals(5, loaded.m_8020_(3).m_41613_());
    }

    @Test
    void eachAmmoLaunchesItsEntity() {
        // Each item maps to the entity class its shot must spawn; insertion order keeps the rounds
        // in a fixed sequence.
        Map<Item, Class<? extends Entity>> ammo = new LinkedHashMap<>();
        ammo.put(ModItems.SHINING_CRYSTAL_ARROW.get(), ShiningCrystalArrowEntity.class);
        ammo.put(Items.f_42521_, ThrownEgg.class);
        ammo.put(Items.f_42736_, ThrownPotion.class);
        ammo.put(Items.f_42688_, FireworkRocketEntity.class);
        ammo.put(Items.f_42613_, SmallFireball.class);
        ammo.put(Items.f_41996_, PrimedTnt.class);
        ammo.put(Items.f_42650_, ArmorStand.class);
        ammo.put(Items.f_42453_, Boat.class);
        ammo.put(Items.f_220207_, ChestBoat.class);
        ammo.put(ModItems.MICRO_VESPAR_STAR_SPAWN_EGG.get(), MicroVesparStarEntity.class);
        for (Map.Entry<Item, Class<? extends Entity>> entry : ammo.entrySet()) {
            // Every round uses a new launcher holding one item in slot 0 and calls m_41527_ on the
            // cooldown tracker. All entities except the player are removed, so the check sees only
            // what this shot spawned.
            ItemStack launcher = new ItemStack(ModItems.SHOULDER_MOUNTED_IRON_LAUNCHER.get());
            new ShoulderMountedIronLauncherContainer(launcher).m_6836_(0, new ItemStack(entry.getKey()));
            player.m_21008_(InteractionHand.MAIN_HAND, launcher);
            player.m_36335_().m_41527_(launcher.m_41720_());
            host.overworld.entities.removeIf(entity -> entity != player);
            use(launcher.m_41720_(), InteractionHand.MAIN_HAND);
            host.tick(1);
            player.m_5810_();
            // The entity class's simple name is the failure message, naming which ammo failed.
            assertTrue(host.overworld.entities.stream().anyMatch(entry.getValue()::isInstance), entry.getValue().getSimpleName());
        }
    }

    @Test
    void launchedTntExplodesWhenItLands() {
        BlockPos below = player.m_20183_().m_7495_();
        // Lays a 7 by 16 floor under the user, from 3 blocks back to 12 ahead, so the launched TNT
        // has ground to land on.
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 12; z++) {
                host.overworld.m_46597_(below.m_7918_(x, 0, z), Blocks.f_50069_.m_49966_());
            }
        }
        ItemStack launcher = new ItemStack(ModItems.SHOULDER_MOUNTED_IRON_LAUNCHER.get());
        new ShoulderMountedIronLauncherContainer(launcher).m_6836_(0, new ItemStack(Items.f_41996_));
        player.m_21008_(InteractionHand.MAIN_HAND, launcher);
        player.m_146926_(30);
        use(launcher.m_41720_(), InteractionHand.MAIN_HAND);
        host.tick(1);
        PrimedTnt tnt = (PrimedTnt) host.overworld.entities.stream().filter(PrimedTnt.class::isInstance).findFirst().orElseThrow();
        // Waits at most 40 ticks for the first explosion. Exactly one must occur, the TNT must be
        // removed, and m_32100_ must still be above 40 afterwards.
        for (int tick = 0; tick < 40 && host.overworld.explosions.isEmpty(); tick++) {
            host.tick(1);
        }
        assertEquals(1, host.overworld.explosions.size());
        assertTrue(tnt.m_213877_());
        assertTrue(tnt.m_32100_() > 40);
    }
}
