// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public abstract class Structure {
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    /** simpleCodec (the stand-in never encodes or decodes). */
    public static <S extends Structure> Codec<S> m_226607_(Function<StructureSettings, S> factory) {
        return new Codec<S>() {
        };
    }

    /** findGenerationPoint */
    protected abstract Optional<GenerationStub> m_214086_(GenerationContext context);

    /** type */
    public abstract StructureType<?> m_213658_();

    /** Host part: where (and how) this structure would start in the context's chunk, if at all. */
    public Optional<GenerationStub> findValidGenerationPoint(GenerationContext context) {
        return m_214086_(context);
    }

    /** The structure's settings (biomes, spawn overrides...: none are read by the stand-in). */
    public static class StructureSettings {
        public StructureSettings() {
        }
    }

    /**
     * What a structure sees while choosing its start: generator, random state, the chunk's random,
     * the world seed, the chunk and the height range.
     */
    public record GenerationContext(ChunkGenerator f_226622_, RandomState f_226624_, WorldgenRandom f_226626_,
            long f_226627_, ChunkPos f_226628_, LevelHeightAccessor f_226629_) {
        /** Host part: the context of a chunk, its random seeded from the world seed as the game does. */
        public GenerationContext(ChunkGenerator generator, LevelHeightAccessor heightAccessor, long seed, ChunkPos chunkPos) {
            this(generator, new RandomState(), random(seed, chunkPos), seed, chunkPos, heightAccessor);
        }

        private static WorldgenRandom random(long seed, ChunkPos chunkPos) {
            WorldgenRandom random = new WorldgenRandom(0L);
            random.m_190068_(seed, chunkPos.f_45578_, chunkPos.f_45579_);
            return random;
        }
    }

    /** A chosen start position and the generator of the pieces. */
    public static class GenerationStub {
        private final BlockPos position;
        private final Consumer<StructurePiecesBuilder> generator;
        private StructurePiecesBuilder builder;

        public GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
            this.position = position;
            this.generator = generator;
        }

        /** The pieces, generated on first call. */
        public StructurePiecesBuilder getPiecesBuilder() {
            if (builder == null) {
                builder = new StructurePiecesBuilder();
                generator.accept(builder);
            }
            return builder;
        }
    }
}
