/*
 * Client screen for the launcher's container menu. It draws a single 176 by 166 panel from one
 * texture, then draws the menu title centred and the inventory label. The container slots and
 * items are left to the inherited rendering. Its render override fixes the layering order:
 * backdrop first, then the container contents, then the hover tooltip.
 */
package com.mellavel.borderzero.client.screen;

import com.mellavel.borderzero.menu.ShoulderMountedIronLauncherMenu;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.NotNull;

public class ShoulderMountedIronLauncherScreen extends AbstractContainerScreen<ShoulderMountedIronLauncherMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("border_zero", "textures/gui/shoulder_mounted_iron_launcher.png");

    public ShoulderMountedIronLauncherScreen(@NotNull ShoulderMountedIronLauncherMenu menu, @NotNull Inventory inventory, @NotNull Component title) {
        super(menu, inventory, title);
        // Panel size is 176 by 166. The inventory label's y, f_97731_, is 166 - 94 = 72, and it
        // follows f_97727_ if the height changes.
        f_97726_ = 176;
        f_97727_ = 166;
        f_97731_ = f_97727_ - 94;
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Later calls paint over earlier ones, so m_280273_ must come before super and m_280072_
        // after it.
        m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(@NotNull GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, TEXTURE);
        // Copies the region starting at texture origin 0,0, sized to the panel, from a 256 by 256
        // sheet to the panel's screen corner f_97735_, f_97736_.
        guiGraphics.m_280163_(TEXTURE, f_97735_, f_97736_, 0.0F, 0.0F, f_97726_, f_97727_, 256, 256);
    }

    @Override
    protected void m_280003_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Centres the title within the panel: a title 60 pixels wide gives titleX = (176 - 60) / 2
        // = 58. Both labels use colour value 4210752 and no shadow.
        int titleX = (f_97726_ - f_96547_.m_92852_(f_96539_)) / 2;
        guiGraphics.m_280614_(f_96547_, f_96539_, titleX, f_97729_, 4210752, false);
        guiGraphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 4210752, false);
    }
}
