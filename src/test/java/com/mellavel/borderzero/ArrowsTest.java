/*
 * Checks shining crystal arrows fired from a bow and from a dispenser, and the northern star beam
 * command, against a fresh TestHost. Each test spawns armor stands as targets, fires or runs the
 * command, advances time with host.tick and then reads health, removal and the sounds and
 * particles the level recorded. The bursts helper counts recorded shining star particles with
 * count zero, and every hit in these tests expects 160 of them.
 */
package com.mellavel.borderzero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mellavel.borderzero.entity.ChargedShiningCrystalArrowEntity;
import com.mellavel.borderzero.entity.NorthernStarBeamArrowEntity;
import com.mellavel.borderzero.entity.ShiningCrystalArrowEntity;
import com.mellavel.borderzero.registry.ModEffects;
import com.mellavel.borderzero.registry.ModItems;
import com.mellavel.borderzero.registry.ModParticles;
import com.mellavel.borderzero.registry.ModSoundEvents;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.BlockSource;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import org.junit.jupiter.api.Test;

/** E5-E6: shining crystal arrows (bow and dispenser) and the northern star beam command. */
class ArrowsTest {
    /**
     * JUnit makes a new instance for each test method, so each test starts a new host and no
     * stands, arrows or sounds carry over.
     */
    private final TestHost host = TestHost.start();
    private final ServerLevel level = host.overworld;

    /**
     * Stands are added to the level so ticking and hit checks can reach them.
     */
    private ArmorStand stand(double x, double y, double z) {
        ArmorStand stand = new ArmorStand(level, x, y, z);
        level.m_7967_(stand);
        return stand;
    }

    private long bursts() {
        // Only entries of the shining star type with count 0 are counted; entries with any other
        // count are left out.
        return level.particles.stream().filter(p -> p.particle() == ModParticles.SHINING_STAR_PARTICLE.get() && p.count() == 0).count();
    }

    private boolean played(SoundEvent sound) {
        return level.sounds.stream().anyMatch(s -> s.sound() == sound);
    }

    /**
     * Builds a source from the server, the level, the given entity and 2, and returns the integer
     * the command call gives back; passing null leaves the source without an entity.
     */
    private int command(Entity entity) {
        return host.server.m_129892_().m_230957_(new CommandSourceStack(host.server, level, entity, 2), "borderzero northern_star_beam");
    }

    @Test
    void bowArrowsFlyWithoutGravityAndBurstOnAnEntity() {
        // Both items go through the same checks; the charged flag switches the expected entity
        // class, speed, hit sound and whether the bystander is hurt.
        for (ArrowItem item : List.of((ArrowItem) ModItems.SHINING_CRYSTAL_ARROW.get(), (ArrowItem) ModItems.CHARGED_SHINING_CRYSTAL_ARROW.get())) {
            boolean charged = item == ModItems.CHARGED_SHINING_CRYSTAL_ARROW.get();
            // Sounds and particles are cleared each pass so the second item's checks see only its
            // own hit.
            level.sounds.clear();
            level.particles.clear();
            // The bystander stands 5.5 blocks to the side of the target, far enough that only the
            // charged arrow's burst reaches it.
            ArmorStand target = stand(0.5, 65, 40);
            ArmorStand bystander = stand(6, 65, 40);
            AbstractArrow arrow = item.m_6394_(level, new ItemStack(item), host.player);
            assertEquals(charged ? ChargedShiningCrystalArrowEntity.class : ShiningCrystalArrowEntity.class, arrow.getClass());
            // The 3.0 passed here is the speed checked just below.
            arrow.m_37251_(host.player, 0.0F, 0.0F, 0.0F, 3.0F, 0.0F);
            level.m_7967_(arrow);
            double y = arrow.m_20186_();
            double speed = arrow.m_20184_().m_82553_();
            // The charged arrow's multiplier of 2 applies once.
            assertEquals(charged ? 6.0 : 3.0, speed, 1.0E-6);
            // Height and speed unchanged after one tick show the arrow flies with neither gravity
            // nor drag.
            host.tick(1);
            assertEquals(y, arrow.m_20186_(), 1.0E-9);
            assertEquals(speed, arrow.m_20184_().m_82553_(), 1.0E-6);
            // Fifteen more ticks give the arrow time to reach the target at z 40 and be removed.
            host.tick(15);
            assertTrue(arrow.m_213877_());
            assertTrue(target.m_21223_() < 20.0F);
            // The bystander is hurt exactly when the arrow is the charged one.
            assertEquals(charged, bystander.m_21223_() < 20.0F);
            assertTrue(played(charged ? ModSoundEvents.CHARGED_SHINING_CRYSTAL_ARROW_HIT.get() : ModSoundEvents.SHINING_CRYSTAL_ARROW_HIT.get()));
            assertEquals(160, bursts());
            // Both stands are removed so the second pass starts without them.
            target.m_146870_();
            bystander.m_146870_();
        }
    }

    @Test
    void dispensedArrowsBurstOnABlock() {
        // Places blocks between the corners (4, 69, 9) and (4, 71, 11), a wall in the path of the
        // dispenser at (0, 70, 10) facing east.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(4, 69, 9), new BlockPos(4, 71, 11))) {
            level.m_46597_(pos, Blocks.f_50069_.m_49966_());
        }
        // At (3.5, 69, 12.5) the stand sits beside the wall, not in the arrow's line at z 10, so
        // its damage comes from the burst on the block.
        ArmorStand stand = stand(3.5, 69, 12.5);
        // Two arrows go in so the count can show exactly one was taken.
        ItemStack stack = new ItemStack(ModItems.CHARGED_SHINING_CRYSTAL_ARROW.get(), 2);
        DispenserBlock.DISPENSER_REGISTRY.get(stack.m_41720_()).m_6115_(new BlockSource(level, new BlockPos(0, 70, 10), Direction.EAST), stack);
        assertEquals(1, stack.m_41613_());
        assertTrue(level.entities.stream().anyMatch(e -> e instanceof ChargedShiningCrystalArrowEntity));
        host.tick(5);
        assertTrue(level.entities.stream().noneMatch(e -> e instanceof ShiningCrystalArrowEntity));
        // Power 1.1 of 3 gives ceil(1 + 0.37 * 9) = 5, so the charged burst deals 10 + 5.
        assertEquals(5.0F, stand.m_21223_(), 1.0E-4);
        assertEquals(160, bursts());
    }

    @Test
    void northernStarBeamCommandFiresTheBeamArrow() {
        ArmorStand target = stand(0.5, 65, 10);
        // A player source gets the result 1.
        assertEquals(1, command(host.player));
        assertTrue(level.entities.stream().anyMatch(e -> e instanceof NorthernStarBeamArrowEntity));
        assertTrue(played(ModSoundEvents.MICRO_VESPAR_STAR_LASER_FIRE.get()));
        host.tick(3);
        // The target drops from 20 to 9 health within three ticks, 11 damage in all, and carries
        // the four effects checked next.
        assertEquals(9.0F, target.m_21223_(), 1.0E-4);
        assertTrue(target.m_21023_(ModEffects.REGENERATE_MELTDOWN.get()));
        assertTrue(target.m_21023_(MobEffects.f_19613_) && target.m_21023_(MobEffects.f_19597_) && target.m_21023_(MobEffects.f_19610_));
    }

    @Test
    void beamArrowIsDiscardedAfter120Ticks() {
        command(host.player);
        Entity arrow = level.entities.stream().filter(e -> e instanceof NorthernStarBeamArrowEntity).findFirst().orElseThrow();
        // Still present after 120 ticks and gone after the 121st, so the arrow is removed only
        // once more than 120 ticks have passed.
        host.tick(120);
        assertFalse(arrow.m_213877_());
        host.tick(1);
        assertTrue(arrow.m_213877_());
    }

    @Test
    void commandFromANonPlayerReturnsZero() {
        // Without an entity in the source the command returns 0 and spawns no beam arrow.
        assertEquals(0, command(null));
        assertTrue(level.entities.stream().noneMatch(e -> e instanceof NorthernStarBeamArrowEntity));
    }

    @Test
    void directHitDamageFollowsLaunchSpeedAndPower() {
        ArmorStand target = stand(0.5, 65, 10);
        ShiningCrystalArrowEntity arrow = new ShiningCrystalArrowEntity(level, host.player);
        // Fired straight along +z at speed 2.4, less than the 3.0 of the bow test, so the
        // speed-scaled damage differs.
        arrow.m_6686_(0, 0, 1, 2.4F, 0.0F);
        level.m_7967_(arrow);
        host.tick(6);
        // 2.4 of 3 gives ceil(1 + 0.8 * 9) = 9 direct, then the burst's 5 + 9 / 2 adds the 0.5 above it.
        assertEquals(10.5F, target.m_21223_(), 1.0E-4);

        // Any held stack with Power counts, as the owner's equipment is what the arrow reads.
        ItemStack held = new ItemStack(Items.f_42416_);
        held.m_41663_(Enchantments.f_44988_, 2);
        host.player.m_21008_(InteractionHand.MAIN_HAND, held);
        ArmorStand powered = stand(0.5, 65, -10);
        arrow = new ShiningCrystalArrowEntity(level, host.player);
        // The second arrow flies toward -z at the second stand, away from the first target.
        arrow.m_6686_(0, 0, -1, 2.4F, 0.0F);
        level.m_7967_(arrow);
        host.tick(6);
        // Power II raises m_36789_ from 2 to 2.5, so ceil(8.2 * 1.25) = 11 direct; the burst's 10.5 adds nothing.
        assertEquals(9.0F, powered.m_21223_(), 1.0E-4);
    }

    @Test
    void burstHurtsWithinItsRadiusButNotTheOwner() {
        // The target is at x 0, the hurt stand 3.5 blocks from it and the unhurt one 4.5 blocks on
        // the other side, so the burst radius lies between 3.5 and 4.5.
        ArmorStand target = stand(0, 64, 10);
        ArmorStand inside = stand(3.5, 64, 10);
        ArmorStand outside = stand(-4.5, 64, 10);
        // The owner stands 2 blocks from the target, inside that radius, so its full health shows
        // the owner is excluded, not merely out of range.
        host.player.m_6034_(2, 64, 10);
        ShiningCrystalArrowEntity arrow = new ShiningCrystalArrowEntity(level, host.player);
        // Starting 10 blocks before the targets at speed 1.5, the arrow needs about 7 ticks,
        // inside the 10 given.
        arrow.m_6034_(0, 65, 0);
        arrow.m_6686_(0, 0, 1, 1.5F, 0.0F);
        level.m_7967_(arrow);
        host.tick(10);
        assertTrue(arrow.m_213877_() && target.m_21223_() < 20.0F);
        assertTrue(inside.m_21223_() < 20.0F);
        assertEquals(20.0F, outside.m_21223_());
        assertEquals(20.0F, host.player.m_21223_());
    }

    @Test
    void aSecondHitDoesNothing() {
        ArmorStand target = stand(0, 64, 3);
        // A subclass calls the arrow's hit method twice in a row with the same hit, without any
        // flight.
        var arrow = new ShiningCrystalArrowEntity(level, host.player) {
            void hitTwice(HitResult hit) {
                m_6532_(hit);
                m_6532_(hit);
            }
        };
        arrow.hitTwice(new EntityHitResult(target));
        // One sound and one burst of 160 show the second call added nothing.
        assertEquals(1, level.sounds.size());
        assertEquals(160, bursts());
    }
}
