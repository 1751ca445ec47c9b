// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds the mod plays, registered as minecraft:<name>. */
public class SoundEvents {
    /** ARMOR_EQUIP_NETHERITE */
    public static final SoundEvent f_11679_ = register("item.armor.equip_netherite");
    /** the death-protection sound (taken as EVOKER_CAST_SPELL) */
    public static final SoundEvent f_11880_ = register("entity.evoker.cast_spell");
    /** the teleport sound (taken as ENDERMAN_TELEPORT) */
    public static final SoundEvent f_12052_ = register("entity.enderman.teleport");
    /** TNT_PRIMED */
    public static final SoundEvent f_12512_ = register("entity.tnt.primed");
    /** TRIDENT_THUNDER */
    public static final SoundEvent f_12521_ = register("item.trident.thunder");
    /** BUNDLE_INSERT */
    public static final SoundEvent f_184215_ = register("item.bundle.insert");

    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        return BuiltInRegistries.f_256894_.register(id, SoundEvent.m_262824_(id));
    }
}
