/*
 * Exercises the mod's four effects on the host player and on spawned mobs. Each test applies an
 * effect, then drives ticks, posted events, commands or client calls, and checks health, targets,
 * cancelled teleports, loaded shaders and sent packets. Across the tests, ordinary removal of
 * these effects returns false, while the vanilla "effect clear" command removes them. The black
 * whitening test puts a local player into the Minecraft singleton and clears it in finally so
 * later tests do not find it.
 */
package com.mellavel.borderzero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mellavel.borderzero.network.ModNetworking;
import com.mellavel.borderzero.registry.ModEffects;

import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.protocol.game.ClientboundSetHealthPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateAttributesPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.NetworkRegistry;

import org.junit.jupiter.api.Test;

/** F1-F5: the four effects and the effect-clear command that alone removes them. */
class EffectsTest {
    private final TestHost host = TestHost.start();

    private static MobEffectInstance effect(MobEffect effect, int duration, int amplifier) {
        return new MobEffectInstance(effect, duration, amplifier);
    }

    /**
     * Creates the entity in the overworld at height 64, at the given x and z 0, and adds it to the
     * level so ticks and target searches see it.
     */
    private <T extends LivingEntity> T spawn(EntityType<T> type, double x) {
        T entity = type.m_20615_(host.overworld);
        entity.m_6034_(x, 64.0D, 0.0D);
        host.overworld.m_7967_(entity);
        return entity;
    }

    /**
     * Posting returns true when a listener cancelled the event, so this reports whether an effect
     * blocked the teleport.
     */
    private static boolean cancelled(EntityTeleportEvent event) {
        return MinecraftForge.EVENT_BUS.post(event);
    }

    @Test
    void regenerateMeltdownBlocksHealingTotemAndRemoval() {
        MobEffect meltdown = ModEffects.REGENERATE_MELTDOWN.get();
        // Health is set to 10 and then healed by 5, yet it stays at 10. The removal attempt also
        // returns false.
        host.player.m_7292_(effect(meltdown, 400, 0));
        host.player.m_21153_(10.0F);
        host.player.m_5634_(5.0F);
        assertEquals(10.0F, host.player.m_21223_());
        assertFalse(host.player.m_21195_(meltdown));

        // Even holding f_42747_ in the main hand, a hit of 50 kills, and the meltdown is still
        // present after death.
        host.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42747_));
        host.player.m_6469_(host.player.m_269291_().m_269425_(), 50.0F);
        assertTrue(host.player.m_21224_());
        assertTrue(host.player.m_21023_(meltdown));
    }

    @Test
    void enderMeltdownStopsEnderTeleportsAndHurtsEnderMobs() {
        MobEffect meltdown = ModEffects.ENDER_MELTDOWN.get();
        EnderMan enderman = spawn(EntityType.ENDERMAN, 3.0D);
        enderman.m_7292_(effect(meltdown, 25, 0));
        host.player.m_7292_(effect(meltdown, 25, 0));
        // Chorus fruit, ender pearl and ender-mob teleports are all cancelled while the effect is
        // active.
        assertTrue(cancelled(new EntityTeleportEvent.ChorusFruit(host.player, 0, 64, 0)));
        assertTrue(cancelled(new EntityTeleportEvent.EnderPearl(host.player, 0, 64, 0)));
        assertTrue(cancelled(new EntityTeleportEvent.EnderEntity(enderman, 0, 64, 0)));
        assertFalse(enderman.m_21195_(meltdown));

        // Under the effect, the enderman loses 5 health every 10 ticks: 5 after 10 ticks and 10
        // after 20. The player with the same effect stays at 20, so only ender mobs take the
        // damage.
        float health = enderman.m_21223_();
        host.tick(10);
        assertEquals(health - 5.0F, enderman.m_21223_());
        host.tick(10);
        assertEquals(health - 10.0F, enderman.m_21223_());
        assertEquals(20.0F, host.player.m_21223_());
    }

    @Test
    void teleportCausesSplitByAmplifier() {
        // A generic teleport passes at amplifier 0 and is blocked at amplifier 1. A command
        // teleport still passes at amplifier 1.
        host.player.m_7292_(effect(ModEffects.ENDER_MELTDOWN.get(), 400, 0));
        assertFalse(cancelled(new EntityTeleportEvent(host.player, 0, 64, 0)));
        host.player.m_7292_(effect(ModEffects.ENDER_MELTDOWN.get(), 400, 1));
        assertTrue(cancelled(new EntityTeleportEvent(host.player, 0, 64, 0)));
        assertFalse(cancelled(new EntityTeleportEvent.TeleportCommand(host.player, 0, 64, 0)));
    }

    @Test
    void blackWhiteningScramblesTargetsAndDrivesTheClientShader() {
        // The player is moved 100 blocks away. Telling the affected enderman to target the player
        // leaves the endermite 4 blocks off as its target instead.
        EnderMan mob = spawn(EntityType.ENDERMAN, 0.0D);
        Endermite other = spawn(EntityType.ENDERMITE, 4.0D);
        host.player.m_6034_(100.0D, 64.0D, 0.0D);
        mob.m_7292_(effect(ModEffects.BLACK_WHITENING.get(), 400, 0));
        mob.m_6710_(host.player);
        assertSame(other, mob.m_5448_());
        assertFalse(mob.m_21195_(ModEffects.BLACK_WHITENING.get()));

        // Records the loaded-effect list size and the shutdown count first, so only changes made
        // by this test are checked.
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = new ClientLevel(Level.f_46428_, new DimensionType(1.0D, -64, 384));
        LocalPlayer local = new LocalPlayer(level, new GameProfile(null, "Local"));
        List<ResourceLocation> loaded = minecraft.f_91063_.loadedEffects;
        int loads = loaded.size();
        int shutdowns = minecraft.f_91063_.effectShutdowns;
        minecraft.f_91074_ = local;
        try {
            // A 48-tick effect ticked 12 times adds exactly one particle to the client level.
            local.m_7292_(effect(ModEffects.BLACK_WHITENING.get(), 48, 0));
            for (int tick = 0; tick < 12; tick++) {
                local.m_8119_();
            }
            assertEquals(1, level.particles.size());
            // Two calls of m_91398_ load the black whitening post shader only once.
            minecraft.m_91398_();
            minecraft.m_91398_();
            assertEquals(List.of(ResourceLocation.fromNamespaceAndPath("border_zero", "shaders/post/black_whitening.json")),
                    loaded.subList(loads, loaded.size()));
            // After the effect is removed from the local player, the next call shuts the shader
            // down exactly once.
            local.m_6234_(ModEffects.BLACK_WHITENING.get());
            minecraft.m_91398_();
            assertEquals(shutdowns + 1, minecraft.f_91063_.effectShutdowns);
        } finally {
            // Clears the local player and calls once more so the next test does not find this
            // player installed.
            minecraft.f_91074_ = null;
            minecraft.m_91398_();
        }
    }

    @Test
    void nanoRiftCorrosionShrinksMaxHealthAndSyncs() {
        // Max health is still 20 after 19 ticks and drops to 19 on tick 20, and health is lowered
        // with it. The change reaches the client through vanilla attribute and health packets and
        // through a message on the border_zero:main channel.
        host.player.m_7292_(effect(ModEffects.NANO_RIFT_CORROSION.get(), 400, 0));
        host.tick(19);
        assertEquals(20.0F, host.player.m_21233_());
        host.tick(1);
        assertEquals(19.0F, host.player.m_21233_());
        assertEquals(19.0F, host.player.m_21223_());
        List<?> sent = host.player.f_8906_.sent;
        assertTrue(sent.stream().anyMatch(ClientboundUpdateAttributesPacket.class::isInstance));
        assertTrue(sent.stream().anyMatch(ClientboundSetHealthPacket.class::isInstance));
        assertFalse(NetworkRegistry.CHANNELS.get(ResourceLocation.fromNamespaceAndPath("border_zero", "main"))
                .sentTo(host.player).isEmpty());
        assertFalse(host.player.m_21195_(ModEffects.NANO_RIFT_CORROSION.get()));

        // Logging out gives back the full 20 max health.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(host.player));
        assertEquals(20.0F, host.player.m_21233_());
    }

    @Test
    void corrosionIsCappedByTheAmplifier() {
        // At amplifier 0 the loss is capped at 10. One point per 20 ticks over 300 ticks would be
        // 15, but max health stops at 20−10=10.
        host.player.m_7292_(effect(ModEffects.NANO_RIFT_CORROSION.get(), 1000, 0));
        host.tick(300);
        assertEquals(10.0F, host.player.m_21233_());
    }

    @Test
    void corrosionRecoversOnePerFortyTicksAfterTheEffect() {
        // A 20-tick effect is gone after 20 ticks, having taken one point. The point returns 40
        // ticks later: max health is 19 after 39 ticks and 20 on the 40th.
        host.player.m_7292_(effect(ModEffects.NANO_RIFT_CORROSION.get(), 20, 0));
        host.tick(20);
        assertFalse(host.player.m_21023_(ModEffects.NANO_RIFT_CORROSION.get()));
        host.tick(39);
        assertEquals(19.0F, host.player.m_21233_());
        host.tick(1);
        assertEquals(20.0F, host.player.m_21233_());
    }

    @Test
    void cloneAfterDeathClearsCorrosion() {
        // After one point is lost, a clone that is not from death keeps 19, while a clone after
        // death restores 20.
        host.player.m_7292_(effect(ModEffects.NANO_RIFT_CORROSION.get(), 400, 0));
        host.tick(20);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(host.player, host.player, false));
        assertEquals(19.0F, host.player.m_21233_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(host.player, host.player, true));
        assertEquals(20.0F, host.player.m_21233_());
    }

    @Test
    void effectClearCommandRemovesAllFourEffects() {
        // Applies all four effects; the call to m_21219_ leaves all four in place.
        List<MobEffect> effects = List.of(ModEffects.REGENERATE_MELTDOWN.get(), ModEffects.ENDER_MELTDOWN.get(),
                ModEffects.BLACK_WHITENING.get(), ModEffects.NANO_RIFT_CORROSION.get());
        effects.forEach(effect -> host.player.m_7292_(effect(effect, 400, 0)));
        host.player.m_21219_();
        assertEquals(4, host.player.m_21220_().size());

        // Runs the command from the player at permission level 2. It reports 1 and empties the
        // effect list. Re-applying the effects and calling m_21219_ again keeps all four, so the
        // command leaves no lasting way to remove them.
        CommandSourceStack source = host.player.m_20203_().m_81325_(2);
        assertEquals(1, host.server.m_129892_().m_230957_(source, "effect clear"));
        assertTrue(host.player.m_21220_().isEmpty());

        effects.forEach(effect -> host.player.m_7292_(effect(effect, 400, 0)));
        host.player.m_21219_();
        assertEquals(4, host.player.m_21220_().size());
    }

    @Test
    void failedEffectClearIsReportedToTheSource() {
        // With no effects active, the clear fails and one failure is recorded on the source. An
        // effect applied afterwards still refuses removal, so a failed clear lets nothing through.
        CommandSourceStack source = host.player.m_20203_().m_81325_(2);
        host.server.m_129892_().m_230957_(source, "effect clear");
        assertEquals(1, source.failures().size());
        host.player.m_7292_(effect(ModEffects.ENDER_MELTDOWN.get(), 400, 0));
        assertFalse(host.player.m_21195_(ModEffects.ENDER_MELTDOWN.get()));
    }
}
