/*
 * Records, per entity UUID, the effect instances passed to allow, so that consume can later
 * recognise an identical instance once and spend that record. Each entity's list is capped,
 * matching compares every stored property, and clear drops all records for one entity.
 */
package com.mellavel.borderzero.shield;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;

public final class SelfConsumedEffectAllowlist {

    /**
     * Adding a 17th entry drops the oldest one at index 0, so only the 16 most recent allowances
     * survive.
     */
    private static final int MAX_ENTRIES_PER_ENTITY = 16;
    private static final Map<UUID, List<AllowedEffect>> ALLOWED_EFFECTS = new ConcurrentHashMap<>();

    private SelfConsumedEffectAllowlist() {
    }

    public static void allow(@NotNull LivingEntity entity, @NotNull MobEffectInstance effect) {
        // Null input is ignored despite the annotations, so it neither records nor fails.
        if (entity == null || effect == null) {
            return;
        }

        List<AllowedEffect> effects = ALLOWED_EFFECTS.computeIfAbsent(entity.m_20148_(), ignored -> new ArrayList<>());
        // Duplicates are kept as separate entries, so allowing the same instance twice lets
        // consume succeed twice.
        effects.add(AllowedEffect.from(effect));
        if (effects.size() > MAX_ENTRIES_PER_ENTITY) {
            effects.remove(0);
        }
    }

    public static boolean consume(@NotNull LivingEntity entity, @NotNull MobEffectInstance effect) {
        if (entity == null || effect == null) {
            return false;
        }

        List<AllowedEffect> effects = ALLOWED_EFFECTS.get(entity.m_20148_());
        if (effects == null) {
            return false;
        }

        // Only the first matching entry, which is the oldest, is removed. The UUID key is dropped
        // once its list empties, so the map keeps no empty lists.
        Iterator<AllowedEffect> iterator = effects.iterator();
        while (iterator.hasNext()) {
            AllowedEffect allowedEffect = iterator.next();
            if (allowedEffect.matches(effect)) {
                iterator.remove();
                if (effects.isEmpty()) {
                    ALLOWED_EFFECTS.remove(entity.m_20148_());
                }
                return true;
            }
        }
        return false;
    }

    public static void clear(@NotNull LivingEntity entity) {
        if (entity == null) {
            return;
        }

        // Discards every outstanding allowance for the entity, however many there are.
        ALLOWED_EFFECTS.remove(entity.m_20148_());
    }

    /**
     * Holds a copy of an instance's values taken at allow time. A later instance matches only if
     * its effect is the same reference and its duration, amplifier and three flags all equal the
     * copy. The same effect with a different remaining duration therefore does not match.
     */
    private static final class AllowedEffect {
        private final MobEffect effect;
        private final int duration;
        private final int amplifier;
        private final boolean ambient;
        private final boolean visible;
        private final boolean showIcon;

        private AllowedEffect(
            @NotNull MobEffect effect,
            int duration,
            int amplifier,
            boolean ambient,
            boolean visible,
            boolean showIcon
        ) {
            this.effect = effect;
            this.duration = duration;
            this.amplifier = amplifier;
            this.ambient = ambient;
            this.visible = visible;
            this.showIcon = showIcon;
        }

        @NotNull
        private static AllowedEffect from(@NotNull MobEffectInstance effect) {
            return new AllowedEffect(
                effect.m_19544_(),
                effect.m_19557_(),
                effect.m_19564_(),
                effect.m_19571_(),
                effect.m_19572_(),
                effect.m_19575_()
            );
        }

        private boolean matches(@NotNull MobEffectInstance effect) {
            return this.effect == effect.m_19544_()
                && duration == effect.m_19557_()
                && amplifier == effect.m_19564_()
                && ambient == effect.m_19571_()
                && visible == effect.m_19572_()
                && showIcon == effect.m_19575_();
        }
    }
}
