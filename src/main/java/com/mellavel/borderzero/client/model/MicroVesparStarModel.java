/*
 * Geckolib model for the micro vespar star entity, supplying fixed geometry, texture and animation
 * locations. After the normal keyframe animation runs, it overrides the rotation of the bone named
 * center. While the entity reports its angry animation as active, that bone is pitched to the
 * entity's locked look pitch. Otherwise all of the bone's rotation is zeroed.
 */
package com.mellavel.borderzero.client.model;

import com.mellavel.borderzero.entity.MicroVesparStarEntity;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class MicroVesparStarModel extends GeoModel<MicroVesparStarEntity> {

    @Override
    @NotNull
    public ResourceLocation getModelResource(@NotNull MicroVesparStarEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("border_zero", "geo/micro_vespar_star.geo.json");
    }

    @Override
    @NotNull
    public ResourceLocation getTextureResource(@NotNull MicroVesparStarEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("border_zero", "textures/entity/micro_vespar_star.png");
    }

    @Override
    @NotNull
    public ResourceLocation getAnimationResource(@NotNull MicroVesparStarEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("border_zero", "animations/micro_vespar_star.animation.json");
    }

    @Override
    public void setCustomAnimations(@NotNull MicroVesparStarEntity animatable, long instanceId,
                                    @NotNull AnimationState<MicroVesparStarEntity> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);

        // A model file without a bone named center keeps its keyframe pose untouched.
        GeoBone center = (GeoBone) getAnimationProcessor().getBone("center");
        if (center == null) {
            return;
        }

        // Y and Z are cleared every frame, overwriting whatever the keyframes set, so this bone
        // can only ever pitch.
        center.setRotY(0.0F);
        center.setRotZ(0.0F);
        if (!animatable.isAngryAnimationActive()) {
            center.setRotX(0.0F);
            return;
        }

        // Converts degrees to radians and negates for the bone's X axis. A locked pitch of 30
        // gives about -0.524.
        center.setRotX(-animatable.getLockedLookPitch() * ((float) Math.PI / 180.0F));
    }
}
