// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockSource;
import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Shoots the projectile the subclass makes from the dispense position (0.7 blocks out of the
 * front face), power 1.1 and inaccuracy 6, slightly upward; uses up one item; level events
 * 1002 (sound) and 2000 (smoke, data = direction index) as the game sends them.
 */
public abstract class AbstractProjectileDispenseBehavior implements DispenseItemBehavior {
    @Override
    public final ItemStack m_6115_(BlockSource source, ItemStack stack) {
        ItemStack result = m_7498_(source, stack);
        source.m_7727_().m_46796_(1002, source.m_7961_(), 0);
        source.m_7727_().m_46796_(2000, source.m_7961_(), source.facing().ordinal());
        return result;
    }

    /** execute */
    protected ItemStack m_7498_(BlockSource source, ItemStack stack) {
        Level level = source.m_7727_();
        Direction direction = source.facing();
        Position position = new DispensePosition(source.m_7096_() + 0.7D * direction.m_122429_(),
                source.m_7098_() + 0.7D * direction.m_122430_(), source.m_7094_() + 0.7D * direction.m_122431_());
        Projectile projectile = m_6895_(level, position, stack);
        projectile.m_6686_(direction.m_122429_(), direction.m_122430_() + 0.1F, direction.m_122431_(), m_7104_(), m_7101_());
        level.m_7967_(projectile);
        stack.m_41774_(1);
        return stack;
    }

    /** getProjectile */
    protected abstract Projectile m_6895_(Level level, Position position, ItemStack stack);

    /** getUncertainty */
    protected float m_7101_() { return 6.0F; }

    /** getPower */
    protected float m_7104_() { return 1.1F; }

    private record DispensePosition(double m_7096_, double m_7098_, double m_7094_) implements Position {
    }
}
