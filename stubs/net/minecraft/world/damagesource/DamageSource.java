// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    @Nullable
    private final Holder<DamageType> type;
    private final ResourceKey<DamageType> key;
    @Nullable
    private final Entity causingEntity;
    @Nullable
    private final Entity directEntity;
    @Nullable
    private final Vec3 damageSourcePosition;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this(type, type.m_203543_().orElse(null), directEntity, causingEntity, null);
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    public DamageSource(Holder<DamageType> type, Vec3 position) {
        this(type, type.m_203543_().orElse(null), null, null, position);
    }

    /** Host part: a source of the damage type with this key (what DamageSources hands out). */
    public DamageSource(ResourceKey<DamageType> key, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this(null, key, directEntity, causingEntity, null);
    }

    private DamageSource(@Nullable Holder<DamageType> type, ResourceKey<DamageType> key, @Nullable Entity directEntity,
                         @Nullable Entity causingEntity, @Nullable Vec3 position) {
        this.type = type;
        this.key = key;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.damageSourcePosition = position;
    }

    /** The entity that caused the damage (the shooter for a projectile). */
    @Nullable
    public Entity m_7639_() {
        return causingEntity;
    }

    /** The entity that dealt the hit (the projectile itself). */
    @Nullable
    public Entity m_7640_() {
        return directEntity;
    }

    /** is(ResourceKey): whether this source has that damage type. */
    public boolean m_276093_(ResourceKey<DamageType> typeKey) {
        return key != null && typeKey != null && key.m_135782_().equals(typeKey.m_135782_());
    }

    /** is(TagKey): whether this source's damage type is in that tag. */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return key != null && tag.contains(key.m_135782_());
    }

    public String m_19385_() {
        return key == null ? "generic" : key.m_135782_().m_135815_();
    }

    @Override
    public String toString() {
        return "DamageSource (" + m_19385_() + ")";
    }
}
