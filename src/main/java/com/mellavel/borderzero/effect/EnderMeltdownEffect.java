/*
 * Defines a harmful purple-tinted status effect that, whenever duration is a multiple of 10,
 * passes an amount scaled by the amplifier to m_6469_. Only endermen, endermites, shulkers and the
 * ender dragon are affected, as decided by isEnderEntity, and no curative item clears the effect.
 */
package com.mellavel.borderzero.effect;

import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class EnderMeltdownEffect extends MobEffect {

    private static final int DAMAGE_INTERVAL_TICKS = 10;
    private static final float DAMAGE_PER_LEVEL = 5.0F;

    public EnderMeltdownEffect() {
        super(MobEffectCategory.HARMFUL, 0x5B2A86);
    }

    @Override
    public void m_6742_(@NotNull LivingEntity entity, int amplifier) {
        // Every other entity type gets no action at all from this effect.
        if (!isEnderEntity(entity)) {
            return;
        }

        // The amplifier is zero-based, so amplifier 0 yields 5 * 1 = 5.0 and amplifier 2 yields 5
        // * 3 = 15.0.
        entity.m_6469_(entity.m_269291_().m_269425_(), DAMAGE_PER_LEVEL * (amplifier + 1));
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % DAMAGE_INTERVAL_TICKS == 0;
    }

    @Override
    public @NotNull List<ItemStack> getCurativeItems() {
        return List.of();
    }

    public static boolean isEnderEntity(@NotNull LivingEntity entity) {
        // These are plain instanceof checks, so subclasses of the four types match as well.
        return entity instanceof EnderMan
                || entity instanceof Endermite
                || entity instanceof Shulker
                || entity instanceof EnderDragon;
    }
}
