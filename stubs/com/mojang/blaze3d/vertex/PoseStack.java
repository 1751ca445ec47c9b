// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class PoseStack {
    private final Pose pose = new Pose();

    /** last */
    public Pose m_85850_() {
        return pose;
    }

    /** translate */
    public void m_252880_(float x, float y, float z) {
        pose.pose.translate(x, y, z);
    }

    public static final class Pose {
        private final Matrix4f pose = new Matrix4f();

        /** pose */
        public Matrix4f m_252922_() {
            return pose;
        }
    }
}
