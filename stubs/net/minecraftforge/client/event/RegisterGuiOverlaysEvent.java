// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;

public class RegisterGuiOverlaysEvent extends Event {
    private final Map<ResourceLocation, IGuiOverlay> overlays;

    public RegisterGuiOverlaysEvent(Map<ResourceLocation, IGuiOverlay> overlays) {
        this.overlays = overlays;
    }

    /** The id is namespaced with the active mod's id. */
    public void registerAboveAll(String id, IGuiOverlay overlay) {
        ResourceLocation key = ResourceLocation.fromNamespaceAndPath(ModLoadingContext.get().getActiveNamespace(), id);
        if (overlays.containsKey(key)) {
            throw new IllegalStateException("Overlay already registered: " + key);
        }
        overlays.put(key, overlay);
    }
}
