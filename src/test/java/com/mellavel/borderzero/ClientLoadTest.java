/*
 * Loads the mod with the client side and checks what the client setup put into the game's client
 * tables, then checks that the resource files those registrations name are on the test class path.
 * renderers loads through TestHost and builds the renderer map from the registered providers, so
 * both tests start from the same load. read turns a ResourceLocation into an assets path and fails
 * the test when the file is missing.
 */
package com.mellavel.borderzero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mellavel.borderzero.client.EternalStarrySkyEffects;
import com.mellavel.borderzero.client.PrototypeShieldProjectorHudOverlay;
import com.mellavel.borderzero.client.particle.ShiningStarParticle;
import com.mellavel.borderzero.client.renderer.ChargedShiningCrystalArrowRenderer;
import com.mellavel.borderzero.client.renderer.MicroVesparStarRenderer;
import com.mellavel.borderzero.client.renderer.ShiningCrystalArrowRenderer;
import com.mellavel.borderzero.registry.ModEntities;
import com.mellavel.borderzero.registry.ModMenuTypes;
import com.mellavel.borderzero.registry.ModParticles;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.gui.overlay.GuiOverlayManager;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** A1 on the client: the client load registers renderers, particles, overlay, keys, sky and screen. */
class ClientLoadTest {
    /**
     * The load runs first so the providers exist; each call then builds a new map by running every
     * registered provider with a new context.
     */
    private static Map<EntityType<?>, EntityRenderer<?>> renderers() {
        TestHost.load();
        return EntityRenderers.m_174049_(new EntityRendererProvider.Context());
    }

    @Test
    void clientLoadRegistersRenderersParticlesOverlayKeysSkyAndScreen() {
        Map<EntityType<?>, EntityRenderer<?>> renderers = renderers();
        assertInstanceOf(MicroVesparStarRenderer.class, renderers.get(ModEntities.MICRO_VESPAR_STAR.get()));
        assertInstanceOf(ShiningCrystalArrowRenderer.class, renderers.get(ModEntities.SHINING_CRYSTAL_ARROW.get()));
        assertInstanceOf(ChargedShiningCrystalArrowRenderer.class, renderers.get(ModEntities.CHARGED_SHINING_CRYSTAL_ARROW.get()));
        // The beam arrow gets NoopRenderer, so nothing is drawn for it.
        assertInstanceOf(NoopRenderer.class, renderers.get(ModEntities.NORTHERN_STAR_BEAM_ARROW.get()));

        Minecraft minecraft = Minecraft.m_91087_();
        // The provider is looked up by the registered particle type, so it must be registered
        // under that type and not under another key.
        assertInstanceOf(ShiningStarParticle.Provider.class, minecraft.f_91061_.providers.get(ModParticles.SHINING_STAR_PARTICLE.get()));
        assertEquals(PrototypeShieldProjectorHudOverlay.OVERLAY,
                GuiOverlayManager.findOverlay(ResourceLocation.fromNamespaceAndPath("border_zero", "prototype_shield_projector")));
        // Keys are matched by their exact name string; only one such mapping has to exist.
        assertTrue(Arrays.stream(minecraft.f_91066_.f_92059_)
                .anyMatch(key -> key.m_90860_().equals("key.border_zero.open_shoulder_mounted_iron_launcher")));
        assertInstanceOf(EternalStarrySkyEffects.class,
                DimensionSpecialEffects.EFFECTS.get(ResourceLocation.fromNamespaceAndPath("border_zero", "eternal_shining_star_plains")));
        assertNotNull(MenuScreens.m_96199_(ModMenuTypes.SHOULDER_MOUNTED_IRON_LAUNCHER.get()));
    }

    @Test
    void resourcesTheClientNamesAreOnTheClassPath() throws IOException {
        // The model and animation locations are asked for with null as the entity, so a model
        // whose paths read the entity would fail here.
        for (EntityRenderer<?> renderer : renderers().values()) {
            if (renderer instanceof GeoEntityRenderer<?> geo) {
                GeoModel<?> model = geo.getGeoModel();
                read(model.getModelResource(null));
                read(model.getAnimationResource(null));
            }
        }
        // Only substring presence is checked: a "center" bone name in the geometry, and the roll
        // and angry animation names in the animation file.
        assertTrue(read(rl("geo/micro_vespar_star.geo.json")).contains("\"center\""));
        String animations = read(rl("animations/micro_vespar_star.animation.json"));
        assertTrue(animations.contains("animation.micro_vespar_star.roll") && animations.contains("animation.micro_vespar_star.angry"));
        read(rl("shaders/post/black_whitening.json"));
        // The path comes from the registered id, so renaming the particle also means renaming its
        // JSON file.
        read(rl("particles/" + ModParticles.SHINING_STAR_PARTICLE.getId().getPath() + ".json"));
    }

    private static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath("border_zero", path);
    }

    private static String read(ResourceLocation location) throws IOException {
        // For rl("geo/micro_vespar_star.geo.json") this gives
        // assets/border_zero/geo/micro_vespar_star.geo.json.
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        // A missing file makes the stream null; the assertion fails first, and try-with-resources
        // skips closing a null resource.
        try (InputStream in = ClientLoadTest.class.getClassLoader().getResourceAsStream(path)) {
            assertNotNull(in, "missing " + path);
            // Files are read whole as UTF-8 text.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
