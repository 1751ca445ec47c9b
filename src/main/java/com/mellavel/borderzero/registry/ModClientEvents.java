/*
 * Client-only handlers on the mod event bus that hook the mod's visuals and controls into startup:
 * sky effects for one dimension id, a sprite-based particle provider, a HUD overlay drawn above
 * all others, a key mapping and the launcher's menu screen. Forge calls each static method when
 * its event fires, and nothing calls them directly.
 */
package com.mellavel.borderzero.registry;

import com.mellavel.borderzero.client.EternalStarrySkyEffects;
import com.mellavel.borderzero.client.PrototypeShieldProjectorHudOverlay;
import com.mellavel.borderzero.client.ShoulderMountedIronLauncherKeyHandler;
import com.mellavel.borderzero.client.particle.ShiningStarParticle;
import com.mellavel.borderzero.client.screen.ShoulderMountedIronLauncherScreen;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.jetbrains.annotations.NotNull;

@Mod.EventBusSubscriber(modid = "border_zero", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ModClientEvents {

    private ModClientEvents() {
    }

    @SubscribeEvent
    public static void registerDimensionSpecialEffects(@NotNull RegisterDimensionSpecialEffectsEvent event) {
        // The effects are keyed by the id border_zero:eternal_shining_star_plains, so that exact
        // string is what ties them to a dimension.
        event.register(
                ResourceLocation.fromNamespaceAndPath("border_zero", "eternal_shining_star_plains"),
                new EternalStarrySkyEffects()
        );
    }

    @SubscribeEvent
    public static void registerParticleProviders(@NotNull RegisterParticleProvidersEvent event) {
        // ModParticles.SHINING_STAR_PARTICLE.get() needs the particle type to be registered by the
        // time this event fires; the constructor reference builds a provider from the sprite set.
        event.registerSpriteSet(ModParticles.SHINING_STAR_PARTICLE.get(), ShiningStarParticle.Provider::new);
    }

    @SubscribeEvent
    public static void registerGuiOverlays(@NotNull RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("prototype_shield_projector", PrototypeShieldProjectorHudOverlay.OVERLAY);
    }

    @SubscribeEvent
    public static void registerKeyMappings(@NotNull RegisterKeyMappingsEvent event) {
        event.register(ShoulderMountedIronLauncherKeyHandler.OPEN_AMMO_MENU);
    }

    @SubscribeEvent
    public static void onClientSetup(@NotNull FMLClientSetupEvent event) {
        // enqueueWork defers the screen registration to the main thread, because the setup event
        // can run in parallel; the factory builds one screen for each opened menu from the menu,
        // the player inventory and the title.
        event.enqueueWork(() -> MenuScreens.m_96206_(
                ModMenuTypes.SHOULDER_MOUNTED_IRON_LAUNCHER.get(),
                (menu, inventory, title) -> new ShoulderMountedIronLauncherScreen(
                        menu,
                        inventory,
                        title
                )
        ));
    }
}
