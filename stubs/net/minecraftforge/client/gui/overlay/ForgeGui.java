// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;

public class ForgeGui extends Gui {
    public ForgeGui(Minecraft minecraft) {
        super(minecraft);
    }

    /** render: draws every registered overlay, in order. */
    @Override
    public void m_280421_(GuiGraphics guiGraphics, float partialTick) {
        for (IGuiOverlay overlay : GuiOverlayManager.OVERLAYS.values()) {
            overlay.render(this, guiGraphics, partialTick, f_92977_, f_92978_);
        }
    }
}
