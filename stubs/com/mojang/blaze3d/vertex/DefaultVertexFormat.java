// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    /** POSITION_COLOR */
    public static final VertexFormat f_85815_ = new VertexFormat();
}
