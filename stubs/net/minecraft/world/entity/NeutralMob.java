// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.entity;

import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A mob that gets angry at whoever hurts it for a while. */
public interface NeutralMob {
    int m_6784_();

    void m_7870_(int time);

    @Nullable
    UUID m_6120_();

    void m_6925_(@Nullable UUID target);

    void m_6825_();

    @Nullable
    LivingEntity m_5448_();

    void m_6710_(@Nullable LivingEntity target);

    void m_6703_(@Nullable LivingEntity entity);

    void m_6598_(@Nullable Player player);

    /** addPersistentAngerSaveData */
    default void m_21678_(CompoundTag tag) {
        tag.m_128405_("AngerTime", m_6784_());
        if (m_6120_() != null) {
            tag.m_128362_("AngryAt", m_6120_());
        }
    }

    /** readPersistentAngerSaveData */
    default void m_147285_(Level level, CompoundTag tag) {
        m_7870_(tag.m_128451_("AngerTime"));
        if (level instanceof ServerLevel serverLevel) {
            if (!tag.m_128403_("AngryAt")) {
                m_6925_(null);
            } else {
                UUID uuid = tag.m_128342_("AngryAt");
                m_6925_(uuid);
                Entity entity = serverLevel.m_8791_(uuid);
                if (entity instanceof Mob mob) {
                    m_6703_(mob);
                }
                if (entity instanceof Player player) {
                    m_6598_(player);
                }
            }
        }
    }

    /** updatePersistentAnger: counts the anger down and calms down when it runs out. */
    default void m_21666_(ServerLevel level, boolean updateAnger) {
        LivingEntity target = m_5448_();
        UUID angerTarget = m_6120_();
        if ((target == null || target.m_21224_()) && angerTarget != null && level.m_8791_(angerTarget) instanceof Mob) {
            m_21680_();
        } else {
            if (target != null && !Objects.equals(angerTarget, target.m_20148_())) {
                m_6925_(target.m_20148_());
                m_6825_();
            }
            if (m_6784_() > 0 && (target == null || !(target instanceof Player) || !updateAnger)) {
                m_7870_(m_6784_() - 1);
                if (m_6784_() == 0) {
                    m_21680_();
                }
            }
        }
    }

    /** stopBeingAngry */
    default void m_21680_() {
        m_6703_(null);
        m_6925_(null);
        m_6710_(null);
        m_7870_(0);
    }
}
