/*
 * Gives an item in the main hand extra attack speed for each level of the attack cooldown
 * reduction enchantment.
 */
package com.mellavel.borderzero.event;

import com.mellavel.borderzero.enchantment.AttackCooldownReductionEnchantment;
import com.mellavel.borderzero.registry.ModEnchantments;

import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;

public class AttackCooldownReductionEnchantmentHandler {

    /**
     * A fixed id gives the modifier the same identity every time the event rebuilds the item's
     * modifiers.
     */
    private static final UUID ATTACK_SPEED_MODIFIER_ID = UUID.fromString("b0fe6546-8d7f-4a7a-b5bf-e099d9b58924");

    @SubscribeEvent
    public void onItemAttributeModifier(@NotNull ItemAttributeModifierEvent event) {
        // Only the main hand slot gets the modifier; the item in other slots is left unchanged.
        if (event.getSlotType() != EquipmentSlot.MAINHAND) {
            return;
        }

        int level = event.getItemStack().getEnchantmentLevel(ModEnchantments.ATTACK_COOLDOWN_REDUCTION.get());
        // A level of 0 means the enchantment is absent, so nothing is added.
        if (level <= 0) {
            return;
        }

        // ADDITION adds level times ATTACK_SPEED_BONUS_PER_LEVEL to f_22283_; for example, level 3
        // adds three times the per-level bonus.
        event.addModifier(
                Attributes.f_22283_,
                new AttributeModifier(
                        ATTACK_SPEED_MODIFIER_ID,
                        "Border Zero attack cooldown reduction",
                        level * AttackCooldownReductionEnchantment.ATTACK_SPEED_BONUS_PER_LEVEL,
                        AttributeModifier.Operation.ADDITION
                )
        );
    }
}
