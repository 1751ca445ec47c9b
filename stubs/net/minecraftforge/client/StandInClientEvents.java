// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraftforge.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.gui.overlay.GuiOverlayManager;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * The host's part on the client, called by the loader after client setup: posts the client
 * registration events on the mod bus. What the mods register lands where the client keeps it:
 * {@code EntityRenderers.PROVIDERS}, {@code Minecraft.m_91087_().f_91061_.providers},
 * {@code GuiOverlayManager.OVERLAYS}, {@code Minecraft.m_91087_().f_91066_.f_92059_} and
 * {@code DimensionSpecialEffects.EFFECTS}.
 */
public final class StandInClientEvents {
    private StandInClientEvents() {
    }

    public static void fireClientRegistrationEvents(IEventBus modBus) {
        Minecraft minecraft = Minecraft.m_91087_();
        modBus.post(new RegisterKeyMappingsEvent(minecraft.f_91066_));
        modBus.post(new RegisterParticleProvidersEvent(minecraft.f_91061_));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterGuiOverlaysEvent(GuiOverlayManager.OVERLAYS));
        modBus.post(new RegisterDimensionSpecialEffectsEvent(DimensionSpecialEffects.EFFECTS));
    }
}
