/*
 * Defines a harmful status effect with a grey tint and no periodic behaviour of its own; its empty
 * curative list means no item clears it.
 */
package com.mellavel.borderzero.effect;

import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class NanoRiftCorrosionEffect extends MobEffect {

    public NanoRiftCorrosionEffect() {
        super(MobEffectCategory.HARMFUL, 0x7A8A8A);
    }

    @Override
    public @NotNull List<ItemStack> getCurativeItems() {
        return List.of();
    }
}
