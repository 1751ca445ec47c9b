/*
 * Keeps two kinds of static state for the Lyra shield: a set of player UUIDs flagged as Lyra, and
 * one client-side snapshot made of an enabled flag, a shield value and a depletion end tick.
 * Because everything is static, callers in the same process share it, and this class does not save
 * it.
 */
package com.mellavel.borderzero.shield;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;

public final class LyraPrototypeShieldStatus {
    private static final Set<UUID> LYRA_PLAYERS = new HashSet<UUID>();
    private static boolean clientEnabled;
    private static float clientShieldValue;
    private static long clientDepletedUntil;

    private LyraPrototypeShieldStatus() {
    }

    public static boolean isLyra(@NotNull LivingEntity entity) {
        // Any living entity can be tested, but it matches only when its UUID was added through
        // setLyra.
        return LYRA_PLAYERS.contains(entity.m_20148_());
    }

    public static void setLyra(@NotNull UUID playerId, boolean lyra) {
        if (lyra) {
            LYRA_PLAYERS.add(playerId);
        } else {
            LYRA_PLAYERS.remove(playerId);
        }
    }

    public static void remove(@NotNull UUID playerId) {
        // Has the same effect as setLyra(id, false); removing a UUID that is absent does nothing.
        LYRA_PLAYERS.remove(playerId);
    }

    public static boolean isClientEnabled() {
        return clientEnabled;
    }

    public static float getClientShieldValue() {
        return clientShieldValue;
    }

    public static long getClientDepletedUntil() {
        return clientDepletedUntil;
    }

    public static void setClientState(boolean enabled, float shieldValue, long depletedUntil) {
        clientEnabled = enabled;
        clientShieldValue = shieldValue;
        clientDepletedUntil = depletedUntil;
    }
}
