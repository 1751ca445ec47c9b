// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.FogType;

public class Camera {
    private final Entity entity;
    private final FogType fluidInCamera;

    /** Host part: a camera on an entity, in the given fluid. */
    public Camera(Entity entity, FogType fluidInCamera) {
        this.entity = entity;
        this.fluidInCamera = fluidInCamera;
    }

    /** getEntity */
    public Entity m_90592_() {
        return entity;
    }

    /** getFluidInCamera */
    public FogType m_167685_() {
        return fluidInCamera;
    }
}
