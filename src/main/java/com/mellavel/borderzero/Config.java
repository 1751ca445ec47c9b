/*
 * Declares three boolean settings on one spec builder and copies their values into public static
 * fields whenever the config is loaded or reloaded. SPEC is built only after all three defines,
 * and onLoad ignores events for other specs. Until the first load event the static fields hold
 * Java's default false, not the defaults passed to define.
 */
package com.mellavel.borderzero;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.jetbrains.annotations.NotNull;

/**
 * The mod's common config. The static fields hold the loaded values and are refreshed whenever
 * the config is loaded or reloaded.
 */
@Mod.EventBusSubscriber(modid = BorderZero.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    /**
     * The builder is shared by the defines below, so their order and placement before SPEC decide
     * what the spec contains.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    private static final ForgeConfigSpec.BooleanValue ORIGIN_LOCKING_TREASURE_ONLY = BUILDER
            .comment("Whether Origin Locking is a treasure enchantment")
            .define("originLockingTreasureOnly", true);
    private static final ForgeConfigSpec.BooleanValue ORIGIN_LOCKING_ENCHANTING_TABLE = BUILDER
            .comment("Whether Origin Locking can be applied at an enchanting table")
            .define("originLockingEnchantingTable", false);
    private static final ForgeConfigSpec.BooleanValue VIBRATION_ISOLATION_DEVICE_DEBUG_LOG = BUILDER
            .comment("Whether the vibration isolation device logs its debug trace")
            .define("vibrationIsolationDeviceDebugLog", false);

    /**
     * build() must come after every define; a value defined after this line would not be part of
     * SPEC.
     */
    static final ForgeConfigSpec SPEC = BUILDER.build();

    public static boolean originLockingTreasureOnly;
    public static boolean originLockingEnchantingTable;
    public static boolean vibrationIsolationDeviceDebugLog;

    @SubscribeEvent
    static void onLoad(@NotNull ModConfigEvent event) {
        // Load events for configs with other specs arrive on the same mod bus, so they are told
        // apart by comparing the spec by identity.
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }
        // The values are read only here, so code reading the static fields sees the values of the
        // last load or reload.
        originLockingTreasureOnly = ORIGIN_LOCKING_TREASURE_ONLY.get();
        originLockingEnchantingTable = ORIGIN_LOCKING_ENCHANTING_TABLE.get();
        vibrationIsolationDeviceDebugLog = VIBRATION_ISOLATION_DEVICE_DEBUG_LOG.get();
    }
}
