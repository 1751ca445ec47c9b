/*
 * Stores one living entity's prototype shield in its Forge persistent data, under four keys built
 * from a caller-given prefix, so different prefixes keep separate states on the same entity. Each
 * read and write goes straight to that compound and nothing is cached, so the state lasts as long
 * as the entity's saved data. An absent shield value reads as full, while absent tick keys read as
 * 0.
 */
package com.mellavel.borderzero.shield;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;

public class EntityPrototypeShieldState implements PrototypeShieldState {
    private final LivingEntity entity;
    private final String shieldValueTag;
    private final String lastDamageTickTag;
    private final String lastRegenTickTag;
    private final String depletedUntilTag;

    public EntityPrototypeShieldState(@NotNull LivingEntity entity, @NotNull String tagPrefix) {
        this.entity = entity;
        // With a prefix such as "Shield" the keys become "ShieldValue", "ShieldLastDamageTick",
        // "ShieldLastRegenTick" and "ShieldDepletedUntil".
        this.shieldValueTag = tagPrefix + "Value";
        this.lastDamageTickTag = tagPrefix + "LastDamageTick";
        this.lastRegenTickTag = tagPrefix + "LastRegenTick";
        this.depletedUntilTag = tagPrefix + "DepletedUntil";
    }

    @Override
    public boolean hasShieldValue() {
        return tag().m_128441_(this.shieldValueTag);
    }

    @Override
    public float getShieldValue() {
        if (!hasShieldValue()) {
            // Until a value is first written, the entity counts as fully shielded, not empty.
            return PrototypeShieldLogic.MAX_SHIELD;
        }
        // Clamped on read as well as on write, so a value put into the data by other means still
        // lands in 0..MAX_SHIELD.
        return Mth.m_14036_(tag().m_128457_(this.shieldValueTag), 0.0F, PrototypeShieldLogic.MAX_SHIELD);
    }

    @Override
    public void setShieldValue(float value) {
        tag().m_128350_(this.shieldValueTag, Mth.m_14036_(value, 0.0F, PrototypeShieldLogic.MAX_SHIELD));
    }

    @Override
    public long getLastDamageTick() {
        return tag().m_128454_(this.lastDamageTickTag);
    }

    @Override
    public void setLastDamageTick(long gameTime) {
        tag().m_128356_(this.lastDamageTickTag, gameTime);
    }

    @Override
    public long getLastRegenTick() {
        return tag().m_128454_(this.lastRegenTickTag);
    }

    @Override
    public void setLastRegenTick(long gameTime) {
        tag().m_128356_(this.lastRegenTickTag, gameTime);
    }

    @Override
    public long getDepletedUntil() {
        return tag().m_128454_(this.depletedUntilTag);
    }

    @Override
    public void setDepletedUntil(long gameTime) {
        tag().m_128356_(this.depletedUntilTag, gameTime);
    }

    @Override
    public void removeDepletedUntil() {
        // Once the key is removed, getDepletedUntil reads 0 again.
        tag().m_128473_(this.depletedUntilTag);
    }

    @NotNull
    private CompoundTag tag() {
        return this.entity.getPersistentData();
    }
}
