/*
 * Gives players whose origin in the origins layer is border_zero_origins:nano_machine a meter from
 * 0 to 2000, a toggleable storm, a chaining beam, a nano shield layered behind a worn Curios
 * projector, flight while fed, faster half-value eating and a set of effect immunities and damage
 * rules. The END-phase player tick is the main driver: for a nano player it runs the meter,
 * repair, shield, aggregate, flight, low-food and particle steps in a fixed order and then mirrors
 * the meter into an Origins resource. For any other player it undoes the nano state instead.
 * Meter, storm flag, food snapshot and sync caches live in a ROOT_TAG compound inside each
 * entity's persistent data, and shield fields go through an EntityPrototypeShieldState with its
 * own prefix. Flight bookkeeping lives in instance maps keyed by UUID, so the handler must be
 * registered as an object rather than as a class.
 */
package com.mellavel.borderzero.event;

import com.mellavel.borderzero.item.PrototypeShieldProjectorItem;
import com.mellavel.borderzero.nano.NanoMetalConsumption;
import com.mellavel.borderzero.network.ModNetworking;
import com.mellavel.borderzero.registry.ModDamageTypes;
import com.mellavel.borderzero.registry.ModEffects;
import com.mellavel.borderzero.registry.ModSoundEvents;
import com.mellavel.borderzero.shield.EntityPrototypeShieldState;
import com.mellavel.borderzero.shield.NanoShieldStatus;
import com.mellavel.borderzero.shield.PrototypeShieldLogic;
import com.mellavel.borderzero.shield.PrototypeShieldState;
import com.mellavel.borderzero.shield.SelfConsumedEffectAllowlist;
import com.mojang.brigadier.CommandDispatcher;

import io.github.edwinmindcraft.origins.api.capabilities.IOriginContainer;
import io.github.edwinmindcraft.origins.api.origin.Origin;
import io.github.edwinmindcraft.origins.api.origin.OriginLayer;
import io.github.edwinmindcraft.origins.api.registry.OriginsDynamicRegistries;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

public class NanoMachineOriginHandler {

    /**
     * Layer that isNanoMachine reads. A player counts as a nano machine only when the origin held
     * in this layer equals NANO_MACHINE_ORIGIN.
     */
    private static final ResourceKey<OriginLayer> ORIGIN_LAYER = ResourceKey.m_135785_(
            OriginsDynamicRegistries.LAYERS_REGISTRY,
            ResourceLocation.fromNamespaceAndPath("origins", "origin")
    );

    private static final ResourceKey<Origin> NANO_MACHINE_ORIGIN = ResourceKey.m_135785_(
            OriginsDynamicRegistries.ORIGINS_REGISTRY,
            ResourceLocation.fromNamespaceAndPath("border_zero_origins", "nano_machine")
    );

    /**
     * One particle type shared by every effect spawned here: beam, extinction, storm, flight,
     * meter status and repair.
     */
    private static final SimpleParticleType NANO_PARTICLE = ParticleTypes.f_123790_;

    /**
     * Compound stored in the entity's persistent data under this key. getData returns null while
     * it is missing, and getOrCreateData inserts an empty one, so read-only paths never create it.
     */
    private static final String ROOT_TAG = "BorderZeroNanoMachine";
    private static final String METER_TAG = "Meter";
    private static final String STORM_ENABLED_TAG = "StormEnabled";
    private static final String LAST_SYNCED_METER_TAG = "LastSyncedMeter";
    private static final String FOOD_BEFORE_TAG = "FoodBefore";
    private static final String SATURATION_BEFORE_TAG = "SaturationBefore";
    /**
     * Prefix handed to EntityPrototypeShieldState so the nano shield's fields stay apart from
     * other shields kept on the same entity.
     */
    private static final String NANO_SHIELD_TAG_PREFIX = "BorderZeroNanoShield";
    /**
     * Storm flag as seen on the previous shield tick. tickNanoShield compares it with the current
     * flag to catch the tick on which the storm turns off.
     */
    private static final String NANO_SHIELD_LAST_STORM_ENABLED_TAG = "NanoShieldLastStormEnabled";
    /**
     * These three tags cache what syncNanoShield last sent. A packet goes out only when the
     * enabled flag, the value or the deadline differs from them.
     */
    private static final String NANO_SHIELD_LAST_SYNCED_ENABLED_TAG = "NanoShieldLastSyncedEnabled";
    private static final String NANO_SHIELD_LAST_SYNCED_VALUE_TAG = "NanoShieldLastSyncedValue";
    private static final String NANO_SHIELD_LAST_SYNCED_DEPLETED_UNTIL_TAG = "NanoShieldLastSyncedDepletedUntil";
    private static final String NANO_BEAM_COOLDOWN_UNTIL_TAG = "NanoBeamCooldownUntil";
    /**
     * Kept directly in the target's persistent data rather than under ROOT_TAG, so any living
     * entity hit by the beam can carry the extinction cooldown.
     */
    private static final String NANO_BEAM_EXTINCTION_REFRACTION_COOLDOWN_UNTIL_TAG = "BorderZeroNanoBeamExtinctionRefractionCooldownUntil";

    /**
     * Upper bound of the meter. syncNanoMeterResource resets the resource with a literal -2000,
     * which matches this value, so the two have to change together.
     */
    private static final int NANO_METER_MAX = 2000;
    /**
     * Charged once per meter pulse (every METER_TICK_INTERVAL = 20 player ticks) while the storm
     * runs. A full meter of 2000 therefore feeds 100 pulses, or 2000 ticks of storm when nothing
     * refills it.
     */
    private static final int STORM_COST_PER_SECOND = 20;
    private static final int STORM_METER_RECOVERY = 10;
    /**
     * Counted in the caster's own tick counter, not in game time. One enemy target can feed
     * recoverMeterFromStormTarget at most once per 600 of those ticks.
     */
    private static final int STORM_METER_RECOVERY_COOLDOWN_TICKS = 600;
    private static final int METER_RESTORE_PER_NUTRITION = 20;
    private static final int METER_TICK_INTERVAL = 20;
    /**
     * Nano shield numbers: each regen step adds 0.5 and costs 25 meter, at most once per 40 ticks.
     * Refilling from 0 to 5 takes 10 steps, which is 250 meter and at least 400 ticks once the
     * depleted deadline has passed.
     */
    private static final float NANO_SHIELD_MAX = 5.0F;
    private static final float NANO_SHIELD_REGEN_AMOUNT = 0.5F;
    private static final int NANO_SHIELD_REGEN_COST = 25;
    private static final int NANO_SHIELD_REGEN_DELAY_TICKS = 100;
    private static final int NANO_SHIELD_REGEN_INTERVAL_TICKS = 40;
    private static final int NANO_SHIELD_DEPLETED_RECOVERY_TICKS = 200;
    /**
     * Deadline length set when the storm switches off while the shield is empty. It is twice the
     * 200-tick deadline used when the shield breaks with the storm off.
     */
    private static final int NANO_SHIELD_STORM_END_EMPTY_RECOVERY_TICKS = 400;
    private static final int NANO_SHIELD_BREAK_PULSE_RADIUS = 8;
    private static final int NANO_SHIELD_BREAK_PULSE_TICKS = 200;
    private static final int NANO_SHIELD_BREAK_KNOCKBACK_RADIUS = 6;
    private static final double NANO_SHIELD_BREAK_KNOCKBACK_STRENGTH = 2.0D;
    private static final int STORM_ALLY_SHIELD_REPAIR_INTERVAL_TICKS = 40;
    private static final int STORM_ALLY_SHIELD_REPAIR_COST = 50;
    private static final float STORM_ALLY_SHIELD_REPAIR_AMOUNT = 1.0F;
    /**
     * Shield drained from each enemy on every storm pulse. With one pulse per 20 ticks this works
     * out to 2 shield points per second.
     */
    private static final float STORM_ENEMY_SHIELD_DRAIN_PER_SECOND = 2.0F;
    private static final int STORM_RADIUS = 16;
    /**
     * Every storm pulse adds 60 ticks to each stacking effect, capped at 1400 ticks. Since a pulse
     * comes every 20 ticks, a target kept in range gains a net 40 ticks per pulse until it reaches
     * the cap.
     */
    private static final int STORM_EFFECT_ADD_TICKS = 60;
    private static final int STORM_EFFECT_MAX_TICKS = 1400;
    private static final int ATTACK_NANO_RIFT_ADD_TICKS = 100;
    private static final int ATTACK_NANO_RIFT_MAX_TICKS = 2400;
    private static final int NANO_BEAM_COST = 100;
    private static final int NANO_BEAM_COOLDOWN_TICKS = 100;
    private static final int NANO_BEAM_CORROSION_APPLY_TICKS = 200;
    private static final int NANO_BEAM_CORROSION_EXTEND_TICKS = 100;
    private static final int NANO_BEAM_EXTINCTION_THRESHOLD_TICKS = 1200;
    private static final int NANO_BEAM_EXTINCTION_COOLDOWN_TICKS = 100;
    private static final int NANO_BEAM_REFRACTION_COUNT = 5;
    private static final int NANO_BEAM_PARTICLE_COUNT = 24;
    /**
     * Budget shared by one beam and all the refractions it causes. hitNanoBeam decrements it
     * before each hit, so the chain stops after 64 hits in total.
     */
    private static final int NANO_BEAM_MAX_CHAIN_HITS = 64;
    private static final double NANO_BEAM_RANGE = 50.0D;
    private static final double NANO_BEAM_REFRACTION_RANGE = 15.0D;
    private static final double NANO_BEAM_TARGET_INFLATE = 1.0D;
    private static final float NANO_BEAM_DAMAGE = 5.0F;
    private static final float NANO_BEAM_EXTINCTION_DAMAGE = 10.0F;
    /**
     * Below 6 food the player loses flight and gets the low-food penalty effects every tick.
     */
    private static final int LOW_FOOD_THRESHOLD = 6;
    /**
     * Turning food into meter needs food above 10, so meter recovery never takes food down past
     * that floor.
     */
    private static final int METER_RECOVERY_FOOD_FLOOR = 10;
    private static final int STORM_PARTICLE_COUNT_HIGH = 360;
    private static final int STORM_PARTICLE_COUNT_NORMAL = 240;
    private static final int STORM_PARTICLE_COUNT_LOW = 120;
    private static final int FLIGHT_PARTICLE_INTERVAL_TICKS = 2;
    private static final int FLIGHT_PARTICLE_COUNT = 6;
    private static final int METER_STATUS_PARTICLE_INTERVAL_TICKS = 20;
    /**
     * Meter bands shared by the status particles and the storm particle count: 750 and above is
     * high, below 250 is low, anything between is normal.
     */
    private static final int HIGH_METER_PARTICLE_THRESHOLD = 750;
    private static final int LOW_METER_PARTICLE_THRESHOLD = 250;
    private static final int HIGH_METER_PARTICLE_COUNT = 3;
    private static final int LOW_METER_PARTICLE_COUNT = 2;
    private static final int NANO_REPAIR_COST = 30;
    /**
     * Nano repair stops once the meter is under 200. Because this floor is above the 30-point
     * cost, the floor is the limit that actually applies.
     */
    private static final int NANO_REPAIR_DISABLE_METER_THRESHOLD = 200;
    /**
     * Eat and drink durations are divided by this value. A 32-tick use becomes 8 ticks, and any
     * result below 1 is raised to 1.
     */
    private static final int FAST_CONSUME_DIVISOR = 4;
    /**
     * Length of the countdown that scheduleFlightResync stores in flightResyncTicks. tickFlight
     * decrements it each tick and removes the entry when it reaches 1.
     */
    private static final int NANO_FLIGHT_RESYNC_TICKS = 40;
    private static final double FLIGHT_PARTICLE_HORIZONTAL_RADIUS = 0.9D;
    private static final double FLIGHT_PARTICLE_VERTICAL_RADIUS = 1.1D;
    /**
     * Multiplier applied in onLivingDamage to damage of the DamageTypes.f_268441_ type before the
     * critical-fuse cap is applied.
     */
    private static final float HUNGER_DAMAGE_MULTIPLIER = 2.0F;
    private static final float NANO_FLIGHT_SPEED = 0.1F;
    private static final float NANO_REPAIR_HEALTH = 2.0F;
    /**
     * Nano repair runs only while health is below this fraction of max health, for example below
     * 10 when max health is 20.
     */
    private static final float NANO_REPAIR_HEALTH_THRESHOLD = 0.5F;

    /**
     * Six effects that onMobEffectApplicable denies for nano players. isImmuneEffect also denies
     * NANO_RIFT_CORROSION when that effect is registered.
     */
    private static final Set<MobEffect> IMMUNE_EFFECTS = Set.of(
            MobEffects.f_19610_,
            MobEffects.f_216964_,
            MobEffects.f_19614_,
            MobEffects.f_19612_,
            MobEffects.f_19604_,
            MobEffects.f_19615_
    );

    /**
     * Flying speed recorded the first time grantFlight touches a player. revokeFlight puts it
     * back. The entry being present also tells revokeFlight that there is state to undo.
     */
    private final Map<UUID, Float> originalFlyingSpeeds = new HashMap<>();
    /**
     * Marks players whose flight was granted here. revokeFlight returns early when this map and
     * originalFlyingSpeeds both lack the player.
     */
    private final Map<UUID, Boolean> grantedFlight = new HashMap<>();
    /**
     * Countdown per player started by scheduleFlightResync. Only the pending set below forces an
     * ability packet.
     */
    private final Map<UUID, Integer> flightResyncTicks = new HashMap<>();
    /**
     * Players whose next grantFlight must send abilities even when nothing changed. tickFlight
     * takes the entry out on first use, so the forced send happens once.
     */
    private final Set<UUID> pendingFlightAbilitySync = new HashSet<>();

    /**
     * Both commands are gated by m_6761_(2) and act on the player who runs them. A source that is
     * not a player makes the helper return 0.
     */
    @SubscribeEvent
    public void registerCommands(@NotNull RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(Commands.m_82127_("borderzero_nano_storm_toggle")
                .requires(source -> source.m_6761_(2))
                .executes(context -> toggleNanoStorm(context.getSource())));
        dispatcher.register(Commands.m_82127_("borderzero_nano_beam")
                .requires(source -> source.m_6761_(2))
                .executes(context -> fireNanoBeam(context.getSource())));
    }

    @SubscribeEvent
    public void onPlayerTick(@NotNull TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase only, and only when f_46443_ on the player's level
        // is false.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        // Non-nano cleanup runs every tick, so each step has to stay cheap when there is nothing
        // to undo. The shield disable packet is sent once, revokeFlight returns early without map
        // entries, and disableStorm does nothing when there is no data.
        if (!isNanoMachine(player)) {
            syncNanoShieldDisabled(player);
            NanoShieldStatus.setNanoMachine(player.m_20148_(), false);
            disableStorm(player);
            clearFlightResync(player.m_20148_());
            revokeFlight(player);
            return;
        }

        // Order matters here. initializeMeter comes first so a new nano player starts at 2000
        // before any cost is charged. syncNanoMeterResource comes last so it sees every meter
        // change made earlier in the same tick.
        NanoShieldStatus.setNanoMachine(player.m_20148_(), true);
        initializeMeter(player);
        tickMeter(player);
        tickNanoRepair(player);
        tickNanoShield(player);
        tickNanoAggregate(player);
        tickFlight(player);
        tickLowFoodPenalty(player);
        tickMeterStatusParticles(player);
        syncNanoMeterResource(player);
    }

    /**
     * Runs at LOWEST priority so the amount it scales and caps is the one left after other
     * handlers. Non-positive amounts and cancelled events are ignored.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onLivingDamage(@NotNull LivingDamageEvent event) {
        if (event.isCanceled() || event.getAmount() <= 0.0F) {
            return;
        }

        LivingEntity target = event.getEntity();
        if (!(target.m_9236_() instanceof ServerLevel)) {
            return;
        }

        if (target instanceof ServerPlayer player && isNanoMachine(player)) {
            float amount = event.getAmount();
            // Damage of this type is doubled first and capped second. With max health 20, a hit of
            // 1 becomes 2 and stays 2, while a hit of 3 becomes 6 and is cut to 4.
            if (event.getSource().m_276093_(DamageTypes.f_268441_)) {
                amount *= HUNGER_DAMAGE_MULTIPLIER;
            }
            event.setAmount(applyCriticalFuseCap(player, amount));
        }

        // Corrosion on attack needs a nano-machine attacker resolved through m_7639_. Beam hits
        // are excluded because their source is NANO_EROSION, and hits on oneself are excluded too.
        // Each qualifying hit adds 100 ticks, up to 2400.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) {
            return;
        }

        if (isNanoMachine(attacker)
                && !event.getSource().m_276093_(ModDamageTypes.NANO_EROSION)
                && target != attacker) {
            NanoRiftCorrosionHandler.addNanoRiftCorrosion(target, ATTACK_NANO_RIFT_ADD_TICKS, ATTACK_NANO_RIFT_MAX_TICKS, true);
        }
    }

    /**
     * Runs at HIGHEST priority, cancels every fall event of a nano player and zeroes f_19789_, so
     * no fall damage is taken.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingFall(@NotNull LivingFallEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!isNanoMachine(player)) {
            return;
        }

        event.setCanceled(true);
        player.f_19789_ = 0.0F;
    }

    /**
     * Setting DENY on the Applicable event keeps the effect from being applied at all, rather than
     * removing it later.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onMobEffectApplicable(@NotNull MobEffectEvent.Applicable event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.m_9236_().f_46443_) {
            return;
        }

        if (!isNanoMachine(player)) {
            return;
        }

        if (isImmuneEffect(event.getEffectInstance().m_19544_())) {
            event.setResult(Event.Result.DENY);
        }
    }

    /**
     * Runs at HIGHEST priority so shields can cancel the attack before other handlers see it.
     * Nothing happens when the player has neither a charged projector nor any nano shield left.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingAttack(@NotNull LivingAttackEvent event) {
        if (event.isCanceled() || event.getAmount() <= 0.0F) {
            return;
        }

        if (!(event.getEntity() instanceof ServerPlayer player) || !(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (!isNanoMachine(player)) {
            return;
        }

        if (PrototypeShieldLogic.shouldDrowningBypassShield(player, event.getSource())) {
            return;
        }

        Optional<SlotResult> projector = findProjector(player);
        PrototypeShieldState nanoShield = nanoShieldState(player);
        // Initializing here means a nano player who has never been hit or ticked starts with a
        // full 5-point shield before the shield check.
        ensureNanoShieldInitialized(nanoShield, serverLevel.m_46467_());
        if (!hasAnyNanoMachineShield(projector, nanoShield)) {
            return;
        }

        // PrototypeShieldLogic estimates the damage that would reach the shield. If that is zero
        // or less, the attack is cancelled outright and no shield is spent.
        float shieldDamage = PrototypeShieldLogic.estimateFinalShieldDamage(player, event.getSource(), event.getAmount());
        if (shieldDamage <= 0.0F) {
            event.setCanceled(true);
            return;
        }

        // The worn projector absorbs first, the nano shield takes what is left
        float remainingDamage = shieldDamage;
        boolean shieldConsumed = false;
        // The projector layer is used only while its stack still holds shield value.
        if (projector.isPresent() && PrototypeShieldProjectorItem.getShieldValue(projector.get().stack()) > 0.0F) {
            PrototypeShieldLogic.AbsorbResult projectorResult = PrototypeShieldLogic.absorbDamage(
                    PrototypeShieldProjectorItem.state(projector.get().stack()),
                    remainingDamage,
                    serverLevel.m_46467_()
            );
            remainingDamage = projectorResult.remainingDamage();
            shieldConsumed |= projectorResult.consumed();
            playShieldLayerSound(player, projectorResult);
        }
        if (remainingDamage > 0.0F && getNanoShieldValue(nanoShield) > 0.0F) {
            PrototypeShieldLogic.AbsorbResult nanoResult = absorbNanoShield(player, nanoShield, remainingDamage, serverLevel.m_46467_(), isStormEnabled(player));
            shieldConsumed |= nanoResult.consumed();
            playShieldLayerSound(player, nanoResult);
        }

        // Cancelling drops the whole attack. Damage left over after both layers is never applied
        // to health; it only counts when no layer absorbed anything.
        if (shieldConsumed) {
            PrototypeShieldLogic.knockbackBlockedAttacker(player, event.getSource());
            syncNanoShield(player, nanoShield);
            event.setCanceled(true);
        }
    }

    /**
     * Decides whether a nano metal item may start being used. Any other item passes through
     * unchanged.
     */
    @SubscribeEvent
    public void onRightClickItem(@NotNull PlayerInteractEvent.RightClickItem event) {
        ItemStack stack = event.getItemStack();
        if (!NanoMetalConsumption.isNanoMetal(stack)) {
            return;
        }

        Player player = event.getEntity();
        // When f_46443_ is set the use always starts and reports CONSUME. The meter check, and the
        // FAIL result for refused players, happen only in the branch after it.
        if (player.m_9236_().f_46443_) {
            player.m_6672_(event.getHand());
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.CONSUME);
            return;
        }

        // The permission flag is refreshed right before the use starts, so the value stored for
        // this stack matches the decision taken here.
        if (player instanceof ServerPlayer serverPlayer && canUseNanoMetal(serverPlayer, stack)) {
            updateNanoMetalUsePermission(serverPlayer, stack);
            serverPlayer.m_6672_(event.getHand());
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.CONSUME);
            return;
        }

        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.FAIL);
    }

    /**
     * Only non-nano-metal EAT or DRINK items are sped up. The food state before eating is saved so
     * onItemUseFinish can replace the normal food gain.
     */
    @SubscribeEvent
    public void onItemUseStart(@NotNull LivingEntityUseItemEvent.Start event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !isNanoMachine(player)) {
            return;
        }
        ItemStack stack = event.getItem();
        if (NanoMetalConsumption.isNanoMetal(stack)) {
            return;
        }
        if (!isFastConsumable(stack)) {
            return;
        }
        event.setDuration(Math.max(1, event.getDuration() / FAST_CONSUME_DIVISOR));

        // Items that report no food properties still get the faster use but no snapshot.
        // onItemUseFinish then leaves their effect unchanged.
        FoodProperties foodProperties = stack.getFoodProperties(player);
        if (foodProperties == null) {
            return;
        }

        CompoundTag data = getOrCreateData(player);
        FoodData foodData = player.m_36324_();
        data.m_128405_(FOOD_BEFORE_TAG, foodData.m_38702_());
        data.m_128350_(SATURATION_BEFORE_TAG, foodData.m_38722_());
    }

    /**
     * Runs in the START phase for every player, nano or not, so the permission flags for held nano
     * metal are current before any use this tick.
     */
    @SubscribeEvent
    public void onPlayerTickStart(@NotNull TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.START || event.player.m_9236_().f_46443_) {
            return;
        }
        ItemStack mainHand = event.player.m_21205_();
        updateNanoMetalUsePermission(event.player, mainHand);
        ItemStack offHand = event.player.m_21206_();
        // Compares object identity, so the same stack instance is not evaluated twice. Two
        // different stacks are each updated.
        if (offHand != mainHand) {
            updateNanoMetalUsePermission(event.player, offHand);
        }
    }

    /**
     * Nano metal adds its recovery to the meter and costs one item unless f_35937_ is set. A full
     * meter, or an item with no recovery, leaves both meter and item unchanged.
     */
    @SubscribeEvent
    public void onItemUseFinish(@NotNull LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !isNanoMachine(player)) {
            return;
        }

        ItemStack stack = event.getItem();
        if (NanoMetalConsumption.isNanoMetal(stack)) {
            int recovery = NanoMetalConsumption.getMeterRecovery(stack);
            if (recovery <= 0) {
                return;
            }
            if (getOrCreateData(player).m_128451_(METER_TAG) >= NANO_METER_MAX) {
                return;
            }
            addMeter(player, recovery);
            if (!player.m_150110_().f_35937_) {
                ItemStack resultStack = event.getResultStack();
                resultStack.m_41774_(1);
                event.setResultStack(resultStack);
            }
            return;
        }
        FoodProperties foodProperties = stack.getFoodProperties(player);
        if (foodProperties == null) {
            return;
        }

        // Both snapshot tags must exist with the expected NBT types (3 is int, 5 is float). A use
        // without a snapshot from onItemUseStart keeps its normal food result.
        CompoundTag data = getData(player);
        if (data == null || !data.m_128425_(FOOD_BEFORE_TAG, 3) || !data.m_128425_(SATURATION_BEFORE_TAG, 5)) {
            return;
        }

        // Replace the full food gain with half of it, based on the values stored at use start
        FoodData foodData = player.m_36324_();
        int beforeFood = data.m_128451_(FOOD_BEFORE_TAG);
        float beforeSaturation = data.m_128457_(SATURATION_BEFORE_TAG);
        // Integer division rounds down, so 5 nutrition gives 2 food. Saturation gain is nutrition
        // times modifier, which is half of vanilla's nutrition times modifier times 2.
        int halfFoodGain = foodProperties.m_38744_() / 2;
        float halfSaturationGain = foodProperties.m_38744_() * foodProperties.m_38745_();
        // Example: food 10 and saturation 2 before eating, nutrition 6, modifier 0.6. Food becomes
        // min(20, 13) = 13 and saturation min(13, 2 + 3.6) = 5.6.
        int targetFood = Math.min(20, beforeFood + halfFoodGain);

        foodData.m_38705_(targetFood);
        foodData.m_38717_(Math.min(targetFood, beforeSaturation + halfSaturationGain));
        // The snapshot is removed after use, so a later finish event with no new start event
        // cannot reuse old values.
        data.m_128473_(FOOD_BEFORE_TAG);
        data.m_128473_(SATURATION_BEFORE_TAG);
    }

    /**
     * Drops every in-memory entry for the player. Data in persistent NBT stays with the entity.
     */
    @SubscribeEvent
    public void onPlayerLoggedOut(@NotNull PlayerEvent.PlayerLoggedOutEvent event) {
        UUID playerId = event.getEntity().m_20148_();
        NanoShieldStatus.remove(playerId);
        originalFlyingSpeeds.remove(playerId);
        grantedFlight.remove(playerId);
        clearFlightResync(playerId);
        stormRecoveryCooldowns.remove(playerId);
    }

    @SubscribeEvent
    public void onPlayerChangedDimension(@NotNull PlayerEvent.PlayerChangedDimensionEvent event) {
        // Dimension change, login and respawn all queue a forced ability send, so the next flight
        // tick resends abilities even when nothing changed on the server.
        scheduleFlightResync(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(@NotNull PlayerEvent.PlayerLoggedInEvent event) {
        scheduleFlightResync(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public void onPlayerRespawn(@NotNull PlayerEvent.PlayerRespawnEvent event) {
        scheduleFlightResync(event.getEntity().m_20148_());
    }

    /**
     * The new entity keeps the meter (capped at 2000) and the shield timing, but the storm always
     * starts off after a clone. The old UUID's flight entries and storm recovery cooldowns are
     * dropped first, since the new entity's tick counter starts again at 0.
     */
    @SubscribeEvent
    public void onPlayerClone(@NotNull PlayerEvent.Clone event) {
        UUID originalId = event.getOriginal().m_20148_();
        originalFlyingSpeeds.remove(originalId);
        grantedFlight.remove(originalId);
        clearFlightResync(originalId);
        stormRecoveryCooldowns.remove(originalId);
        scheduleFlightResync(event.getEntity().m_20148_());

        // If the old entity never had a root tag, nothing is copied. The new entity then receives
        // a full meter from initializeMeter on its first nano tick.
        CompoundTag originalData = getData(event.getOriginal());
        if (originalData == null) {
            return;
        }

        CompoundTag newData = getOrCreateData(event.getEntity());
        newData.m_128405_(METER_TAG, Math.min(NANO_METER_MAX, originalData.m_128451_(METER_TAG)));
        newData.m_128379_(STORM_ENABLED_TAG, false);
        PrototypeShieldState originalShield = nanoShieldState(event.getOriginal());
        PrototypeShieldState newShield = nanoShieldState(event.getEntity());
        // Shield fields are copied only when the old entity stored a shield value. Otherwise the
        // new shield starts full on its first initialization.
        if (originalShield.hasShieldValue()) {
            newShield.setShieldValue(originalShield.getShieldValue());
            newShield.setLastDamageTick(originalShield.getLastDamageTick());
            newShield.setLastRegenTick(originalShield.getLastRegenTick());
            newShield.setDepletedUntil(originalShield.getDepletedUntil());
        }
    }

    /**
     * Returns 1 on success and 0 otherwise, for use as a command result. Turning the storm off is
     * always allowed, while turning it on needs at least 20 meter.
     */
    public static int toggleNanoStorm(@NotNull ServerPlayer player) {
        if (!isNanoMachine(player)) {
            return 0;
        }

        CompoundTag data = getOrCreateData(player);
        boolean nextEnabled = !data.m_128471_(STORM_ENABLED_TAG);
        if (nextEnabled && data.m_128451_(METER_TAG) < STORM_COST_PER_SECOND) {
            return 0;
        }

        data.m_128379_(STORM_ENABLED_TAG, nextEnabled);
        // Removing the cached sync value forces syncNanoMeterResource to rerun its commands even
        // when the meter number is unchanged.
        data.m_128473_(LAST_SYNCED_METER_TAG);
        syncNanoMeterResource(player);
        return 1;
    }

    private static int toggleNanoStorm(@NotNull CommandSourceStack source) {
        ServerPlayer player;
        try {
            // m_81375_ throws when the source is not a player. The exception becomes a 0 result
            // instead of a command error.
            player = source.m_81375_();
        } catch (Exception ignored) {
            return 0;
        }

        return toggleNanoStorm(player);
    }

    /**
     * Cooldown and meter are checked before the target search, and meter is spent only after a
     * target is found. A miss therefore costs nothing and does not start the 100-tick cooldown.
     */
    public static int fireNanoBeam(@NotNull ServerPlayer player) {
        if (!isNanoMachine(player) || !(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return 0;
        }

        initializeMeter(player);
        CompoundTag data = getOrCreateData(player);
        long gameTime = serverLevel.m_46467_();
        if (data.m_128454_(NANO_BEAM_COOLDOWN_UNTIL_TAG) > gameTime || data.m_128451_(METER_TAG) < NANO_BEAM_COST) {
            return 0;
        }

        Optional<LivingEntity> target = findNanoBeamTarget(player, serverLevel);
        if (target.isEmpty() || !consumeMeter(player, NANO_BEAM_COST)) {
            return 0;
        }

        data.m_128356_(NANO_BEAM_COOLDOWN_UNTIL_TAG, gameTime + NANO_BEAM_COOLDOWN_TICKS);
        data.m_128473_(LAST_SYNCED_METER_TAG);
        syncNanoMeterResource(player);
        // A one-element array serves as a counter that every recursive hit in the chain can
        // update, starting at 64.
        hitNanoBeam(serverLevel, player, player.m_146892_(), target.get(), new int[]{NANO_BEAM_MAX_CHAIN_HITS});
        return 1;
    }

    private static int fireNanoBeam(@NotNull CommandSourceStack source) {
        ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (Exception ignored) {
            return 0;
        }

        return fireNanoBeam(player);
    }

    /**
     * Casts a 50-block ray from the eye, shortened at the first block collider with fluids
     * ignored. It then searches for entities along that segment inside the player's box, stretched
     * along the look vector and grown by 1, keeping only valid targets.
     */
    @NotNull
    private static Optional<LivingEntity> findNanoBeamTarget(@NotNull ServerPlayer player, @NotNull ServerLevel level) {
        Vec3 start = player.m_146892_();
        Vec3 look = player.m_20154_();
        Vec3 end = start.m_82549_(look.m_82490_(NANO_BEAM_RANGE));
        BlockHitResult blockHit = level.m_45547_(new ClipContext(
                start,
                end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player
        ));
        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            end = blockHit.m_82450_();
        }

        AABB searchArea = player.m_20191_()
                .m_82369_(look.m_82490_(start.m_82554_(end)))
                .m_82400_(NANO_BEAM_TARGET_INFLATE);
        EntityHitResult entityHit = ProjectileUtil.m_37304_(
                level,
                player,
                start,
                end,
                searchArea,
                entity -> entity instanceof LivingEntity target && isValidNanoBeamTarget(player, target)
        );
        if (entityHit != null && entityHit.m_82443_() instanceof LivingEntity target) {
            return Optional.of(target);
        }

        return Optional.empty();
    }

    // remainingHits is shared across the whole refraction chain and caps the total number of hits
    private static void hitNanoBeam(@NotNull ServerLevel level, @NotNull ServerPlayer caster, @NotNull Vec3 start, @NotNull LivingEntity target, @NotNull int[] remainingHits) {
        if (remainingHits[0] <= 0 || !isValidNanoBeamTarget(caster, target)) {
            return;
        }
        remainingHits[0]--;

        long gameTime = level.m_46467_();
        MobEffectInstance existingCorrosion = target.m_21124_(ModEffects.NANO_RIFT_CORROSION.get());
        boolean hadCorrosion = existingCorrosion != null;
        // Computed before the beam's own damage and corrosion, so only earlier corrosion counts.
        // Amplifier 0 with 1300 ticks left triggers extinction, while amplifier 0 with 200 ticks
        // left only gains 100 ticks.
        boolean shouldTriggerExtinction = hadCorrosion
                && (existingCorrosion.m_19564_() >= 1 || existingCorrosion.m_19557_() > NANO_BEAM_EXTINCTION_THRESHOLD_TICKS)
                && canTriggerNanoBeamExtinction(target, gameTime);

        // Every hit deals 5 damage with a NANO_EROSION source. onLivingDamage therefore adds no
        // attack corrosion on top of what applyNanoBeamCorrosion does.
        target.m_6469_(nanoErosionDamageSource(level, caster), NANO_BEAM_DAMAGE);
        applyNanoBeamCorrosion(target, hadCorrosion);
        spawnNanoBeamParticles(level, start, target.m_146892_());

        if (shouldTriggerExtinction) {
            triggerNanoBeamExtinction(level, caster, target, remainingHits);
        }
    }

    /**
     * Marks the 100-tick cooldown first, so the refractions it starts cannot trigger extinction on
     * this entity again. Forces corrosion amplifier to at least 1 and deals 10 more damage. Then
     * hits the 5 nearest eligible entities, each through hitNanoBeam, so one extinction can set
     * off others until the shared budget runs out.
     */
    private static void triggerNanoBeamExtinction(@NotNull ServerLevel level, @NotNull ServerPlayer caster, @NotNull LivingEntity source, @NotNull int[] remainingHits) {
        long gameTime = level.m_46467_();
        markNanoBeamExtinctionCooldown(source, gameTime);
        NanoRiftCorrosionHandler.setNanoRiftCorrosionAmplifierAtLeast(source, 1);
        source.m_6469_(nanoErosionDamageSource(level, caster), NANO_BEAM_EXTINCTION_DAMAGE);
        spawnNanoBeamExtinctionParticles(level, source);

        Vec3 start = source.m_146892_();
        List<LivingEntity> targets = findNanoBeamRefractionTargets(level, caster, source, start);
        int beamCount = Math.min(NANO_BEAM_REFRACTION_COUNT, targets.size());
        for (int i = 0; i < beamCount; i++) {
            hitNanoBeam(level, caster, start, targets.get(i), remainingHits);
        }
    }

    /**
     * The query box is the source's box grown by 15. Candidates are then filtered to a sphere of
     * squared distance 225 from the source, must be valid, must not be the source and need a clear
     * path. The list is sorted nearest first.
     */
    @NotNull
    private static List<LivingEntity> findNanoBeamRefractionTargets(@NotNull ServerLevel level, @NotNull ServerPlayer caster, @NotNull LivingEntity source, @NotNull Vec3 start) {
        double rangeSqr = NANO_BEAM_REFRACTION_RANGE * NANO_BEAM_REFRACTION_RANGE;
        List<LivingEntity> targets = new ArrayList<>();

        for (LivingEntity candidate : level.m_45976_(LivingEntity.class, source.m_20191_().m_82400_(NANO_BEAM_REFRACTION_RANGE))) {
            if (candidate.m_20148_().equals(source.m_20148_())
                    || !isValidNanoBeamTarget(caster, candidate)
                    || candidate.m_20280_(source) > rangeSqr
                    || !hasClearNanoBeamPath(level, start, candidate.m_146892_(), source)) {
                continue;
            }
            targets.add(candidate);
        }

        targets.sort(Comparator.comparingDouble(source::m_20280_));
        return targets;
    }

    /**
     * The ray starts at the source's eye and ignores fluids. A block hit within squared distance
     * 1.0 of the candidate's eye still counts as a clear path, so a target standing against a
     * block is not blocked.
     */
    private static boolean hasClearNanoBeamPath(@NotNull ServerLevel level, @NotNull Vec3 start, @NotNull Vec3 end, @NotNull LivingEntity source) {
        BlockHitResult blockHit = level.m_45547_(new ClipContext(
                start,
                end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                source
        ));
        return blockHit.m_6662_() == HitResult.Type.MISS || blockHit.m_82450_().m_82557_(end) <= 1.0D;
    }

    /**
     * Targets must pass m_6084_, must fail m_5833_, must not be the caster and must not be
     * friendly. Beam aiming, each chained hit and refraction candidates all use this check.
     */
    private static boolean isValidNanoBeamTarget(@NotNull ServerPlayer caster, @NotNull LivingEntity target) {
        return target.m_6084_()
                && !target.m_5833_()
                && !isSelf(caster, target)
                && !isFriendly(caster, target);
    }

    /**
     * Existing corrosion gains 100 ticks through the handler and keeps its amplifier. A target
     * without corrosion gets a fresh amplifier-0 instance lasting 200 ticks.
     */
    private static void applyNanoBeamCorrosion(@NotNull LivingEntity target, boolean hadCorrosion) {
        if (hadCorrosion) {
            NanoRiftCorrosionHandler.addNanoRiftCorrosionDuration(target, NANO_BEAM_CORROSION_EXTEND_TICKS);
            return;
        }

        target.m_7292_(new MobEffectInstance(
                ModEffects.NANO_RIFT_CORROSION.get(),
                NANO_BEAM_CORROSION_APPLY_TICKS,
                0,
                false,
                true
        ));
    }

    /**
     * A missing tag reads as 0, so an entity that has never been marked can always trigger
     * extinction.
     */
    private static boolean canTriggerNanoBeamExtinction(@NotNull LivingEntity target, long gameTime) {
        return target.getPersistentData().m_128454_(NANO_BEAM_EXTINCTION_REFRACTION_COOLDOWN_UNTIL_TAG) <= gameTime;
    }

    private static void markNanoBeamExtinctionCooldown(@NotNull LivingEntity target, long gameTime) {
        target.getPersistentData().m_128356_(
                NANO_BEAM_EXTINCTION_REFRACTION_COOLDOWN_UNTIL_TAG,
                gameTime + NANO_BEAM_EXTINCTION_COOLDOWN_TICKS
        );
    }

    /**
     * Looks up NANO_EROSION in the damage type registry and uses the caster as both the direct and
     * the causing entity.
     */
    @NotNull
    private static DamageSource nanoErosionDamageSource(@NotNull ServerLevel level, @NotNull ServerPlayer caster) {
        return new DamageSource(
                level.m_9598_()
                        .m_175515_(Registries.f_268580_)
                        .m_246971_(ModDamageTypes.NANO_EROSION),
                caster,
                caster
        );
    }

    /**
     * Runs when f_19797_ is a multiple of 20. Example with the storm on and meter 35: the next
     * pulse leaves 15, and the pulse after that sets the meter to 0 and turns the storm off.
     */
    private static void tickMeter(@NotNull ServerPlayer player) {
        if (player.f_19797_ % METER_TICK_INTERVAL != 0) {
            return;
        }

        CompoundTag data = getOrCreateData(player);
        int meter = data.m_128451_(METER_TAG);
        boolean stormEnabled = data.m_128471_(STORM_ENABLED_TAG);

        if (stormEnabled) {
            if (meter < STORM_COST_PER_SECOND) {
                data.m_128405_(METER_TAG, 0);
                disableStorm(player);
                return;
            }

            meter -= STORM_COST_PER_SECOND;
            data.m_128405_(METER_TAG, meter);
            applyNanoStorm(player);
            return;
        }

        // restoreMeterFromNutrition checks the storm flag again itself, so it stays correct if it
        // is called from elsewhere.
        restoreMeterFromNutrition(player, data, meter);
    }

    /**
     * Runs every tick. While the storm is on there is no natural regen, and the depleted deadline
     * only moves later. Syncing every tick costs little because syncNanoShield skips values it has
     * already sent.
     */
    private static void tickNanoShield(@NotNull ServerPlayer player) {
        PrototypeShieldState state = nanoShieldState(player);
        long gameTime = player.m_9236_().m_46467_();
        ensureNanoShieldInitialized(state, gameTime);

        CompoundTag data = getOrCreateData(player);
        boolean stormEnabled = data.m_128471_(STORM_ENABLED_TAG);
        boolean lastStormEnabled = data.m_128471_(NANO_SHIELD_LAST_STORM_ENABLED_TAG);
        // When the storm turns off with the shield empty, the deadline becomes 400 ticks from now.
        // This replaces the 200-tick deadline used when the shield breaks with the storm off.
        if (lastStormEnabled && !stormEnabled && getNanoShieldValue(state) <= 0.0F) {
            state.setLastDamageTick(gameTime);
            state.setDepletedUntil(gameTime + NANO_SHIELD_STORM_END_EMPTY_RECOVERY_TICKS);
        }
        data.m_128379_(NANO_SHIELD_LAST_STORM_ENABLED_TAG, stormEnabled);

        if (stormEnabled) {
            slowNanoShieldCooldownDuringStorm(player, state);
            syncNanoShield(player, state);
            return;
        }

        tickNanoShieldNaturalRecovery(player, state, gameTime);
        syncNanoShield(player, state);
    }

    /**
     * An empty shield waits for its deadline and sets a 200-tick one if none exists. A partial
     * shield waits 100 ticks after the last damage. Both then need 40 ticks since the last regen
     * and 25 meter per 0.5 point. Without enough meter the step is skipped and tried again on the
     * next tick.
     */
    private static void tickNanoShieldNaturalRecovery(@NotNull ServerPlayer player, @NotNull PrototypeShieldState state, long gameTime) {
        float shieldValue = getNanoShieldValue(state);
        if (shieldValue >= NANO_SHIELD_MAX) {
            return;
        }

        if (shieldValue <= 0.0F) {
            long depletedUntil = state.getDepletedUntil();
            if (depletedUntil <= 0L) {
                state.setDepletedUntil(gameTime + NANO_SHIELD_DEPLETED_RECOVERY_TICKS);
                return;
            }
            if (gameTime < depletedUntil) {
                return;
            }
        } else if (gameTime - state.getLastDamageTick() < NANO_SHIELD_REGEN_DELAY_TICKS) {
            return;
        }

        if (gameTime - state.getLastRegenTick() < NANO_SHIELD_REGEN_INTERVAL_TICKS) {
            return;
        }

        if (!consumeMeter(player, NANO_SHIELD_REGEN_COST)) {
            return;
        }

        setNanoShieldValue(state, shieldValue + NANO_SHIELD_REGEN_AMOUNT);
        state.setLastRegenTick(gameTime);
        // Removing the deadline once the value is above zero means the next break or storm end
        // starts a fresh countdown instead of reusing an old one.
        if (getNanoShieldValue(state) > 0.0F) {
            state.removeDepletedUntil();
        }
    }

    // While the storm runs, a depleted shield's recovery deadline moves back by one tick every other tick
    private static void slowNanoShieldCooldownDuringStorm(@NotNull ServerPlayer player, @NotNull PrototypeShieldState state) {
        // Stops as soon as the shield has any value or the deadline has passed. Moving the
        // deadline 1 tick later every 2 ticks halves its speed, so 200 ticks of remaining wait
        // take 400 ticks during a storm.
        if (getNanoShieldValue(state) > 0.0F || state.getDepletedUntil() <= player.m_9236_().m_46467_()) {
            return;
        }

        if (player.f_19797_ % 2 == 0) {
            state.setDepletedUntil(state.getDepletedUntil() + 1L);
        }
    }

    /**
     * Each call spends at most 1 saturation, or 1 food when saturation is 0, at 20 meter per unit.
     * With saturation 0.4 the player loses 0.4 saturation and gains round(8.0) = 8 meter.
     */
    private static void restoreMeterFromNutrition(@NotNull ServerPlayer player, @NotNull CompoundTag data, int meter) {
        if (data.m_128471_(STORM_ENABLED_TAG)) {
            return;
        }

        if (meter >= NANO_METER_MAX) {
            return;
        }

        FoodData foodData = player.m_36324_();
        if (foodData.m_38702_() <= METER_RECOVERY_FOOD_FLOOR) {
            return;
        }

        float saturation = foodData.m_38722_();
        if (saturation > 0.0F) {
            float consumed = Math.min(1.0F, saturation);
            foodData.m_38717_(saturation - consumed);
            data.m_128405_(METER_TAG, Math.min(NANO_METER_MAX, meter + Math.round(METER_RESTORE_PER_NUTRITION * consumed)));
            return;
        }

        foodData.m_38705_(foodData.m_38702_() - 1);
        data.m_128405_(METER_TAG, Math.min(NANO_METER_MAX, meter + METER_RESTORE_PER_NUTRITION));
    }

    /**
     * Called on each storm pulse after the cost has been paid. Entities inside a 16-block sphere
     * around the caster are treated as friendly or hostile, and meter is recovered only from
     * enemies on which corrosion was actually applied.
     */
    private static void applyNanoStorm(@NotNull ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        spawnNanoStormParticles(serverLevel, player, getOrCreateData(player).m_128451_(METER_TAG));

        // The box is the caster's box grown by 16. The squared-distance check against 256 then
        // trims it to a sphere.
        AABB area = player.m_20191_().m_82400_(STORM_RADIUS);
        double radiusSqr = STORM_RADIUS * STORM_RADIUS;
        for (LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, area)) {
            if (isSelf(player, target) || target.m_20280_(player) > radiusSqr) {
                continue;
            }

            if (isFriendly(player, target)) {
                addStackingEffect(target, MobEffects.f_19605_, 0, STORM_EFFECT_ADD_TICKS, STORM_EFFECT_MAX_TICKS);
                addStackingEffect(target, MobEffects.f_19606_, 0, STORM_EFFECT_ADD_TICKS, STORM_EFFECT_MAX_TICKS);
                repairFriendlyShieldFromStorm(player, target, serverLevel.m_46467_());
            } else {
                damageEnemyShieldFromStorm(target, STORM_ENEMY_SHIELD_DRAIN_PER_SECOND, serverLevel.m_46467_());
                boolean nanoRiftApplied = NanoRiftCorrosionHandler.addNanoRiftCorrosion(
                        target,
                        STORM_EFFECT_ADD_TICKS,
                        STORM_EFFECT_MAX_TICKS,
                        false
                );
                if (nanoRiftApplied) {
                    recoverMeterFromStormTarget(player, target);
                }
                addStackingEffect(target, MobEffects.f_19610_, 2, STORM_EFFECT_ADD_TICKS, STORM_EFFECT_MAX_TICKS);
                addStackingEffect(target, MobEffects.f_216964_, 0, STORM_EFFECT_ADD_TICKS, STORM_EFFECT_MAX_TICKS);
                addStackingEffect(target, MobEffects.f_19613_, 1, STORM_EFFECT_ADD_TICKS, STORM_EFFECT_MAX_TICKS);
                addStackingEffect(target, MobEffects.f_19597_, 1, STORM_EFFECT_ADD_TICKS, STORM_EFFECT_MAX_TICKS);
            }
        }
    }

    /**
     * Every 20 ticks while alive and below half health, spends 30 meter to heal 2. With max health
     * 20 and meter 230, the meter drops to 200 and then 170, and repair stops while it stays below
     * 200.
     */
    private static void tickNanoRepair(@NotNull ServerPlayer player) {
        if (player.f_19797_ % METER_TICK_INTERVAL != 0 || player.m_21223_() <= 0.0F) {
            return;
        }

        float repairThreshold = player.m_21233_() * NANO_REPAIR_HEALTH_THRESHOLD;
        if (player.m_21223_() >= repairThreshold) {
            return;
        }

        CompoundTag data = getOrCreateData(player);
        int meter = data.m_128451_(METER_TAG);
        if (meter < NANO_REPAIR_DISABLE_METER_THRESHOLD) {
            return;
        }
        if (meter < NANO_REPAIR_COST) {
            return;
        }

        data.m_128405_(METER_TAG, meter - NANO_REPAIR_COST);
        player.m_5634_(NANO_REPAIR_HEALTH);
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            spawnNanoRepairParticles(serverLevel, player);
        }
    }

    /**
     * Re-added each tick for 30 ticks, so the effect lasts as long as health stays low and fades
     * within 30 ticks after health goes above 80%.
     */
    private static void tickNanoAggregate(@NotNull ServerPlayer player) {
        int amplifier = getNanoAggregateResistanceAmplifier(player);
        if (amplifier < 0) {
            return;
        }

        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 30, amplifier, false, false, false));
    }

    /**
     * Bands of current over max health: up to 20% gives 3, up to 40% gives 2, up to 60% gives 1,
     * up to 80% gives 0, and above that gives -1 (no effect). For example, 7 of 20 is 0.35, which
     * gives 2.
     */
    private static int getNanoAggregateResistanceAmplifier(@NotNull ServerPlayer player) {
        float maxHealth = player.m_21233_();
        if (maxHealth <= 0.0F) {
            return -1;
        }

        float healthRatio = player.m_21223_() / maxHealth;
        if (healthRatio <= 0.20F) {
            return 3;
        }
        if (healthRatio <= 0.40F) {
            return 2;
        }
        if (healthRatio <= 0.60F) {
            return 1;
        }
        if (healthRatio <= 0.80F) {
            return 0;
        }
        return -1;
    }

    /**
     * Called on login, respawn, dimension change and clone, when a player's ability state may need
     * to be resent.
     */
    private void scheduleFlightResync(@NotNull UUID playerId) {
        flightResyncTicks.put(playerId, NANO_FLIGHT_RESYNC_TICKS);
        pendingFlightAbilitySync.add(playerId);
    }

    private void clearFlightResync(@NotNull UUID playerId) {
        flightResyncTicks.remove(playerId);
        pendingFlightAbilitySync.remove(playerId);
    }

    /**
     * Takes the pending force flag out first, so it is used even if this tick revokes flight.
     * Below 6 food the player is forced to land and loses flight. Otherwise flight is granted, and
     * while f_35935_ is set, fall distance is reset and three 30-tick effects are refreshed.
     */
    private void tickFlight(@NotNull ServerPlayer player) {
        UUID playerId = player.m_20148_();
        int remainingResyncTicks = flightResyncTicks.getOrDefault(playerId, 0);
        boolean forceSync = pendingFlightAbilitySync.remove(playerId);
        if (remainingResyncTicks > 1) {
            flightResyncTicks.put(playerId, remainingResyncTicks - 1);
        } else if (remainingResyncTicks == 1) {
            flightResyncTicks.remove(playerId);
        }

        if (player.m_36324_().m_38702_() < LOW_FOOD_THRESHOLD) {
            forceLanding(player);
            revokeFlight(player);
            clearFlightResync(playerId);
            return;
        }

        grantFlight(player, forceSync);
        if (!player.m_150110_().f_35935_) {
            return;
        }

        player.f_19789_ = 0.0F;
        player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 30, 1, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 30, 3, false, false, false));
        // The effect is passed to SelfConsumedEffectAllowlist before it is added, so the allowlist
        // knows about it when the add happens.
        addSelfAppliedEffect(player, new MobEffectInstance(MobEffects.f_19613_, 30, 9, false, false, false));
        if (player.f_19797_ % FLIGHT_PARTICLE_INTERVAL_TICKS == 0 && player.m_9236_() instanceof ServerLevel serverLevel) {
            spawnNanoFlightParticles(serverLevel, player);
        }
    }

    /**
     * Refreshed every tick below 6 food with a 30-tick duration, so both effects end within 30
     * ticks after food reaches 6.
     */
    private static void tickLowFoodPenalty(@NotNull ServerPlayer player) {
        if (player.m_36324_().m_38702_() >= LOW_FOOD_THRESHOLD) {
            return;
        }

        addSelfAppliedEffect(player, new MobEffectInstance(MobEffects.f_19613_, 30, 4, false, false, false));
        addSelfAppliedEffect(player, new MobEffectInstance(MobEffects.f_19597_, 30, 1, false, false, false));
    }

    /**
     * Limits one hit to 20% of max health. With max health 20, a 12-damage hit becomes 4 and a
     * 3-damage hit stays 3.
     */
    private static float applyCriticalFuseCap(@NotNull ServerPlayer player, float amount) {
        float maxDamage = player.m_21233_() * 0.20F;
        return amount < maxDamage ? amount : maxDamage;
    }

    private void grantFlight(@NotNull ServerPlayer player) {
        grantFlight(player, false);
    }

    /**
     * Records the original speed only on the first grant, so later calls cannot overwrite it with
     * 0.1. An ability packet goes out only when the flag or the speed changed (with a 0.0001
     * tolerance) or a resync was requested, which avoids a packet every tick.
     */
    private void grantFlight(@NotNull ServerPlayer player, boolean forceSync) {
        UUID playerId = player.m_20148_();
        Abilities abilities = player.m_150110_();
        boolean changed = false;
        if (!originalFlyingSpeeds.containsKey(playerId)) {
            originalFlyingSpeeds.put(playerId, abilities.m_35942_());
        }
        if (!abilities.f_35936_) {
            abilities.f_35936_ = true;
            changed = true;
        }
        if (Math.abs(abilities.m_35942_() - NANO_FLIGHT_SPEED) > 0.0001F) {
            abilities.m_35943_(NANO_FLIGHT_SPEED);
            changed = true;
        }
        grantedFlight.put(playerId, true);
        if (changed || forceSync) {
            player.m_6885_();
        }
    }

    /**
     * Does nothing when neither map holds the player, so non-nano players who never flew are left
     * alone. Players for whom m_7500_ or m_5833_ is true keep their flight flags, but still get
     * their original speed back.
     */
    private void revokeFlight(@NotNull ServerPlayer player) {
        UUID playerId = player.m_20148_();
        boolean wasGranted = grantedFlight.remove(playerId) != null;
        Float originalFlyingSpeed = originalFlyingSpeeds.remove(playerId);

        if (!wasGranted && originalFlyingSpeed == null) {
            return;
        }

        Abilities abilities = player.m_150110_();
        boolean changed = false;
        if (!player.m_7500_() && !player.m_5833_() && abilities.f_35936_) {
            abilities.f_35936_ = false;
            changed = true;
        }
        if (!player.m_7500_() && !player.m_5833_() && abilities.f_35935_) {
            abilities.f_35935_ = false;
            changed = true;
        }
        if (originalFlyingSpeed != null && Math.abs(abilities.m_35942_() - originalFlyingSpeed) > 0.0001F) {
            abilities.m_35943_(originalFlyingSpeed);
            changed = true;
        }
        if (changed) {
            player.m_6885_();
        }
    }

    /**
     * Clears f_35935_ and sends abilities only when it was set. Fall distance is zeroed on every
     * call so the forced drop does not build up fall damage.
     */
    private static void forceLanding(@NotNull ServerPlayer player) {
        Abilities abilities = player.m_150110_();
        if (abilities.f_35935_) {
            abilities.f_35935_ = false;
            player.m_6885_();
        }
        player.f_19789_ = 0.0F;
    }

    /**
     * Example: shield 3 and damage 5 leave shield 0 and 2 remaining damage, and the shield counts
     * as depleted. With the storm off, the deadline is set 200 ticks out. With the storm on, it is
     * removed, and tickNanoShield sets a 400-tick one when the storm ends while still empty.
     * Returns with both flags false when nothing was absorbed.
     */
    @NotNull
    private static PrototypeShieldLogic.AbsorbResult absorbNanoShield(
            @NotNull ServerPlayer player,
            @NotNull PrototypeShieldState state,
            float damage,
            long gameTime,
            boolean stormEnabled
    ) {
        if (damage <= 0.0F) {
            return new PrototypeShieldLogic.AbsorbResult(damage, false, false);
        }
        float shieldValue = getNanoShieldValue(state);
        if (shieldValue <= 0.0F) {
            return new PrototypeShieldLogic.AbsorbResult(damage, false, false);
        }

        float remainingShield = Math.max(0.0F, shieldValue - damage);
        float remainingDamage = Math.max(0.0F, damage - shieldValue);
        setNanoShieldValue(state, remainingShield);
        state.setLastDamageTick(gameTime);
        boolean depleted = remainingShield <= 0.0F;
        if (depleted) {
            if (stormEnabled) {
                state.removeDepletedUntil();
            } else {
                state.setDepletedUntil(gameTime + NANO_SHIELD_DEPLETED_RECOVERY_TICKS);
            }
            pulseNanoShieldBreak(player);
        }
        return new PrototypeShieldLogic.AbsorbResult(remainingDamage, depleted, true);
    }

    /**
     * Enemies within 8 blocks gain 200 ticks of corrosion through the handler. Those within 6
     * blocks are also knocked back. Friendly entities and the player are skipped.
     */
    private static void pulseNanoShieldBreak(@NotNull ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel)) {
            return;
        }

        AABB area = player.m_20191_().m_82400_(NANO_SHIELD_BREAK_PULSE_RADIUS);
        double radiusSqr = NANO_SHIELD_BREAK_PULSE_RADIUS * NANO_SHIELD_BREAK_PULSE_RADIUS;
        double knockbackRadiusSqr = NANO_SHIELD_BREAK_KNOCKBACK_RADIUS * NANO_SHIELD_BREAK_KNOCKBACK_RADIUS;
        for (LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, area)) {
            if (isSelf(player, target) || isFriendly(player, target) || target.m_20280_(player) > radiusSqr) {
                continue;
            }
            if (target.m_20280_(player) <= knockbackRadiusSqr) {
                knockbackFromNanoShieldBreak(player, target);
            }
            NanoRiftCorrosionHandler.addNanoRiftCorrosionDuration(target, NANO_SHIELD_BREAK_PULSE_TICKS);
        }
    }

    private static void knockbackFromNanoShieldBreak(@NotNull ServerPlayer player, @NotNull LivingEntity target) {
        target.m_147240_(NANO_SHIELD_BREAK_KNOCKBACK_STRENGTH, player.m_20185_() - target.m_20185_(), player.m_20189_() - target.m_20189_());
        // Player targets are sent their new motion right away, so the knockback shows up on that
        // player's own view.
        if (target instanceof ServerPlayer targetPlayer) {
            targetPlayer.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(targetPlayer));
        }
    }

    /**
     * Nothing plays when the layer absorbed nothing. A layer that broke plays the power-down
     * sound, and any other absorption plays the hurt sound.
     */
    private static void playShieldLayerSound(@NotNull LivingEntity entity, @NotNull PrototypeShieldLogic.AbsorbResult result) {
        if (!result.consumed()) {
            return;
        }

        PrototypeShieldLogic.playShieldSound(entity, result.depleted()
                ? ModSoundEvents.PROTOTYPE_SHIELD_PROJECTOR_OVERLOAD_POWERDOWN.get()
                : ModSoundEvents.PROTOTYPE_SHIELD_PROJECTOR_HURT.get());
    }

    /**
     * Checked on storm pulses, which come every 20 ticks, so the 40-tick interval lets it run on
     * every other pulse. Needs 50 meter. A projector is tried first, then the Lyra shield of
     * non-nano players, and meter is charged only when something was restored.
     */
    private static void repairFriendlyShieldFromStorm(@NotNull ServerPlayer player, @NotNull LivingEntity target, long gameTime) {
        if (player.f_19797_ % STORM_ALLY_SHIELD_REPAIR_INTERVAL_TICKS != 0 || getMeter(player) < STORM_ALLY_SHIELD_REPAIR_COST) {
            return;
        }

        boolean repaired = findProjector(target)
                .map(slot -> restoreShield(PrototypeShieldProjectorItem.state(slot.stack()), PrototypeShieldProjectorItem.MAX_SHIELD, gameTime))
                .orElse(false);

        if (!repaired && target instanceof ServerPlayer targetPlayer && !isNanoMachine(targetPlayer)) {
            repaired = LyraPrototypeShieldHandler.restoreLyraShieldFromNanoStorm(targetPlayer, STORM_ALLY_SHIELD_REPAIR_AMOUNT, gameTime);
        }

        if (repaired) {
            consumeMeter(player, STORM_ALLY_SHIELD_REPAIR_COST);
        }
    }

    /**
     * Adds 1.0 up to the given maximum through PrototypeShieldLogic and reports whether anything
     * changed.
     */
    private static boolean restoreShield(@NotNull PrototypeShieldState state, float maxShieldValue, long gameTime) {
        return PrototypeShieldLogic.restoreShield(state, STORM_ALLY_SHIELD_REPAIR_AMOUNT, maxShieldValue, gameTime);
    }

    // Drains the projector first, then the Lyra shield, then the nano shield
    private static void damageEnemyShieldFromStorm(@NotNull LivingEntity target, float amount, long gameTime) {
        float remainingDrain = amount;
        Optional<SlotResult> projector = findProjector(target);
        if (projector.isPresent() && remainingDrain > 0.0F) {
            PrototypeShieldLogic.AbsorbResult result = PrototypeShieldLogic.absorbDamage(
                    PrototypeShieldProjectorItem.state(projector.get().stack()),
                    remainingDrain,
                    gameTime
            );
            remainingDrain = result.remainingDamage();
            playShieldLayerSound(target, result);
        }

        // The Lyra layer is offered to every player target, and it gets only the drain the
        // projector left over.
        if (target instanceof ServerPlayer targetPlayer && remainingDrain > 0.0F) {
            PrototypeShieldLogic.AbsorbResult lyraResult = LyraPrototypeShieldHandler.damageLyraShieldFromNanoStorm(targetPlayer, remainingDrain, gameTime);
            remainingDrain = lyraResult.remainingDamage();
        }

        // The nano shield is drained last and only on nano-machine targets. The target's own storm
        // flag decides which depleted deadline applies.
        if (target instanceof ServerPlayer targetPlayer && remainingDrain > 0.0F && isNanoMachine(targetPlayer)) {
            PrototypeShieldState nanoShield = nanoShieldState(targetPlayer);
            ensureNanoShieldInitialized(nanoShield, gameTime);
            PrototypeShieldLogic.AbsorbResult nanoResult = absorbNanoShield(targetPlayer, nanoShield, remainingDrain, gameTime, isStormEnabled(targetPlayer));
            playShieldLayerSound(targetPlayer, nanoResult);
            syncNanoShield(targetPlayer, nanoShield);
        }
    }

    /**
     * True when either layer holds value above zero. A projector stack at 0 does not count.
     */
    private static boolean hasAnyNanoMachineShield(@NotNull Optional<SlotResult> projector, @NotNull PrototypeShieldState nanoShield) {
        return projector.map(slot -> PrototypeShieldProjectorItem.getShieldValue(slot.stack()) > 0.0F).orElse(false)
                || getNanoShieldValue(nanoShield) > 0.0F;
    }

    /**
     * Returns the first Curios stack whose item is a PrototypeShieldProjectorItem. It is empty
     * when the entity has no Curios inventory or no such stack.
     */
    @NotNull
    private static Optional<SlotResult> findProjector(@NotNull LivingEntity entity) {
        return CuriosApi.getCuriosInventory(entity)
                .resolve()
                .flatMap(handler -> handler.findFirstCurio(stack -> stack.m_41720_() instanceof PrototypeShieldProjectorItem));
    }

    /**
     * Builds a new wrapper on each call. Two wrappers for the same entity and prefix are used in
     * different places here, such as in onPlayerClone.
     */
    @NotNull
    private static PrototypeShieldState nanoShieldState(@NotNull LivingEntity entity) {
        return new EntityPrototypeShieldState(entity, NANO_SHIELD_TAG_PREFIX);
    }

    /**
     * Runs only when no value is stored. It sets the shield to full, records the current tick as
     * the last regen and clears any deadline.
     */
    private static void ensureNanoShieldInitialized(@NotNull PrototypeShieldState state, long gameTime) {
        if (state.hasShieldValue()) {
            return;
        }
        setNanoShieldValue(state, NANO_SHIELD_MAX);
        state.setLastRegenTick(gameTime);
        state.removeDepletedUntil();
    }

    /**
     * Clamps on read and write, so a stored 5.5 reads as 5 and a negative value reads as 0.
     */
    private static float getNanoShieldValue(@NotNull PrototypeShieldState state) {
        return Math.max(0.0F, Math.min(NANO_SHIELD_MAX, state.getShieldValue()));
    }

    private static void setNanoShieldValue(@NotNull PrototypeShieldState state, float value) {
        state.setShieldValue(Math.max(0.0F, Math.min(NANO_SHIELD_MAX, value)));
    }

    /**
     * Skips sending when the last packet was an enabled one with the same value and deadline. The
     * float comparison is exact, so any change, even 0.5, sends a packet.
     */
    private static void syncNanoShield(@NotNull ServerPlayer player, @NotNull PrototypeShieldState state) {
        CompoundTag data = getOrCreateData(player);
        float shieldValue = getNanoShieldValue(state);
        long depletedUntil = state.getDepletedUntil();
        if (data.m_128441_(NANO_SHIELD_LAST_SYNCED_ENABLED_TAG)
                && data.m_128471_(NANO_SHIELD_LAST_SYNCED_ENABLED_TAG)
                && data.m_128457_(NANO_SHIELD_LAST_SYNCED_VALUE_TAG) == shieldValue
                && data.m_128454_(NANO_SHIELD_LAST_SYNCED_DEPLETED_UNTIL_TAG) == depletedUntil) {
            return;
        }
        ModNetworking.sendNanoShieldSync(player, true, shieldValue, depletedUntil);
        data.m_128379_(NANO_SHIELD_LAST_SYNCED_ENABLED_TAG, true);
        data.m_128350_(NANO_SHIELD_LAST_SYNCED_VALUE_TAG, shieldValue);
        data.m_128356_(NANO_SHIELD_LAST_SYNCED_DEPLETED_UNTIL_TAG, depletedUntil);
    }

    /**
     * onPlayerTick calls this before clearing NanoShieldStatus, so without root data the status
     * still shows whether the player was a nano machine last tick. That sends a single disable
     * packet. With data, the disable is sent once and recorded, and later ticks skip it.
     */
    private static void syncNanoShieldDisabled(@NotNull ServerPlayer player) {
        CompoundTag data = getData(player);
        if (data == null) {
            if (NanoShieldStatus.isNanoMachine(player)) {
                ModNetworking.sendNanoShieldSync(player, false, 0.0F, 0L);
            }
            return;
        }
        if (data != null && data.m_128441_(NANO_SHIELD_LAST_SYNCED_ENABLED_TAG) && !data.m_128471_(NANO_SHIELD_LAST_SYNCED_ENABLED_TAG)) {
            return;
        }
        ModNetworking.sendNanoShieldSync(player, false, 0.0F, 0L);
        data.m_128379_(NANO_SHIELD_LAST_SYNCED_ENABLED_TAG, false);
    }

    /**
     * Read-only: returns false without creating a root tag for entities that have none.
     */
    private static boolean isStormEnabled(@NotNull ServerPlayer player) {
        CompoundTag data = getData(player);
        return data != null && data.m_128471_(STORM_ENABLED_TAG);
    }

    /**
     * Takes the higher amplifier, and the duration grows by addTicks up to maxTicks. For example,
     * 1380 ticks left plus 60 is 1440, which is capped to 1400.
     */
    private static void addStackingEffect(@NotNull LivingEntity target, @NotNull MobEffect effect, int amplifier, int addTicks, int maxTicks) {
        MobEffectInstance existing = target.m_21124_(effect);
        int targetAmplifier = amplifier;
        int targetDuration = addTicks;

        if (existing != null) {
            targetAmplifier = Math.max(existing.m_19564_(), amplifier);
            targetDuration = Math.min(maxTicks, existing.m_19557_() + addTicks);
        }

        target.m_7292_(new MobEffectInstance(effect, targetDuration, targetAmplifier, false, true));
    }

    /**
     * Only items whose use animation is EAT or DRINK are sped up.
     */
    private static boolean isFastConsumable(@NotNull ItemStack stack) {
        UseAnim useAnimation = stack.m_41780_();
        return useAnimation == UseAnim.EAT || useAnimation == UseAnim.DRINK;
    }

    private static void addSelfAppliedEffect(@NotNull LivingEntity entity, @NotNull MobEffectInstance effect) {
        SelfConsumedEffectAllowlist.allow(entity, effect);
        entity.m_7292_(effect);
    }

    private static boolean isImmuneEffect(@NotNull MobEffect effect) {
        return IMMUNE_EFFECTS.contains(effect)
                || (ModEffects.NANO_RIFT_CORROSION.isPresent() && effect == ModEffects.NANO_RIFT_CORROSION.get());
    }

    // Per-target cooldown; refills the nano shield first and only adds meter once it is full
    private static void recoverMeterFromStormTarget(@NotNull ServerPlayer player, @NotNull LivingEntity target) {
        UUID playerId = player.m_20148_();
        UUID targetId = target.m_20148_();
        int currentTick = player.f_19797_;
        Map<UUID, Integer> playerCooldowns = stormRecoveryCooldowns.computeIfAbsent(playerId, ignored -> new HashMap<>());
        // Expired entries are pruned first, so each caster's map only keeps targets still on
        // cooldown.
        playerCooldowns.entrySet().removeIf(entry -> entry.getValue() <= currentTick);

        Integer cooldownUntil = playerCooldowns.get(targetId);
        if (cooldownUntil != null && cooldownUntil > currentTick) {
            return;
        }

        // The cooldown is set before the shield check, so each target gives either 0.5 shield or
        // 10 meter per 600 caster ticks, never both. It is spent even when restoreShield reports
        // no change.
        playerCooldowns.put(targetId, currentTick + STORM_METER_RECOVERY_COOLDOWN_TICKS);
        PrototypeShieldState nanoShield = nanoShieldState(player);
        ensureNanoShieldInitialized(nanoShield, player.m_9236_().m_46467_());
        if (getNanoShieldValue(nanoShield) < NANO_SHIELD_MAX) {
            if (PrototypeShieldLogic.restoreShield(nanoShield, NANO_SHIELD_REGEN_AMOUNT, NANO_SHIELD_MAX, player.m_9236_().m_46467_())) {
                syncNanoShield(player, nanoShield);
            }
            return;
        }
        addMeter(player, STORM_METER_RECOVERY);
    }

    /**
     * Clamps to 0..2000 and accepts negative amounts. For example, 1995 + 10 stores 2000, and 5 -
     * 10 stores 0.
     */
    private static void addMeter(@NotNull ServerPlayer player, int amount) {
        CompoundTag data = getOrCreateData(player);
        data.m_128405_(METER_TAG, Math.min(NANO_METER_MAX, Math.max(0, data.m_128451_(METER_TAG) + amount)));
    }

    private static int getMeter(@NotNull ServerPlayer player) {
        return getOrCreateData(player).m_128451_(METER_TAG);
    }

    /**
     * All or nothing: with 24 meter a cost of 25 returns false and leaves the meter at 24.
     */
    private static boolean consumeMeter(@NotNull ServerPlayer player, int amount) {
        CompoundTag data = getOrCreateData(player);
        int meter = data.m_128451_(METER_TAG);
        if (meter < amount) {
            return false;
        }
        data.m_128405_(METER_TAG, meter - amount);
        return true;
    }

    /**
     * Writes a boolean under a key chosen by NanoMetalConsumption. It is false for any player that
     * is not a ServerPlayer, and false for any player who cannot use the stack right now.
     */
    private static void updateNanoMetalUsePermission(@NotNull Player player, @NotNull ItemStack stack) {
        if (!NanoMetalConsumption.isNanoMetal(stack)) {
            return;
        }
        player.getPersistentData().m_128379_(
                NanoMetalConsumption.getUsePermissionKey(stack),
                player instanceof ServerPlayer serverPlayer && canUseNanoMetal(serverPlayer, stack)
        );
    }

    private static boolean canUseNanoMetal(@NotNull ServerPlayer player, @NotNull ItemStack stack) {
        if (!NanoMetalConsumption.isNanoMetal(stack)) {
            return false;
        }
        // initializeMeter runs before the origin check, so it also writes a full meter tag for
        // non-nano players. A nano player may use nano metal only while the meter is below 2000.
        initializeMeter(player);
        return isNanoMachine(player) && getOrCreateData(player).m_128451_(METER_TAG) < NANO_METER_MAX;
    }

    /**
     * Any player target counts as friendly when player.m_7099_(target) returns false. A tamable
     * animal counts as friendly when its m_21805_ equals the caster's UUID.
     */
    private static boolean isFriendly(@NotNull ServerPlayer player, @NotNull LivingEntity target) {
        if (target instanceof Player targetPlayer && !player.m_7099_(targetPlayer)) {
            return true;
        }
        return target instanceof TamableAnimal tamable && player.m_20148_().equals(tamable.m_21805_());
    }

    /**
     * Compares UUIDs rather than references, so a different instance of the same entity still
     * counts as self.
     */
    private static boolean isSelf(@NotNull ServerPlayer player, @NotNull LivingEntity target) {
        return player.m_20148_().equals(target.m_20148_());
    }

    /**
     * Every 20 ticks: 750 or more meter gives 3 moving particles, under 250 gives 2 still ones,
     * and values in between give none.
     */
    private static void tickMeterStatusParticles(@NotNull ServerPlayer player) {
        if (player.f_19797_ % METER_STATUS_PARTICLE_INTERVAL_TICKS != 0 || !(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        int meter = getOrCreateData(player).m_128451_(METER_TAG);
        if (meter >= HIGH_METER_PARTICLE_THRESHOLD) {
            spawnMeterStatusParticles(serverLevel, player, HIGH_METER_PARTICLE_COUNT, 0.012D);
        } else if (meter < LOW_METER_PARTICLE_THRESHOLD) {
            spawnMeterStatusParticles(serverLevel, player, LOW_METER_PARTICLE_COUNT, 0.0D);
        }
    }

    /**
     * The loop runs from 0 to 24 inclusive, so it places 25 particles, one at each end of the
     * segment. The fire sound plays at the start point.
     */
    private static void spawnNanoBeamParticles(@NotNull ServerLevel level, @NotNull Vec3 start, @NotNull Vec3 end) {
        Vec3 direction = end.m_82546_(start);
        level.m_6263_(
                null,
                start.f_82479_,
                start.f_82480_,
                start.f_82481_,
                ModSoundEvents.MICRO_VESPAR_STAR_LASER_FIRE.get(),
                SoundSource.PLAYERS,
                0.6F,
                1.6F
        );
        for (int i = 0; i <= NANO_BEAM_PARTICLE_COUNT; i++) {
            double progress = i / (double) NANO_BEAM_PARTICLE_COUNT;
            Vec3 point = start.m_82549_(direction.m_82490_(progress));
            level.m_8767_(NANO_PARTICLE, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Places 24 particles at random points in a box twice the source's width and as tall as the
     * source.
     */
    private static void spawnNanoBeamExtinctionParticles(@NotNull ServerLevel level, @NotNull LivingEntity source) {
        RandomSource random = source.m_217043_();
        for (int i = 0; i < NANO_BEAM_PARTICLE_COUNT; i++) {
            double x = source.m_20185_() + (random.m_188500_() - 0.5D) * source.m_20205_() * 2.0D;
            double y = source.m_20186_() + source.m_20206_() * random.m_188500_();
            double z = source.m_20189_() + (random.m_188500_() - 0.5D) * source.m_20205_() * 2.0D;
            level.m_8767_(NANO_PARTICLE, x, y, z, 1, 0.04D, 0.04D, 0.04D, 0.01D);
        }
    }

    // Uniform distribution inside a sphere of STORM_RADIUS around the player
    private static void spawnNanoStormParticles(@NotNull ServerLevel level, @NotNull ServerPlayer player, int meter) {
        RandomSource random = player.m_217043_();
        int particleCount = getNanoStormParticleCount(meter);
        for (int i = 0; i < particleCount; i++) {
            // Using the cube root of a uniform value for the radius, together with acos(2u - 1)
            // for phi, spreads points evenly through the volume instead of bunching them near the
            // center. The sphere is centered at the player's mid-height.
            double radius = STORM_RADIUS * Math.cbrt(random.m_188500_());
            double theta = random.m_188500_() * Math.PI * 2.0D;
            double phi = Math.acos(2.0D * random.m_188500_() - 1.0D);
            double x = player.m_20185_() + radius * Math.sin(phi) * Math.cos(theta);
            double y = player.m_20186_() + player.m_20206_() * 0.5D + radius * Math.cos(phi);
            double z = player.m_20189_() + radius * Math.sin(phi) * Math.sin(theta);
            level.m_8767_(NANO_PARTICLE, x, y, z, 1, 0.02D, 0.02D, 0.02D, 0.0D);
        }
    }

    /**
     * Example: meter 800 gives 360 particles, 500 gives 240 and 100 gives 120. The meter passed in
     * is read after the storm cost is paid.
     */
    private static int getNanoStormParticleCount(int meter) {
        if (meter >= HIGH_METER_PARTICLE_THRESHOLD) {
            return STORM_PARTICLE_COUNT_HIGH;
        }
        if (meter < LOW_METER_PARTICLE_THRESHOLD) {
            return STORM_PARTICLE_COUNT_LOW;
        }
        return STORM_PARTICLE_COUNT_NORMAL;
    }

    /**
     * Points fall within ±0.9 horizontally and anywhere over the player's height.
     */
    private static void spawnMeterStatusParticles(@NotNull ServerLevel level, @NotNull ServerPlayer player, int count, double speed) {
        RandomSource random = player.m_217043_();
        for (int i = 0; i < count; i++) {
            double x = player.m_20185_() + (random.m_188500_() - 0.5D) * FLIGHT_PARTICLE_HORIZONTAL_RADIUS * 2.0D;
            double y = player.m_20186_() + player.m_20206_() * random.m_188500_();
            double z = player.m_20189_() + (random.m_188500_() - 0.5D) * FLIGHT_PARTICLE_HORIZONTAL_RADIUS * 2.0D;
            level.m_8767_(NANO_PARTICLE, x, y, z, 1, 0.01D, 0.01D, 0.01D, speed);
        }
    }

    private static void spawnNanoRepairParticles(@NotNull ServerLevel level, @NotNull ServerPlayer player) {
        spawnMeterStatusParticles(level, player, 8, 0.02D);
    }

    /**
     * Points fall within ±0.9 horizontally and ±1.1 vertically around the player's mid-height.
     */
    private static void spawnNanoFlightParticles(@NotNull ServerLevel level, @NotNull ServerPlayer player) {
        RandomSource random = player.m_217043_();
        for (int i = 0; i < FLIGHT_PARTICLE_COUNT; i++) {
            double x = player.m_20185_() + (random.m_188500_() - 0.5D) * FLIGHT_PARTICLE_HORIZONTAL_RADIUS * 2.0D;
            double y = player.m_20186_() + player.m_20206_() * 0.5D + (random.m_188500_() - 0.5D) * FLIGHT_PARTICLE_VERTICAL_RADIUS * 2.0D;
            double z = player.m_20189_() + (random.m_188500_() - 0.5D) * FLIGHT_PARTICLE_HORIZONTAL_RADIUS * 2.0D;
            level.m_8767_(NANO_PARTICLE, x, y, z, 1, 0.01D, 0.01D, 0.01D, 0.0D);
        }
    }

    // Mirrors the meter into the Origins resource by resetting it to zero and then adding the current value
    private static void syncNanoMeterResource(@NotNull ServerPlayer player) {
        CompoundTag data = getOrCreateData(player);
        int meter = Math.max(0, Math.min(NANO_METER_MAX, data.m_128451_(METER_TAG)));
        // Skipped when the cached value matches. Meter changes made through addMeter or tickMeter
        // rely on this comparison, while toggle, beam and disableStorm remove the cache to force a
        // resend.
        if (data.m_128441_(LAST_SYNCED_METER_TAG) && data.m_128451_(LAST_SYNCED_METER_TAG) == meter) {
            return;
        }

        // The source is built from the player's own source with m_81325_(4), and each command
        // targets @s. The resource is first lowered by 2000, then raised by the current meter, and
        // left there when the meter is 0.
        CommandSourceStack source = player.m_20203_().m_81324_().m_81325_(4);
        player.m_20194_().m_129892_().m_230957_(source, "resource change @s border_zero_origins:nano_machine/nano_meter -2000");
        if (meter > 0) {
            player.m_20194_().m_129892_().m_230957_(source, "resource change @s border_zero_origins:nano_machine/nano_meter " + meter);
        }
        data.m_128405_(LAST_SYNCED_METER_TAG, meter);
    }

    /**
     * Only an absent or non-int meter tag is filled in. A stored 0 stays 0, so an empty meter is
     * never refilled here.
     */
    private static void initializeMeter(@NotNull ServerPlayer player) {
        CompoundTag data = getOrCreateData(player);
        if (!data.m_128425_(METER_TAG, 3)) {
            data.m_128405_(METER_TAG, NANO_METER_MAX);
        }
    }

    /**
     * Does nothing for entities without a root tag. Otherwise it turns the storm off and clears
     * the cached meter, so the next sync reruns its commands.
     */
    private static void disableStorm(@NotNull ServerPlayer player) {
        CompoundTag data = getData(player);
        if (data != null) {
            data.m_128379_(STORM_ENABLED_TAG, false);
            data.m_128473_(LAST_SYNCED_METER_TAG);
        }
    }

    /**
     * Players without an origin container count as not being nano machines.
     */
    private static boolean isNanoMachine(@NotNull ServerPlayer player) {
        return IOriginContainer.get(player)
                .map(container -> NANO_MACHINE_ORIGIN.equals(container.getOrigin(ORIGIN_LAYER)))
                .orElse(false);
    }

    @Nullable
    private static CompoundTag getData(@NotNull LivingEntity entity) {
        CompoundTag persistentData = entity.getPersistentData();
        // NBT type 10 is a compound. A ROOT_TAG of any other type is treated as missing.
        if (!persistentData.m_128425_(ROOT_TAG, 10)) {
            return null;
        }
        return persistentData.m_128469_(ROOT_TAG);
    }

    @NotNull
    private static CompoundTag getOrCreateData(@NotNull LivingEntity entity) {
        CompoundTag persistentData = entity.getPersistentData();
        // A ROOT_TAG of the wrong type is replaced by an empty compound, which drops whatever
        // value it held.
        if (!persistentData.m_128425_(ROOT_TAG, 10)) {
            persistentData.m_128365_(ROOT_TAG, new CompoundTag());
        }
        return persistentData.m_128469_(ROOT_TAG);
    }

    /**
     * Static and keyed by caster, then by target. Entries for a caster are removed on logout and on
     * clone.
     */
    private static final Map<UUID, Map<UUID, Integer>> stormRecoveryCooldowns = new HashMap<>();
}
