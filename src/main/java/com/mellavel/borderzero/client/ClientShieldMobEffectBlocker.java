/*
 * On the client, denies harmful mob effects aimed at the local player while a shield is up.
 * Effects the player brings on by consuming an item, and effects applied through a syringe, are
 * exempt. The tick handler watches the stack from m_21211_. Each time that stack changes, it
 * records the stack's food and potion effects in SelfConsumedEffectAllowlist. The high-priority
 * Applicable handler checks that allowlist and the syringe flag before looking for a shield. A
 * shield counts as up when LyraPrototypeShieldStatus reports it enabled with a positive value, or
 * when a PrototypeShieldProjectorItem curio holds a positive shield value.
 */
package com.mellavel.borderzero.client;

import com.mellavel.borderzero.item.PrototypeShieldProjectorItem;
import com.mellavel.borderzero.item.syringe.SyringeItem;
import com.mellavel.borderzero.shield.LyraPrototypeShieldStatus;
import com.mellavel.borderzero.shield.SelfConsumedEffectAllowlist;

import net.minecraft.client.Minecraft;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "border_zero", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientShieldMobEffectBlocker {
    /**
     * Copy of the stack last scanned, so one use adds its effects to the allowlist only once. It
     * is reset to the empty stack when there is no player or m_6117_ is false.
     */
    private static ItemStack lastAuthorizedUseStack = ItemStack.f_41583_;

    private ClientShieldMobEffectBlocker() {
    }

    @SubscribeEvent
    public static void onClientTick(@NotNull TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft.f_91074_;
        if (player == null || !player.m_6117_()) {
            lastAuthorizedUseStack = ItemStack.f_41583_;
            return;
        }

        ItemStack useStack = player.m_21211_();
        // When m_41728_ reports a match with the saved copy, this use was already recorded and
        // nothing is added again.
        if (ItemStack.m_41728_(useStack, lastAuthorizedUseStack)) {
            return;
        }

        // Effects from the item being consumed are allowed through the shield once
        allowSelfConsumedEffects(player, useStack);
        // Saves the m_41777_ result, not the live stack reference, for the next tick's comparison.
        lastAuthorizedUseStack = useStack.m_41777_();
    }

    /**
     * HIGHEST priority lets this handler set its verdict before lower-priority listeners see the
     * event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onMobEffectApplicable(MobEffectEvent.@NotNull Applicable event) {
        // Only effects in the HARMFUL category are considered; beneficial and neutral effects pass
        // untouched.
        if (event.getEffectInstance().m_19544_().m_19483_() != MobEffectCategory.HARMFUL) {
            return;
        }

        LivingEntity entity = event.getEntity();
        Minecraft minecraft = Minecraft.m_91087_();
        Player localPlayer = minecraft.f_91074_;
        // Events for any other entity are ignored, including other players seen on this client.
        if (localPlayer == null || entity != localPlayer) {
            return;
        }

        // The allowlist and syringe exemptions come before the shield lookup, so an exempted
        // effect returns without the shield being checked.
        if (SelfConsumedEffectAllowlist.consume(entity, event.getEffectInstance())) {
            return;
        }

        if (SyringeItem.isApplyingSyringeEffect()) {
            return;
        }

        if (!hasClientShield(localPlayer)) {
            return;
        }

        // DENY stops the effect from applying; when no shield is found, the event result is left
        // unchanged.
        event.setResult(Event.Result.DENY);
    }

    private static boolean hasClientShield(@NotNull Player player) {
        if (LyraPrototypeShieldStatus.isClientEnabled() && LyraPrototypeShieldStatus.getClientShieldValue() > 0.0F) {
            return true;
        }

        // Fallback check: finds the first curio whose item is a PrototypeShieldProjectorItem and
        // tests its stored value. No curios inventory or no such curio yields false.
        return CuriosApi.getCuriosInventory(player)
                .resolve()
                .flatMap(handler -> handler.findFirstCurio(stack ->
                        stack.m_41720_() instanceof PrototypeShieldProjectorItem))
                .map(slotResult -> PrototypeShieldProjectorItem.getShieldValue(slotResult.stack()) > 0.0F)
                .orElse(false);
    }

    /**
     * Empty stacks add nothing; any other stack may add both food and potion effects.
     */
    private static void allowSelfConsumedEffects(@NotNull Player player, @NotNull ItemStack stack) {
        if (stack.m_41619_()) {
            return;
        }

        allowFoodEffects(player, stack);
        allowPotionEffects(player, stack);
    }

    private static void allowFoodEffects(@NotNull Player player, @NotNull ItemStack stack) {
        if (!stack.m_41614_()) {
            return;
        }

        FoodProperties foodProperties = stack.getFoodProperties(player);
        if (foodProperties == null) {
            return;
        }

        // The first element of each pair is the effect; pairs with a null first element are
        // skipped.
        for (var effectEntry : foodProperties.m_38749_()) {
            MobEffectInstance effectInstance = effectEntry.getFirst();
            if (effectInstance == null) {
                continue;
            }
            SelfConsumedEffectAllowlist.allow(player, effectInstance);
        }
    }

    private static void allowPotionEffects(@NotNull Player player, @NotNull ItemStack stack) {
        if (!(stack.m_41720_() instanceof PotionItem)) {
            return;
        }

        for (MobEffectInstance effectInstance : PotionUtils.m_43547_(stack)) {
            // Effects for which m_8093_ is true are not added to the allowlist.
            if (effectInstance.m_19544_().m_8093_()) {
                continue;
            }
            SelfConsumedEffectAllowlist.allow(player, effectInstance);
        }
    }
}
