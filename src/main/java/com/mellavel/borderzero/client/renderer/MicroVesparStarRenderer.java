package com.mellavel.borderzero.client.renderer;

import com.mellavel.borderzero.client.model.MicroVesparStarModel;
import com.mellavel.borderzero.entity.MicroVesparStarEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws the micro vespar star with its GeckoLib model; the model turns the "center" bone.
 */
public class MicroVesparStarRenderer extends GeoEntityRenderer<MicroVesparStarEntity> {
    public MicroVesparStarRenderer(@NotNull EntityRendererProvider.Context renderManager) {
        super(renderManager, new MicroVesparStarModel());
    }
}
