/*
 * Makes tagged primed TNT explode on impact instead of waiting for its fuse. TNT carrying the
 * impact tag is recorded by UUID when it joins a server level, and at the end of every server tick
 * each recorded UUID is looked up across all levels and advanced: first through a grace countdown
 * kept in the entity's persistent data, then exploding once it lands or nearly stops. Entries are
 * dropped when the entity is missing, fails m_6084_, loses its tag, or explodes.
 */
package com.mellavel.borderzero.event;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;

public class ShoulderMountedIronLauncherImpactTntHandler {
    private static final String IMPACT_TNT_TAG = "BorderZeroImpactTnt";
    private static final String IMPACT_TNT_GRACE_TAG = "BorderZeroImpactTntGrace";

    /**
     * Held only in memory; a TNT that joins a level again is re-added if its tag is still set.
     */
    private final Set<UUID> trackedTnt = new HashSet<>();

    @SubscribeEvent
    public void onEntityJoinLevel(@NotNull EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_ || !(event.getEntity() instanceof PrimedTnt tnt)) {
            return;
        }

        if (tnt.getPersistentData().m_128471_(IMPACT_TNT_TAG)) {
            trackedTnt.add(tnt.m_20148_());
        }
    }

    @SubscribeEvent
    public void onServerTick(@NotNull TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || trackedTnt.isEmpty()) {
            return;
        }

        // Entries are removed through the iterator so they can be dropped while the set is being
        // walked.
        Iterator<UUID> iterator = trackedTnt.iterator();
        while (iterator.hasNext()) {
            UUID uuid = iterator.next();
            PrimedTnt tnt = findTnt(event.getServer().m_129785_(), uuid);
            if (tnt == null || !tnt.m_6084_()) {
                iterator.remove();
                continue;
            }

            if (tickImpactTnt(tnt)) {
                iterator.remove();
            }
        }
    }

    // Returns true once the TNT no longer needs tracking.
    private static boolean tickImpactTnt(@NotNull PrimedTnt tnt) {
        CompoundTag data = tnt.getPersistentData();
        if (!data.m_128471_(IMPACT_TNT_TAG)) {
            return true;
        }

        // Grace ticks are spent one per server tick before the impact check; a grace of 3 counts
        // down to 0 over three ticks and the fourth tick checks for impact.
        int graceTicks = data.m_128451_(IMPACT_TNT_GRACE_TAG);
        if (graceTicks > 0) {
            data.m_128405_(IMPACT_TNT_GRACE_TAG, graceTicks - 1);
            return false;
        }

        // Explode on landing or when nearly stopped.
        if (!tnt.m_20096_() && tnt.m_20184_().m_82556_() >= 0.04) {
            return false;
        }

        Level level = tnt.m_9236_();
        // The TNT entity is removed before the explosion of power 4 is created at its position.
        tnt.m_146870_();
        level.m_254849_(tnt, tnt.m_20185_(), tnt.m_20227_(0.0625D), tnt.m_20189_(), 4.0f, Level.ExplosionInteraction.TNT);
        return true;
    }

    private static PrimedTnt findTnt(@NotNull Iterable<ServerLevel> levels, @NotNull UUID uuid) {
        for (ServerLevel level : levels) {
            if (level.m_8791_(uuid) instanceof PrimedTnt tnt) {
                return tnt;
            }
        }
        return null;
    }
}
