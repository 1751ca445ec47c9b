/*
 * Curios accessory that adds 5.0 to both the Forge entity reach and block reach attributes while
 * worn. Both ADDITION modifiers are built once in the constructor. getAttributeModifiers returns
 * the same immutable map for any slot, stack or uuid, so only the fixed UUIDs and the amount
 * decide the effect.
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

public class EyeOfTunerItem extends CuriosItem {

    /**
     * Fixed ids keep the modifiers identical on every call. They differ from the ids used by
     * DustLightTouchItem.
     */
    private static final UUID ENTITY_REACH_MODIFIER_ID = UUID.fromString("a7b9c6e4-faa6-7b7c-bede-9a8bfc156d88");
    private static final UUID BLOCK_REACH_MODIFIER_ID = UUID.fromString("b8c0d7e5-fbb7-8c8d-cfef-0b9cad167e99");
    /**
     * Added as a flat amount to each reach attribute, so a base reach of 4.5 would become 9.5.
     */
    private static final double REACH_BOOST = 5.0d;

    private final ImmutableMultimap<Attribute, AttributeModifier> defaultModifiers;

    public EyeOfTunerItem(@NotNull Properties properties) {
        super(properties.m_41487_(1));
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(ForgeMod.ENTITY_REACH.get(), new AttributeModifier(
                ENTITY_REACH_MODIFIER_ID,
                "Reach Boost",
                REACH_BOOST,
                AttributeModifier.Operation.ADDITION
        ));

        builder.put(ForgeMod.BLOCK_REACH.get(), new AttributeModifier(
                BLOCK_REACH_MODIFIER_ID,
                "Touch Boost",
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
