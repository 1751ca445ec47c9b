// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level.material;

import java.util.List;

import net.minecraft.tags.FluidTags;

public class Fluids {
    public static final Fluid f_76191_ = new Fluid("empty", List.of());
    public static final Fluid f_76193_ = new Fluid("water", List.of(FluidTags.f_13131_));
    public static final Fluid f_76195_ = new Fluid("lava", List.of());
}
