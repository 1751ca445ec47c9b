/*
 * Grants players flight while their origin on the origins:origin layer is
 * border_zero_origins:northern_star and a tag pulse keeps arriving. Each end-of-tick pass consumes
 * FLIGHT_PULSE_TAG and records the server tick. On check ticks, f_35936_ is set when a pulse is at
 * most 30 ticks old or a resync window is open, and taken back otherwise. Login, respawn,
 * dimension change and clone open a 40-tick resync window and force one ability packet.
 * bridgeGrantedFlight limits revocation to players this class has granted to.
 */
package com.mellavel.borderzero.event;

import io.github.edwinmindcraft.origins.api.capabilities.IOriginContainer;
import io.github.edwinmindcraft.origins.api.origin.Origin;
import io.github.edwinmindcraft.origins.api.origin.OriginLayer;
import io.github.edwinmindcraft.origins.api.registry.OriginsDynamicRegistries;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Abilities;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;

public class NorthernStarFlightBridgeHandler {
    private static final String FLIGHT_PULSE_TAG = "bzo_northern_star_flight";
    private static final int PULSE_VALID_TICKS = 30;
    private static final int RESYNC_TICKS = 40;
    private static final ResourceKey<OriginLayer> ORIGIN_LAYER = ResourceKey.m_135785_(
            OriginsDynamicRegistries.LAYERS_REGISTRY,
            ResourceLocation.fromNamespaceAndPath("origins", "origin")
    );
    private static final ResourceKey<Origin> NORTHERN_STAR_ORIGIN = ResourceKey.m_135785_(
            OriginsDynamicRegistries.ORIGINS_REGISTRY,
            ResourceLocation.fromNamespaceAndPath("border_zero_origins", "northern_star")
    );

    /**
     * Server tick of each Northern Star player's last seen pulse.
     */
    private final Map<UUID, Integer> lastPulseTicks = new HashMap<>();
    /**
     * Ticks left in each player's resync window, counted down while positive.
     */
    private final Map<UUID, Integer> resyncTicks = new HashMap<>();
    private final Set<UUID> bridgeGrantedFlight = new HashSet<>();
    /**
     * Players owed an ability packet on their next check even if nothing changed.
     */
    private final Set<UUID> pendingAbilitySync = new HashSet<>();

    @SubscribeEvent
    public void onPlayerTick(@NotNull TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        UUID playerId = player.m_20148_();
        int serverTick = player.f_8924_.m_129921_();
        boolean isNorthernStar = isNorthernStar(player);

        // The flight pulse tag is set elsewhere and consumed here to record the tick it was seen.
        if (player.m_19880_().contains(FLIGHT_PULSE_TAG)) {
            // The tag is removed whenever it is seen, even for other origins, so it counts once
            // and lasts only if it is added again.
            player.m_20137_(FLIGHT_PULSE_TAG);
            if (isNorthernStar) {
                lastPulseTicks.put(playerId, serverTick);
            }
        }

        // Losing the origin clears pulse and sync state and revokes bridge flight right away,
        // without waiting for a check tick.
        if (!isNorthernStar) {
            lastPulseTicks.remove(playerId);
            pendingAbilitySync.remove(playerId);
            revokeBridgeFlight(player);
            return;
        }

        int remainingResyncTicks = resyncTicks.getOrDefault(playerId, 0);
        // Checks run on every 10th player tick, or on every tick while a window is open. The
        // window is read before it counts down, so a 40-tick window gives 40 checking ticks.
        boolean shouldCheckThisTick = remainingResyncTicks > 0 || player.f_19797_ % 10 == 0;
        if (remainingResyncTicks > 0) {
            resyncTicks.put(playerId, remainingResyncTicks - 1);
        }

        if (!shouldCheckThisTick) {
            return;
        }

        boolean forceSync = pendingAbilitySync.remove(playerId);
        // The long subtraction keeps the Integer.MIN_VALUE default from wrapping, so a player
        // never pulsed reads as stale. A pulse at tick 1000 still counts at 1030 and lapses at
        // 1031.
        boolean hasRecentPulse = (long) serverTick - lastPulseTicks.getOrDefault(playerId, Integer.MIN_VALUE) <= PULSE_VALID_TICKS;
        if (hasRecentPulse || remainingResyncTicks > 0) {
            // An open resync window grants flight even without a pulse.
            grantFlight(player, forceSync);
        } else {
            revokeBridgeFlight(player);
            lastPulseTicks.remove(playerId);
        }
    }

    @SubscribeEvent
    public void onPlayerChangedDimension(@NotNull PlayerEvent.PlayerChangedDimensionEvent event) {
        scheduleResync(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(@NotNull PlayerEvent.PlayerLoggedInEvent event) {
        scheduleResync(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public void onPlayerRespawn(@NotNull PlayerEvent.PlayerRespawnEvent event) {
        scheduleResync(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public void onPlayerClone(@NotNull PlayerEvent.Clone event) {
        // Clears all state for the old player's UUID before opening a window for the new one. When
        // both share a UUID, only the fresh window remains.
        UUID originalId = event.getOriginal().m_20148_();
        lastPulseTicks.remove(originalId);
        resyncTicks.remove(originalId);
        bridgeGrantedFlight.remove(originalId);
        pendingAbilitySync.remove(originalId);
        scheduleResync(event.getEntity().m_20148_());
    }

    private void scheduleResync(@NotNull UUID playerId) {
        resyncTicks.put(playerId, RESYNC_TICKS);
        pendingAbilitySync.add(playerId);
    }

    private static boolean isNorthernStar(@NotNull ServerPlayer player) {
        return IOriginContainer.get(player)
                .map(container -> NORTHERN_STAR_ORIGIN.equals(container.getOrigin(ORIGIN_LAYER)))
                .orElse(false);
    }

    /**
     * Sets f_35936_, and calls m_6885_ only when the flag changed or a sync is forced. The player
     * is recorded as bridge-granted even when the flag was already on.
     */
    private void grantFlight(@NotNull ServerPlayer player, boolean forceSync) {
        Abilities abilities = player.m_150110_();
        boolean changed = false;

        if (!abilities.f_35936_) {
            abilities.f_35936_ = true;
            changed = true;
        }

        if (changed || forceSync) {
            player.m_6885_();
        }

        bridgeGrantedFlight.add(player.m_20148_());
    }

    /**
     * Acts only on bridge-granted players and removes them from the set first. Players for whom
     * m_7500_ or m_5833_ is true leave the set but keep their abilities. Otherwise f_35936_ and
     * f_35935_ are both cleared, with one update sent if either was on.
     */
    private void revokeBridgeFlight(@NotNull ServerPlayer player) {
        UUID playerId = player.m_20148_();
        if (!bridgeGrantedFlight.remove(playerId)) {
            return;
        }

        if (player.m_7500_() || player.m_5833_()) {
            return;
        }

        Abilities abilities = player.m_150110_();
        boolean changed = false;

        if (abilities.f_35936_) {
            abilities.f_35936_ = false;
            changed = true;
        }

        if (abilities.f_35935_) {
            abilities.f_35935_ = false;
            changed = true;
        }

        if (changed) {
            player.m_6885_();
        }
    }
}
