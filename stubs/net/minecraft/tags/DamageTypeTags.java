// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/** The damage type tags the mod reads, with the vanilla damage types in each. */
public class DamageTypeTags {
    /** IS_PROJECTILE */
    public static final TagKey<DamageType> f_268524_ = tag("is_projectile")
            .add("arrow", "trident", "mob_projectile", "unattributed_fireball", "fireball", "wither_skull", "thrown");
    /** BYPASSES_ARMOR */
    public static final TagKey<DamageType> f_268490_ = tag("bypasses_armor")
            .add("on_fire", "in_wall", "cramming", "drown", "fly_into_wall", "generic", "wither", "dragon_breath",
                    "starve", "fall", "freeze", "stalagmite", "magic", "indirect_magic", "out_of_world", "generic_kill",
                    "sonic_boom", "outside_border");
    /** BYPASSES_EFFECTS */
    public static final TagKey<DamageType> f_268437_ = tag("bypasses_effects").add("starve");
    /** BYPASSES_RESISTANCE */
    public static final TagKey<DamageType> f_268630_ = tag("bypasses_resistance").add("out_of_world", "generic_kill");
    /** BYPASSES_ENCHANTMENTS */
    public static final TagKey<DamageType> f_268413_ = tag("bypasses_enchantments").add("sonic_boom");

    private static TagKey<DamageType> tag(String name) {
        return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("minecraft", name));
    }
}
