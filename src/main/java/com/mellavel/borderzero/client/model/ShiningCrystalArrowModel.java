/*
 * Geckolib model for the plain crystal arrow entity. Each getter ignores the entity and returns a
 * fixed geometry, texture or animation location in the border_zero namespace. The three locations
 * are identical to those in ChargedShiningCrystalArrowModel, so both arrow entities draw with the
 * same assets and animation.
 */
package com.mellavel.borderzero.client.model;

import com.mellavel.borderzero.entity.ShiningCrystalArrowEntity;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.model.GeoModel;

public class ShiningCrystalArrowModel extends GeoModel<ShiningCrystalArrowEntity> {
    @Override
    @NotNull
    public ResourceLocation getModelResource(@NotNull ShiningCrystalArrowEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("border_zero", "geo/shining_crystal_arrow_gl.geo.json");
    }

    @Override
    @NotNull
    public ResourceLocation getTextureResource(@NotNull ShiningCrystalArrowEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("border_zero", "textures/entity/shining_crystal_arrow_et.png");
    }

    @Override
    @NotNull
    public ResourceLocation getAnimationResource(@NotNull ShiningCrystalArrowEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("border_zero", "animations/shining_crystal_arrow.animation.json");
    }
}
