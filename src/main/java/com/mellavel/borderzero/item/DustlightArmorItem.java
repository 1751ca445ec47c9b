/*
 * Armor item whose texture cycles through nine animation frames. getArmorTexture picks layer 2 for
 * the legs slot and layer 1 for every other slot. The frame index comes from the entity's f_19797_
 * counter taken modulo the sum of FRAME_DURATIONS. Layer and frame are joined into the texture
 * path.
 */
package com.mellavel.borderzero.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DustlightArmorItem extends ArmorItem {
    /**
     * Ticks each frame stays on screen. They sum to 16, so the cycle repeats every 16 ticks, with
     * one tick for the first and last frames and two ticks for the others.
     */
    private static final int[] FRAME_DURATIONS = {1, 2, 2, 2, 2, 2, 2, 2, 1};
    /**
     * Declared after FRAME_DURATIONS so that the array is already set when the static initialiser
     * sums it.
     */
    private static final int TOTAL_ANIMATION_TICKS = totalAnimationTicks();

    public DustlightArmorItem(@NotNull ArmorMaterial material, @NotNull Type type, @NotNull Properties properties) {
        super(material, type, properties);
    }

    @Nullable
    @Override
    public String getArmorTexture(@NotNull ItemStack stack, @NotNull Entity entity, @NotNull EquipmentSlot slot, @NotNull String type) {
        // Any non-null type string returns null, so a path is built only for the null type.
        if (type != null) {
            return null;
        }

        int layer = slot == EquipmentSlot.LEGS ? 2 : 1;
        int frame = getFrame(entity);
        return "border_zero:textures/models/armor/dustlight_layer_" + layer + "_" + frame + ".png";
    }

    private static int getFrame(@NotNull Entity entity) {
        // floorMod keeps the result in 0 to 15 even for a negative counter. For example, a counter
        // of 37 gives 5. Subtracting 1, 2 and 2 leaves 0, and the next 2 goes below zero, so frame
        // 3 is returned.
        int animationTick = Math.floorMod(entity.f_19797_, TOTAL_ANIMATION_TICKS);
        for (int frame = 0; frame < FRAME_DURATIONS.length; frame++) {
            animationTick -= FRAME_DURATIONS[frame];
            if (animationTick < 0) {
                return frame;
            }
        }
        return 0;
    }

    private static int totalAnimationTicks() {
        int total = 0;
        for (int frameDuration : FRAME_DURATIONS) {
            total += frameDuration;
        }
        return total;
    }
}
