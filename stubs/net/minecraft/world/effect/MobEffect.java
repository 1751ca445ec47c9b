// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    /** Applied each tick for which {@link #m_6584_} answers true. */
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    /** Whether this duration tick applies the effect; plain effects do nothing per tick. */
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    /** isInstantenous */
    public boolean m_8093_() {
        return false;
    }

    public MobEffectCategory m_19483_() {
        return category;
    }

    @Override
    public String toString() {
        Object key = net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.m_7981_(this);
        return key != null ? key.toString() : super.toString();
    }

    /** Forge: the items that cure this effect (milk in the game; none here). */
    public List<ItemStack> getCurativeItems() {
        return new ArrayList<>();
    }
}
