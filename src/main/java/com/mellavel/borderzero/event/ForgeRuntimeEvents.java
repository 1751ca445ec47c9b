/*
 * Registers each event handler object of this mod on the given Forge event bus in one fixed order.
 * Most handlers are constructed directly, while the three tied to the Origins mod are named only
 * as strings and loaded by reflection when that mod is present. A reflective failure aborts with
 * an IllegalStateException, and the handlers after that call in register are then never added.
 */
package com.mellavel.borderzero.event;

import com.mojang.logging.LogUtils;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

public class ForgeRuntimeEvents {
    /**
     * Used only for the message when Origins is absent.
     */
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String ORIGINS_MOD_ID = "origins";
    /**
     * These names must match the handler classes exactly; after a rename, a stale string only
     * shows up at runtime as a wrapped ClassNotFoundException.
     */
    private static final String NORTHERN_STAR_FLIGHT_BRIDGE_HANDLER_CLASS =
            "com.mellavel.borderzero.event.NorthernStarFlightBridgeHandler";
    private static final String LYRA_PROTOTYPE_SHIELD_HANDLER_CLASS =
            "com.mellavel.borderzero.event.LyraPrototypeShieldHandler";
    private static final String NANO_MACHINE_ORIGIN_HANDLER_CLASS =
            "com.mellavel.borderzero.event.NanoMachineOriginHandler";

    public static void register(@NotNull IEventBus forgeEventBus) {
        forgeEventBus.register(new BasicForceEliminatorHurtHandler());
        forgeEventBus.register(new VeteranTalismanDeathProtectionHandler());
        forgeEventBus.register(new PrototypeShieldProjectorDamageHandler());
        forgeEventBus.register(new VoidFallTeleportHandler());
        forgeEventBus.register(new SugarSolutionSyringeHandler());
        forgeEventBus.register(new SelfConsumedEffectAllowlistHandler());
        forgeEventBus.register(new ShiningCrystalOreSoundHandler());
        forgeEventBus.register(new OriginLockingDeathHandler());
        forgeEventBus.register(new OriginLockingSlotGuardHandler());
        forgeEventBus.register(new RegenerateMeltdownHandler());
        forgeEventBus.register(new EnderMeltdownHandler());
        forgeEventBus.register(new NanoRiftCorrosionHandler());
        forgeEventBus.register(new BlackWhiteningHandler());
        // 将永恒耀星平原的刷怪过滤挂到服务端刷怪事件，不影响存档中已存在的实体。
        forgeEventBus.register(new EternalShiningStarPlainsSpawnFilterHandler());
        // 将永恒耀星平原的自发草地蔓延挂到服务端关卡 tick，且扫描范围按靠近玩家的实际位置计算。
        forgeEventBus.register(new EternalShiningStarPlainsGrassSpreadHandler());
        // 将永恒耀星平原的农作物生长加速独立挂到服务端关卡 tick，与草地蔓延并存。
        forgeEventBus.register(new EternalShiningStarPlainsCropGrowthHandler());
        forgeEventBus.register(new NorthernStarBeamCommandHandler());
        forgeEventBus.register(new VibrationIsolationDeviceSlowFallHandler());
        forgeEventBus.register(new DustlightArmorSetRetaliationHandler());
        // Origins 不是 border_zero 的硬依赖；只有目标模组真正加载时才注册访问其类型的联动事件。
        registerOriginsEvents(forgeEventBus);
        // These registrations come after the Origins step, so a reflective failure there prevents
        // them.
        forgeEventBus.register(new DustLightThrusterElytraProtectionHandler());
        forgeEventBus.register(new DustLightThrusterKineticDamageHandler());
        forgeEventBus.register(new DustLightThrusterSelfChargingHandler());
        forgeEventBus.register(new AttackCooldownReductionEnchantmentHandler());
        forgeEventBus.register(new ShoulderMountedIronLauncherImpactTntHandler());
    }

    private static void registerOriginsEvents(@NotNull IEventBus forgeEventBus) {
        // Checks the loaded mod list by id; when absent it logs and returns, so none of the three
        // integration classes is loaded.
        if (!ModList.get().isLoaded(ORIGINS_MOD_ID)) {
            LOGGER.info(
                    "{} is not loaded; skipping Origins integration events for {}",
                    ORIGINS_MOD_ID,
                    "border_zero"
            );
            return;
        }

        // Each handler needs a public no-argument constructor; handlers registered before a
        // failing one stay registered because the exception comes afterwards.
        try {
            forgeEventBus.register(Class.forName(NORTHERN_STAR_FLIGHT_BRIDGE_HANDLER_CLASS)
                    .getConstructor()
                    .newInstance());
            forgeEventBus.register(Class.forName(LYRA_PROTOTYPE_SHIELD_HANDLER_CLASS)
                    .getConstructor()
                    .newInstance());
            forgeEventBus.register(Class.forName(NANO_MACHINE_ORIGIN_HANDLER_CLASS)
                    .getConstructor()
                    .newInstance());
        } catch (ReflectiveOperationException exception) {
            // Any reflective failure, such as a missing class or constructor, is rethrown
            // unchecked with its cause, so a broken integration stops registration instead of
            // being skipped quietly.
            throw new IllegalStateException(
                    "Failed to register Origins integration events for border_zero",
                    exception
            );
        }
    }
}
