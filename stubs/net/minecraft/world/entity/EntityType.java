// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.entity.projectile.ThrownEgg;
import net.minecraft.world.entity.projectile.ThrownExperienceBottle;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.entity.vehicle.ChestBoat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A kind of entity: its factory, category and size. The vanilla kinds the host makes are
 * registered under minecraft:<name> (host-part constants, named as in the game's mapped names).
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = vanilla("player", null, MobCategory.MISC, 0.6F, 1.8F, false);
    public static final EntityType<ItemEntity> ITEM = vanilla("item", ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F, false);
    public static final EntityType<PrimedTnt> TNT = vanilla("tnt", PrimedTnt::new, MobCategory.MISC, 0.98F, 0.98F, true);
    public static final EntityType<Arrow> ARROW = vanilla("arrow", Arrow::new, MobCategory.MISC, 0.5F, 0.5F, false);
    public static final EntityType<Snowball> SNOWBALL = vanilla("snowball", Snowball::new, MobCategory.MISC, 0.25F, 0.25F, false);
    public static final EntityType<ThrownEgg> EGG = vanilla("egg", ThrownEgg::new, MobCategory.MISC, 0.25F, 0.25F, false);
    public static final EntityType<ThrownPotion> POTION = vanilla("potion", ThrownPotion::new, MobCategory.MISC, 0.25F, 0.25F, false);
    public static final EntityType<ThrownExperienceBottle> EXPERIENCE_BOTTLE = vanilla("experience_bottle", ThrownExperienceBottle::new, MobCategory.MISC, 0.25F, 0.25F, false);
    public static final EntityType<FireworkRocketEntity> FIREWORK_ROCKET = vanilla("firework_rocket", FireworkRocketEntity::new, MobCategory.MISC, 0.25F, 0.25F, false);
    public static final EntityType<SmallFireball> SMALL_FIREBALL = vanilla("small_fireball", SmallFireball::new, MobCategory.MISC, 0.3125F, 0.3125F, false);
    public static final EntityType<ArmorStand> ARMOR_STAND = vanilla("armor_stand", ArmorStand::new, MobCategory.MISC, 0.5F, 1.975F, false);
    public static final EntityType<Boat> BOAT = vanilla("boat", Boat::new, MobCategory.MISC, 1.375F, 0.5625F, false);
    public static final EntityType<ChestBoat> CHEST_BOAT = vanilla("chest_boat", ChestBoat::new, MobCategory.MISC, 1.375F, 0.5625F, false);
    public static final EntityType<EnderMan> ENDERMAN = vanilla("enderman", EnderMan::new, MobCategory.MONSTER, 0.6F, 2.9F, false);
    public static final EntityType<Endermite> ENDERMITE = vanilla("endermite", Endermite::new, MobCategory.MONSTER, 0.4F, 0.3F, false);
    public static final EntityType<Shulker> SHULKER = vanilla("shulker", Shulker::new, MobCategory.MONSTER, 1.0F, 1.0F, true);
    public static final EntityType<EnderDragon> ENDER_DRAGON = vanilla("ender_dragon", EnderDragon::new, MobCategory.MONSTER, 16.0F, 8.0F, true);
    public static final EntityType<Mob> COW = vanilla("cow", null, MobCategory.CREATURE, 0.9F, 1.4F, false);

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final int clientTrackingRange;
    private final int updateInterval;
    private final String descriptionId;

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune,
                      int clientTrackingRange, int updateInterval, String id) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
        this.descriptionId = id;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, EntityFactory<T> factory, MobCategory category,
                                                            float width, float height, boolean fireImmune) {
        // Every kind here gets tracking range 8 and update interval 3, while the game sets these
        // values per kind.
        EntityType<T> type = new EntityType<>(factory, category, EntityDimensions.m_20395_(width, height), fireImmune, 8, 3,
                "entity.minecraft." + name);
        return BuiltInRegistries.ENTITY_TYPE.register(new ResourceLocation("minecraft", name), type);
    }

    @Nullable
    public static ResourceLocation m_20613_(EntityType<?> type) {
        return BuiltInRegistries.ENTITY_TYPE.m_7981_(type);
    }

    /** create: a new entity of this kind in the level (null for kinds the host can't make). */
    @Nullable
    public T m_20615_(Level level) {
        // Cow has no factory here, so create gives null for it, unlike the game, which builds a
        // cow.
        return factory == null ? null : factory.m_20721_(this, level);
    }

    /**
     * spawn (as a spawn egg does): made at the block (its EntityTag applied), finalized when a
     * mob, and added to the level.
     */
    @Nullable
    public T m_20592_(ServerLevel level, @Nullable ItemStack stack, @Nullable Player player, BlockPos pos,
                      MobSpawnType spawnType, boolean shouldOffsetY, boolean shouldOffsetYMore) {
        T entity = m_20615_(level);
        if (entity == null) {
            return null;
        }
        // shouldOffsetYMore is ignored here, unlike the game, which uses it to raise the entity by
        // the height of what stands at the block. The stack's custom name is not applied either.
        double offset = shouldOffsetY ? 1.0D : 0.0D;
        entity.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_() + offset, pos.m_123343_() + 0.5D,
                level.f_46441_.m_188501_() * 360.0F, 0.0F);
        CompoundTag tag = stack != null ? stack.m_41783_() : null;
        if (entity instanceof Mob mob) {
            mob.f_20885_ = mob.m_146908_();
            mob.f_20883_ = mob.m_146908_();
            mob.m_6518_(level, null, spawnType, null, tag);
        }
        m_20620_(level, player, entity, tag);
        level.m_7967_(entity);
        return entity;
    }

    /** updateCustomEntityTag: applies the stack's EntityTag data to the entity (keeping its id). */
    public static void m_20620_(Level level, @Nullable Player player, @Nullable Entity entity, @Nullable CompoundTag itemTag) {
        // The EntityTag is loaded on its own rather than merged into the entity's current save as
        // in the game. Keys it lacks, such as Fire or OnGround, therefore fall back to defaults.
        // The game's operator check for kinds only operators may set data on is also not done
        // here.
        if (entity == null || itemTag == null || !itemTag.m_128425_("EntityTag", 10)) {
            return;
        }
        UUID uuid = entity.m_20148_();
        entity.m_20258_(itemTag.m_128469_("EntityTag"));
        entity.m_20084_(uuid);
    }

    public EntityDimensions m_20680_() {
        return dimensions;
    }

    public boolean m_20672_() {
        return fireImmune;
    }

    @Override
    public String toString() {
        ResourceLocation key = m_20613_(this);
        return key != null ? key.toString() : descriptionId;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private boolean fireImmune;
        private int clientTrackingRange = 5;
        private int updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        public Builder<T> m_20702_(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        public Builder<T> m_20717_(int interval) {
            this.updateInterval = interval;
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, dimensions, fireImmune, clientTrackingRange, updateInterval,
                    "entity." + id);
        }
    }
}
