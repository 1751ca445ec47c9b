/*
 * Lets a worn Curios shield projector with a shield value above zero intercept harm for entities
 * on a server level that are not Lyra. Attacks are cancelled and their estimated damage is charged
 * to the projector stack, breaths may skip air loss, and harmful effects are denied. Each listener
 * looks the projector up again at event time and uses only the first matching curio, so the shield
 * value checked is the current one.
 */
package com.mellavel.borderzero.event;

import com.mellavel.borderzero.item.PrototypeShieldProjectorItem;
import com.mellavel.borderzero.item.syringe.SyringeItem;
import com.mellavel.borderzero.registry.ModSoundEvents;
import com.mellavel.borderzero.shield.LyraPrototypeShieldStatus;
import com.mellavel.borderzero.shield.NanoShieldStatus;
import com.mellavel.borderzero.shield.PrototypeShieldLogic;
import com.mellavel.borderzero.shield.SelfConsumedEffectAllowlist;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingBreatheEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/**
 * 原型护盾投影器：护盾可用时由护盾吸收受到的攻击（溺水可按条件绕过护盾）；
 * 水下每次呼吸有 50% 概率跳过消耗空气；并拒绝有害生物效果。
 */
public class PrototypeShieldProjectorDamageHandler {

    /**
     * Skips events that are already cancelled or carry no damage, and also skips nano-machine
     * entities. When the estimated shield damage is zero or less, the attack is cancelled without
     * touching the shield. Otherwise absorbDamage charges the stack, and its result picks the
     * overload sound over the hurt sound.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onLivingAttack(@NotNull LivingAttackEvent event) {
        if (event.isCanceled() || event.getAmount() <= 0.0F) {
            return;
        }
        LivingEntity living = event.getEntity();
        if (!(living.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (LyraPrototypeShieldStatus.isLyra(living) || NanoShieldStatus.isNanoMachine(living)) {
            return;
        }

        CuriosApi.getCuriosInventory(living).ifPresent(inv -> {
            List<SlotResult> results = inv.findCurios(stack -> stack.m_41720_() instanceof PrototypeShieldProjectorItem);
            if (results.isEmpty()) {
                return;
            }
            SlotResult projector = results.get(0);
            // A drained projector, with a value of 0 or less, lets the attack through unchanged.
            if (PrototypeShieldProjectorItem.getShieldValue(projector.stack()) <= 0.0F) {
                return;
            }
            // 溺水：生效期间直接放行，不消耗护盾也不造成护盾伤害。
            if (PrototypeShieldLogic.shouldDrowningBypassShield(living, event.getSource())) {
                return;
            }
            float shieldDamage = PrototypeShieldProjectorItem.estimateFinalShieldDamage(living, event.getSource(), event.getAmount());
            if (shieldDamage <= 0.0F) {
                event.setCanceled(true);
                return;
            }

            long gameTime = serverLevel.m_46467_();
            boolean depleted = PrototypeShieldProjectorItem.absorbDamage(projector.stack(), shieldDamage, gameTime);

            PrototypeShieldProjectorItem.playShieldSound(living,
                    depleted
                            ? ModSoundEvents.PROTOTYPE_SHIELD_PROJECTOR_OVERLOAD_POWERDOWN.get()
                            : ModSoundEvents.PROTOTYPE_SHIELD_PROJECTOR_HURT.get());
            // Knockback and cancellation happen on both branches, so the hit that drains the
            // shield is still blocked in full.
            PrototypeShieldLogic.knockbackBlockedAttacker(living, event.getSource());
            event.setCanceled(true);
        });
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onLivingBreathe(@NotNull LivingBreatheEvent event) {
        // Returns early when the entity can breathe or would lose no air anyway, so the random
        // roll happens only when air would really be spent.
        if (event.canBreathe() || event.getConsumeAirAmount() <= 0) {
            return;
        }
        LivingEntity living = event.getEntity();
        if (!(living.m_9236_() instanceof ServerLevel)) {
            return;
        }
        if (LyraPrototypeShieldStatus.isLyra(living)) {
            return;
        }
        CuriosApi.getCuriosInventory(living).ifPresent(inv -> {
            List<SlotResult> results = inv.findCurios(stack -> stack.m_41720_() instanceof PrototypeShieldProjectorItem);
            if (results.isEmpty() || PrototypeShieldProjectorItem.getShieldValue(results.get(0).stack()) <= 0.0F) {
                return;
            }
            if (living.m_217043_().m_188503_(2) > 0) {
                event.setConsumeAirAmount(0);
            }
        });
    }

    /**
     * Only HARMFUL effects reach the shield check. The allowlist check comes first and lets a
     * matching effect through; then the static syringe flag in SyringeItem is read instead of
     * anything on the event.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onMobEffectApplicable(@NotNull MobEffectEvent.Applicable event) {
        if (event.getEffectInstance().m_19544_().m_19483_() != MobEffectCategory.HARMFUL) {
            return;
        }
        if (!(event.getEntity().m_9236_() instanceof ServerLevel)) {
            return;
        }
        LivingEntity living = event.getEntity();
        if (LyraPrototypeShieldStatus.isLyra(living)) {
            return;
        }
        if (SelfConsumedEffectAllowlist.consume(living, event.getEffectInstance())) {
            return;
        }
        // 允许玩家使用注射器获取的负面效果。
        if (SyringeItem.isApplyingSyringeEffect()) {
            return;
        }
        CuriosApi.getCuriosInventory(event.getEntity()).ifPresent(inv -> {
            List<SlotResult> results = inv.findCurios(stack -> stack.m_41720_() instanceof PrototypeShieldProjectorItem);
            if (results.isEmpty()
                    || PrototypeShieldProjectorItem.getShieldValue(results.get(0).stack()) <= 0.0F) {
                return;
            }
            // Denial spends no shield value, so harmful effects stay blocked for as long as the
            // value is above zero; without a charged projector the event result is left as it is.
            event.setResult(Event.Result.DENY);
        });
    }
}
