// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.IPlantable;
import net.minecraftforge.common.PlantType;

/** One state of a block: the block plus a value for each of its properties (one shared instance per combination). */
public class BlockState {
    private static final VoxelShape EMPTY = new VoxelShape(true);
    private static final VoxelShape BLOCK = new VoxelShape(false);
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    /** getBlock */
    public Block m_60734_() {
        return block;
    }

    /** is(Block) */
    public boolean m_60713_(Block other) {
        return block == other;
    }

    /** is(TagKey) */
    public boolean m_204336_(TagKey<Block> tag) {
        return Blocks.isTagged(block, tag);
    }

    /** getProperties */
    public Collection<Property<?>> m_61147_() {
        return values.keySet();
    }

    /** getValue */
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        }
        return property.m_61709_().cast(value);
    }

    /** setValue */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this);
        }
        if (!property.m_6908_().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return block.stateFor(changed);
    }

    /** isAir */
    public boolean m_60795_() {
        return block.isAir(this);
    }

    /** getCollisionShape */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        // Gives only an empty shape or a full cube, chosen by the block's collision flag alone,
        // while the game returns the block's own shape, such as a slab's half box.
        return block.hasCollision(this) ? BLOCK : EMPTY;
    }

    /** getLightBlock */
    public int m_60739_(BlockGetter level, BlockPos pos) {
        return block.lightBlock(this);
    }

    /** isFaceSturdy */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction direction) {
        // Ignores the direction and position and reports every face of a full cube as sturdy and
        // no face of anything else, while the game tests the shape of the named face.
        return block.isFullCube(this);
    }

    /** getFluidState */
    public FluidState m_60819_() {
        return block.fluidState(this);
    }

    /** Forge: soil check. Crops grow on farmland, other plants on dirt-like blocks. */
    public boolean canSustainPlant(BlockGetter level, BlockPos pos, Direction facing, IPlantable plantable) {
        PlantType type = plantable.getPlantType(level, pos.m_121945_(facing));
        if (type == PlantType.CROP) {
            return block == Blocks.f_50093_;
        }
        return m_204336_(net.minecraft.tags.BlockTags.f_144274_) || block == Blocks.f_50093_;
    }

    /** Forge: fertile soil (farmland). */
    public boolean isFertile(BlockGetter level, BlockPos pos) {
        return block == Blocks.f_50093_;
    }

    @Override
    public String toString() {
        return block + (values.isEmpty() ? "" : values.toString());
    }
}
