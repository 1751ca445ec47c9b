// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.context.UseOnContext;

public class SpawnEggItem extends Item {
    private final EntityType<?> defaultType;
    private final int backgroundColor;
    private final int highlightColor;

    public SpawnEggItem(EntityType<? extends Mob> defaultType, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.defaultType = defaultType;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    /** getType: the egg's entity type (the EntityTag override is not read by the stand-in). */
    public EntityType<?> m_43228_(CompoundTag tag) {
        return getDefaultType();
    }

    /** useOn: on the server the egg's entity spawns on the clicked face and one egg is used up. */
    public InteractionResult m_6225_(UseOnContext context) {
        if (!(context.m_43725_() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }
        ItemStack stack = context.m_43722_();
        if (m_43228_(stack.m_41783_()).m_20592_(level, stack, context.m_43723_(), context.m_8083_().m_121945_(context.m_43719_()),
                MobSpawnType.SPAWN_EGG, true, context.m_43719_() == Direction.UP) != null) {
            stack.m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }

    /** Forge: getDefaultType, overridden by ForgeSpawnEggItem. */
    protected EntityType<?> getDefaultType() {
        return defaultType;
    }
}
