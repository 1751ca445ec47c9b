// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    /** drawWithShader: no-op */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
    }
}
