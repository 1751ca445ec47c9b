// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public class PotionUtils {
    /**
     * getMobEffects: the stack's CustomPotionEffects entries, each naming its effect by "forge:id"
     * (the stand-in has no potion registry, so the "Potion" key adds nothing).
     */
    public static List<MobEffectInstance> m_43547_(ItemStack stack) {
        List<MobEffectInstance> effects = new ArrayList<>();
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128425_("CustomPotionEffects", 9)) {
            ListTag list = tag.m_128437_("CustomPotionEffects", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entry = list.m_128728_(i);
                MobEffect effect = null;
                try {
                    effect = BuiltInRegistries.MOB_EFFECT.get(new ResourceLocation(entry.m_128461_("forge:id")));
                } catch (IllegalArgumentException ignored) {
                    // not a valid id: the entry is skipped
                }
                if (effect != null) {
                    effects.add(MobEffectInstance.load(effect, entry));
                }
            }
        }
        return effects;
    }
}
