/*
 * Speeds up crop growth in one target dimension by sampling random block positions around each
 * player at the end of every server level tick. onLevelTick filters by phase, server side,
 * dimension and an integer game rule, then tickNearPlayer draws 12 random offsets per player,
 * keeps positions that pass a level check, and passes blocks accepted by isCrop to growCrop.
 * growCrop rolls a chance derived from getGrowthSpeed and wraps each change in Forge's crop-grow
 * pre and post hooks. A successful roll either raises the integer age property by one or, for a
 * fully grown stem block, lets growStemFruit try to place fruit beside it.
 */
package com.mellavel.borderzero.event;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.IPlantable;
import net.minecraftforge.common.PlantType;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;

/**
 * 永恒耀星平原的农作物加速生长。
 *
 * <p>范围是“靠近玩家”而不是“加载玩家区块”：每个服务端 tick 只抽样玩家周围的实际世界位置，
 * 让植物生长跟着玩家活动范围移动。</p>
 */
public class EternalShiningStarPlainsCropGrowthHandler {
    /**
     * Dimension key compared with the ticking level's key; the same namespace and path appear in
     * the grass and spawn handlers, so changing it in one file alone would split their behaviour.
     */
    private static final ResourceKey<Level> TARGET_DIMENSION = ResourceKey.m_135785_(
            Registries.f_256858_,
            ResourceLocation.fromNamespaceAndPath("border_zero", "eternal_shining_star_plains")
    );

    // 不同作物有不同年龄属性名，统一按 IntegerProperty 名称识别，运行时再判断是否为精确 IPlantable 作物。
    private static final String AGE_PROPERTY_NAME = "age";

    // 每个 tick 在玩家周围抽样少量位置，密度是活动范围概率，而不是固定大面积加速器。
    private static final int PLAYER_SAMPLE_COUNT = 12;
    /**
     * Each offset is a random draw bounded by 2r+1 minus r, so with 8 the horizontal axes span
     * -8..8 (17 values) and with 4 the vertical axis spans -4..4.
     */
    private static final int HORIZONTAL_SAMPLE_RADIUS = 8; // 左右 + 前后方向的最大活动范围
    private static final int VERTICAL_SAMPLE_RADIUS = 4; // 上下方向的最大活动范围

    @SubscribeEvent
    public void onLevelTick(@NotNull TickEvent.LevelTickEvent event) {
        // Only the END phase proceeds, so sampling happens once per tick rather than in both
        // phases.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Client levels stop here, and the pattern binding supplies the ServerLevel the helpers
        // need.
        if (!(event.level instanceof ServerLevel level)) {
            return;
        }

        // 客户端和其他维度都不执行。
        if (!level.m_46472_().equals(TARGET_DIMENSION)) {
            return;
        }

        // When this integer game rule is zero or below, no sampling happens at all.
        if (level.m_46469_().m_46215_(GameRules.f_46143_) <= 0) {
            return;
        }

        // One random source from the level serves every player and every roll in this tick.
        RandomSource random = level.f_46441_;
        for (ServerPlayer player : level.m_6907_()) {
            tickNearPlayer(level, random, player);
        }
    }

    private static void tickNearPlayer(@NotNull ServerLevel level, @NotNull RandomSource random,
            @NotNull ServerPlayer player) {
        BlockPos playerPos = player.m_20183_();

        // Samples are independent per player, so two players standing close together can both hit
        // the same block and advance it twice in one tick.
        for (int i = 0; i < PLAYER_SAMPLE_COUNT; i++) {
            BlockPos pos = playerPos.m_7918_(
                    random.m_188503_(HORIZONTAL_SAMPLE_RADIUS * 2 + 1) - HORIZONTAL_SAMPLE_RADIUS,
                    random.m_188503_(VERTICAL_SAMPLE_RADIUS * 2 + 1) - VERTICAL_SAMPLE_RADIUS,
                    random.m_188503_(HORIZONTAL_SAMPLE_RADIUS * 2 + 1) - HORIZONTAL_SAMPLE_RADIUS
            );

            // 跨区块时只允许处理服务端已加载的位置，不主动生成或加载任何区块进行加速。
            if (!level.m_46749_(pos)) {
                continue;
            }

            BlockState state = level.m_8055_(pos);
            // isCrop turns away anything that is not a crop-type plantable with an age property,
            // so most sampled terrain ends here.
            if (isCrop(state, level, pos)) {
                growCrop(level, random, pos, state);
            }
        }
    }

    /**
     * All three tests must hold; short-circuiting means getPlantType is only asked of IPlantable
     * blocks, and the property scan runs last.
     */
    private static boolean isCrop(@NotNull BlockState state, @NotNull ServerLevel level, @NotNull BlockPos pos) {
        Block block = state.m_60734_();
        return block instanceof IPlantable plantable
                && plantable.getPlantType(level, pos) == PlantType.CROP
                && findAgeProperty(state).isPresent();
    }

    private static void growCrop(@NotNull ServerLevel level, @NotNull RandomSource random, @NotNull BlockPos pos,
            @NotNull BlockState state) {
        // The property is looked up again rather than passed from isCrop; the empty check keeps
        // the method correct on its own.
        Optional<IntegerProperty> maybeAgeProperty = findAgeProperty(state);
        if (maybeAgeProperty.isEmpty()) {
            return;
        }

        IntegerProperty ageProperty = maybeAgeProperty.get();
        int age = state.m_61143_(ageProperty);
        // Maximum age is the largest allowed value of the property, e.g. 7 for a 0..7 range;
        // orElse(age) only applies if the value set is empty.
        int maxAge = ageProperty.m_6908_().stream().mapToInt(Integer::intValue).max().orElse(age);
        // A stem at maximum age is kept because it can still try to place fruit; any other block
        // at maximum age has nothing left to do.
        boolean isMatureStem = age >= maxAge && state.m_60734_() instanceof StemBlock;

        if (age >= maxAge && !isMatureStem) {
            return;
        }

        // 速度计算参考原版 CropBlock 的耕地肥力和邻接作物惩罚逻辑；这里只用于提高概率，不完整重写作物 tick。
        float speed = getGrowthSpeed(state.m_60734_(), level, pos);
        // Worked example: speed 10 gives (int)2.5 + 1 = 3, a one-in-three roll; speed 1 gives 26.
        // A bound of 1 makes the roll always succeed.
        int growChance = Math.max(1, (int) (25.0F / speed) + 1);
        // The roll only sets the default answer handed to the pre-grow hook; a false return from
        // either the roll or a listener stops before any block changes.
        if (!ForgeHooks.onCropsGrowPre(level, pos, state, random.m_188503_(growChance) == 0)) {
            return;
        }

        if (age < maxAge) {
            // Age rises by exactly one per success, and the post hook then receives the state from
            // before the change.
            level.m_7731_(pos, state.m_61124_(ageProperty, age + 1), 2);
            ForgeHooks.onCropsGrowPost(level, pos, state);
            return;
        }

        // Reached only for a mature stem; the post hook runs whether or not fruit was actually
        // placed.
        if (state.m_60734_() instanceof StemBlock stemBlock) {
            growStemFruit(level, random, pos, state, stemBlock);
        }
        ForgeHooks.onCropsGrowPost(level, pos, state);
    }

    private static void growStemFruit(@NotNull ServerLevel level, @NotNull RandomSource random, @NotNull BlockPos pos,
            @NotNull BlockState state, @NotNull StemBlock stemBlock) {
        // 已成熟的南瓜茎/西瓜茎按原版规则尝试在水平方向生成果实；不改动茎类方块本体行为。
        Direction direction = Direction.Plane.HORIZONTAL.m_235690_(random);
        // One random horizontal side is chosen per call, so a stem with one usable side succeeds
        // on about a quarter of its rolls.
        BlockPos fruitPos = pos.m_121945_(direction);
        BlockPos belowPos = fruitPos.m_7495_();
        BlockState belowState = level.m_8055_(belowPos);

        // If this check fails the roll is spent with nothing written.
        if (!level.m_46859_(fruitPos)) {
            return;
        }

        // Any one of three soil tests on the block below is enough: canSustainPlant for the fruit
        // block, one specific block, or membership in a block tag.
        if (belowState.canSustainPlant(level, belowPos, Direction.UP, stemBlock.m_57056_())
                || belowState.m_60713_(Blocks.f_50093_)
                || belowState.m_204336_(BlockTags.f_144274_)) {
            // The fruit is placed first, then the stem position is overwritten with a state
            // derived from the fruit block, facing the chosen side.
            level.m_46597_(fruitPos, stemBlock.m_57056_().m_49966_());
            level.m_46597_(pos, stemBlock.m_57056_().m_7810_().m_49966_()
                    .m_61124_(HorizontalDirectionalBlock.f_54117_, direction));
        }
    }

    @NotNull
    private static Optional<IntegerProperty> findAgeProperty(@NotNull BlockState state) {
        // Returns the first IntegerProperty named age in property order; a block without one
        // yields empty and is not treated as a crop.
        for (Property<?> property : state.m_61147_()) {
            if (property instanceof IntegerProperty integerProperty
                    && AGE_PROPERTY_NAME.equals(integerProperty.m_61708_())) {
                return Optional.of(integerProperty);
            }
        }
        return Optional.empty();
    }

    /**
     * 参考原版 CropBlock.getGrowthSpeed() 的概率模型：肥沃耕地和 3x3 周边作物影响速度。
     */
    private static float getGrowthSpeed(@NotNull Block block, @NotNull BlockGetter level, @NotNull BlockPos pos) {
        // A non-plantable keeps the base speed of 1.
        if (!(block instanceof IPlantable plantable)) {
            return 1.0F;
        }

        float speed = 1.0F;
        BlockPos below = pos.m_7495_();

        // Sums the 3x3 soil under the crop: each spot adds 1 if it can sustain the plant or 3 if
        // also fertile, and the eight outer spots count a quarter, so nine fertile spots give 1 +
        // 3 + 8 × 0.75 = 10.
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                float neighborSpeed = 0.0F;
                BlockPos soilPos = below.m_7918_(x, 0, z);
                BlockState soilState = level.m_8055_(soilPos);
                if (soilState.canSustainPlant(level, soilPos, Direction.UP, plantable)) {
                    neighborSpeed = 1.0F;
                    if (soilState.isFertile(level, soilPos)) {
                        neighborSpeed = 3.0F;
                    }
                }

                if (x != 0 || z != 0) {
                    neighborSpeed /= 4.0F;
                }
                speed += neighborSpeed;
            }
        }

        BlockPos north = pos.m_122012_();
        BlockPos south = pos.m_122019_();
        BlockPos west = pos.m_122024_();
        BlockPos east = pos.m_122029_();
        // The same block on both axes halves the speed; a match on only one axis falls through to
        // the diagonal test.
        boolean sameCropWestEast = level.m_8055_(west).m_60713_(block) || level.m_8055_(east).m_60713_(block);
        boolean sameCropNorthSouth = level.m_8055_(north).m_60713_(block) || level.m_8055_(south).m_60713_(block);
        if (sameCropWestEast && sameCropNorthSouth) {
            return speed / 2.0F;
        }

        boolean sameCropDiagonal = level.m_8055_(west.m_122012_()).m_60713_(block)
                || level.m_8055_(east.m_122012_()).m_60713_(block)
                || level.m_8055_(east.m_122019_()).m_60713_(block)
                || level.m_8055_(west.m_122019_()).m_60713_(block);
        // A diagonal match also halves it, so the fertile 10 becomes 5 and the grow bound rises
        // from 3 to 6.
        return sameCropDiagonal ? speed / 2.0F : speed;
    }
}
