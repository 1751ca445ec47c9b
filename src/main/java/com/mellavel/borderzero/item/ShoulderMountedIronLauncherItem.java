/*
 * Implements a launcher item that fires ammunition stored in a container view over the launcher
 * stack itself. m_7203_ checks the cooldown and whether any ammo is loaded, then calls m_6672_.
 * The server-side m_5929_ calls fire(), which takes the first loaded slot and picks a launch
 * routine by ammo item: arrows, thrown projectiles, a firework, a fireball, primed TNT, an armor
 * stand, a boat or a spawn-egg mob. Each shot sets a cooldown on the item that spaces later shots.
 * A failed or empty attempt plays a separate level event and sets a longer cooldown. Client
 * extensions set the arm pose and first-person placement, and the tooltip lists the loaded ammo
 * merged by kind.
 */
package com.mellavel.borderzero.item;

import com.mellavel.borderzero.inventory.ShoulderMountedIronLauncherContainer;
import com.mellavel.borderzero.menu.ShoulderMountedIronLauncherMenu;
import com.mellavel.borderzero.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.entity.projectile.ThrownEgg;
import net.minecraft.world.entity.projectile.ThrownExperienceBottle;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.entity.vehicle.ChestBoat;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ShoulderMountedIronLauncherItem extends Item {

    /**
     * getAmmoContents reads slots 0 through AMMO_SLOT_COUNT - 1, so with 6 it reads slots 0 to 5.
     */
    public static final int AMMO_SLOT_COUNT = 6;

    /**
     * Cooldowns in ticks. At the standard 20 ticks per second, ordinary ammo fires 4 times a
     * second and entity ammo once a second. An empty attempt blocks the next one for half a
     * second.
     */
    private static final int FIRE_INTERVAL_TICKS = 5;
    private static final int EMPTY_FIRE_INTERVAL_TICKS = 10;
    private static final int ENTITY_FIRE_INTERVAL_TICKS = 20;
    /**
     * Level event ids sent through m_46796_ at the player's block position with data 0.
     */
    private static final int DISPENSER_FIRE_EVENT = 1000;
    private static final int DISPENSER_FAIL_EVENT = 1001;
    private static final float LAUNCH_VELOCITY = 3.0F;
    /**
     * An inaccuracy of 0 makes applyInaccuracy return the bare normalized direction with no random
     * offset.
     */
    private static final float ACCURATE_INACCURACY = 0.0F;
    private static final float DEFAULT_PROJECTILE_INACCURACY = 0.5F;
    private static final float TNT_INACCURACY = 2.0F;
    private static final float DEFAULT_ENTITY_INACCURACY = 4.0F;
    /**
     * Persistent-data keys that fireTnt writes onto each launched PrimedTnt: a boolean flag and an
     * int set to 2.
     */
    public static final String IMPACT_TNT_TAG = "BorderZeroImpactTnt";
    public static final String IMPACT_TNT_GRACE_TAG = "BorderZeroImpactTntGrace";
    /**
     * Multiplies the unit direction from applyInaccuracy, so every entity launched by this item
     * starts at 2.4 blocks per tick. fireTnt also adds the player's own motion on top.
     */
    public static final float ENTITY_LAUNCH_VELOCITY = 2.4F;

    public ShoulderMountedIronLauncherItem(@NotNull Properties properties) {
        super(properties.m_41487_(1));
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // While the cooldown is active, this returns through m_19100_ and neither checks ammo nor
        // plays a sound.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        // With no ammo, m_6672_ is never called, so m_5929_ never runs for this attempt.
        // playEmptyFire sets the 10-tick cooldown, which limits how often the fail event can
        // repeat.
        if (!hasAmmo(stack)) {
            playEmptyFire(level, player, stack);
            return InteractionResultHolder.m_19096_(stack);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(@NotNull Level level, @NotNull LivingEntity livingEntity, @NotNull ItemStack stack, int remainingUseTicks) {
        // Shots are spawned and ammo is changed only when level.f_46443_ is false and the user is
        // a Player. Any other entity holding the launcher never fires.
        if (level.f_46443_ || !(livingEntity instanceof Player player)) {
            return;
        }
        // fire() puts the item on cooldown after each shot, so this check is what spaces repeated
        // shots by the interval from getFireIntervalTicks.
        if (player.m_36335_().m_41519_(this)) {
            return;
        }
        // fire() returns false both when no slot has ammo and when the loaded ammo could not be
        // launched, such as a spawn egg that produced no entity. In the second case the item stays
        // in its slot. The fail event plays and m_5810_ is called on the player.
        if (!fire(level, player, stack)) {
            playEmptyFire(level, player, stack);
            player.m_5810_();
        }
    }

    @Override
    public int m_8105_(@NotNull ItemStack stack) {
        // The same constant for every stack, whatever ammo it holds.
        return 72000;
    }

    @Override
    public @NotNull UseAnim m_6164_(@NotNull ItemStack stack) {
        // NONE because the held pose comes from getArmPose and applyForgeHandTransform below.
        return UseAnim.NONE;
    }

    @Override
    public boolean shouldCauseReequipAnimation(@NotNull ItemStack oldStack, @NotNull ItemStack newStack, boolean slotChanged) {
        if (slotChanged) {
            return true;
        }
        // Edits that keep the same item in the same slot, such as the ammo count dropping after a
        // shot, do not return true here.
        return oldStack.m_41720_() != newStack.m_41720_();
    }

    @Override
    public void initializeClient(@NotNull Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public @Nullable HumanoidModel.ArmPose getArmPose(@NotNull LivingEntity entityLiving,
                                                              @NotNull InteractionHand hand,
                                                              @NotNull ItemStack itemStack) {
                // In the off hand, the default pose (null) is used unless m_6117_ is true and
                // m_7655_ returns this hand. The main hand always gets CROSSBOW_HOLD.
                if (hand == InteractionHand.OFF_HAND && (!entityLiving.m_6117_() || entityLiving.m_7655_() != hand)) {
                    return null;
                }
                return HumanoidModel.ArmPose.CROSSBOW_HOLD;
            }

            @Override
            public boolean applyForgeHandTransform(@NotNull PoseStack poseStack,
                                                   @NotNull LocalPlayer player,
                                                   @NotNull HumanoidArm arm,
                                                   @NotNull ItemStack itemInHand,
                                                   float partialTick,
                                                   float equipProcess,
                                                   float swingProcess) {
                // The == compares stack instances, so only the exact stack being used is moved.
                // Returning false leaves Forge's default transform in place.
                if (player.m_6117_() && player.m_21211_() == itemInHand) {
                    int side = arm == HumanoidArm.RIGHT ? 1 : -1;
                    // side mirrors x for the left arm. For example, right arm with equipProcess
                    // 0.5 gives (0.56, -0.82, -0.72), and the left arm gives x = -0.56.
                    poseStack.m_252880_(side * 0.56F, -0.52F + equipProcess * -0.6F, -0.72F);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack,
                        @Nullable Level level,
                        @NotNull List<Component> tooltip,
                        @NotNull TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        List<ItemStack> contents = getAmmoContents(stack);
        // An empty launcher gets exactly one gray line; otherwise a header line is followed by one
        // dark-gray line per merged entry.
        if (contents.isEmpty()) {
            tooltip.add(Component.m_237115_("tooltip.border_zero.shoulder_mounted_iron_launcher.contents_empty")
                    .m_130940_(ChatFormatting.GRAY));
            return;
        }

        tooltip.add(Component.m_237115_("tooltip.border_zero.shoulder_mounted_iron_launcher.contents")
                .m_130940_(ChatFormatting.GRAY));
        for (ItemStack ammo : contents) {
            // Each entry is indented by two spaces, and the translation receives the merged count
            // and m_41786_ of the stack as its two arguments.
            tooltip.add(Component.m_237113_("  ").m_7220_(Component.m_237110_(
                            "tooltip.border_zero.shoulder_mounted_iron_launcher.contents_entry",
                            ammo.m_41613_(), ammo.m_41786_()))
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
    }

    public static boolean isSupportedAmmo(@NotNull ItemStack stack) {
        // Empty stacks are rejected first. Each accepted kind has a matching branch in fireAmmo,
        // so a loaded item always has a launch routine. Spawn eggs still need a ServerLevel at
        // fire time.
        return !stack.m_41619_()
                && (stack.m_41720_() instanceof ArrowItem
                || stack.m_150930_(Items.f_42452_)
                || stack.m_150930_(Items.f_42521_)
                || stack.m_150930_(Items.f_42612_)
                || stack.m_150930_(Items.f_42736_)
                || stack.m_150930_(Items.f_42739_)
                || stack.m_150930_(Items.f_42688_)
                || stack.m_150930_(Items.f_42613_)
                || stack.m_150930_(Items.f_41996_)
                || stack.m_150930_(Items.f_42650_)
                || isBoat(stack)
                || stack.m_41720_() instanceof SpawnEggItem);
    }

    public static void openMenu(@NotNull ServerPlayer player, @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Does nothing unless the stack in the given hand is this launcher, so a menu is never
        // bound to some other item.
        if (!(stack.m_41720_() instanceof ShoulderMountedIronLauncherItem)) {
            return;
        }
        // The menu is built for the same hand, and m_130068_ writes that hand into the extra data
        // sent with the open request.
        NetworkHooks.openScreen(player, new SimpleMenuProvider(
                (containerId, inventory, menuPlayer) ->
                        new ShoulderMountedIronLauncherMenu(containerId, inventory, hand),
                Component.m_237115_("container.border_zero.shoulder_mounted_iron_launcher")
        ), buffer -> buffer.m_130068_(hand));
    }

    private static boolean hasAmmo(@NotNull ItemStack launcherStack) {
        // A fresh container view is built on each call. A negative slot index from
        // findFirstAmmoSlot means nothing is loaded.
        return new ShoulderMountedIronLauncherContainer(launcherStack).findFirstAmmoSlot() >= 0;
    }

    private static @NotNull List<ItemStack> getAmmoContents(@NotNull ItemStack launcherStack) {
        ShoulderMountedIronLauncherContainer container = new ShoulderMountedIronLauncherContainer(launcherStack);
        List<ItemStack> contents = new ArrayList<>();
        // Entries keep the order of first appearance. For example, slot 0 holding 16 arrows, slot
        // 1 an egg and slot 2 10 arrows of the same kind gives [26 arrows, egg].
        for (int slot = 0; slot < AMMO_SLOT_COUNT; slot++) {
            ItemStack stack = container.m_8020_(slot);
            if (!stack.m_41619_()) {
                mergeAmmo(contents, stack);
            }
        }
        return contents;
    }

    private static void mergeAmmo(@NotNull List<ItemStack> contents, @NotNull ItemStack stack) {
        for (ItemStack existing : contents) {
            // Stacks are merged when ItemStack.m_150942_ reports a match. The total comes from
            // m_41769_ with no cap, so an entry can exceed one stack's size.
            if (ItemStack.m_150942_(existing, stack)) {
                existing.m_41769_(stack.m_41613_());
                return;
            }
        }
        // The list stores what m_41777_ returns rather than the slot's stack object, and later
        // merges grow that list entry.
        contents.add(stack.m_41777_());
    }

    private static boolean fire(@NotNull Level level, @NotNull Player player, @NotNull ItemStack launcherStack) {
        ShoulderMountedIronLauncherContainer container = new ShoulderMountedIronLauncherContainer(launcherStack);
        int ammoSlot = container.findFirstAmmoSlot();
        if (ammoSlot < 0) {
            return false;
        }

        ItemStack ammoStack = container.m_8020_(ammoSlot);
        // The interval is read before the shot and the shrink. If one entity item were taken
        // first, the emptied stack would no longer match isEntityAmmo and would get 5 ticks
        // instead of 20.
        int fireIntervalTicks = getFireIntervalTicks(ammoStack);
        boolean fired = fireAmmo(level, player, ammoStack);
        // A launch that fails consumes nothing and sets no cooldown here. The caller then plays
        // the empty fire, which sets the 10-tick cooldown.
        if (!fired) {
            return false;
        }

        // When the f_35937_ ability flag is set, no ammo is used. Otherwise one item is removed
        // and the stack is written back with m_6836_, so the change reaches the launcher's stored
        // contents.
        if (!player.m_150110_().f_35937_) {
            ammoStack.m_41774_(1);
            container.m_6836_(ammoSlot, ammoStack);
        }

        playDispenserFire(level, player);
        // The cooldown is keyed to the launcher's item, so it blocks every launcher stack of this
        // item the player holds, not just this one.
        player.m_36335_().m_41524_(launcherStack.m_41720_(), fireIntervalTicks);
        player.m_36246_(Stats.f_12982_.m_12902_(launcherStack.m_41720_()));
        return true;
    }

    private static void playDispenserFire(@NotNull Level level, @NotNull Player player) {
        // The event is raised at the player's block position, not at the spawn point of the shot.
        level.m_46796_(DISPENSER_FIRE_EVENT, player.m_20183_(), 0);
    }

    private static void playEmptyFire(@NotNull Level level, @NotNull Player player, @NotNull ItemStack launcherStack) {
        // Returns early when level.f_46443_ is set or the cooldown is running. m_7203_ calls this
        // on both sides, and within 10 ticks only the first empty attempt raises the event.
        if (level.f_46443_ || player.m_36335_().m_41519_(launcherStack.m_41720_())) {
            return;
        }
        level.m_46796_(DISPENSER_FAIL_EVENT, player.m_20183_(), 0);
        player.m_36335_().m_41524_(launcherStack.m_41720_(), EMPTY_FIRE_INTERVAL_TICKS);
    }

    private static int getFireIntervalTicks(@NotNull ItemStack ammoStack) {
        // For example, arrows and snowballs give 5 ticks, while TNT, armor stands, boats and spawn
        // eggs give 20.
        return isEntityAmmo(ammoStack) ? ENTITY_FIRE_INTERVAL_TICKS : FIRE_INTERVAL_TICKS;
    }

    private static boolean isEntityAmmo(@NotNull ItemStack ammoStack) {
        return ammoStack.m_150930_(Items.f_41996_)
                || ammoStack.m_150930_(Items.f_42650_)
                || isBoat(ammoStack)
                || ammoStack.m_41720_() instanceof SpawnEggItem;
    }

    /**
     * Branches are checked in order, and the first match launches. The result is false only when
     * no branch matches, or when the spawn-egg branch has no ServerLevel or produced no entity.
     */
    private static boolean fireAmmo(@NotNull Level level, @NotNull Player player, @NotNull ItemStack ammoStack) {
        Item item = ammoStack.m_41720_();
        float inaccuracy = getLaunchInaccuracy(ammoStack);
        if (item instanceof ArrowItem arrowItem) {
            AbstractArrow arrow = arrowItem.m_6394_(level, ammoStack, player);
            // m_37251_ receives the player's two rotation values, a 0 offset, velocity 3.0 and the
            // inaccuracy for this ammo.
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, LAUNCH_VELOCITY, inaccuracy);
            // This uses the same flag under which fire() skips taking ammo, so arrows fired for
            // free get the CREATIVE_ONLY pickup rule.
            if (player.m_150110_().f_35937_) {
                arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
            }
            level.m_7967_(arrow);
            return true;
        }
        if (ammoStack.m_150930_(Items.f_42452_)) {
            return fireProjectile(level, player, new Snowball(level, player),
                    LAUNCH_VELOCITY, inaccuracy);
        }
        if (ammoStack.m_150930_(Items.f_42521_)) {
            return fireProjectile(level, player, new ThrownEgg(level, player), LAUNCH_VELOCITY, inaccuracy);
        }
        if (ammoStack.m_150930_(Items.f_42612_)) {
            // These bottle-type projectiles launch at 3.75 instead of the shared 3.0.
            return fireProjectile(level, player, new ThrownExperienceBottle(level, player), 3.75F, inaccuracy);
        }
        if (ammoStack.m_150930_(Items.f_42736_) || ammoStack.m_150930_(Items.f_42739_)) {
            ThrownPotion potion = new ThrownPotion(level, player);
            // The potion entity is given the ammo passed through m_255036_(1); this happens before
            // fire() shrinks the real stack.
            potion.m_37446_(ammoStack.m_255036_(1));
            return fireProjectile(level, player, potion, 3.75F, inaccuracy);
        }
        if (ammoStack.m_150930_(Items.f_42688_)) {
            // The spawn point is half of the m_20154_ vector ahead of m_146892_. For example, a
            // vector of (0, 0, 1) moves the spawn point by (0, 0, 0.5).
            Vec3 spawn = player.m_146892_().m_82549_(player.m_20154_().m_82490_(0.5D));
            FireworkRocketEntity firework = new FireworkRocketEntity(level, ammoStack.m_255036_(1), player,
                    spawn.f_82479_, spawn.f_82480_, spawn.f_82481_, true);
            firework.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, LAUNCH_VELOCITY, inaccuracy);
            level.m_7967_(firework);
            return true;
        }
        if (ammoStack.m_150930_(Items.f_42613_)) {
            Vec3 spawn = player.m_146892_().m_82549_(player.m_20154_().m_82490_(0.5D));
            Vec3 direction = player.m_20154_();
            // The constructor takes the raw direction, but m_20256_ below then replaces the
            // motion. Because getLaunchInaccuracy gives 0 for this item, the velocity is just the
            // normalized direction times 3. For example, (0, 0, 2) becomes (0, 0, 3).
            SmallFireball fireball = new SmallFireball(level, spawn.f_82479_, spawn.f_82480_, spawn.f_82481_,
                    direction.f_82479_, direction.f_82480_, direction.f_82481_);
            fireball.m_5602_(player);
            fireball.m_37010_(ammoStack.m_255036_(1));
            fireball.m_20256_(applyInaccuracy(player, direction, inaccuracy)
                    .m_82490_(LAUNCH_VELOCITY));
            level.m_7967_(fireball);
            return true;
        }
        if (ammoStack.m_150930_(Items.f_41996_)) {
            return fireTnt(level, player);
        }
        if (ammoStack.m_150930_(Items.f_42650_)) {
            return spawnArmorStand(level, player, ammoStack);
        }
        if (isBoat(ammoStack)) {
            return spawnBoat(level, player, ammoStack);
        }
        // Spawn eggs launch only on a ServerLevel, 2 blocks ahead of m_20182_. The entity type is
        // chosen from the egg using the stack's m_41783_ data.
        if (item instanceof SpawnEggItem spawnEggItem && level instanceof ServerLevel serverLevel) {
            Vec3 spawn = player.m_20182_().m_82549_(player.m_20154_().m_82490_(2.0D));
            EntityType<?> entityType = spawnEggItem.m_43228_(ammoStack.m_41783_());
            // m_20592_ is called with the ammo stack, the player, MobSpawnType.SPAWN_EGG and two
            // false flags. It can return null, and in that case fireAmmo reports failure and the
            // egg is kept.
            Entity entity = entityType.m_20592_(
                    serverLevel,
                    ammoStack,
                    player,
                    blockPosFor(spawn),
                    MobSpawnType.SPAWN_EGG,
                    false,
                    false
            );
            if (entity != null) {
                entity.m_20256_(applyInaccuracy(player, player.m_20154_(), inaccuracy)
                        .m_82490_(ENTITY_LAUNCH_VELOCITY));
            }
            return entity != null;
        }

        return false;
    }

    private static boolean fireProjectile(@NotNull Level level,
                                          @NotNull Player player,
                                          @NotNull Projectile projectile,
                                          float velocity,
                                          float inaccuracy) {
        // Always reports success once the entity is added; callers set up the projectile before
        // passing it in.
        projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, velocity, inaccuracy);
        level.m_7967_(projectile);
        return true;
    }

    private static float getLaunchInaccuracy(@NotNull ItemStack ammoStack) {
        // The order matters: f_41996_ also counts as entity ammo, so it is checked before
        // isEntityAmmo to get 2.0 instead of 4.0. The two mod arrows and f_42613_ fly with no
        // spread, and anything unlisted gets 0.5.
        if (ammoStack.m_150930_(ModItems.SHINING_CRYSTAL_ARROW.get())
                || ammoStack.m_150930_(ModItems.CHARGED_SHINING_CRYSTAL_ARROW.get())
                || ammoStack.m_150930_(Items.f_42613_)) {
            return ACCURATE_INACCURACY;
        }
        if (ammoStack.m_150930_(Items.f_41996_)) {
            return TNT_INACCURACY;
        }
        if (isEntityAmmo(ammoStack)) {
            return DEFAULT_ENTITY_INACCURACY;
        }
        return DEFAULT_PROJECTILE_INACCURACY;
    }

    private static @NotNull Vec3 applyInaccuracy(@NotNull Player player,
                                                 @NotNull Vec3 direction,
                                                 float inaccuracy) {
        // Zero or negative inaccuracy returns the unit direction unchanged, with no random calls.
        if (inaccuracy <= 0.0F) {
            return direction.m_82541_();
        }
        // Same per-unit spread factor that projectile shooting uses
        double spread = 0.0172275D * inaccuracy;
        // Each axis gets its own random offset centred on 0 from the player's random source, and
        // the sum is normalized again so callers can scale it. For example, inaccuracy 4 gives a
        // spread of 0.06891, and TNT's 2 gives 0.034455.
        return direction.m_82541_().m_82520_(
                player.m_217043_().m_216328_(0.0D, spread),
                player.m_217043_().m_216328_(0.0D, spread),
                player.m_217043_().m_216328_(0.0D, spread)
        ).m_82541_();
    }

    private static boolean fireTnt(@NotNull Level level, @NotNull Player player) {
        // TNT starts 1 block along m_20154_ from m_146892_, closer than the 2-block offset used
        // for armor stands and boats.
        Vec3 spawn = player.m_146892_().m_82549_(player.m_20154_().m_82490_(1.0D));
        PrimedTnt tnt = new PrimedTnt(level, spawn.f_82479_, spawn.f_82480_, spawn.f_82481_, player);
        // The temporary stack makes getLaunchInaccuracy return TNT_INACCURACY (2.0). Adding
        // m_20184_ carries the player's own movement into the launch.
        tnt.m_20256_(applyInaccuracy(player, player.m_20154_(), getLaunchInaccuracy(new ItemStack(Items.f_41996_)))
                .m_82490_(ENTITY_LAUNCH_VELOCITY)
                .m_82549_(player.m_20184_()));
        // Both tags are written before m_7967_, so they are already present when the entity enters
        // the level.
        tnt.getPersistentData().m_128379_(IMPACT_TNT_TAG, true);
        tnt.getPersistentData().m_128405_(IMPACT_TNT_GRACE_TAG, 2);
        level.m_7967_(tnt);
        // The sound is played at the TNT's spawn position with volume and pitch 1.
        level.m_6263_(null, tnt.m_20185_(), tnt.m_20186_(), tnt.m_20189_(),
                SoundEvents.f_12512_, SoundSource.PLAYERS, 1.0F, 1.0F);
        return true;
    }

    private static boolean spawnArmorStand(@NotNull Level level, @NotNull Player player, @NotNull ItemStack ammoStack) {
        Vec3 spawn = player.m_20182_().m_82549_(player.m_20154_().m_82490_(2.0D));
        // The armor stand spawns 2 blocks ahead of m_20182_ and takes the player's m_146908_
        // rotation through m_146922_.
        ArmorStand armorStand = new ArmorStand(level, spawn.f_82479_, spawn.f_82480_, spawn.f_82481_);
        armorStand.m_146922_(player.m_146908_());
        armorStand.m_20256_(applyInaccuracy(player, player.m_20154_(), getLaunchInaccuracy(ammoStack))
                .m_82490_(ENTITY_LAUNCH_VELOCITY));
        // The ammo stack's m_41783_ data goes through EntityType.m_20620_ before m_7967_, so
        // whatever it applies is in place when the stand enters the level.
        EntityType.m_20620_(level, player, armorStand, ammoStack.m_41783_());
        level.m_7967_(armorStand);
        return true;
    }

    private static boolean spawnBoat(@NotNull Level level, @NotNull Player player, @NotNull ItemStack ammoStack) {
        Vec3 spawn = player.m_20182_().m_82549_(player.m_20154_().m_82490_(2.0D));
        // isChestBoat decides the entity class, and getBoatType picks the wood type from the same
        // stack. The boat is aimed and launched like the armor stand.
        boolean chestBoat = isChestBoat(ammoStack);
        Boat boat = chestBoat
                ? new ChestBoat(level, spawn.f_82479_, spawn.f_82480_, spawn.f_82481_)
                : new Boat(level, spawn.f_82479_, spawn.f_82480_, spawn.f_82481_);
        boat.m_28464_(getBoatType(ammoStack));
        boat.m_146922_(player.m_146908_());
        boat.m_20256_(applyInaccuracy(player, player.m_20154_(), getLaunchInaccuracy(ammoStack))
                .m_82490_(ENTITY_LAUNCH_VELOCITY));
        level.m_7967_(boat);
        return true;
    }

    private static boolean isBoat(@NotNull ItemStack stack) {
        // Chest boats are included through isChestBoat, so they count as supported and as entity
        // ammo too.
        return stack.m_150930_(Items.f_42453_)
                || stack.m_150930_(Items.f_42742_)
                || stack.m_150930_(Items.f_42743_)
                || stack.m_150930_(Items.f_42744_)
                || stack.m_150930_(Items.f_42745_)
                || stack.m_150930_(Items.f_271386_)
                || stack.m_150930_(Items.f_42746_)
                || stack.m_150930_(Items.f_220204_)
                || stack.m_150930_(Items.f_244624_)
                || isChestBoat(stack);
    }

    private static boolean isChestBoat(@NotNull ItemStack stack) {
        return stack.m_150930_(Items.f_220207_)
                || stack.m_150930_(Items.f_220208_)
                || stack.m_150930_(Items.f_220200_)
                || stack.m_150930_(Items.f_220201_)
                || stack.m_150930_(Items.f_220202_)
                || stack.m_150930_(Items.f_271490_)
                || stack.m_150930_(Items.f_220203_)
                || stack.m_150930_(Items.f_220205_)
                || stack.m_150930_(Items.f_244260_);
    }

    private static Boat.@NotNull Type getBoatType(@NotNull ItemStack stack) {
        // Each branch pairs one plain boat item with one chest boat item. Any unmatched boat item,
        // including f_42453_ and f_220207_, falls through to OAK.
        if (stack.m_150930_(Items.f_42742_) || stack.m_150930_(Items.f_220208_)) {
            return Boat.Type.SPRUCE;
        }
        if (stack.m_150930_(Items.f_42743_) || stack.m_150930_(Items.f_220200_)) {
            return Boat.Type.BIRCH;
        }
        if (stack.m_150930_(Items.f_42744_) || stack.m_150930_(Items.f_220201_)) {
            return Boat.Type.JUNGLE;
        }
        if (stack.m_150930_(Items.f_42745_) || stack.m_150930_(Items.f_220202_)) {
            return Boat.Type.ACACIA;
        }
        if (stack.m_150930_(Items.f_271386_) || stack.m_150930_(Items.f_271490_)) {
            return Boat.Type.CHERRY;
        }
        if (stack.m_150930_(Items.f_42746_) || stack.m_150930_(Items.f_220203_)) {
            return Boat.Type.DARK_OAK;
        }
        if (stack.m_150930_(Items.f_220204_) || stack.m_150930_(Items.f_220205_)) {
            return Boat.Type.MANGROVE;
        }
        if (stack.m_150930_(Items.f_244624_) || stack.m_150930_(Items.f_244260_)) {
            return Boat.Type.BAMBOO;
        }
        return Boat.Type.OAK;
    }

    private static @NotNull BlockPos blockPosFor(@NotNull Vec3 position) {
        // Turns the spawn-egg spawn point into the BlockPos that m_20592_ takes.
        return BlockPos.m_274561_(position.f_82479_, position.f_82480_, position.f_82481_);
    }
}
