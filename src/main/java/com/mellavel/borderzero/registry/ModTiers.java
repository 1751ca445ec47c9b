/*
 * Defines one tool tier whose numbers are handed back unchanged by the Tier methods. The
 * constructor takes level, uses, speed, attack damage bonus and enchantment value in that order,
 * so for DUSTLIGHT_BLADE m_6604_ returns 4 and m_6609_ returns 2800. The repair ingredient is
 * built on each call from ModItems.
 */
package com.mellavel.borderzero.registry;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.NotNull;

/**
 * Tool tiers of the mod. The repair ingredient is looked up on use, so the enum can initialize
 * before any items are registered.
 */
public enum ModTiers implements Tier {
    /**
     * Arguments in order: level 4, uses 2800, speed 10.0, attack damage bonus 4.0, enchantment
     * value 30.
     */
    DUSTLIGHT_BLADE(4, 2800, 10.0f, 4.0f, 30);

    private final int level;
    private final int uses;
    private final float speed;
    private final float attackDamageBonus;
    private final int enchantmentValue;

    ModTiers(int level, int uses, float speed, float attackDamageBonus, int enchantmentValue) {
        this.level = level;
        this.uses = uses;
        this.speed = speed;
        this.attackDamageBonus = attackDamageBonus;
        this.enchantmentValue = enchantmentValue;
    }

    @Override
    public int m_6609_() {
        return uses;
    }

    @Override
    public float m_6624_() {
        return speed;
    }

    @Override
    public float m_6631_() {
        return attackDamageBonus;
    }

    @Override
    public int m_6604_() {
        return level;
    }

    @Override
    public int m_6601_() {
        return enchantmentValue;
    }

    @Override
    public @NotNull Ingredient m_6282_() {
        // Built on every call, so DUSTLIGHT_ALLOY_INGOT must already be registered whenever the
        // repair ingredient is asked for.
        return Ingredient.m_43929_(new ItemLike[]{ModItems.DUSTLIGHT_ALLOY_INGOT.get()});
    }
}
