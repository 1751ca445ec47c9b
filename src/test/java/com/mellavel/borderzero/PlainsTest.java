/*
 * Tests the plains dimension in two ways: by building small block fields in TestHost.plains,
 * ticking the server and counting block states, and by posting Forge events directly and reading
 * their results. spawnCheck and fog each wrap a single event post. plainsField and sowStems lay
 * out a 17x17 area around the origin, count tallies one layer of it, and tickUntil drives ticks
 * until a condition holds. The void rescue, sky effects and ore sound are checked through the
 * player's position and persistent data, the client effects, and the overworld's recorded sounds.
 */
package com.mellavel.borderzero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mellavel.borderzero.client.EternalStarrySkyEffects;
import com.mellavel.borderzero.registry.ModBlocks;
import com.mellavel.borderzero.registry.ModItems;
import com.mellavel.borderzero.registry.ModSoundEvents;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.SnowyDirtBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

/** H1-H6: the eternal shining star plains' spawn filter, grass, crops, void rescue, fog and sky, and shining crystal ore. */
class PlainsTest {
    /**
     * Posts a SpawnPlacementCheck at (0, 5, 0) and returns its result: DEFAULT means the check was
     * left alone, DENY means it was refused.
     */
    private static Event.Result spawnCheck(EntityType<?> type, ServerLevel level, MobSpawnType spawnType) {
        MobSpawnEvent.SpawnPlacementCheck event = new MobSpawnEvent.SpawnPlacementCheck(type, level, spawnType,
                new BlockPos(0, 5, 0), level.f_46441_, true);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult();
    }

    /** A player standing in the plains over a 17x17 layer at y 4 filled by the given states. */
    private static TestHost plainsField(Predicate<BlockPos> first, BlockState a, BlockState b) {
        TestHost host = TestHost.start();
        // Moves the player into the plains at (0.5, 5, 0.5), just above the layer filled below.
        host.player.m_8999_(host.plains, 0.5, 5, 0.5, 0, 0);
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-8, 4, -8), new BlockPos(8, 4, 8))) {
            // Each of the 289 cells from -8 to 8 in x and z takes a when first accepts it and b
            // otherwise; b may be null when first accepts every cell.
            host.plains.m_46597_(pos, first.test(pos) ? a : b);
        }
        return host;
    }

    private static boolean tickUntil(TestHost host, int max, BooleanSupplier done) {
        // The condition is checked after each tick, so at least one tick runs. Returns true on the
        // first tick it holds and false after max ticks.
        for (int tick = 0; tick < max; tick++) {
            host.tick(1);
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    @Test
    void naturalSpawnsOfOtherKindsAreRefusedInThePlains() {
        TestHost host = TestHost.start();
        // Natural and chunk-generation checks for an enderman in the plains are denied, and
        // FinalizeSpawn for a natural enderman is cancelled.
        assertEquals(Event.Result.DENY, spawnCheck(EntityType.ENDERMAN, host.plains, MobSpawnType.NATURAL));
        assertEquals(Event.Result.DENY, spawnCheck(EntityType.ENDERMAN, host.plains, MobSpawnType.CHUNK_GENERATION));
        MobSpawnEvent.FinalizeSpawn finalize = new MobSpawnEvent.FinalizeSpawn(
                new EnderMan(EntityType.ENDERMAN, host.plains), host.plains, 0, 5, 0, MobSpawnType.NATURAL);
        MinecraftForge.EVENT_BUS.post(finalize);
        assertTrue(finalize.isSpawnCancelled());
    }

    @Test
    void allowedKindsSpawnNaturallyInThePlains() {
        TestHost host = TestHost.start();
        assertEquals(Event.Result.DEFAULT, spawnCheck(EntityType.COW, host.plains, MobSpawnType.NATURAL));
    }

    @Test
    void spawnEggsCommandsAndOtherDimensionsPass() {
        TestHost host = TestHost.start();
        // Spawn-egg and command spawns keep DEFAULT in the plains, and a natural enderman in the
        // overworld is not touched.
        assertEquals(Event.Result.DEFAULT, spawnCheck(EntityType.ENDERMAN, host.plains, MobSpawnType.SPAWN_EGG));
        assertEquals(Event.Result.DEFAULT, spawnCheck(EntityType.ENDERMAN, host.plains, MobSpawnType.COMMAND));
        assertEquals(Event.Result.DEFAULT, spawnCheck(EntityType.ENDERMAN, host.overworld, MobSpawnType.NATURAL));
    }

    @Test
    void grassSpreadsToDirtNearPlayersSnowyUnderSnow() {
        BlockState grass = Blocks.f_50440_.m_49966_();
        // Java's % keeps the sign, so (x + z) % 2 is 0 only for even sums: 145 of the 289 cells
        // start as grass and the other 144 as the second state.
        TestHost host = plainsField(pos -> (pos.m_123341_() + pos.m_123343_()) % 2 == 0, grass, Blocks.f_50493_.m_49966_());
        for (int x = -7; x <= 7; x += 2) {
            // These go at y 5 over cells with odd x and z 0, all of which started as the second
            // state, so a snowy grass state can only appear where grass spread.
            host.plains.m_46597_(new BlockPos(x, 5, 0), Blocks.f_50125_.m_49966_());
        }
        BlockState snowy = grass.m_61124_(SnowyDirtBlock.f_56637_, true);
        // More than 17 * 17 / 2 + 1 = 145 plain grass cells means at least one cell beyond the
        // starting 145 has turned to grass.
        assertTrue(tickUntil(host, 2000, () -> count(host.plains, 4, snowy) > 0
                && count(host.plains, 4, grass) > 17 * 17 / 2 + 1));
    }

    /** How many cells of the 17x17 layer at this height hold this state. */
    private static int count(Level level, int y, BlockState state) {
        int found = 0;
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-8, y, -8), new BlockPos(8, y, 8))) {
            // == matches the exact state with every property, so a stem of another age is not
            // counted.
            found += level.m_8055_(pos) == state ? 1 : 0;
        }
        return found;
    }

    /** A field of farmland at y 1 under young stems; returns the young stem state. */
    private static BlockState sowStems(TestHost host) {
        BlockState stem = Blocks.f_50189_.m_49966_();
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-8, 1, -8), new BlockPos(8, 1, 8))) {
            // Every cell at y 1 gets Blocks.f_50093_, and its m_7494_ neighbour gets the stem at
            // its default state, giving the 289 stems the tests count at y 2.
            host.plains.m_46597_(pos, Blocks.f_50093_.m_49966_());
            host.plains.m_46597_(pos.m_7494_(), stem);
        }
        return stem;
    }

    @Test
    void cropsNearPlayersGrowOneAgeStep() {
        TestHost host = TestHost.start();
        host.player.m_8999_(host.plains, 0.5, 5, 0.5, 0, 0);
        BlockState stem = sowStems(host);
        // Waits up to 400 ticks for any stem to change. The sum then shows all 289 are either
        // unchanged or at value 1 of StemBlock.f_57005_, so none moved two steps.
        assertTrue(tickUntil(host, 400, () -> count(host.plains, 2, stem) < 17 * 17));
        assertEquals(17 * 17, count(host.plains, 2, stem) + count(host.plains, 2, stem.m_61124_(StemBlock.f_57005_, 1)));
    }

    @Test
    void matureStemPlacesItsFruitAndAttaches() {
        TestHost host = plainsField(pos -> true, Blocks.f_50093_.m_49966_(), null);
        // x % 3 == 0 and z % 3 == 0 within -6..6 pick x and z from -6, -3, 0, 3 and 6, so 25
        // mature stems are placed; a count at y 5 below 25 means one changed.
        BlockState mature = Blocks.f_50189_.m_49966_().m_61124_(StemBlock.f_57005_, 7);
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-6, 5, -6), new BlockPos(6, 5, 6))) {
            if (pos.m_123341_() % 3 == 0 && pos.m_123343_() % 3 == 0) {
                host.plains.m_46597_(pos.m_7949_(), mature);
            }
        }
        assertTrue(tickUntil(host, 2000, () -> count(host.plains, 5, mature) < 25));
        // Passes on the first Blocks.f_50187_ block whose f_54117_ direction points at a
        // Blocks.f_50133_ block, and fails if no such block is found.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-6, 5, -6), new BlockPos(6, 5, 6))) {
            BlockState state = host.plains.m_8055_(pos);
            if (state.m_60713_(Blocks.f_50187_)) {
                Direction facing = state.m_61143_(HorizontalDirectionalBlock.f_54117_);
                assertSame(Blocks.f_50133_, host.plains.m_8055_(pos.m_121945_(facing)).m_60734_());
                return;
            }
        }
        throw new AssertionError("no attached stem");
    }

    @Test
    void nothingSpreadsOrGrowsWhenRandomTicksAreOff() {
        BlockState dirt = Blocks.f_50493_.m_49966_();
        TestHost host = plainsField(pos -> pos.m_123341_() % 2 == 0, Blocks.f_50440_.m_49966_(), dirt);
        // With the f_46143_ rule set to 0, 600 ticks change nothing. The 136 odd-x cells (8 x
        // values times 17) are still dirt, and all 289 stems are unchanged.
        host.server.m_129900_().m_46170_(GameRules.f_46143_).m_151489_(0, host.server);
        BlockState stem = sowStems(host);
        host.tick(600);
        assertEquals(17 * 8, count(host.plains, 4, dirt));
        assertEquals(17 * 17, count(host.plains, 2, stem));
    }

    @Test
    void playerFallingIntoThePlainsVoidIsRescuedToTheOverworld() {
        TestHost host = TestHost.start();
        host.overworld.m_46597_(new BlockPos(10, 70, 20), Blocks.f_50069_.m_49966_());
        host.player.m_8999_(host.plains, 10.5, -40, 20.5, 0, 0);
        // The player starts in the plains at y -40 with f_19789_ at 50 and a motion of -3 on y.
        host.player.f_19789_ = 50;
        host.player.m_20334_(0, -3, 0);
        assertTrue(tickUntil(host, 5, () -> host.player.m_9236_() == host.overworld));
        // The player lands one above the block placed at (10, 70, 20), centred at 10.5 and 20.5.
        // f_19789_ and motion are cleared, and BorderZeroVoidEscapeCooldown is set to the plains
        // m_46467_ value plus 20.
        assertEquals(new Vec3(10.5, 71, 20.5), host.player.m_20182_());
        assertEquals(0.0F, host.player.f_19789_);
        assertEquals(Vec3.f_82478_, host.player.m_20184_());
        assertEquals(host.plains.m_46467_() + 20,
                host.player.getPersistentData().m_128454_("BorderZeroVoidEscapeCooldown"));
    }

    @Test
    void rescueSkipsAWaterColumnForTheNextSafeOne() {
        TestHost host = TestHost.start();
        host.overworld.m_46597_(new BlockPos(10, 70, 20), Blocks.f_50069_.m_49966_());
        // The column at x 10 now has Blocks.f_49990_ above its block. The rescue therefore moves
        // on to the column at x 14 and lands at y 61, one above its block at y 60.
        host.overworld.m_46597_(new BlockPos(10, 71, 20), Blocks.f_49990_.m_49966_());
        host.overworld.m_46597_(new BlockPos(14, 60, 20), Blocks.f_50069_.m_49966_());
        host.player.m_8999_(host.plains, 10.5, -40, 20.5, 0, 0);
        assertTrue(tickUntil(host, 5, () -> host.player.m_9236_() == host.overworld));
        assertEquals(new Vec3(14.5, 61, 20.5), host.player.m_20182_());
    }

    @Test
    void fogIsBlackInThePlainsAndSkyEffectsRender() {
        TestHost.load();
        ClientLevel plains = new ClientLevel(TestHost.PLAINS, new DimensionType(1, 0, 256));
        Camera camera = new Camera(EntityType.SNOWBALL.m_20615_(plains), FogType.NONE);
        // The event starts at 0.5 in each channel. The plains turn it black, water fog in the
        // plains gets its own colour, and the overworld keeps the 0.5 values.
        assertEquals(List.of(0f, 0f, 0f), fog(camera));
        Camera underwater = new Camera(EntityType.SNOWBALL.m_20615_(plains), FogType.WATER);
        assertEquals(List.of(0.14509805F, 0.73333335F, 0.9019608F), fog(underwater));
        ClientLevel overworld = new ClientLevel(Level.f_46428_, new DimensionType(1, -64, 384));
        assertEquals(List.of(0.5f, 0.5f, 0.5f), fog(new Camera(EntityType.SNOWBALL.m_20615_(overworld), FogType.NONE)));

        DimensionSpecialEffects effects = DimensionSpecialEffects.EFFECTS.get(TestHost.PLAINS.m_135782_());
        assertTrue(effects instanceof EternalStarrySkyEffects);
        // The plains effects map a colour of (1, 1, 1) to (0.002, 0.004, 0.006), and renderSky
        // returns true.
        assertEquals(new Vec3(0.002, 0.004, 0.006), effects.m_5927_(new Vec3(1, 1, 1), 1));
        assertTrue(effects.renderSky(plains, 100, 0.5f, new PoseStack(), camera, new Matrix4f(), false, () -> { }));
    }

    private static List<Float> fog(Camera camera) {
        ViewportEvent.ComputeFogColor event = new ViewportEvent.ComputeFogColor(camera, 0.5f, 0.5f, 0.5f);
        MinecraftForge.EVENT_BUS.post(event);
        return List.of(event.getRed(), event.getGreen(), event.getBlue());
    }

    @Test
    void playerNearShiningCrystalOreHearsTheBurstThenWaits() {
        TestHost host = TestHost.start();
        // The ore item is a BlockItem whose m_40614_ is the registered ore block itself.
        assertSame(ModBlocks.SHINING_CRYSTAL_ORE.get(), ((BlockItem) ModItems.SHINING_CRYSTAL_ORE.get()).m_40614_());
        host.player.m_6034_(0.5, 64, 0.5);
        host.overworld.m_46597_(new BlockPos(3, 64, 0), ModBlocks.SHINING_CRYSTAL_ORE.get().m_49966_());
        assertTrue(tickUntil(host, 10, () -> !bursts(host).isEmpty()));
        Level.SoundRecord sound = bursts(host).get(0);
        // The ore sits at x 3 beside the player at x 0.5, and the burst is placed at the block's
        // centre (3.5, 64.5, 0.5).
        assertEquals(new Vec3(3.5, 64.5, 0.5), new Vec3(sound.x(), sound.y(), sound.z()));
        long wait = host.player.getPersistentData().m_128454_("BorderZeroShiningCrystalOreSoundCooldownUntil")
                - host.overworld.m_46467_();
        // The cooldown lies 40 to 120 ticks ahead, so 39 more ticks stay below its minimum and
        // still leave exactly one burst.
        assertTrue(wait >= 40 && wait <= 120, "cooldown " + wait);
        host.tick(39);
        assertEquals(1, bursts(host).size());
    }

    @Test
    void oreBeyondFiveBlocksStaysSilent() {
        TestHost host = TestHost.start();
        host.player.m_6034_(0.5, 64, 0.5);
        // At x 6 the ore is 5.5 blocks from the player's x of 0.5, past five blocks, so 20 ticks
        // give no burst.
        host.overworld.m_46597_(new BlockPos(6, 64, 0), ModBlocks.SHINING_CRYSTAL_ORE.get().m_49966_());
        host.tick(20);
        assertTrue(bursts(host).isEmpty());
    }

    private static List<Level.SoundRecord> bursts(TestHost host) {
        // Keeps only the overworld's recorded sounds whose event is SHINING_CRYSTAL_ORE_BURST.
        return host.overworld.sounds.stream()
                .filter(s -> s.sound() == ModSoundEvents.SHINING_CRYSTAL_ORE_BURST.get()).toList();
    }
}
