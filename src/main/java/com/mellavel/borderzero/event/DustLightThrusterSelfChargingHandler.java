/*
 * On the end phase of each player tick, finds the first Dust Light Thruster in the player's Curios
 * slots and slowly refuels it while it carries the self-charging enchantment. Progress is a tick
 * counter kept in the stack's own tag, so it travels with the item. When the counter reaches the
 * current dimension's interval, one fuel unit is added and any excess ticks carry over. The
 * counter is zeroed whenever charging stops: no enchantment, a full tank, or a failed add.
 */
package com.mellavel.borderzero.event;

import com.mellavel.borderzero.item.DustLightThrusterItem;
import com.mellavel.borderzero.registry.ModEnchantments;
import com.mellavel.borderzero.registry.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public class DustLightThrusterSelfChargingHandler {
    /**
     * Compared with the player's current dimension key to pick the shorter charging interval.
     */
    private static final ResourceKey<Level> ETERNAL_SHINING_STAR_PLAINS = ResourceKey.m_135785_(
            Registries.f_256858_,
            ResourceLocation.fromNamespaceAndPath("border_zero", "eternal_shining_star_plains")
    );
    private static final String SELF_CHARGING_TICKS_TAG = "BorderZeroDustLightThrusterSelfChargingTicks";
    /**
     * At one call per player tick, this gives one fuel unit every 40 ticks in this dimension and
     * every 100 ticks anywhere else.
     */
    private static final int ETERNAL_SHINING_STAR_PLAINS_CHARGE_TICKS = 40;
    private static final int OTHER_DIMENSION_CHARGE_TICKS = 100;
    private static final int FUEL_PER_CHARGE = 1;

    @SubscribeEvent
    public void onPlayerTick(@NotNull TickEvent.PlayerTickEvent event) {
        var player = event.player;
        if (event.phase != TickEvent.Phase.END || player.m_9236_().f_46443_) {
            return;
        }

        // Only the first matching curio is advanced, so a second equipped thruster gains no
        // charge.
        CuriosApi.getCuriosInventory(player).ifPresent((ICuriosItemHandler curios) -> curios.findFirstCurio(ModItems.DUST_LIGHT_THRUSTER.get())
                .map(SlotResult::stack)
                .ifPresent(stack -> tickSelfCharging(player, stack)));
    }

    private static void tickSelfCharging(@NotNull Player player, @NotNull ItemStack stack) {
        // Zeroing here means a stack that loses and later regains the enchantment starts a fresh
        // interval.
        if (stack.getEnchantmentLevel(ModEnchantments.SELF_CHARGING.get()) <= 0) {
            resetSelfChargingTicks(stack);
            return;
        }
        if (DustLightThrusterItem.getFuel(stack) >= DustLightThrusterItem.getMaxFuel(stack)) {
            resetSelfChargingTicks(stack);
            return;
        }

        int chargeTicks = player.m_9236_().m_46472_().equals(ETERNAL_SHINING_STAR_PLAINS)
                ? ETERNAL_SHINING_STAR_PLAINS_CHARGE_TICKS
                : OTHER_DIMENSION_CHARGE_TICKS;
        // Example in the plains dimension: a stored 38 gives 39, which is below 40 and is stored;
        // on the next tick 40 is reached and fuel is added.
        int nextTicks = stack.m_41784_().m_128451_(SELF_CHARGING_TICKS_TAG) + 1;
        if (nextTicks < chargeTicks) {
            stack.m_41784_().m_128405_(SELF_CHARGING_TICKS_TAG, nextTicks);
            return;
        }

        if (DustLightThrusterItem.addFuel(stack, FUEL_PER_CHARGE)) {
            // Subtracting keeps leftover ticks. For example, a counter of 80 built up elsewhere
            // gives 81 on entering the plains: fuel is added and 41 is stored. The next tick gives
            // 42, adds fuel again and stores 2.
            stack.m_41784_().m_128405_(SELF_CHARGING_TICKS_TAG, nextTicks - chargeTicks);
        } else {
            resetSelfChargingTicks(stack);
        }
    }

    /**
     * Shared by every path that stops charging; the write is guarded so it runs only on stacks
     * that pass the check below.
     */
    private static void resetSelfChargingTicks(@NotNull ItemStack stack) {
        if (stack.m_41782_()) {
            stack.m_41784_().m_128405_(SELF_CHARGING_TICKS_TAG, 0);
        }
    }
}
