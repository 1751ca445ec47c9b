/*
 * Spawns micro vespar stars and endermites in the host's plains level and drives them with ticks,
 * hits, leashes and saves. The checks cover targeting, ray timing, anger, leash movement, spawn
 * rules, saved NBT and client rendering. Monsters are placed at height 80 in open air. Shots are
 * counted from laser sounds recorded across the whole level, so rays from several stars add into
 * one total.
 */
package com.mellavel.borderzero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mellavel.borderzero.client.model.MicroVesparStarModel;
import com.mellavel.borderzero.client.renderer.MicroVesparStarRenderer;
import com.mellavel.borderzero.entity.MicroVesparStarEntity;
import com.mellavel.borderzero.registry.ModEntities;
import com.mellavel.borderzero.registry.ModItems;
import com.mellavel.borderzero.registry.ModSoundEvents;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.fml.StandInLoader;

import org.junit.jupiter.api.Test;

/** G1-G2: the micro vespar star's attributes, spawn placement, targeting, ray, anger, leash, saving and client side. */
class MicroVesparStarTest {
    private final TestHost host = TestHost.start();
    private final ServerLevel plains = host.plains;

    /**
     * Creates a star at the given spot in plains and adds it to the level so it ticks.
     */
    private MicroVesparStarEntity star(double x, double y, double z) {
        MicroVesparStarEntity star = ModEntities.MICRO_VESPAR_STAR.get().m_20615_(plains);
        star.m_6034_(x, y, z);
        plains.m_7967_(star);
        return star;
    }

    /**
     * Creates an endermite at height 80 and z 0 as the monster for a star to target.
     */
    private Endermite monster(double x) {
        Endermite monster = EntityType.ENDERMITE.m_20615_(plains);
        monster.m_6034_(x, 80, 0);
        plains.m_7967_(monster);
        return monster;
    }

    /**
     * Each laser-fire sound recorded in plains counts as one ray.
     */
    private long shots() {
        return plains.sounds.stream().filter(s -> s.sound() == ModSoundEvents.MICRO_VESPAR_STAR_LASER_FIRE.get()).count();
    }

    /**
     * Every player added here uses the name "Attacker"; only creative mode differs.
     */
    private ServerPlayer player(boolean creative) {
        ServerPlayer player = host.server.addPlayer("Attacker", plains);
        player.setCreative(creative);
        return player;
    }

    @Test
    @SuppressWarnings("unchecked")
    void g1AttributesAndPlainsOnlySpawnPlacement() {
        StandInLoader loader = TestHost.load();
        EntityType<MicroVesparStarEntity> type = ModEntities.MICRO_VESPAR_STAR.get();
        // Reads the base values registered for five of the type's attributes.
        AttributeSupplier attributes = loader.entityAttributes().get(type);
        assertEquals(10.0D, attributes.instances().get(Attributes.f_22276_).m_22115_());
        assertEquals(5.0D, attributes.instances().get(Attributes.f_22280_).m_22115_());
        assertEquals(5.0D, attributes.instances().get(Attributes.f_22279_).m_22115_());
        assertEquals(64.0D, attributes.instances().get(Attributes.f_22277_).m_22115_());
        assertEquals(10.0D, attributes.instances().get(Attributes.f_22281_).m_22115_());

        // The spawn predicate fails over air. With a block below at (0, 64, 0) it passes in plains
        // but fails in the overworld on the same block, so only plains allows the spawn. Checking
        // the block's own position, with another block above it, fails too.
        var predicate = ((SpawnPlacementRegisterEvent.Placement<MicroVesparStarEntity>) loader.spawnPlacements().get(type)).predicate();
        BlockPos pos = new BlockPos(0, 65, 0);
        RandomSource random = RandomSource.m_216327_();
        assertFalse(predicate.m_217080_(type, plains, MobSpawnType.NATURAL, pos, random));
        plains.m_46597_(pos.m_7495_(), Blocks.f_50069_.m_49966_());
        host.overworld.m_46597_(pos.m_7495_(), Blocks.f_50069_.m_49966_());
        assertTrue(predicate.m_217080_(type, plains, MobSpawnType.NATURAL, pos, random));
        assertFalse(predicate.m_217080_(type, host.overworld, MobSpawnType.NATURAL, pos, random));
        plains.m_46597_(pos, Blocks.f_50069_.m_49966_());
        assertFalse(predicate.m_217080_(type, plains, MobSpawnType.NATURAL, pos.m_7495_(), random));
    }

    @Test
    void g2SpawnEggStarLocksNearestMonsterAndFiresRays() {
        // The spawn egg is used on the top face of a block at (0, 78, 0). Endermites are then
        // added 20 and 10 blocks out.
        plains.m_46597_(new BlockPos(0, 78, 0), Blocks.f_50069_.m_49966_());
        ServerPlayer player = player(false);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MICRO_VESPAR_STAR_SPAWN_EGG.get()));
        ((SpawnEggItem) ModItems.MICRO_VESPAR_STAR_SPAWN_EGG.get()).m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND,
                BlockHitResult.m_82426_(Vec3.f_82478_, Direction.UP, new BlockPos(0, 78, 0))));
        MicroVesparStarEntity star = (MicroVesparStarEntity) plains.entities.stream()
                .filter(MicroVesparStarEntity.class::isInstance).findFirst().orElseThrow();
        Endermite far = monster(20);
        Endermite near = monster(10);
        float health = near.m_21223_();

        // One tick later the nearer monster is the target and the angry animation runs. After 50
        // ticks in all, exactly one ray has fired, taking 5 from the target and nothing from the
        // farther monster.
        host.tick(1);
        assertSame(near, star.m_5448_());
        assertTrue(star.isAngryAnimationActive());
        host.tick(49);
        assertEquals(1, shots());
        assertEquals(health - 5.0F, near.m_21223_());
        assertEquals(health, far.m_21223_());
    }

    @Test
    void g2FollowsItsLeashHolderBeyondTenBlocks() {
        // With the holder 8 blocks away, the move control has no wanted move. At 12 blocks it
        // reads 2.0 and 1.6 while the x motion stays 0. At 30 blocks the star is given an x motion
        // of 0.08 directly.
        MicroVesparStarEntity star = star(0, 80, 0);
        ServerPlayer holder = player(false);
        holder.m_6034_(8, 79, 0);
        star.m_21463_(holder, true);
        host.tick(1);
        assertFalse(star.m_21566_().m_24995_());
        holder.m_6034_(12, 80.1D, 0);
        host.tick(1);
        assertEquals(2.0D, star.m_21566_().m_25000_(), 1.0E-6D);
        assertEquals(1.6D, star.m_21566_().m_24999_(), 1.0E-6D);
        assertEquals(0.0D, star.m_20184_().f_82479_);
        holder.m_6034_(30, 80.1D, 0);
        host.tick(1);
        assertEquals(0.08D, star.m_20184_().f_82479_, 1.0E-6D);
    }

    @Test
    void g2NaturalSpawnIsLiftedEightToSixteenAboveTheGround() {
        // A ground block sits at y 64. Across 20 natural spawns, each star ends 8 to 16 above y
        // 64.5, while a spawn-egg finalize leaves y at 65.
        plains.m_46597_(new BlockPos(0, 64, 0), Blocks.f_50069_.m_49966_());
        for (int i = 0; i < 20; i++) {
            MicroVesparStarEntity star = star(0.5D, 65, 0.5D);
            star.m_6518_(plains, null, MobSpawnType.NATURAL, null, null);
            double above = star.m_20186_() - 64.5D;
            assertTrue(above >= 8 && above <= 16, "lifted " + above);
        }
        MicroVesparStarEntity egg = star(0.5D, 65, 0.5D);
        egg.m_6518_(plains, null, MobSpawnType.SPAWN_EGG, null, null);
        assertEquals(65.0D, egg.m_20186_());
    }

    @Test
    void g2ClientRendersWithItsModelAndAnimationFollowsAnger() {
        // Builds the renderer from the registered provider and checks that its geo model points to
        // an asset present on the classpath.
        MicroVesparStarRenderer renderer = (MicroVesparStarRenderer) EntityRenderers.PROVIDERS
                .get(ModEntities.MICRO_VESPAR_STAR.get()).m_174009_(new EntityRendererProvider.Context());
        MicroVesparStarModel model = assertInstanceOf(MicroVesparStarModel.class, renderer.getGeoModel());
        MicroVesparStarEntity star = star(0, 80, 0);
        assertEquals("border_zero:geo/micro_vespar_star.geo.json", model.getModelResource(star).toString());
        assertNotNull(getClass().getResource("/assets/border_zero/geo/micro_vespar_star.geo.json"));

        // With no monster near, the controller plays the roll animation. After an endermite
        // appears 10 blocks away and one tick passes, it plays the angry animation.
        var controller = star.getAnimatableInstanceCache().getManagerForId(star.m_19879_()).getAnimationControllers().get("main_controller");
        controller.handleAnimationState();
        assertEquals("animation.micro_vespar_star.roll", controller.getCurrentRawAnimation().getAnimationStages().get(0).animationName());
        monster(10);
        host.tick(1);
        controller.handleAnimationState();
        assertEquals("animation.micro_vespar_star.angry", controller.getCurrentRawAnimation().getAnimationStages().get(0).animationName());
    }

    @Test
    void targetIsTheNearestMonsterWithin48BlocksAndALiveTargetIsKept() {
        // A monster 50 blocks out is beyond 48, so no target after 30 ticks. One at 30 is chosen
        // within 21 ticks, and a nearer one added at 5 does not replace the live target.
        MicroVesparStarEntity star = star(0, 80, 0);
        monster(50);
        host.tick(30);
        assertNull(star.m_5448_());
        Endermite chosen = monster(30);
        host.tick(21);
        assertSame(chosen, star.m_5448_());
        monster(5);
        host.tick(42);
        assertSame(chosen, star.m_5448_());
    }

    @Test
    void raysFireEvery50TicksOnlyWithLineOfSight() {
        // Rays fire at ticks 50 and 100: 99 ticks give 1 shot and the 100th gives 2.
        star(0, 80, 0);
        monster(10);
        host.tick(99);
        assertEquals(1, shots());
        host.tick(1);
        assertEquals(2, shots());

        // A second star at z 40 has its monster 10 blocks off, behind two stacked blocks at x 5.
        // It still targets that monster but does it no damage in 100 ticks.
        MicroVesparStarEntity blocked = star(0, 80, 40);
        Endermite hidden = monster(10);
        hidden.m_6034_(10, 80, 40);
        float health = hidden.m_21223_();
        plains.m_46597_(new BlockPos(5, 80, 40), Blocks.f_50069_.m_49966_());
        plains.m_46597_(new BlockPos(5, 81, 40), Blocks.f_50069_.m_49966_());
        host.tick(100);
        assertSame(hidden, blocked.m_5448_());
        assertEquals(health, hidden.m_21223_());
    }

    @Test
    void survivalPlayerHitAngersItForAWhile() {
        // A survival player's hit lands and makes that player the target. The player's UUID is
        // stored as the anger target and the anger time is set between 400 and 780 ticks. One tick
        // later the target is kept.
        MicroVesparStarEntity star = star(0, 80, 0);
        ServerPlayer player = player(false);
        assertTrue(star.m_6469_(player.m_269291_().m_269075_(player), 1.0F));
        assertSame(player, star.m_5448_());
        assertEquals(player.m_20148_(), star.m_6120_());
        assertTrue(star.m_6784_() >= 400 && star.m_6784_() <= 780, "anger " + star.m_6784_());
        host.tick(1);
        assertSame(player, star.m_5448_());
    }

    @Test
    void creativeHitChangesNothing() {
        // A creative player's hit leaves no target, zero anger and no angry animation.
        MicroVesparStarEntity star = star(0, 80, 0);
        ServerPlayer player = player(true);
        star.m_6469_(player.m_269291_().m_269075_(player), 1.0F);
        assertNull(star.m_5448_());
        assertEquals(0, star.m_6784_());
        assertFalse(star.isAngryAnimationActive());
    }

    @Test
    void projectileDamageIsHalved() {
        // An arrow's 4 damage is halved to 2, so the star's 10 health drops to 8.
        MicroVesparStarEntity star = star(0, 80, 0);
        star.m_6469_(star.m_269291_().m_269418_(new Arrow(EntityType.ARROW, plains), null), 4.0F);
        assertEquals(8.0F, star.m_21223_());
    }

    @Test
    void saveAndLoadKeepCooldownAndPlayerAnger() {
        // After a player's hit, the saved tag holds a ray cooldown of 40 and the anger target
        // UUID. A star loaded from it accepts that player as target and saves the cooldown 40
        // again.
        MicroVesparStarEntity star = star(0, 80, 0);
        ServerPlayer player = player(false);
        star.m_6469_(player.m_269291_().m_269075_(player), 1.0F);
        CompoundTag tag = star.m_20240_(new CompoundTag());
        assertEquals(40, tag.m_128451_("RayAttackCooldown"));
        assertEquals(player.m_20148_(), tag.m_128342_("LegitimatePlayerAngerTarget"));

        MicroVesparStarEntity loaded = ModEntities.MICRO_VESPAR_STAR.get().m_20615_(plains);
        loaded.m_20258_(tag);
        loaded.m_6710_(player);
        assertSame(player, loaded.m_5448_());
        assertEquals(40, loaded.m_20240_(new CompoundTag()).m_128451_("RayAttackCooldown"));

        // With the anger target key removed, a new star loaded from the tag refuses the player as
        // a target.
        tag.m_128473_("LegitimatePlayerAngerTarget");
        MicroVesparStarEntity fresh = ModEntities.MICRO_VESPAR_STAR.get().m_20615_(plains);
        fresh.m_20258_(tag);
        fresh.m_6710_(player);
        assertNull(fresh.m_5448_());
    }
}
