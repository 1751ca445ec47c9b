/*
 * Curios accessory that pushes a wearer along their look direction and burns fuel while doing so.
 * Each tick, curioTick passes a ServerPlayer wearer to boostIfActive. That method boosts only when
 * the m_21255_ check passes and the jump flag written by setJumpDown is set. Fuel is stored on the
 * stack under FUEL_TAG and is clamped to a cap that grows with the High Capacity enchantment
 * level. It is refilled by clicking the dust item onto the stack or by calling addFuel. Boosted
 * ticks are counted on the stack, and every twentieth one costs a fuel unit. The last boosted game
 * tick is kept in the player's persistent data.
 */
package com.mellavel.borderzero.item;

import com.mellavel.borderzero.registry.ModEnchantments;
import com.mellavel.borderzero.registry.ModItems;
import com.mellavel.borderzero.registry.ModParticles;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.SlotContext;

public class DustLightThrusterItem extends CuriosItem {
    /**
     * The first two keys live on the stack's tag. The last two live on the player's persistent
     * data, so the jump flag and the last boost tick are shared by every thruster stack that
     * player wears.
     */
    public static final String FUEL_TAG = "BorderZeroDustLightThrusterFuel";
    public static final String FUEL_USE_TICKS_TAG = "BorderZeroDustLightThrusterFuelUseTicks";
    public static final String JUMP_DOWN_TAG = "BorderZeroDustLightThrusterJumpDown";
    public static final String LAST_BOOST_TICK_TAG = "BorderZeroDustLightThrusterLastBoostTick";

    /**
     * The cap is BASE_MAX_FUEL plus FUEL_PER_HIGH_CAPACITY_LEVEL per enchantment level, so level 2
     * gives 3600 + 2 * 3600 = 10800. One dust adds 300 of that.
     */
    public static final int BASE_MAX_FUEL = 3600;
    public static final int FUEL_PER_HIGH_CAPACITY_LEVEL = 3600;
    public static final int FUEL_PER_DUST = 300;

    /**
     * One fuel unit is spent per 20 boosted ticks, so a full base tank of 3600 lasts 72000 boosted
     * ticks.
     */
    private static final int TICKS_PER_FUEL = 20;
    private static final double VANILLA_FIREWORK_TARGET_SPEED = 1.5D;
    private static final double TARGET_SPEED_MULTIPLIER = 2.0D;
    /**
     * 1.5 * 2.0 = 3.0, the speed along the look vector that applyBoost pulls toward.
     */
    private static final double TARGET_SPEED = VANILLA_FIREWORK_TARGET_SPEED * TARGET_SPEED_MULTIPLIER;
    private static final double VANILLA_ALIGNMENT_PUSH = 0.1D;
    private static final double VANILLA_CORRECTION_FACTOR = 0.5D;
    private static final int BAR_COLOR = Mth.m_14159_(0.2f, 0.75f, 1.0f);

    public DustLightThrusterItem(@NotNull Properties properties) {
        super(properties.m_41487_(1));
    }

    /**
     * Left empty because the per-tick work happens in curioTick.
     */
    @Override
    protected void equipmentTick(@NotNull LivingEntity livingEntity) {
    }

    @Override
    public void curioTick(@NotNull SlotContext slotContext, @NotNull ItemStack stack) {
        LivingEntity livingEntity = slotContext.entity();
        // Returns early when the level flag is set, so only a ServerPlayer wearer reaches
        // boostIfActive.
        if (livingEntity.m_9236_().f_46443_) {
            return;
        }

        if (livingEntity instanceof ServerPlayer player) {
            boostIfActive(player, stack);
        }
    }

    @Override
    public boolean m_142305_(@NotNull ItemStack stack, @NotNull ItemStack other, @NotNull Slot slot, @NotNull ClickAction action, @NotNull Player player, @NotNull SlotAccess access) {
        // Returning false declines the click for any non-primary action or a slot that fails the
        // player check.
        if (action != ClickAction.PRIMARY || !slot.m_150651_(player)) {
            return false;
        }
        if (!other.m_150930_(ModItems.ENERGY_STORING_LIGHT_DUST.get())) {
            return false;
        }

        int fuel = getFuel(stack);
        int maxFuel = getMaxFuel(stack);
        // A full tank declines the click, so no dust is used up.
        if (fuel >= maxFuel) {
            return false;
        }

        // Adds 300 but never goes past the cap, so 3500 of 3600 becomes 3600 and the surplus is
        // lost. The other stack is still reduced by one.
        setFuel(stack, Math.min(maxFuel, fuel + FUEL_PER_DUST));
        other.m_41774_(1);
        player.m_5496_(SoundEvents.f_184215_, 0.8f, 1.0f);
        return true;
    }

    @Override
    public boolean m_142522_(@NotNull ItemStack stack) {
        // True only while the stack holds fuel.
        return getFuel(stack) > 0;
    }

    @Override
    public int m_142158_(@NotNull ItemStack stack) {
        // Scales fuel to a value from 0 to 13. For example, 1800 of 3600 gives 13 * 0.5 = 6.5,
        // which rounds to 7.
        return Math.round(13.0f * getFuel(stack) / getMaxFuel(stack));
    }

    @Override
    public int m_142159_(@NotNull ItemStack stack) {
        return BAR_COLOR;
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
        // Both numbers go through getFuel and getMaxFuel, so an enchanted stack shows its larger
        // cap and a clamped value.
        tooltip.add(Component.m_237110_("tooltip.border_zero.dust_light_thruster.fuel",
                getFuel(stack), getMaxFuel(stack)).m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237115_("tooltip.border_zero.dust_light_thruster.charge").m_130940_(ChatFormatting.GRAY));
    }

    /**
     * boostIfActive reads this same key on every tick to decide whether to boost.
     */
    public static void setJumpDown(@NotNull ServerPlayer player, boolean jumpDown) {
        player.getPersistentData().m_128379_(JUMP_DOWN_TAG, jumpDown);
    }

    public static int getFuel(@NotNull ItemStack stack) {
        // Clamped on every read, so a stored value above the current cap reads as the cap, and a
        // negative value reads as 0.
        return Mth.m_14045_(stack.m_41784_().m_128451_(FUEL_TAG), 0, getMaxFuel(stack));
    }

    public static int getMaxFuel(@NotNull ItemStack stack) {
        int highCapacityLevel = stack.getEnchantmentLevel(ModEnchantments.HIGH_CAPACITY.get());
        return BASE_MAX_FUEL + highCapacityLevel * FUEL_PER_HIGH_CAPACITY_LEVEL;
    }

    /**
     * Returns false and changes nothing when the amount is not positive or the tank is full.
     * Otherwise it fills up to the cap and returns true, even when only part of the amount fits.
     */
    public static boolean addFuel(@NotNull ItemStack stack, int amount) {
        if (amount <= 0) {
            return false;
        }
        int fuel = getFuel(stack);
        int maxFuel = getMaxFuel(stack);
        if (fuel >= maxFuel) {
            return false;
        }
        setFuel(stack, Math.min(maxFuel, fuel + amount));
        return true;
    }

    public static boolean hasFuelForBoost(@NotNull Player player, @NotNull ItemStack stack) {
        // When the f_35937_ flag is set, the fuel check is bypassed and the player boosts even on
        // an empty tank.
        return player.m_150110_().f_35937_ || getFuel(stack) > 0;
    }

    /**
     * Per axis the new velocity is v + look * 0.1 + (look * 3.0 - v) * 0.5, which equals 0.5v +
     * 1.6 * look. Starting from rest with look x = 1, x velocity goes 1.6, 2.4, 2.8 and so on,
     * settling at 3.2.
     */
    public static void applyBoost(@NotNull LivingEntity livingEntity) {
        Vec3 look = livingEntity.m_20154_();
        Vec3 movement = livingEntity.m_20184_();
        livingEntity.m_20256_(movement.m_82520_(
                look.f_82479_ * VANILLA_ALIGNMENT_PUSH + (look.f_82479_ * TARGET_SPEED - movement.f_82479_) * VANILLA_CORRECTION_FACTOR,
                look.f_82480_ * VANILLA_ALIGNMENT_PUSH + (look.f_82480_ * TARGET_SPEED - movement.f_82480_) * VANILLA_CORRECTION_FACTOR,
                look.f_82481_ * VANILLA_ALIGNMENT_PUSH + (look.f_82481_ * TARGET_SPEED - movement.f_82481_) * VANILLA_CORRECTION_FACTOR));
        livingEntity.f_19812_ = true;
    }

    private static void setFuel(@NotNull ItemStack stack, int fuel) {
        // Reaching zero also clears the partial use counter, so a refilled tank starts a fresh
        // 20-tick count.
        int clampedFuel = Mth.m_14045_(fuel, 0, getMaxFuel(stack));
        stack.m_41784_().m_128405_(FUEL_TAG, clampedFuel);
        if (clampedFuel <= 0) {
            stack.m_41784_().m_128405_(FUEL_USE_TICKS_TAG, 0);
        }
    }

    private static void boostIfActive(@NotNull ServerPlayer player, @NotNull ItemStack stack) {
        // Every failed condition clears the partial counter, so ticks only add up toward a fuel
        // unit during one unbroken boost.
        if (player.m_5833_() || !player.m_21255_() || !player.getPersistentData().m_128471_(JUMP_DOWN_TAG)) {
            resetFuelUseTicks(stack);
            return;
        }
        if (!hasFuelForBoost(player, stack)) {
            resetFuelUseTicks(stack);
            return;
        }

        long gameTime = player.m_9236_().m_46467_();
        // If this game tick is already recorded, the player is not boosted a second time. This
        // matters when two thrusters are worn, because both share the player-data key.
        if (player.getPersistentData().m_128454_(LAST_BOOST_TICK_TAG) == gameTime) {
            return;
        }
        player.getPersistentData().m_128356_(LAST_BOOST_TICK_TAG, gameTime);
        applyBoost(player);
        spawnThrusterParticles(player, player.m_20154_());
        // Fuel is spent only when the f_35937_ flag is not set.
        if (!player.m_150110_().f_35937_) {
            consumeFuelTick(stack);
        }
    }

    private static void consumeFuelTick(@NotNull ItemStack stack) {
        // Boosted ticks 1 to 19 are simply stored. On the 20th the counter returns to 0 and one
        // fuel unit is removed.
        int useTicks = stack.m_41784_().m_128451_(FUEL_USE_TICKS_TAG) + 1;
        if (useTicks < TICKS_PER_FUEL) {
            stack.m_41784_().m_128405_(FUEL_USE_TICKS_TAG, useTicks);
            return;
        }

        stack.m_41784_().m_128405_(FUEL_USE_TICKS_TAG, 0);
        setFuel(stack, getFuel(stack) - 1);
    }

    private static void resetFuelUseTicks(@NotNull ItemStack stack) {
        if (stack.m_41782_()) {
            stack.m_41784_().m_128405_(FUEL_USE_TICKS_TAG, 0);
        }
    }

    private static void spawnThrusterParticles(@NotNull ServerPlayer player, @NotNull Vec3 look) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        // The spawn point is 0.8 blocks behind the player along the horizontal look components,
        // and 0.75 up minus a quarter of the vertical look component. Three particles are spawned
        // with a spread of 0.12.
        double x = player.m_20185_() - look.f_82479_ * 0.8;
        double y = player.m_20186_() + 0.75 - look.f_82480_ * 0.25;
        double z = player.m_20189_() - look.f_82481_ * 0.8;
        serverLevel.m_8767_(ModParticles.SHINING_STAR_PARTICLE.get(), x, y, z, 3, 0.12, 0.12, 0.12, 0.02);
    }

    @Override
    public boolean m_8120_(@NotNull ItemStack stack) {
        // True only for a stack of exactly one item.
        return stack.m_41613_() == 1;
    }

    @Override
    public int m_6473_() {
        return 0;
    }

    @Override
    public boolean canApplyAtEnchantingTable(@NotNull ItemStack stack, @NotNull Enchantment enchantment) {
        // Adds HIGH_CAPACITY and SELF_CHARGING on top of whatever the parent already allows at the
        // table.
        return enchantment == ModEnchantments.HIGH_CAPACITY.get()
                || enchantment == ModEnchantments.SELF_CHARGING.get()
                || super.canApplyAtEnchantingTable(stack, enchantment);
    }

}
