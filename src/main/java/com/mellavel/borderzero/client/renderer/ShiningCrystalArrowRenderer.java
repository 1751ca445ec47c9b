/*
 * Draws the shining crystal arrow through GeckoLib with its own ShiningCrystalArrowModel;
 * ClientLoadTest expects exactly this class as the renderer registered for that entity type.
 */
package com.mellavel.borderzero.client.renderer;

import com.mellavel.borderzero.client.model.ShiningCrystalArrowModel;
import com.mellavel.borderzero.entity.ShiningCrystalArrowEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws the shining crystal arrow with its GeckoLib model.
 */
public class ShiningCrystalArrowRenderer extends GeoEntityRenderer<ShiningCrystalArrowEntity> {
    /**
     * Each renderer built from the context gets a new model instance.
     */
    public ShiningCrystalArrowRenderer(@NotNull EntityRendererProvider.Context renderManager) {
        super(renderManager, new ShiningCrystalArrowModel());
    }
}
