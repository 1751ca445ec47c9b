/*
 * Curios accessory that adds 1.0 to both the Forge entity reach and block reach attributes while
 * worn. The constructor builds the two ADDITION modifiers once into an immutable multimap.
 * getAttributeModifiers returns that same map for every slot context and stack and ignores the
 * uuid argument, so the fixed UUIDs below are what identify the modifiers.
 */
package com.mellavel.borderzero.item;

import com.google.common.collect.ImmutableMultimap;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeMod;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.SlotContext;

public class DustLightTouchItem extends CuriosItem {
    /**
     * Fixed ids give the modifiers the same identity on every call. They are different strings
     * from the ids in EyeOfTunerItem.
     */
    private static final UUID ENTITY_REACH_MODIFIER_ID = UUID.fromString("8c0d4b6f-3c9e-4f6a-ae62-1f20af3b2c19");
    private static final UUID BLOCK_REACH_MODIFIER_ID = UUID.fromString("d2dfc2f4-9f36-4fd0-9867-2d4ecf6cb90b");
    /**
     * With ADDITION, this flat amount is added to each reach attribute.
     */
    private static final double REACH_BOOST = 1.0D;

    private final ImmutableMultimap<Attribute, AttributeModifier> defaultModifiers;

    public DustLightTouchItem(@NotNull Properties properties) {
        super(properties.m_41487_(1));
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(ForgeMod.ENTITY_REACH.get(), new AttributeModifier(
                ENTITY_REACH_MODIFIER_ID,
                "Dust Light Touch Entity Reach",
                REACH_BOOST,
                AttributeModifier.Operation.ADDITION
        ));
        builder.put(ForgeMod.BLOCK_REACH.get(), new AttributeModifier(
                BLOCK_REACH_MODIFIER_ID,
                "Dust Light Touch Block Reach",
                REACH_BOOST,
                AttributeModifier.Operation.ADDITION
        ));
        this.defaultModifiers = builder.build();
    }

    @Override
    protected void equipmentTick(@NotNull LivingEntity livingEntity) {
    }

    @Override
    @NotNull
    public ImmutableMultimap<Attribute, AttributeModifier> getAttributeModifiers(@NotNull SlotContext slotContext, @NotNull UUID uuid, @NotNull ItemStack stack) {
        return defaultModifiers;
    }
}
