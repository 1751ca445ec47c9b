// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Makes the vanilla damage sources; every entity shares one. */
public class DamageSources {
    /**
     * Each call builds a new source here, whereas the game hands out one cached source per
     * entity-free damage type, such as generic or fall.
     */
    private DamageSource source(String name, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(DamageTypes.key(name), direct, causing);
    }

    public DamageSource m_269264_() {
        return source("generic", null, null);
    }

    public DamageSource m_269425_() {
        return source("magic", null, null);
    }

    public DamageSource m_269251_() {
        return source("wither", null, null);
    }

    public DamageSource m_269387_() {
        return source("on_fire", null, null);
    }

    public DamageSource m_268989_() {
        return source("fall", null, null);
    }

    public DamageSource m_269063_() {
        return source("drown", null, null);
    }

    public DamageSource m_269064_() {
        return source("starve", null, null);
    }

    public DamageSource m_269341_() {
        return source("out_of_world", null, null);
    }

    /**
     * The game's player attack type is minecraft:player, not player_attack.
     */
    public DamageSource m_269075_(Player player) {
        return source("player_attack", player, player);
    }

    public DamageSource m_269418_(Entity arrow, @Nullable Entity owner) {
        return source("arrow", arrow, owner);
    }

    public DamageSource m_269390_(Entity projectile, @Nullable Entity owner) {
        return source("thrown", projectile, owner);
    }
}
