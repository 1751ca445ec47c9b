// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level.material;

import java.util.List;

import net.minecraft.tags.TagKey;

/** A fluid kind; its tags are listed when it is made (see Fluids). */
public class Fluid {
    private final String name;
    private final List<TagKey<Fluid>> tags;

    public Fluid(String name, List<TagKey<Fluid>> tags) {
        this.name = name;
        this.tags = tags;
    }

    public boolean isTagged(TagKey<Fluid> tag) {
        return tags.contains(tag);
    }

    @Override
    public String toString() {
        return name;
    }
}
