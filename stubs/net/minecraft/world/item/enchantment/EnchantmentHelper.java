// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

/** Enchantment levels read from the stack's Enchantments tag list ({id, lvl}), as the game does. */
public class EnchantmentHelper {
    /** storeEnchantment */
    public static CompoundTag m_182443_(ResourceLocation id, int level) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", String.valueOf(id));
        tag.m_128405_("lvl", level);
        return tag;
    }

    /** getEnchantmentId */
    public static ResourceLocation m_182432_(Enchantment enchantment) {
        return BuiltInRegistries.ENCHANTMENT.getKey(enchantment);
    }

    /** getEnchantmentLevel of one entry */
    public static int m_182438_(CompoundTag tag) {
        return Math.max(0, Math.min(255, tag.m_128451_("lvl")));
    }

    /** Forge: getTagEnchantmentLevel */
    public static int getTagEnchantmentLevel(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) {
            return 0;
        }
        ResourceLocation id = m_182432_(enchantment);
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            // The stored id is compared as text with the full namespaced id, so an entry saved
            // without a namespace never matches here, while the game parses the tag id into a
            // ResourceLocation and compares those.
            if (id != null && id.toString().equals(entry.m_128461_("id"))) {
                return m_182438_(entry);
            }
        }
        return 0;
    }

    /** getEnchantments: enchantment to level, in tag order */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> result = new LinkedHashMap<>();
        // Only the Enchantments list is read; for an enchanted book the game reads its
        // StoredEnchantments list instead, which this stub never looks at.
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            ResourceLocation id = parseId(entry.m_128461_("id"));
            Enchantment enchantment = id == null ? null : BuiltInRegistries.ENCHANTMENT.get(id);
            if (enchantment != null) {
                result.put(enchantment, m_182438_(entry));
            }
        }
        return result;
    }

    /** getEnchantmentLevel: the highest level among the entity's stacks in the enchantment's slots */
    public static int m_44836_(Enchantment enchantment, LivingEntity entity) {
        int best = 0;
        for (ItemStack stack : enchantment.m_44685_(entity).values()) {
            best = Math.max(best, getTagEnchantmentLevel(enchantment, stack));
        }
        return best;
    }

    /** getDamageProtection */
    public static int m_44856_(Iterable<ItemStack> stacks, DamageSource source) {
        int total = 0;
        for (ItemStack stack : stacks) {
            for (Map.Entry<Enchantment, Integer> entry : m_44831_(stack).entrySet()) {
                total += entry.getKey().m_7205_(entry.getValue(), source);
            }
        }
        return total;
    }

    /** getDamageBonus */
    public static float m_44833_(ItemStack stack, MobType mobType) {
        float total = 0.0F;
        for (Map.Entry<Enchantment, Integer> entry : m_44831_(stack).entrySet()) {
            total += entry.getKey().m_7335_(entry.getValue(), mobType);
        }
        return total;
    }

    /** doPostHurtEffects: each enchantment on the target's equipment reacts to the attacker */
    public static void m_44823_(LivingEntity target, Entity attacker) {
        if (target == null) {
            return;
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            for (Map.Entry<Enchantment, Integer> entry : m_44831_(target.m_6844_(slot)).entrySet()) {
                entry.getKey().m_7675_(target, attacker, entry.getValue());
            }
        }
    }

    /** doPostDamageEffects: each enchantment on the attacker's equipment reacts to the target */
    public static void m_44896_(LivingEntity attacker, Entity target) {
        if (attacker == null) {
            return;
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            for (Map.Entry<Enchantment, Integer> entry : m_44831_(attacker.m_6844_(slot)).entrySet()) {
                entry.getKey().m_7677_(attacker, target, entry.getValue());
            }
        }
    }

    private static ResourceLocation parseId(String id) {
        try {
            return new ResourceLocation(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
