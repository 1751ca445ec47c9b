/*
 * Client-only tick listener that turns presses of one key mapping into a network request to open
 * the launcher's ammo menu for the hand holding the launcher. At the end of each client tick it
 * does one of two things. When f_91074_ is null or f_91080_ is non-null, it throws away the queued
 * presses. Otherwise it handles each press in turn, checking the main hand before the off hand.
 */
package com.mellavel.borderzero.client;

import com.mellavel.borderzero.network.ModNetworking;
import com.mellavel.borderzero.registry.ModItems;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

@Mod.EventBusSubscriber(modid = "border_zero", value = {Dist.CLIENT})
public final class ShoulderMountedIronLauncherKeyHandler {
    // Default binding is KEYSYM code 258, listed under the mod's own key category.
    public static final KeyMapping OPEN_AMMO_MENU = new KeyMapping("key.border_zero.open_shoulder_mounted_iron_launcher", InputConstants.Type.KEYSYM, 258, "key.categories.border_zero");

    private ShoulderMountedIronLauncherKeyHandler() {
    }

    @SubscribeEvent
    public static void onClientTick(@NotNull TickEvent.ClientTickEvent event) {
        // Only the END phase passes, so presses are handled once per tick and not once per phase.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91080_ != null) {
            drainClicks();
            return;
        }
        // Each pass of the loop takes one queued press. If both hands hold the launcher, the main
        // hand wins. If neither does, the press is used up and nothing is sent.
        while (OPEN_AMMO_MENU.m_90859_()) {
            if (minecraft.f_91074_.m_21205_().m_150930_(ModItems.SHOULDER_MOUNTED_IRON_LAUNCHER.get())) {
                ModNetworking.sendOpenShoulderMountedIronLauncher(InteractionHand.MAIN_HAND);
            } else if (minecraft.f_91074_.m_21206_().m_150930_(ModItems.SHOULDER_MOUNTED_IRON_LAUNCHER.get())) {
                ModNetworking.sendOpenShoulderMountedIronLauncher(InteractionHand.OFF_HAND);
            }
        }
    }

    // Empties the press queue, so presses made while handling is blocked are not replayed once it
    // resumes.
    private static void drainClicks() {
        while (OPEN_AMMO_MENU.m_90859_()) {
        }
    }
}
