// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.advancements;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** An advancement: its id and the names of its criteria (all must be granted for it to be done). */
public class Advancement {
    private final ResourceLocation id;
    private final List<String> criteria;

    public Advancement(ResourceLocation id, List<String> criteria) {
        this.id = id;
        this.criteria = List.copyOf(criteria);
    }

    /** The criterion names. */
    public List<String> getCriteria() {
        return criteria;
    }

    @Override
    public String toString() {
        return "Advancement{" + id + "}";
    }
}
