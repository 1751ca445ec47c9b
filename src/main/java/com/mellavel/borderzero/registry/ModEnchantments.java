/*
 * Registers four enchantments under the border_zero namespace through a deferred register;
 * register must be given the event bus, after which each RegistryObject resolves to its
 * enchantment.
 */
package com.mellavel.borderzero.registry;

import com.mellavel.borderzero.enchantment.AttackCooldownReductionEnchantment;
import com.mellavel.borderzero.enchantment.HighCapacityEnchantment;
import com.mellavel.borderzero.enchantment.OriginLockingEnchantment;
import com.mellavel.borderzero.enchantment.SelfChargingEnchantment;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

public class ModEnchantments {
    public static final DeferredRegister<Enchantment> ENCHANTMENTS =
            DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "border_zero");

    /**
     * The constructor references are suppliers, so each enchantment is created once when the
     * registry is filled. Each id here becomes namespaced; origin_locking, for example, becomes
     * border_zero:origin_locking.
     */
    public static final RegistryObject<Enchantment> ORIGIN_LOCKING = ENCHANTMENTS.register("origin_locking", OriginLockingEnchantment::new);
    public static final RegistryObject<Enchantment> HIGH_CAPACITY = ENCHANTMENTS.register("high_capacity", HighCapacityEnchantment::new);
    public static final RegistryObject<Enchantment> SELF_CHARGING = ENCHANTMENTS.register("self_charging", SelfChargingEnchantment::new);
    public static final RegistryObject<Enchantment> ATTACK_COOLDOWN_REDUCTION = ENCHANTMENTS.register("attack_cooldown_reduction", AttackCooldownReductionEnchantment::new);

    public static void register(@NotNull IEventBus eventBus) {
        ENCHANTMENTS.register(eventBus);
    }
}
