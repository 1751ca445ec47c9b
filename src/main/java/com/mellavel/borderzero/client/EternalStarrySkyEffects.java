/*
 * Replaces a dimension's sky with a dark gradient box and a slowly turning field of twinkling
 * stars, and pins fog to near-black. renderSky draws the box first with blending off, then every
 * star as a camera-facing quad in one batch with blending on. Neither pass writes depth, so the
 * world drawn later covers them. Star positions come from a seeded generator run once at class
 * load, so every instance and every run shows the same sky; per frame only the rotation about the
 * vertical axis and one shared brightness pulse change.
 */
package com.mellavel.borderzero.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

/**
 * Holds no per-instance state; every instance reads the same static STARS array.
 */
public class EternalStarrySkyEffects extends DimensionSpecialEffects {
    /**
     * Each star makes four vertices, so every frame uploads 9600 vertices in a single draw.
     */
    private static final int STAR_COUNT = 2400;
    /**
     * Built once during class initialisation and never changed afterwards.
     */
    private static final Star[] STARS = createStars();

    public EternalStarrySkyEffects() {
        // The NaN first argument is the cloud height; the vanilla renderer treats NaN as no cloud
        // layer.
        super(Float.NaN, true, SkyType.NORMAL, false, false);
    }

    @Override
    public @NotNull Vec3 m_5927_(@NotNull Vec3 fogColor, float brightness) {
        // Ignores both arguments: fog is the same near-black colour at every brightness.
        return new Vec3(0.002, 0.004, 0.006);
    }

    @Override
    public boolean m_5781_(int x, int z) {
        // Returns false for every column, whatever x and z are.
        return false;
    }

    @Override
    public boolean renderSky(@NotNull ClientLevel level, int ticks, float partialTick, @NotNull PoseStack poseStack,
            @NotNull Camera camera, @NotNull Matrix4f projectionMatrix, boolean isFoggy, @NotNull Runnable setupFog) {
        // Blend is off so the background box is opaque; renderStars turns blending on for its own
        // pass and off again when done.
        RenderSystem.disableBlend();
        // With depth writes off, neither the box nor the stars leave depth behind, so terrain
        // drawn later is never hidden by them; the mask is restored before returning.
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::m_172811_);

        renderDarkSkyBackground(poseStack);
        renderStars(ticks, partialTick, poseStack);

        RenderSystem.depthMask(true);
        // Returning true tells Forge the custom sky was drawn, so the vanilla sky pass is skipped.
        return true;
    }

    private static void renderDarkSkyBackground(@NotNull PoseStack poseStack) {
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        // Bottom colours are three times the top in red and twice in green and blue, so the box
        // brightens towards the horizon.
        float topR = 0.0025f;
        float topG = 0.0075f;
        float topB = 0.0125f;
        float bottomR = 0.0075f;
        float bottomG = 0.0150f;
        float bottomB = 0.0250f;

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder builder = tesselator.m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // The box spans 200 units on each side around the pose origin and runs from 20 below to
        // 100 above it; it has four walls and a top but no floor.
        float size = 100.0f;
        float yTop = 100.0f;
        float yBottom = -20.0f;

        // Each wall lists bottom, top, top, bottom corners so its colour grades vertically; the
        // four corners must stay in loop order or the quad folds.
        builder.m_252986_(matrix, -size, yBottom, -size).m_85950_(bottomR, bottomG, bottomB, 1.0f).m_5752_();
        builder.m_252986_(matrix, -size, yTop, -size).m_85950_(topR, topG, topB, 1.0f).m_5752_();
        builder.m_252986_(matrix, size, yTop, -size).m_85950_(topR, topG, topB, 1.0f).m_5752_();
        builder.m_252986_(matrix, size, yBottom, -size).m_85950_(bottomR, bottomG, bottomB, 1.0f).m_5752_();

        builder.m_252986_(matrix, size, yBottom, size).m_85950_(bottomR, bottomG, bottomB, 1.0f).m_5752_();
        builder.m_252986_(matrix, size, yTop, size).m_85950_(topR, topG, topB, 1.0f).m_5752_();
        builder.m_252986_(matrix, -size, yTop, size).m_85950_(topR, topG, topB, 1.0f).m_5752_();
        builder.m_252986_(matrix, -size, yBottom, size).m_85950_(bottomR, bottomG, bottomB, 1.0f).m_5752_();

        builder.m_252986_(matrix, -size, yBottom, size).m_85950_(bottomR, bottomG, bottomB, 1.0f).m_5752_();
        builder.m_252986_(matrix, -size, yTop, size).m_85950_(topR, topG, topB, 1.0f).m_5752_();
        builder.m_252986_(matrix, -size, yTop, -size).m_85950_(topR, topG, topB, 1.0f).m_5752_();
        builder.m_252986_(matrix, -size, yBottom, -size).m_85950_(bottomR, bottomG, bottomB, 1.0f).m_5752_();

        builder.m_252986_(matrix, size, yBottom, -size).m_85950_(bottomR, bottomG, bottomB, 1.0f).m_5752_();
        builder.m_252986_(matrix, size, yTop, -size).m_85950_(topR, topG, topB, 1.0f).m_5752_();
        builder.m_252986_(matrix, size, yTop, size).m_85950_(topR, topG, topB, 1.0f).m_5752_();
        builder.m_252986_(matrix, size, yBottom, size).m_85950_(bottomR, bottomG, bottomB, 1.0f).m_5752_();

        // The top face uses only the top colour, matching the upper edge of every wall.
        builder.m_252986_(matrix, -size, yTop, -size).m_85950_(topR, topG, topB, 1.0f).m_5752_();
        builder.m_252986_(matrix, -size, yTop, size).m_85950_(topR, topG, topB, 1.0f).m_5752_();
        builder.m_252986_(matrix, size, yTop, size).m_85950_(topR, topG, topB, 1.0f).m_5752_();
        builder.m_252986_(matrix, size, yTop, -size).m_85950_(topR, topG, topB, 1.0f).m_5752_();

        // The whole box is sent in one draw. Its faces are wound clockwise as seen from inside, so
        // culling is off for the draw and re-enabled after it.
        RenderSystem.disableCull();
        BufferUploader.m_231202_(builder.m_231175_());
        RenderSystem.enableCull();
    }

    private static void renderStars(int ticks, float partialTick, @NotNull PoseStack poseStack) {
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        // Rotation clock: at ticks 20000 time is 3.0, so a star with speed 1.0 has turned 3
        // radians from its start angle.
        float time = (ticks + partialTick) * 0.00015f;
        // One pulse shared by all stars, ranging 0.5 to 1.0 with a period of about 209 ticks (2π /
        // 0.03).
        float twinkleBase = 0.75f + 0.25f * Mth.m_14031_((ticks + partialTick) * 0.03f);

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder builder = tesselator.m_85915_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::m_172811_);
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        for (Star star : STARS) {
            float angle = star.angle + time * star.speed;
            float cos = Mth.m_14089_(angle);
            float sin = Mth.m_14031_(angle);
            // Rotates the stored x and z about the vertical axis; y is unchanged, so each star
            // circles at its own height.
            float x = star.x * cos - star.z * sin;
            float z = star.x * sin + star.z * cos;
            float y = star.y;
            float size = star.size;
            // Tinted blue-white: at brightness 1.0 and peak twinkle the colour is (0.70, 0.90,
            // 1.00).
            float brightness = star.brightness * twinkleBase;
            float r = 0.70f * brightness;
            float g = 0.90f * brightness;
            float b = 1.00f * brightness;
            float a = 1.0f;

            // Guards the normalisation below; a star at the pose origin would divide by zero and
            // is skipped.
            float len = Mth.m_14116_(x * x + y * y + z * z);
            if (len <= 0.0001f) {
                continue;
            }
            float dirX = x / len;
            float dirY = y / len;
            float dirZ = z / len;
            float refX = 0.0f;
            float refY = 1.0f;
            float refZ = 0.0f;
            // Near the poles the up reference is almost parallel to the star direction and their
            // cross product shrinks towards zero, so Z is used instead above 0.95.
            if (Math.abs(dirY) > 0.95f) {
                refX = 0.0f;
                refY = 0.0f;
                refZ = 1.0f;
            }
            // right = ref × dir. With ref (0,1,0) this is (dirZ, 0, -dirX), whose length stays at
            // least about 0.31 while |dirY| ≤ 0.95.
            float rightX = refY * dirZ - refZ * dirY;
            float rightY = refZ * dirX - refX * dirZ;
            float rightZ = refX * dirY - refY * dirX;
            float rightLen = Mth.m_14116_(rightX * rightX + rightY * rightY + rightZ * rightZ);
            if (rightLen <= 0.0001f) {
                continue;
            }
            rightX /= rightLen;
            rightY /= rightLen;
            rightZ /= rightLen;
            // up = dir × right completes an orthonormal frame, so the quad lies perpendicular to
            // the line from the origin and faces it from any direction.
            float upX = dirY * rightZ - dirZ * rightY;
            float upY = dirZ * rightX - dirX * rightZ;
            float upZ = dirX * rightY - dirY * rightX;

            // Corners sit at ±size along right and up, so size is a half-width: a size of 0.2
            // gives a 0.4-unit square.
            float x1 = x - rightX * size - upX * size;
            float y1 = y - rightY * size - upY * size;
            float z1 = z - rightZ * size - upZ * size;
            float x2 = x - rightX * size + upX * size;
            float y2 = y - rightY * size + upY * size;
            float z2 = z - rightZ * size + upZ * size;
            float x3 = x + rightX * size + upX * size;
            float y3 = y + rightY * size + upY * size;
            float z3 = z + rightZ * size + upZ * size;
            float x4 = x + rightX * size - upX * size;
            float y4 = y + rightY * size - upY * size;
            float z4 = z + rightZ * size - upZ * size;

            builder.m_252986_(matrix, x1, y1, z1).m_85950_(r, g, b, a).m_5752_();
            builder.m_252986_(matrix, x2, y2, z2).m_85950_(r, g, b, a).m_5752_();
            builder.m_252986_(matrix, x3, y3, z3).m_85950_(r, g, b, a).m_5752_();
            builder.m_252986_(matrix, x4, y4, z4).m_85950_(r, g, b, a).m_5752_();
        }

        BufferUploader.m_231202_(builder.m_231175_());
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    private static @NotNull Star[] createStars() {
        // A fixed seed makes the layout identical on every run.
        RandomSource random = RandomSource.m_216335_(114514L);
        Star[] stars = new Star[STAR_COUNT];
        for (int i = 0; i < STAR_COUNT; i++) {
            double theta = random.m_188500_() * Math.PI * 2.0;
            float radius = 95.0f;
            float minHeightFactor = -0.8f;
            float maxHeightFactor = 1.0f;
            // The height factor is uniform between -0.8 and 1.0; uniform height on a sphere
            // spreads stars evenly by area, and the lower limit leaves the bottom cap empty.
            float heightFactor = minHeightFactor + random.m_188501_() * (maxHeightFactor - minHeightFactor);
            // Scales the horizontal radius so the point, before the offset, lies on a sphere of
            // radius 95: a height factor of 0.6 gives a horizontal factor of 0.8.
            float horizontalFactor = Mth.m_14116_(1.0f - heightFactor * heightFactor);
            float x = (float) (Math.cos(theta) * horizontalFactor * radius);
            float z = (float) (Math.sin(theta) * horizontalFactor * radius);
            // The whole sphere is lifted 8 units, so the lowest stars sit at -0.8 × 95 + 8 = -68.
            float y = heightFactor * radius + 8.0f;
            // Half-widths run from 0.12 to 0.34, brightness from 0.55 to 1.0, start angle over a
            // full turn and speed multiplier from 0.4 to 1.2.
            float size = 0.12f + random.m_188501_() * 0.22f;
            float brightness = 0.55f + random.m_188501_() * 0.45f;
            float angle = random.m_188501_() * 6.2831855f;
            float speed = 0.40f + random.m_188501_() * 0.80f;
            stars[i] = new Star(x, y, z, size, brightness, angle, speed);
        }
        return stars;
    }

    /**
     * Unrotated position, half-width, base brightness, start angle and rotation speed multiplier,
     * read by renderStars every frame.
     */
    private record Star(float x, float y, float z, float size, float brightness, float angle, float speed) {
    }
}
