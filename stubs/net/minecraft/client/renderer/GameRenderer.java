// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class GameRenderer {
    /** Every post effect load asked for, in order. */
    public final List<ResourceLocation> loadedEffects = new ArrayList<>();
    /** How many times the post effect was shut down. */
    public int effectShutdowns;
    private PostChain postEffect;

    /** getPositionColorShader: no shaders in the stand-in. */
    public static ShaderInstance m_172811_() {
        return null;
    }

    /** getPositionTexShader */
    public static ShaderInstance m_172817_() {
        return null;
    }

    /** currentEffect */
    public PostChain m_109149_() {
        return postEffect;
    }

    /** loadEffect: like the game, a post chain whose json is not in the resources is not applied. */
    public void m_109128_(ResourceLocation location) {
        loadedEffects.add(location);
        String id = location.toString();
        String path = "assets/" + id.replaceFirst(":", "/");
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        postEffect = loader != null && loader.getResource(path) != null ? new PostChain(location) : null;
    }

    /** shutdownEffect */
    public void m_109086_() {
        effectShutdowns++;
        postEffect = null;
    }
}
