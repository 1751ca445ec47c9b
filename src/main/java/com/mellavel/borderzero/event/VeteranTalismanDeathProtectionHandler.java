/*
 * Lets a worn veteran talisman stop lethal damage once per cooldown. When a server-side hit is at
 * least the entity's current health and the cooldown time in its persistent data has passed, the
 * first talisman in its Curios slots cancels the hit, clears harmful effects, restores part of the
 * health, adds an effect using the talisman's resistance constants and plays a sound. The cooldown
 * end is written to the entity and to that talisman stack, and players also get an item cooldown.
 * Dying resets this: the respawned player's cooldown and the tags on talismans they hold or wear
 * are cleared, as are tags on talismans a player drops.
 */
package com.mellavel.borderzero.event;

import com.mellavel.borderzero.item.VeteranTalismanItem;
import com.mellavel.borderzero.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

public class VeteranTalismanDeathProtectionHandler {
    private static final String COOLDOWN_UNTIL_TAG = "BorderZeroVeteranTalismanCooldownUntil";
    /**
     * 12000 ticks is ten minutes at the standard 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 12000;

    @SubscribeEvent
    public void onLivingDamage(@NotNull LivingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // Only lethal damage triggers the talisman.
        if (event.getAmount() < entity.m_21223_()) {
            return;
        }

        long gameTime = serverLevel.m_46467_();
        // Only the entity's own stored time is read here, not the tag on the talisman stack.
        if (entity.getPersistentData().m_128454_(COOLDOWN_UNTIL_TAG) > gameTime) {
            return;
        }

        CuriosApi.getCuriosInventory(entity).ifPresent(handler -> {
            // Any matching curio counts; only the first result is used and tagged.
            List<SlotResult> talismans = handler.findCurios(stack -> stack.m_41720_() instanceof VeteranTalismanItem);
            if (talismans.isEmpty()) {
                return;
            }

            preventDeath(event, entity, talismans.get(0), gameTime);
        });
    }

    @SubscribeEvent
    public void onPlayerClone(@NotNull PlayerEvent.Clone event) {
        // A clone that is not from death keeps the cooldown as it is.
        if (!event.isWasDeath()) {
            return;
        }

        clearPlayerCooldown(event.getEntity());
        clearHeldTalismanCooldownTags(event.getEntity());
    }

    @SubscribeEvent
    public void onLivingDrops(@NotNull LivingDropsEvent event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }

        for (ItemEntity itemEntity : event.getDrops()) {
            ItemStack stack = itemEntity.m_32055_();
            if (stack.m_41720_() instanceof VeteranTalismanItem) {
                VeteranTalismanItem.clearCooldownTag(stack);
            }
        }
    }

    private static void preventDeath(@NotNull LivingDamageEvent event,
                                     @NotNull LivingEntity entity,
                                     @NotNull SlotResult talisman,
                                     long gameTime) {
        // Both cancelling and zeroing the amount keep this hit from dealing damage.
        event.setCanceled(true);
        event.setAmount(0.0f);

        removeHarmfulEffects(entity);

        // At least 1 health and never above the maximum: with a maximum of 20 and a ratio giving
        // 0.5, health is set to 1.
        float recoveredHealth = Math.max(1.0f, entity.m_21233_() * VeteranTalismanItem.RECOVERY_HEALTH_RATIO);
        entity.m_21153_(Math.min(entity.m_21233_(), recoveredHealth));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, VeteranTalismanItem.RESISTANCE_DURATION_TICKS, VeteranTalismanItem.RESISTANCE_AMPLIFIER));

        entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_11880_, SoundSource.PLAYERS, 1.0f, 1.0f);

        CompoundTag persistentData = entity.getPersistentData();
        long cooldownUntil = gameTime + COOLDOWN_TICKS;
        persistentData.m_128356_(COOLDOWN_UNTIL_TAG, cooldownUntil);
        talisman.stack().m_41784_().m_128356_(COOLDOWN_UNTIL_TAG, cooldownUntil);

        if (entity instanceof Player player) {
            // The item cooldown uses the same COOLDOWN_TICKS, so it ends together with the stored
            // time.
            player.m_36335_().m_41524_(ModItems.VETERAN_TALISMAN.get(), COOLDOWN_TICKS);
        }
    }

    private static void clearPlayerCooldown(@NotNull Player player) {
        player.getPersistentData().m_128473_(COOLDOWN_UNTIL_TAG);
        player.m_36335_().m_41527_(ModItems.VETERAN_TALISMAN.get());
    }

    private static void clearHeldTalismanCooldownTags(@NotNull Player player) {
        Inventory inventory = player.m_150109_();
        // Every inventory slot and then every Curios slot is checked, since a talisman may be in
        // either.
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            if (stack.m_41720_() instanceof VeteranTalismanItem) {
                VeteranTalismanItem.clearCooldownTag(stack);
            }
        }

        CuriosApi.getCuriosInventory(player).ifPresent(handler -> handler.findCurios(
                        stack -> stack.m_41720_() instanceof VeteranTalismanItem)
                .forEach(slotResult -> VeteranTalismanItem.clearCooldownTag(slotResult.stack())));
    }

    private static void removeHarmfulEffects(@NotNull LivingEntity entity) {
        List<MobEffect> harmfulEffects = new ArrayList<>();
        // Effects are collected first and removed afterwards, so the entity's effect collection is
        // not changed while it is being iterated.
        for (MobEffectInstance effectInstance : entity.m_21220_()) {
            MobEffect effect = effectInstance.m_19544_();
            if (effect.m_19483_() == MobEffectCategory.HARMFUL) {
                harmfulEffects.add(effect);
            }
        }

        // The removals run as the callback passed to
        // RegenerateMeltdownHandler.allowRegenerateMeltdownRemoval.
        RegenerateMeltdownHandler.allowRegenerateMeltdownRemoval(entity, () -> {
            for (MobEffect effect : harmfulEffects) {
                entity.m_21195_(effect);
            }
        });
    }
}
