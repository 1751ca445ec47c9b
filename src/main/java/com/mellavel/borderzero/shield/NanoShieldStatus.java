/*
 * Tracks which player UUIDs have the nano machine and holds one static client snapshot of the nano
 * shield, in the same shape as the Lyra status holder. The set and the snapshot live only in
 * memory. setNanoMachine and remove are the only ways to change the set, and setClientState
 * overwrites all three snapshot fields together.
 */
package com.mellavel.borderzero.shield;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;

public final class NanoShieldStatus {
    /**
     * Capacity of the nano shield, kept separate from PrototypeShieldLogic.MAX_SHIELD, which
     * bounds the prototype shield states.
     */
    public static final float MAX_SHIELD = 5.0F;
    private static final Set<UUID> NANO_MACHINE_PLAYERS = new HashSet<UUID>();
    private static boolean clientEnabled;
    private static float clientShieldValue;
    private static long clientDepletedUntil;

    private NanoShieldStatus() {
    }

    public static boolean isNanoMachine(@NotNull LivingEntity entity) {
        // Works for any living entity, but is true only for UUIDs added through setNanoMachine.
        return NANO_MACHINE_PLAYERS.contains(entity.m_20148_());
    }

    public static void setNanoMachine(@NotNull UUID playerId, boolean nanoMachine) {
        if (nanoMachine) {
            NANO_MACHINE_PLAYERS.add(playerId);
        } else {
            NANO_MACHINE_PLAYERS.remove(playerId);
        }
    }

    public static void remove(@NotNull UUID playerId) {
        // Has the same effect as setNanoMachine(id, false); removing a UUID that is absent does
        // nothing.
        NANO_MACHINE_PLAYERS.remove(playerId);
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
