/*
 * Runs a second, built-in prototype shield for players whose origin in the "origins:origin" layer
 * is lyra_minus_one, stacked behind any shield projector worn as a Curio. Each server tick
 * recovers the built-in layer and can drain it; it then mirrors the charge into the origin's
 * barrier resource and sends it to the client. Attack, breathing and harmful-effect events are
 * intercepted while either layer holds charge. Damage goes to the projector first and any
 * remainder to the built-in layer. The built-in values live with the player under
 * LYRA_SHIELD_TAG_PREFIX, and the Lyra status flag is refreshed from the origin on every event
 * that checks it.
 */
package com.mellavel.borderzero.event;

import com.mellavel.borderzero.item.PrototypeShieldProjectorItem;
import com.mellavel.borderzero.network.ModNetworking;
import com.mellavel.borderzero.registry.ModSoundEvents;
import com.mellavel.borderzero.shield.EntityPrototypeShieldState;
import com.mellavel.borderzero.shield.LyraPrototypeShieldStatus;
import com.mellavel.borderzero.shield.PrototypeShieldLogic;
import com.mellavel.borderzero.shield.PrototypeShieldState;
import com.mellavel.borderzero.shield.SelfConsumedEffectAllowlist;

import io.github.edwinmindcraft.origins.api.capabilities.IOriginContainer;

import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingBreatheEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

public class LyraPrototypeShieldHandler {
    /**
     * Tag prefix under which the built-in shield's values are stored on the player; respawn
     * copying relies on it naming the same store each time.
     */
    private static final String LYRA_SHIELD_TAG_PREFIX = "BorderZeroLyraPrototypeShield";
    /**
     * Holds the last barrier value sent through commands, so that unchanged values send no
     * commands.
     */
    private static final String LAST_SYNCED_BARRIER_TAG = LYRA_SHIELD_TAG_PREFIX + "LastSyncedBarrier";
    /**
     * Upper clamp for the barrier resource; a shield value of 10.0 times 5 reaches it.
     */
    private static final int LYRA_BARRIER_MAX = 50;
    private static final int LYRA_REGEN_DELAY_TICKS = 60;
    private static final int LYRA_REGEN_INTERVAL_TICKS = 30;
    /**
     * 200 ticks that a depleted built-in layer waits before it can recover; every absorb, melt and
     * force-deplete here passes it.
     */
    private static final int LYRA_DEPLETED_RECOVERY_TICKS = 20 * 10;
    /**
     * EMP command cost in shield units; at the factor of 5 it removes 25 barrier points.
     */
    private static final float LYRA_EMP_SHIELD_COST = 5.0F;
    private static final int MELT_INTERVAL_TICKS = 5;
    private static final float MELT_AMOUNT = 1.0F;
    private static final String ELECTRIC_LEAK_SOUND_COOLDOWN_TAG = "BorderZeroLyraElectricLeakSoundCooldownUntil";
    private static final int ELECTRIC_LEAK_SOUND_COOLDOWN_TICKS = 40;

    private static final net.minecraft.resources.ResourceLocation ELECTRIC_LEAK_SOUND = net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(
        "border_zero_origins",
        "lyra_minus_one.energy_shield_electric_leak"
    );

    private static final net.minecraft.sounds.SoundEvent ELECTRIC_LEAK_SOUND_EVENT =
        net.minecraft.sounds.SoundEvent.m_262824_(ELECTRIC_LEAK_SOUND);

    private static final net.minecraft.resources.ResourceKey<io.github.edwinmindcraft.origins.api.origin.OriginLayer> ORIGIN_LAYER =
        net.minecraft.resources.ResourceKey.m_135785_(
            io.github.edwinmindcraft.origins.api.registry.OriginsDynamicRegistries.LAYERS_REGISTRY,
            net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("origins", "origin")
        );

    private static final net.minecraft.resources.ResourceKey<io.github.edwinmindcraft.origins.api.origin.Origin> LYRA_MINUS_ONE_ORIGIN =
        net.minecraft.resources.ResourceKey.m_135785_(
            io.github.edwinmindcraft.origins.api.registry.OriginsDynamicRegistries.ORIGINS_REGISTRY,
            net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("border_zero_origins", "lyra_minus_one")
        );

    @SubscribeEvent
    public void registerCommands(@NotNull net.minecraftforge.event.RegisterCommandsEvent event) {
        var dispatcher = event.getDispatcher();

        dispatcher.register(
            net.minecraft.commands.Commands.m_82127_("borderzero_lyra_shield_deplete")
                .requires(source -> source.m_6761_(2))
                .executes(context -> depleteLyraShield(context.getSource()))
        );

        dispatcher.register(
            net.minecraft.commands.Commands.m_82127_("borderzero_lyra_shield_consume_emp")
                .requires(source -> source.m_6761_(2))
                .executes(context -> consumeLyraShieldForEmp(context.getSource()))
        );
    }

    @SubscribeEvent
    public void onPlayerTick(@NotNull net.minecraftforge.event.TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase only, and skips the client side.
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END || event.player.m_9236_().f_46443_) {
            return;
        }

        if (!(event.player instanceof net.minecraft.server.level.ServerPlayer serverPlayer)) {
            return;
        }

        // The status flag is written every tick, so a player who loses the origin is cleared on
        // the next tick.
        boolean lyra = isLyra(serverPlayer);
        LyraPrototypeShieldStatus.setLyra(serverPlayer.m_20148_(), lyra);

        if (!lyra) {
            // Non-Lyra players are still sent a disabled sync every tick, with zero shield and no
            // depletion time.
            ModNetworking.sendLyraShieldSync(serverPlayer, false, 0.0F, 0L);
            return;
        }

        PrototypeShieldState lyraState = lyraState(serverPlayer);
        Optional<SlotResult> projector = findProjector(serverPlayer);
        boolean hasActiveProjectorShield = projector.map(slot -> PrototypeShieldProjectorItem.getShieldValue(slot.stack()) > 0.0F).orElse(false);

        // Recovery runs before melting, so charge regained this tick can be melted away in the
        // same tick.
        tickLyraShieldRecovery(lyraState, serverPlayer);

        // A charged projector keeps the built-in layer from melting.
        if (!hasActiveProjectorShield) {
            meltInWater(lyraState, serverPlayer);
        }

        // Runs while either layer holds charge, projector or built-in.
        if (hasAnyActiveShield(serverPlayer, projector, lyraState)) {
            serverPlayer.m_20095_();
        }

        syncLyraBarrierResource(serverPlayer, lyraState);
        ModNetworking.sendLyraShieldSync(
            serverPlayer,
            true,
            PrototypeShieldLogic.getShieldValue(lyraState),
            lyraState.getDepletedUntil()
        );
    }

    /**
     * HIGHEST priority lets the shield cancel the attack before lower-priority handlers see it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingAttack(@NotNull LivingAttackEvent event) {
        if (event.isCanceled() || event.getAmount() <= 0.0F) {
            return;
        }

        LivingEntity entity = event.getEntity();
        if (!(entity instanceof ServerPlayer serverPlayer) || !(entity.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (!isLyra(serverPlayer)) {
            return;
        }

        // The status is refreshed here because the attack can arrive before this player's next
        // tick.
        LyraPrototypeShieldStatus.setLyra(serverPlayer.m_20148_(), true);

        if (PrototypeShieldLogic.shouldDrowningBypassShield(entity, event.getSource())) {
            return;
        }

        Optional<SlotResult> projector = findProjector(serverPlayer);
        PrototypeShieldState lyraState = lyraState(serverPlayer);
        if (!hasAnyActiveShield(serverPlayer, projector, lyraState)) {
            return;
        }

        // Shield loss uses an estimate of the damage after reductions, not the raw amount; an
        // estimate of zero or less cancels the attack without touching either layer.
        float shieldDamage = PrototypeShieldLogic.estimateFinalShieldDamage(
            entity,
            event.getSource(),
            event.getAmount()
        );
        if (shieldDamage <= 0.0F) {
            event.setCanceled(true);
            return;
        }

        float remainingDamage = shieldDamage;
        boolean shieldConsumed = false;

        // The projector absorbs first. For example, 8 damage against a projector with 3 leaves 5
        // for the built-in layer.
        if (projector.isPresent()) {
            PrototypeShieldLogic.AbsorbResult result = PrototypeShieldLogic.absorbDamage(
                PrototypeShieldProjectorItem.state(projector.get().stack()),
                remainingDamage,
                serverLevel.m_46467_()
            );
            remainingDamage = result.remainingDamage();
            shieldConsumed |= result.consumed();
            playLayerSound(entity, result);
        }

        // This call always runs, even if the projector absorbed everything, and passes the
        // built-in layer's 200-tick depletion wait.
        PrototypeShieldLogic.AbsorbResult lyraResult = PrototypeShieldLogic.absorbDamage(
            lyraState,
            remainingDamage,
            serverLevel.m_46467_(),
            LYRA_DEPLETED_RECOVERY_TICKS
        );

        shieldConsumed |= lyraResult.consumed();
        playLayerSound(entity, lyraResult);

        // Knockback happens only if some layer actually lost charge.
        if (shieldConsumed) {
            PrototypeShieldLogic.knockbackBlockedAttacker(entity, event.getSource());
        }

        syncLyraBarrierResource(serverPlayer, lyraState);
        // The attack is cancelled in every case that reaches here; the absorb results only decide
        // what each layer loses and which sound plays.
        event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingBreathe(@NotNull LivingBreatheEvent event) {
        // Only breaths that would use up air are considered.
        if (event.canBreathe() || event.getConsumeAirAmount() <= 0) {
            return;
        }

        LivingEntity entity = event.getEntity();
        if (!(entity instanceof ServerPlayer serverPlayer) || !(entity.m_9236_() instanceof ServerLevel)) {
            return;
        }

        if (!isLyra(serverPlayer)) {
            return;
        }

        LyraPrototypeShieldStatus.setLyra(serverPlayer.m_20148_(), true);

        PrototypeShieldState lyraState = lyraState(serverPlayer);
        if (!hasAnyActiveShield(serverPlayer, findProjector(serverPlayer), lyraState)) {
            return;
        }

        // When the random draw is above zero, this breath uses no air at all, and only while a
        // layer is charged.
        if (entity.m_217043_().m_188503_(2) > 0) {
            event.setConsumeAirAmount(0);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onMobEffectApplicable(@NotNull net.minecraftforge.event.entity.living.MobEffectEvent.Applicable event) {
        // Only effects in the HARMFUL category can be blocked.
        if (event.getEffectInstance().m_19544_().m_19483_() != net.minecraft.world.effect.MobEffectCategory.HARMFUL) {
            return;
        }

        LivingEntity entity = event.getEntity();
        if (!(entity instanceof ServerPlayer serverPlayer) || !(entity.m_9236_() instanceof ServerLevel)) {
            return;
        }

        if (!isLyra(serverPlayer)) {
            return;
        }

        // Allowlisted self-applied effects and syringe effects are checked first, so they always
        // apply even while shielded.
        if (SelfConsumedEffectAllowlist.consume(entity, event.getEffectInstance())) {
            return;
        }

        if (com.mellavel.borderzero.item.syringe.SyringeItem.isApplyingSyringeEffect()) {
            return;
        }

        LyraPrototypeShieldStatus.setLyra(serverPlayer.m_20148_(), true);

        if (hasAnyActiveShield(serverPlayer, findProjector(serverPlayer), lyraState(serverPlayer))) {
            // DENY stops the harmful effect while either layer holds charge.
            event.setResult(net.minecraftforge.eventbus.api.Event.Result.DENY);
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(@NotNull net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            LyraPrototypeShieldStatus.setLyra(serverPlayer.m_20148_(), isLyra(serverPlayer));
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(@NotNull net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent event) {
        // The status entry is dropped on logout; login and the next tick rebuild it.
        LyraPrototypeShieldStatus.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public void onPlayerClone(@NotNull net.minecraftforge.event.entity.player.PlayerEvent.Clone event) {
        // Respawn and dimension copies bring the built-in shield's charge, damage and regen ticks,
        // and depletion deadline to the new player.
        if (!(event.getOriginal() instanceof ServerPlayer original)
            || !(event.getEntity() instanceof ServerPlayer newPlayer)) {
            return;
        }

        PrototypeShieldState originalState = lyraState(original);
        PrototypeShieldState newState = lyraState(newPlayer);
        newState.setShieldValue(originalState.getShieldValue());
        newState.setLastDamageTick(originalState.getLastDamageTick());
        newState.setLastRegenTick(originalState.getLastRegenTick());
        newState.setDepletedUntil(originalState.getDepletedUntil());
    }

    /**
     * Returns 1 on success and 0 for non-Lyra players, as a command result. The barrier resource
     * and the client are updated immediately, not on the next tick.
     */
    public static int depleteLyraShield(@NotNull ServerPlayer player) {
        if (!isLyra(player)) {
            return 0;
        }

        PrototypeShieldState state = lyraState(player);
        PrototypeShieldLogic.forceDeplete(state, player.m_9236_().m_46467_(), LYRA_DEPLETED_RECOVERY_TICKS);
        syncLyraBarrierResource(player, state);
        ModNetworking.sendLyraShieldSync(player, true, PrototypeShieldLogic.getShieldValue(state), state.getDepletedUntil());
        return 1;
    }

    private static int depleteLyraShield(@NotNull CommandSourceStack source) {
        net.minecraft.server.level.ServerPlayer player;
        try {
            // A source that is not a player throws here, and the command then returns 0.
            player = source.m_81375_();
        } catch (Exception ignored) {
            return 0;
        }

        return depleteLyraShield(player);
    }

    private static int consumeLyraShieldForEmp(@NotNull CommandSourceStack source) {
        net.minecraft.server.level.ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (Exception ignored) {
            return 0;
        }

        if (!isLyra(player)) {
            return 0;
        }

        PrototypeShieldState state = lyraState(player);
        // An empty or depleted built-in layer makes the command fail with 0 and leaves its state
        // alone. The projector is never charged for an EMP.
        if (!PrototypeShieldLogic.hasActiveShield(state)) {
            return 0;
        }

        // Costs 5.0 units from the built-in layer only; the absorb result is not used.
        PrototypeShieldLogic.absorbDamage(state, LYRA_EMP_SHIELD_COST, player.m_9236_().m_46467_(), LYRA_DEPLETED_RECOVERY_TICKS);
        syncLyraBarrierResource(player, state);
        ModNetworking.sendLyraShieldSync(player, true, PrototypeShieldLogic.getShieldValue(state), state.getDepletedUntil());
        return 1;
    }

    public static boolean restoreLyraShieldFromNanoStorm(
        @NotNull ServerPlayer player,
        float amount,
        long gameTime
    ) {
        if (!isLyra(player)) {
            return false;
        }

        PrototypeShieldState state = lyraState(player);
        // The cap of 10.0 matches a full barrier of 50 after the factor of 5 in
        // syncLyraBarrierResource.
        boolean restored = PrototypeShieldLogic.restoreShield(
            state,
            amount,
            PrototypeShieldLogic.MAX_SHIELD,
            gameTime
        );

        // Syncing happens only when restoreShield reports a change.
        if (!restored) {
            return false;
        }

        syncLyraBarrierResource(player, state);
        ModNetworking.sendLyraShieldSync(player, true, PrototypeShieldLogic.getShieldValue(state), state.getDepletedUntil());
        return true;
    }

    @NotNull
    public static PrototypeShieldLogic.AbsorbResult damageLyraShieldFromNanoStorm(
        @NotNull ServerPlayer player,
        float amount,
        long gameTime
    ) {
        if (!isLyra(player)) {
            // Non-Lyra players get the whole amount back as remaining damage, with nothing
            // absorbed.
            return new PrototypeShieldLogic.AbsorbResult(amount, false, false);
        }

        PrototypeShieldState state = lyraState(player);
        PrototypeShieldLogic.AbsorbResult result = PrototypeShieldLogic.absorbDamage(
            state,
            amount,
            gameTime,
            LYRA_DEPLETED_RECOVERY_TICKS
        );

        // Sound and both syncs happen only when the layer actually lost charge; the caller gets
        // the result either way.
        if (result.consumed()) {
            playLayerSound(player, result);
            syncLyraBarrierResource(player, state);
            ModNetworking.sendLyraShieldSync(player, true, PrototypeShieldLogic.getShieldValue(state), state.getDepletedUntil());
        }

        return result;
    }

    @NotNull
    private static PrototypeShieldState lyraState(@NotNull LivingEntity entity) {
        // Builds a new view on every call; the values stay with the entity under the prefix, so
        // views stay consistent.
        return new EntityPrototypeShieldState(entity, LYRA_SHIELD_TAG_PREFIX);
    }

    @NotNull
    private static Optional<SlotResult> findProjector(@NotNull LivingEntity entity) {
        // Takes the first Curio whose item is a PrototypeShieldProjectorItem, if any, and is empty
        // when the entity has no Curios inventory.
        return CuriosApi.getCuriosInventory(entity)
            .resolve()
            .flatMap(handler -> handler.findFirstCurio(stack -> stack.m_41720_() instanceof PrototypeShieldProjectorItem));
    }

    private static boolean hasAnyActiveShield(
        @NotNull LivingEntity entity,
        @NotNull Optional<SlotResult> projector,
        @NotNull PrototypeShieldState lyraState
    ) {
        // The projector counts only with a shield value above zero; the built-in layer defers to
        // hasActiveShield.
        return projector.map(slot -> PrototypeShieldProjectorItem.getShieldValue(slot.stack()) > 0.0F).orElse(false)
            || PrototypeShieldLogic.hasActiveShield(lyraState);
    }

    private static void meltInWater(@NotNull PrototypeShieldState lyraState, @NotNull ServerPlayer player) {
        // Melting runs only when the player check passes and f_19797_ is a multiple of 5, so at
        // most 1.0 melts per five ticks.
        if (!player.m_20069_() || player.f_19797_ % MELT_INTERVAL_TICKS != 0) {
            return;
        }

        float before = PrototypeShieldLogic.getShieldValue(lyraState);
        PrototypeShieldLogic.meltShield(
            lyraState,
            player,
            MELT_AMOUNT,
            player.m_9236_().m_46467_(),
            LYRA_DEPLETED_RECOVERY_TICKS
        );
        // The leak sound plays only if the value actually dropped.
        if (before > PrototypeShieldLogic.getShieldValue(lyraState)) {
            playElectricLeakSound(player);
        }
    }

    private static void tickLyraShieldRecovery(@NotNull PrototypeShieldState lyraState, @NotNull ServerPlayer player) {
        PrototypeShieldLogic.tickShieldRecovery(
            lyraState,
            player,
            LYRA_REGEN_DELAY_TICKS,
            LYRA_REGEN_INTERVAL_TICKS,
            LYRA_DEPLETED_RECOVERY_TICKS
        );
    }

    private static void syncLyraBarrierResource(
        @NotNull ServerPlayer player,
        @NotNull PrototypeShieldState lyraState
    ) {
        // Converts shield units to barrier points by rounding after multiplying by 5. For example,
        // 7.3 becomes 36.5 and rounds to 37, while 12.0 becomes 60 and is clamped to 50.
        int target = Math.round(PrototypeShieldLogic.getShieldValue(lyraState) * 5.0F);
        target = Math.max(0, Math.min(LYRA_BARRIER_MAX, target));

        // Skips the commands when the stored last value equals the target. If the tag is missing,
        // the commands always run.
        if (player.getPersistentData().m_128441_(LAST_SYNCED_BARRIER_TAG)
            && player.getPersistentData().m_128451_(LAST_SYNCED_BARRIER_TAG) == target) {
            return;
        }

        // Drain the barrier resource to zero, then raise it to the target value.
        var source = player.m_20203_().m_81324_().m_81325_(4);
        // Subtracting the full 50 first means the final value equals the target whatever the
        // resource held before.
        player.m_20194_().m_129892_()
            .m_230957_(source, "resource change @s border_zero_origins:lyra_minus_one/barrier -50");
        // A target of 0 needs only the drain.
        if (target > 0) {
            player.m_20194_().m_129892_()
                .m_230957_(source, "resource change @s border_zero_origins:lyra_minus_one/barrier " + target);
        }
        // The target is recorded only after the commands are sent, so the next identical target is
        // skipped.
        player.getPersistentData().m_128405_(LAST_SYNCED_BARRIER_TAG, target);
    }

    private static void playLayerSound(
        @NotNull LivingEntity entity,
        @NotNull PrototypeShieldLogic.AbsorbResult result
    ) {
        // Layers that lost no charge stay silent; depleting a layer plays the power-down sound
        // instead of the hurt sound.
        if (!result.consumed()) {
            return;
        }

        PrototypeShieldLogic.playShieldSound(
            entity,
            result.depleted()
                ? ModSoundEvents.PROTOTYPE_SHIELD_PROJECTOR_OVERLOAD_POWERDOWN.get()
                : ModSoundEvents.PROTOTYPE_SHIELD_PROJECTOR_HURT.get()
        );
    }

    private static void playElectricLeakSound(@NotNull ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        long gameTime = serverLevel.m_46467_();
        // Melting can happen every five ticks, but this 40-tick cooldown caps the sound at once
        // per two seconds.
        if (gameTime < player.getPersistentData().m_128454_(ELECTRIC_LEAK_SOUND_COOLDOWN_TAG)) {
            return;
        }

        player.getPersistentData().m_128356_(ELECTRIC_LEAK_SOUND_COOLDOWN_TAG, gameTime + ELECTRIC_LEAK_SOUND_COOLDOWN_TICKS);
        serverLevel.m_6263_(
            null,
            player.m_20185_(),
            player.m_20186_(),
            player.m_20189_(),
            ELECTRIC_LEAK_SOUND_EVENT,
            SoundSource.PLAYERS,
            0.9F,
            1.0F
        );
    }

    private static boolean isLyra(@NotNull ServerPlayer player) {
        // A player without an origin container is never Lyra.
        return IOriginContainer.get(player)
            .map(container -> LYRA_MINUS_ONE_ORIGIN.equals(container.getOrigin(ORIGIN_LAYER)))
            .orElse(false);
    }
}
