// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.material.FluidState;

/**
 * Block behaviour. The protected hooks below are the stand-in's plain physics: a block either
 * collides as a full cube or not at all, and full opaque cubes block light and have sturdy faces.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    protected boolean isAir(BlockState state) {
        return properties.air;
    }

    protected boolean hasCollision(BlockState state) {
        return properties.hasCollision;
    }

    protected boolean isFullCube(BlockState state) {
        return properties.hasCollision && properties.canOcclude;
    }

    protected int lightBlock(BlockState state) {
        return isFullCube(state) ? 15 : 0;
    }

    protected FluidState fluidState(BlockState state) {
        return FluidState.EMPTY;
    }

    public static class Properties {
        float destroyTime;
        float explosionResistance;
        boolean requiresCorrectToolForDrops;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean air;

        public static Properties of() {
            return new Properties();
        }

        /** copy */
        public static Properties m_60926_(BlockBehaviour block) {
            Properties from = block.properties;
            Properties p = new Properties();
            p.destroyTime = from.destroyTime;
            p.explosionResistance = from.explosionResistance;
            p.requiresCorrectToolForDrops = from.requiresCorrectToolForDrops;
            p.hasCollision = from.hasCollision;
            p.canOcclude = from.canOcclude;
            p.air = from.air;
            return p;
        }

        /** strength */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        /** requiresCorrectToolForDrops */
        public Properties m_60999_() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        public Properties noCollission() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public Properties noOcclusion() {
            this.canOcclude = false;
            return this;
        }

        public Properties air() {
            this.air = true;
            return noCollission();
        }
    }
}
