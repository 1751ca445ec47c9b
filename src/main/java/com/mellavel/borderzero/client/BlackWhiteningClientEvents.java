/*
 * Keeps a desaturating post shader in step with whether the local player has the black-whitening
 * effect, as reported by ModEffects.hasBlackWhitening. At the end of each client tick it passes
 * the shader to m_109128_ when the effect is present and the camera type changed, the loaded flag
 * is false, or m_109149_ returns null; once the effect is gone it calls m_109086_. After the level
 * is drawn each frame, it also reapplies the shader while the effect holds, unless m_90612_ is
 * true for the current camera type. Both handlers share the lastCameraType and
 * blackWhiteningLoaded statics.
 */
package com.mellavel.borderzero.client;

import com.mellavel.borderzero.registry.ModEffects;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

@Mod.EventBusSubscriber(modid = "border_zero", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class BlackWhiteningClientEvents {
    /**
     * Post-effect definition handed to m_109128_; both handlers load this same path.
     */
    private static final ResourceLocation DESATURATE_SHADER =
            ResourceLocation.fromNamespaceAndPath("border_zero", "shaders/post/black_whitening.json");

    /**
     * Camera type seen on the previous tick. A mismatch with the current one forces a reload. It
     * is reset to FIRST_PERSON whenever the client fields are null.
     */
    private static CameraType lastCameraType = CameraType.FIRST_PERSON;
    /**
     * Records whether this class last loaded the shader, so m_109086_ is called only when this
     * flag is set and the effect has ended.
     */
    private static boolean blackWhiteningLoaded = false;

    @SubscribeEvent
    public static void onClientTick(@NotNull TickEvent.ClientTickEvent event) {
        // Work is done once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        // With no player or no f_91063_, both statics are reset, so the next world joined starts
        // with a fresh load.
        if (mc.f_91074_ == null || mc.f_91063_ == null) {
            lastCameraType = CameraType.FIRST_PERSON;
            blackWhiteningLoaded = false;
            return;
        }

        CameraType currentCameraType = mc.f_91066_.m_92176_();
        boolean hasBlackWhitening = ModEffects.hasBlackWhitening(mc.f_91074_);

        // Reload the shader when the camera changes or the post effect was dropped
        if (hasBlackWhitening
                && (!currentCameraType.equals(lastCameraType)
                || !blackWhiteningLoaded
                || mc.f_91063_.m_109149_() == null)) {
            mc.f_91063_.m_109128_(DESATURATE_SHADER);
            blackWhiteningLoaded = true;
        } else if (!hasBlackWhitening && blackWhiteningLoaded) {
            mc.f_91063_.m_109086_();
            blackWhiteningLoaded = false;
        }

        // Updated on every tick, including ticks where nothing was reloaded, so a camera switch
        // triggers exactly one reload.
        lastCameraType = currentCameraType;
    }

    @SubscribeEvent
    public static void onRenderLevelStage(@NotNull RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        // Returns when m_90612_ is true; in that case only the tick handler manages the shader.
        if (mc.f_91074_ == null || mc.f_91063_ == null || mc.f_91066_.m_92176_().m_90612_()) {
            return;
        }

        // Outside first person the shader is reapplied every frame
        if (ModEffects.hasBlackWhitening(mc.f_91074_)) {
            mc.f_91063_.m_109128_(DESATURATE_SHADER);
            blackWhiteningLoaded = true;
        }
    }
}
