// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

/** A recorded explosion (the stand-in doesn't break blocks or hurt entities). */
public class Explosion {
    public final Level level;
    public final Entity source;
    public final double x;
    public final double y;
    public final double z;
    public final float radius;
    public final Level.ExplosionInteraction interaction;

    public Explosion(Level level, Entity source, double x, double y, double z, float radius,
            Level.ExplosionInteraction interaction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.interaction = interaction;
    }
}
