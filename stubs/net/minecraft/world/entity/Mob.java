// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

/** A mob: goals (ticked on the server), a target (Forge's LivingChangeTargetEvent), leash, controls. */
public abstract class Mob extends LivingEntity {
    protected MoveControl f_21342_;
    protected PathNavigation f_21344_;
    public final GoalSelector f_21345_;
    public final GoalSelector f_21346_;
    @Nullable
    private LivingEntity target;
    @Nullable
    private Entity leashHolder;
    private int ambientSoundTime;
    private final Map<BlockPathTypes, Float> pathfindingMalus = new EnumMap<>(BlockPathTypes.class);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21345_ = new GoalSelector();
        this.f_21346_ = new GoalSelector();
        this.f_21342_ = new MoveControl(this);
        this.f_21344_ = m_6037_(level);
        if (level != null && !level.f_46443_) {
            m_8099_();
        }
    }

    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0D).m_22266_(Attributes.f_22282_);
    }

    /** registerGoals */
    protected void m_8099_() {
    }

    /** createNavigation */
    protected PathNavigation m_6037_(Level level) {
        return new GroundPathNavigation(this, level);
    }

    public PathNavigation m_21573_() {
        return f_21344_;
    }

    public MoveControl m_21566_() {
        return f_21342_;
    }

    public void m_21441_(BlockPathTypes type, float malus) {
        pathfindingMalus.put(type, malus);
    }

    @Nullable
    public LivingEntity m_5448_() {
        return target;
    }

    /** setTarget: Forge's LivingChangeTargetEvent may change or cancel the new target. */
    public void m_6710_(@Nullable LivingEntity target) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target, LivingChangeTargetEvent.LivingTargetType.MOB_TARGET);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            this.target = event.getNewTarget();
        }
    }

    // ---- leash ----

    public boolean m_6573_(Player player) {
        return !m_21523_();
    }

    public boolean m_21523_() {
        return leashHolder != null;
    }

    @Nullable
    public Entity m_21524_() {
        return leashHolder;
    }

    /**
     * The broadcast flag is ignored, and only the holder is stored; the game's Mob also sends an
     * entity-link packet to clients when broadcasting on a server.
     */
    public void m_21463_(Entity holder, boolean broadcast) {
        this.leashHolder = holder;
    }

    // ---- spawning and persistence ----

    /** finalizeSpawn */
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
                                  @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag) {
        // This returns the spawn data unchanged; the game's finalizeSpawn also gives the mob a
        // random follow-range bonus and a chance to be left-handed.
        return spawnData;
    }

    public boolean m_6785_(double distanceToClosestPlayer) {
        return true;
    }

    // ---- sounds ----

    @Nullable
    protected SoundEvent m_7515_() {
        return null;
    }

    // ---- ticking ----

    /** baseTick: now and then (about every 80 ticks or more) the ambient sound plays. */
    @Override
    public void m_6075_() {
        super.m_6075_();
        if (m_6084_() && level != null && !level.f_46443_ && f_19796_.m_188503_(1000) < ambientSoundTime++) {
            ambientSoundTime = -80;
            SoundEvent sound = m_7515_();
            if (sound != null) {
                m_5496_(sound, m_6121_(), m_6100_());
            }
        }
    }

    /** aiStep: on the server the target and goal selectors tick (no movement follows). */
    @Override
    public void m_8107_() {
        // The game runs goals, navigation and movement from serverAiStep and also ticks sensing,
        // look and jump controls; this stub runs these four ticks here and has none of those
        // controls.
        super.m_8107_();
        if (level != null && !level.f_46443_ && m_6084_()) {
            f_21346_.m_25373_();
            f_21345_.m_25373_();
            f_21344_.m_7638_();
            f_21342_.m_8126_();
        }
    }
}
