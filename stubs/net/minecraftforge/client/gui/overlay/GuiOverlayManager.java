// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraftforge.client.gui.overlay;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class GuiOverlayManager {
    /** Every registered overlay, bottom first (filled by the register event). */
    public static final Map<ResourceLocation, IGuiOverlay> OVERLAYS = new LinkedHashMap<>();

    private GuiOverlayManager() {
    }

    public static IGuiOverlay findOverlay(ResourceLocation id) {
        return OVERLAYS.get(id);
    }
}
