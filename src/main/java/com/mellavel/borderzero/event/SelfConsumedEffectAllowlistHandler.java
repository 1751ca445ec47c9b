package com.mellavel.borderzero.event;

import com.mellavel.borderzero.shield.SelfConsumedEffectAllowlist;
import com.mojang.datafixers.util.Pair;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Grants allowlist entries for the effects an entity is about to give itself by eating or
 * drinking, and revokes all of them when the use finishes or is stopped early.
 */
public class SelfConsumedEffectAllowlistHandler {
    @SubscribeEvent
    public void onItemUseStart(@NotNull LivingEntityUseItemEvent.Start event) {
        LivingEntity entity = event.getEntity();
        // Entries are only granted on server levels; Finish checks the same condition, so each
        // grant and its clear happen on the same side.
        if (!(entity.m_9236_() instanceof ServerLevel)) {
            return;
        }

        ItemStack stack = event.getItem();
        if (stack.m_41619_()) {
            return;
        }

        allowFoodEffects(entity, stack);
        // Both checks run, so an item that is both food and a potion gets entries from each.
        allowPotionEffects(entity, stack);
    }

    @SubscribeEvent
    public void onItemUseFinish(@NotNull LivingEntityUseItemEvent.Finish event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_() instanceof ServerLevel) {
            // Clearing on finish limits each grant to the span of a single use.
            SelfConsumedEffectAllowlist.clear(entity);
        }
    }

    @SubscribeEvent
    public void onItemUseStop(@NotNull LivingEntityUseItemEvent.Stop event) {
        LivingEntity entity = event.getEntity();
        // A use let go before it finishes never reaches Finish, so its grants are cleared here.
        if (entity.m_9236_() instanceof ServerLevel) {
            SelfConsumedEffectAllowlist.clear(entity);
        }
    }

    private static void allowFoodEffects(@NotNull LivingEntity entity, @NotNull ItemStack stack) {
        if (!stack.m_41614_()) {
            return;
        }

        FoodProperties foodProperties = stack.getFoodProperties(entity);
        if (foodProperties == null) {
            return;
        }

        for (Pair<MobEffectInstance, Float> effectChance : foodProperties.m_38749_()) {
            MobEffectInstance effectInstance = effectChance.getFirst();
            // Null entries in the food effect list are skipped.
            if (effectInstance != null) {
                SelfConsumedEffectAllowlist.allow(entity, effectInstance);
            }
        }
    }

    private static void allowPotionEffects(@NotNull LivingEntity entity, @NotNull ItemStack stack) {
        if (!(stack.m_41720_() instanceof PotionItem)) {
            return;
        }

        // Instant effects are applied immediately and need no allowlist entry.
        for (MobEffectInstance effectInstance : PotionUtils.m_43547_(stack)) {
            if (!effectInstance.m_19544_().m_8093_()) {
                SelfConsumedEffectAllowlist.allow(entity, effectInstance);
            }
        }
    }
}
