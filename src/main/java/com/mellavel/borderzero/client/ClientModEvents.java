/*
 * Registers client renderers for the mod's four custom entity types when the mod bus fires
 * EntityRenderersEvent.RegisterRenderers.
 */
package com.mellavel.borderzero.client;

import com.mellavel.borderzero.client.renderer.ChargedShiningCrystalArrowRenderer;
import com.mellavel.borderzero.client.renderer.MicroVesparStarRenderer;
import com.mellavel.borderzero.client.renderer.ShiningCrystalArrowRenderer;
import com.mellavel.borderzero.registry.ModEntities;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

@Mod.EventBusSubscriber(modid = "border_zero", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.@NotNull RegisterRenderers event) {
        // Each call pairs a resolved entity type with a renderer constructor reference. Calling
        // get() here needs the entity types to be registered before this event fires.
        event.registerEntityRenderer(ModEntities.MICRO_VESPAR_STAR.get(), MicroVesparStarRenderer::new);
        event.registerEntityRenderer(
                ModEntities.SHINING_CRYSTAL_ARROW.get(),
                ShiningCrystalArrowRenderer::new);
        event.registerEntityRenderer(
                ModEntities.CHARGED_SHINING_CRYSTAL_ARROW.get(),
                ChargedShiningCrystalArrowRenderer::new);
        // The northern star beam arrow gets NoopRenderer, so it has a registered renderer but
        // draws nothing itself.
        event.registerEntityRenderer(ModEntities.NORTHERN_STAR_BEAM_ARROW.get(), NoopRenderer::new);
    }
}
