package com.mellavel.borderzero.client.renderer;

import com.mellavel.borderzero.client.model.ChargedShiningCrystalArrowModel;
import com.mellavel.borderzero.entity.ChargedShiningCrystalArrowEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws the charged arrow with its own model class, which shares the plain arrow's files.
 */
public class ChargedShiningCrystalArrowRenderer extends GeoEntityRenderer<ChargedShiningCrystalArrowEntity> {
    public ChargedShiningCrystalArrowRenderer(@NotNull EntityRendererProvider.Context renderManager) {
        super(renderManager, new ChargedShiningCrystalArrowModel());
    }
}
