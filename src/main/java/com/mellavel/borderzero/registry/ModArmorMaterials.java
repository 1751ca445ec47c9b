/*
 * Defines the mod's armor materials as enum constants, each holding its own protection map,
 * durability multiplier, enchantment value, equip sound, toughness, knockback resistance and a
 * repair ingredient built from a supplier. The overridden interface methods hand those fields
 * back, with two exceptions: one multiplies a shared per-type base durability table by the
 * constant's multiplier, and another prefixes the name with the border_zero namespace.
 */
package com.mellavel.borderzero.registry;

import java.util.EnumMap;
import java.util.function.Supplier;

import net.minecraft.Util;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.LazyLoadedValue;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.NotNull;

public enum ModArmorMaterials implements ArmorMaterial {
    /**
     * With a multiplier of 56, durability works out to 13*56=728 for boots, 15*56=840 for
     * leggings, 16*56=896 for the chestplate and 11*56=616 for the helmet.
     */
    DUSTLIGHT(
            "dustlight",
            56,
            Util.m_137469_(new EnumMap<>(ArmorItem.Type.class), protection -> {
                protection.put(ArmorItem.Type.BOOTS, 4);
                protection.put(ArmorItem.Type.LEGGINGS, 7);
                protection.put(ArmorItem.Type.CHESTPLATE, 9);
                protection.put(ArmorItem.Type.HELMET, 4);
            }),
            30,
            SoundEvents.f_11679_,
            4.0f,
            0.0f,
            () -> Ingredient.m_43929_(new ItemLike[]{ModItems.DUSTLIGHT_ALLOY_INGOT.get()})
    );

    /**
     * Shared by every constant. Enum constants are constructed before this static field is
     * assigned, so the constructor must not read it; only the durability method reads it, after
     * class initialization has finished.
     */
    private static final EnumMap<ArmorItem.Type, Integer> DURABILITY_BY_TYPE = Util.m_137469_(new EnumMap<>(ArmorItem.Type.class), durability -> {
        durability.put(ArmorItem.Type.BOOTS, 13);
        durability.put(ArmorItem.Type.LEGGINGS, 15);
        durability.put(ArmorItem.Type.CHESTPLATE, 16);
        durability.put(ArmorItem.Type.HELMET, 11);
    });

    private final String name;
    private final int durabilityMultiplier;
    private final EnumMap<ArmorItem.Type, Integer> protectionByType;
    private final int enchantmentValue;
    private final SoundEvent equipSound;
    private final float toughness;
    private final float knockbackResistance;
    /**
     * Built from a supplier, so the ModItems lookup is not evaluated as an argument when the enum
     * constant is created.
     */
    private final LazyLoadedValue<Ingredient> repairIngredient;

    ModArmorMaterials(String name, int durabilityMultiplier, EnumMap<ArmorItem.Type, Integer> protectionByType,
                      int enchantmentValue, SoundEvent equipSound, float toughness, float knockbackResistance,
                      Supplier<Ingredient> repairIngredient) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.protectionByType = protectionByType;
        this.enchantmentValue = enchantmentValue;
        this.equipSound = equipSound;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
        this.repairIngredient = new LazyLoadedValue<>(repairIngredient);
    }

    @Override
    public int m_266425_(@NotNull ArmorItem.Type type) {
        // A type absent from the map gives null, and the unboxing then throws
        // NullPointerException; the same holds for the protection lookup below.
        return DURABILITY_BY_TYPE.get(type) * this.durabilityMultiplier;
    }

    @Override
    public int m_7366_(@NotNull ArmorItem.Type type) {
        return this.protectionByType.get(type);
    }

    @Override
    public int m_6646_() {
        return this.enchantmentValue;
    }

    @Override
    public @NotNull SoundEvent m_7344_() {
        return this.equipSound;
    }

    @Override
    public @NotNull Ingredient m_6230_() {
        return this.repairIngredient.m_13971_();
    }

    @Override
    public @NotNull String m_6082_() {
        // For DUSTLIGHT this yields "border_zero:dustlight".
        return "border_zero:" + this.name;
    }

    @Override
    public float m_6651_() {
        return this.toughness;
    }

    @Override
    public float m_6649_() {
        return this.knockbackResistance;
    }
}
