// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.item.enchantment;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

/**
 * An enchantment's rarity, item category and equipment slots, with level limits, enchanting costs,
 * combat hooks and a compatibility test that needs both enchantments to accept each other;
 * subclasses change these by overriding the hook methods.
 */
public class Enchantment {
    /** slots */
    private final EquipmentSlot[] f_44671_;
    private final Rarity rarity;
    /** category */
    public final EnchantmentCategory f_44672_;

    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.rarity = rarity;
        this.f_44672_ = category;
        this.f_44671_ = slots;
    }

    /** getSlotItems: the entity's stacks in this enchantment's slots */
    public Map<EquipmentSlot, ItemStack> m_44685_(LivingEntity entity) {
        Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);
        for (EquipmentSlot slot : f_44671_) {
            ItemStack stack = entity.m_6844_(slot);
            if (!stack.m_41619_()) {
                items.put(slot, stack);
            }
        }
        return items;
    }

    /** getMaxLevel */
    public int m_6586_() {
        return 1;
    }

    /** getMinCost */
    public int m_6183_(int level) {
        return 1 + level * 10;
    }

    /** getMaxCost */
    public int m_6175_(int level) {
        return m_6183_(level) + 5;
    }

    /** getDamageProtection */
    public int m_7205_(int level, DamageSource source) {
        return 0;
    }

    /** getDamageBonus */
    public float m_7335_(int level, MobType mobType) {
        return 0.0F;
    }

    /** isCompatibleWith */
    public final boolean m_44695_(Enchantment other) {
        return m_5975_(other) && other.m_5975_(this);
    }

    /** checkCompatibility */
    protected boolean m_5975_(Enchantment other) {
        return this != other;
    }

    /** canEnchant */
    public boolean m_6081_(ItemStack stack) {
        return f_44672_.m_7454_(stack.m_41720_());
    }

    /** doPostAttack */
    public void m_7677_(LivingEntity attacker, Entity target, int level) {
    }

    /** doPostHurt */
    public void m_7675_(LivingEntity target, Entity attacker, int level) {
    }

    /** isTreasureOnly */
    public boolean m_6591_() {
        return false;
    }

    /** Forge: canApplyAtEnchantingTable */
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return stack.m_41720_().canApplyAtEnchantingTable(stack, this);
    }

    public enum Rarity {
        COMMON(10),
        UNCOMMON(5),
        RARE(2),
        VERY_RARE(1);

        private final int weight;

        Rarity(int weight) {
            this.weight = weight;
        }
    }
}
