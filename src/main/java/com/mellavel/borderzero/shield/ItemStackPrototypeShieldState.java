/*
 * Holds the same shield state as the entity version but keeps it in an item stack's tag, and the
 * caller names each of the four keys separately. Reading the shield value first checks that the
 * stack has a tag, so a stack without one reports full shield and gains no tag. The setters and
 * tick getters go through tag(), which attaches a tag when it is missing. The shield value is
 * clamped to 0..MAX_SHIELD on both read and write.
 */
package com.mellavel.borderzero.shield;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class ItemStackPrototypeShieldState implements PrototypeShieldState {
    private final ItemStack stack;
    private final String shieldValueTag;
    private final String lastDamageTickTag;
    private final String lastRegenTickTag;
    private final String depletedUntilTag;

    public ItemStackPrototypeShieldState(@NotNull ItemStack stack,
                                         @NotNull String shieldValueTag,
                                         @NotNull String lastDamageTickTag,
                                         @NotNull String lastRegenTickTag,
                                         @NotNull String depletedUntilTag) {
        this.stack = stack;
        this.shieldValueTag = shieldValueTag;
        this.lastDamageTickTag = lastDamageTickTag;
        this.lastRegenTickTag = lastRegenTickTag;
        this.depletedUntilTag = depletedUntilTag;
    }

    @Override
    public boolean hasShieldValue() {
        // Tag presence is tested first because the stack's plain tag getter returns null for a
        // stack that has no tag.
        return this.stack.m_41782_() && this.stack.m_41783_().m_128441_(this.shieldValueTag);
    }

    @Override
    public float getShieldValue() {
        if (!hasShieldValue()) {
            return PrototypeShieldLogic.MAX_SHIELD;
        }
        return Mth.m_14036_(this.stack.m_41783_().m_128457_(this.shieldValueTag), 0.0F, PrototypeShieldLogic.MAX_SHIELD);
    }

    @Override
    public void setShieldValue(float value) {
        // For example, -3 is stored as 0, and anything above MAX_SHIELD is stored as MAX_SHIELD.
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
        tag().m_128473_(this.depletedUntilTag);
    }

    @NotNull
    private CompoundTag tag() {
        // Creates and attaches an empty tag when the stack has none, so writes always have a
        // compound to land in.
        return this.stack.m_41784_();
    }
}
