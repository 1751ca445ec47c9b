/*
 * Geckolib model that tells the renderer which geometry, texture and animation files to use for
 * the charged crystal arrow entity. Each getter ignores the entity and returns a fixed location in
 * the border_zero namespace. These are the same three files that ShiningCrystalArrowModel returns,
 * so the charged and plain arrow entities share their assets.
 */
package com.mellavel.borderzero.client.model;

import com.mellavel.borderzero.entity.ChargedShiningCrystalArrowEntity;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.model.GeoModel;

public class ChargedShiningCrystalArrowModel extends GeoModel< ChargedShiningCrystalArrowEntity> {
    @Override
    @NotNull
    public ResourceLocation getModelResource(@NotNull ChargedShiningCrystalArrowEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("border_zero", "geo/shining_crystal_arrow_gl.geo.json");
    }

    @Override
    @NotNull
    public ResourceLocation getTextureResource(@NotNull ChargedShiningCrystalArrowEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("border_zero", "textures/entity/shining_crystal_arrow_et.png");
    }

    @Override
    @NotNull
    public ResourceLocation getAnimationResource(@NotNull ChargedShiningCrystalArrowEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("border_zero", "animations/shining_crystal_arrow.animation.json");
    }
}
