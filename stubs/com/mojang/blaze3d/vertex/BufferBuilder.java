// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package com.mojang.blaze3d.vertex;

/** Takes vertices and draws nothing. */
public class BufferBuilder implements VertexConsumer {
    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
    }

    /** end */
    public RenderedBuffer m_231175_() {
        return new RenderedBuffer();
    }

    public static class RenderedBuffer {
    }
}
