/*
 * Sends the jump key state for the dust light thruster to the server, and applies the boost
 * locally on each tick the key is held. At the end of each client tick it reads the key into
 * jumpDown. It sends that value through ModNetworking when the value differs from the last one
 * sent, or when nothing has been sent since the player and level appeared. If the key is down, it
 * then tries a client-side boost. The boost runs only when m_5833_ is false, m_21255_ is true, and
 * the first DUST_LIGHT_THRUSTER curio is non-empty and passes
 * DustLightThrusterItem.hasFuelForBoost.
 */
package com.mellavel.borderzero.client;

import com.mellavel.borderzero.item.DustLightThrusterItem;
import com.mellavel.borderzero.network.ModNetworking;
import com.mellavel.borderzero.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "border_zero", value = Dist.CLIENT)
public final class DustLightThrusterClientInputHandler {
    /**
     * Last value sent, compared each tick to detect a change.
     */
    private static boolean lastJumpDown;
    /**
     * False after a reset, which forces one send even if the key is up.
     */
    private static boolean hasSentInitialState;

    private DustLightThrusterClientInputHandler() {
    }

    @SubscribeEvent
    public static void onClientTick(@NotNull TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            // Clearing both statics while out of a world means the first tick back sends the
            // current state unconditionally.
            lastJumpDown = false;
            hasSentInitialState = false;
            return;
        }

        // The jump state is sent only on change, plus once after joining
        boolean jumpDown = minecraft.f_91066_.f_92089_.m_90857_();
        if (!hasSentInitialState || jumpDown != lastJumpDown) {
            ModNetworking.sendDustLightThrusterInput(jumpDown);
            lastJumpDown = jumpDown;
            hasSentInitialState = true;
        }

        if (jumpDown) {
            boostLocalPlayerIfActive(minecraft.f_91074_);
        }
    }

    private static void boostLocalPlayerIfActive(@NotNull LocalPlayer player) {
        if (player.m_5833_() || !player.m_21255_()) {
            return;
        }

        // Only the first matching curio is checked; without a curios inventory or without that
        // curio, nothing happens.
        CuriosApi.getCuriosInventory(player).ifPresent(handler -> handler.findFirstCurio(
                        ModItems.DUST_LIGHT_THRUSTER.get())
                .map(slotResult -> slotResult.stack())
                .filter(stack -> canClientBoost(player, stack))
                .ifPresent(stack -> DustLightThrusterItem.applyBoost(player)));
    }

    private static boolean canClientBoost(@NotNull LocalPlayer player, @NotNull ItemStack stack) {
        return !stack.m_41619_() && DustLightThrusterItem.hasFuelForBoost(player, stack);
    }
}
