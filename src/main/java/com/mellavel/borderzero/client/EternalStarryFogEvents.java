/*
 * Overrides the fog color in the eternal_shining_star_plains dimension. The fog is black there,
 * except for a fixed blue-green tint when the camera's fog type is WATER. In other levels, the
 * event's colors are left as they arrived.
 */
package com.mellavel.borderzero.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

@Mod.EventBusSubscriber(modid = "border_zero", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class EternalStarryFogEvents {
    private static final ResourceLocation ETERNAL_SHINING_STAR_PLAINS =
            ResourceLocation.fromNamespaceAndPath("border_zero", "eternal_shining_star_plains");

    /**
     * Red, green and blue components between 0 and 1, used for water fog in that dimension.
     */
    private static final float UNDERWATER_FOG_RED = 0.14509805F;
    private static final float UNDERWATER_FOG_GREEN = 0.73333335F;
    private static final float UNDERWATER_FOG_BLUE = 0.9019608F;

    @SubscribeEvent
    public static void onComputeFogColor(@NotNull ViewportEvent.ComputeFogColor event) {
        // The pattern match binds the level and skips anything that is not a ClientLevel.
        if (!(event.getCamera().m_90592_().m_9236_() instanceof ClientLevel level)) {
            return;
        }

        // Compares the location from m_46472_().m_135782_() with the plains constant, so only that
        // one dimension is recolored.
        if (!level.m_46472_().m_135782_().equals(ETERNAL_SHINING_STAR_PLAINS)) {
            return;
        }

        if (event.getCamera().m_167685_() == net.minecraft.world.level.material.FogType.WATER) {
            event.setRed(UNDERWATER_FOG_RED);
            event.setGreen(UNDERWATER_FOG_GREEN);
            event.setBlue(UNDERWATER_FOG_BLUE);
            return;
        }

        event.setRed(0f);
        event.setGreen(0f);
        event.setBlue(0f);
    }
}
