// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.core.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.material.Fluid;

/**
 * The host's one registry store: one Registry per kind. Forge's registers and the vanilla
 * constants register into these same instances; registry(key) finds any of them by key and
 * makes an empty one for a kind not listed here (damage types, dimensions).
 */
public class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> BY_KEY = new ConcurrentHashMap<>();

    public static final Registry<Item> ITEM = create(Registries.ITEM);
    /** ITEM (SRG name) */
    public static final Registry<Item> f_257033_ = ITEM;
    public static final Registry<Block> BLOCK = create(Registries.BLOCK);
    public static final Registry<Fluid> FLUID = create(Registries.FLUID);
    public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE);
    public static final Registry<MobEffect> MOB_EFFECT = create(Registries.MOB_EFFECT);
    /** MOB_EFFECT (SRG name) */
    public static final Registry<MobEffect> f_256974_ = MOB_EFFECT;
    public static final Registry<Enchantment> ENCHANTMENT = create(Registries.ENCHANTMENT);
    /** SOUND_EVENT (the SRG name the mod uses) */
    public static final Registry<SoundEvent> f_256894_ = create(Registries.SOUND_EVENT);
    /** The same registry as f_256894_. */
    public static final Registry<SoundEvent> SOUND_EVENT = f_256894_;
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = create(Registries.PARTICLE_TYPE);
    public static final Registry<MenuType<?>> MENU = create(Registries.MENU);
    public static final Registry<Attribute> ATTRIBUTE = create(Registries.ATTRIBUTE);
    public static final Registry<StructureType<?>> STRUCTURE_TYPE = create(Registries.f_256938_);
    public static final Registry<StructurePieceType> STRUCTURE_PIECE = create(Registries.f_256786_);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.f_279569_);

    private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key) {
        Registry<T> registry = new Registry<>(key);
        BY_KEY.put(key, registry);
        return registry;
    }

    /** The registry named by the key (made empty on first use for a kind not listed above). */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) BY_KEY.computeIfAbsent(key, k -> new Registry<>(key));
    }
}
