/*
 * A sword that adds reach and armor while held and has a right-click area attack behind a
 * cooldown. Attribute maps for each hand are built once in the constructor; the main-hand map also
 * carries attack damage and speed. On use, the server runs a forward slash, or a full-circle slash
 * when both hands hold this blade. It then plays a sound, spawns particles, damages the stacks and
 * starts a cooldown. The client only returns a result.
 */
package com.mellavel.borderzero.item;

import com.mellavel.borderzero.registry.ModItems;
import com.mellavel.borderzero.registry.ModParticles;
import com.mellavel.borderzero.registry.ModSoundEvents;
import com.mellavel.borderzero.registry.ModTiers;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;

import org.jetbrains.annotations.NotNull;

public class DustLightBladeItem extends SwordItem {
    private static final double ATTACK_DAMAGE = 9;
    /**
     * Base value for both ability damage formulas; it is used directly and not read from an
     * attribute, so changing ATTACK_DAMAGE does not change slash damage.
     */
    private static final float DISPLAYED_ATTACK_DAMAGE = 10f;
    /**
     * Passed to the SwordItem constructor and also used as the main-hand speed modifier.
     */
    private static final double ATTACK_SPEED = -2.4;

    private static final double REACH_BOOST = 1.0;
    private static final double ARMOR_BOOST = 2.0;
    private static final double ARMOR_TOUGHNESS_BOOST = 2.0;

    /**
     * At the standard 20 ticks per second this is 7 seconds.
     */
    private static final int SLASH_COOLDOWN_TICKS = 140;
    private static final double SLASH_RANGE = 6.0;
    private static final double SLASH_HALF_WIDTH = 3.5;
    private static final double SLASH_VERTICAL_RANGE = 2.0;
    /**
     * Compared against the cosine between the look and the target direction, so 0 accepts anything
     * up to 90 degrees either side of the look, which is the whole front half-plane.
     */
    private static final double SLASH_MIN_DOT = 0.0;
    private static final float SLASH_DAMAGE_MULTIPLIER = 1.5f;
    private static final double DUAL_SLASH_RANGE = 8.0;
    private static final double DUAL_SLASH_HALF_WIDTH = SLASH_HALF_WIDTH + 1.5;
    /**
     * 2 + 2 = 4 blocks above or below, plus the target's own m_20206_ value.
     */
    private static final double DUAL_SLASH_VERTICAL_RANGE = SLASH_VERTICAL_RANGE + 2.0;
    private static final int SWEEP_PARTICLE_COUNT = 13;
    private static final int STAR_PARTICLE_ROWS = 5;
    private static final int STAR_PARTICLES_PER_ROW = 7;
    private static final int DUAL_SWEEP_PARTICLE_COUNT = 40;
    private static final int DUAL_STAR_PARTICLE_RINGS = 4;
    private static final int DUAL_STAR_PARTICLES_PER_RING = 28;

    /**
     * Each modifier has its own fixed ID, and the hands use separate armor IDs, so holding two
     * blades applies both armor bonuses instead of two modifiers sharing one ID.
     */
    private static final UUID ENTITY_REACH_MODIFIER_ID = UUID.fromString("a1c7f18c-62bb-4b48-9f64-9f1ad5e8ad62");
    private static final UUID BLOCK_REACH_MODIFIER_ID = UUID.fromString("f2fb59f5-bd47-461d-95bc-aed79b094848");
    private static final UUID MAIN_HAND_ARMOR_MODIFIER_ID = UUID.fromString("f51354a1-4264-46a3-8bdb-381f4037c529");
    private static final UUID MAIN_HAND_ARMOR_TOUGHNESS_MODIFIER_ID = UUID.fromString("5e562251-1933-4065-8ad6-a7e54050d6e2");
    private static final UUID OFF_HAND_ARMOR_MODIFIER_ID = UUID.fromString("d58fd08c-160a-45ac-a7a1-c68540acc1c0");
    private static final UUID OFF_HAND_ARMOR_TOUGHNESS_MODIFIER_ID = UUID.fromString("1f29b9f5-281c-4af2-82bf-cfe5d2976ab3");

    /**
     * Built once and returned on every m_7167_ call for its slot.
     */
    private final Multimap<Attribute, AttributeModifier> mainHandModifiers;
    private final Multimap<Attribute, AttributeModifier> offHandModifiers;

    public DustLightBladeItem(@NotNull Properties properties) {
        // The main- and off-hand maps below replace what the superclass would return for those
        // slots.
        super(ModTiers.DUSTLIGHT_BLADE, 5, (float) ATTACK_SPEED, properties.m_41486_());

        ImmutableMultimap.Builder<Attribute, AttributeModifier> modifiersBuilder = ImmutableMultimap.builder();
        // The ATTACK_DAMAGE and ATTACK_SPEED modifiers are keyed to the inherited IDs f_41374_ and
        // f_41375_ and not to new ones.
        modifiersBuilder.put(Attributes.f_22281_, new AttributeModifier(f_41374_, "Weapon modifier", ATTACK_DAMAGE, AttributeModifier.Operation.ADDITION));
        modifiersBuilder.put(Attributes.f_22283_, new AttributeModifier(f_41375_, "Weapon modifier", ATTACK_SPEED, AttributeModifier.Operation.ADDITION));
        modifiersBuilder.put(ForgeMod.ENTITY_REACH.get(), new AttributeModifier(ENTITY_REACH_MODIFIER_ID, "Dust Light Blade Entity Reach", REACH_BOOST, AttributeModifier.Operation.ADDITION));
        modifiersBuilder.put(ForgeMod.BLOCK_REACH.get(), new AttributeModifier(BLOCK_REACH_MODIFIER_ID, "Dust Light Blade Block Reach", REACH_BOOST, AttributeModifier.Operation.ADDITION));
        // The main hand gets damage, speed, both reaches and the armor pair.
        addHeldArmorModifiers(modifiersBuilder, MAIN_HAND_ARMOR_MODIFIER_ID, MAIN_HAND_ARMOR_TOUGHNESS_MODIFIER_ID);
        mainHandModifiers = modifiersBuilder.build();

        ImmutableMultimap.Builder<Attribute, AttributeModifier> offHandModifiersBuilder = ImmutableMultimap.builder();
        // The off hand gets only armor and toughness, with no damage, speed or reach.
        addHeldArmorModifiers(offHandModifiersBuilder, OFF_HAND_ARMOR_MODIFIER_ID, OFF_HAND_ARMOR_TOUGHNESS_MODIFIER_ID);
        offHandModifiers = offHandModifiersBuilder.build();
    }

    @Override
    public @NotNull Multimap<Attribute, AttributeModifier> m_7167_(@NotNull EquipmentSlot equipmentSlot) {
        if (equipmentSlot == EquipmentSlot.MAINHAND) return mainHandModifiers;
        if (equipmentSlot == EquipmentSlot.OFFHAND) return offHandModifiers;
        // Any slot other than the two hands falls back to the superclass.
        return super.m_7167_(equipmentSlot);
    }

    /**
     * Puts two ADDITION modifiers of 2.0 each under the given IDs, so the same bonus can go into
     * either hand's map without an ID clash.
     */
    private static void addHeldArmorModifiers(@NotNull ImmutableMultimap.Builder<Attribute, AttributeModifier> modifiersBuilder, @NotNull UUID armorModifierId, @NotNull UUID armorToughnessModifierId) {
        modifiersBuilder.put(Attributes.f_22284_, new AttributeModifier(armorModifierId, "Dust Light Blade Armor", ARMOR_BOOST, AttributeModifier.Operation.ADDITION));
        modifiersBuilder.put(Attributes.f_22285_, new AttributeModifier(armorToughnessModifierId, "Dust Light Blade Armor Toughness", ARMOR_TOUGHNESS_BOOST, AttributeModifier.Operation.ADDITION));
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);
        ItemStack mainHandItem = player.m_21205_();
        ItemStack offHandItem = player.m_21206_();
        // Checked whatever hand triggered the use, so right-clicking with either blade while
        // holding two runs the dual slash.
        boolean hasTwoDustLightBlades = mainHandItem.m_150930_(ModItems.DUST_LIGHT_BLADE.get()) && offHandItem.m_150930_(ModItems.DUST_LIGHT_BLADE.get());
        // While this item is on cooldown, returns m_19100_ before any effect or durability loss.
        if (player.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19100_(itemStack);

        // All effects run only when f_46443_ is false; that also makes the ServerLevel cast below
        // valid.
        if (!level.f_46443_) {
            var serverLevel = (ServerLevel) level;
            if (hasTwoDustLightBlades) {
                performDualSlash(serverLevel, player, mainHandItem, offHandItem);
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12521_, SoundSource.PLAYERS, 1.0F, 1.0F);
                spawnDualSlashParticles(serverLevel, player);
                // In the dual case both stacks go through m_41622_ with 1, and each callback names
                // the hand that its own stack sits in.
                mainHandItem.m_41622_(1, player, user -> user.m_21190_(InteractionHand.MAIN_HAND));
                offHandItem.m_41622_(1, player, user -> user.m_21190_(InteractionHand.OFF_HAND));
            } else {
                performSlash(serverLevel, player, itemStack);
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), ModSoundEvents.DUST_LIGHT_BLADE_SLASH.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
                spawnSlashParticles(serverLevel, player);
                itemStack.m_41622_(1, player, user -> user.m_21190_(hand));
            }
            // The cooldown is keyed on this Item instance, so both blades share it whether one or
            // two were used.
            player.m_36335_().m_41524_(this, SLASH_COOLDOWN_TICKS);
        }

        return InteractionResultHolder.m_19092_(itemStack, level.f_46443_);
    }

    private void performSlash(@NotNull ServerLevel level, @NotNull Player player, @NotNull ItemStack stack) {
        // Flattened to the horizontal plane so the pitch does not narrow or tilt the slash.
        Vec3 look = player.m_20154_().m_82542_(1.0, 0.0, 1.0).m_82541_();
        // Looking straight up or down leaves no horizontal direction; fall back to the yaw.
        if (look.m_82556_() < 1.0E-7) look = Vec3.m_82498_(0.0F, player.m_146908_()).m_82542_(1.0, 0.0, 1.0).m_82541_();

        Vec3 finalLook = look;
        // A coarse search box sized from SLASH_RANGE and SLASH_VERTICAL_RANGE and pushed along the
        // look; isValidSlashTarget does the exact shape test, so the box only has to enclose that
        // shape.
        AABB area = player
                .m_20191_()
                .m_82377_(SLASH_RANGE, SLASH_VERTICAL_RANGE, SLASH_RANGE)
                .m_82369_(finalLook.m_82490_(SLASH_RANGE));

        List<LivingEntity> targets = level.m_6443_(
                LivingEntity.class,
                area,
                target -> isValidSlashTarget(player, target, finalLook)
        );

        for (var target : targets) {
            float damage = calculateSlashDamage(stack, target);
            // The two EnchantmentHelper follow-ups run only when the m_6469_ call reports true.
            if (target.m_6469_(player.m_269291_().m_269075_(player), damage)) {
                EnchantmentHelper.m_44823_(target, player);
                EnchantmentHelper.m_44896_(player, target);
            }
        }
    }

    private void performDualSlash(@NotNull ServerLevel level, @NotNull Player player, @NotNull ItemStack mainHandStack, @NotNull ItemStack offHandStack) {
        // No look direction is used here: the box spreads evenly around the player because the
        // dual slash covers a full circle.
        AABB area = player
                .m_20191_()
                .m_82377_(DUAL_SLASH_RANGE, DUAL_SLASH_VERTICAL_RANGE, DUAL_SLASH_RANGE);

        List<LivingEntity> targets = level.m_6443_(
                LivingEntity.class,
                area,
                target -> isValidDualSlashTarget(player, target)
        );

        for (var target : targets) {
            float damage = calculateDualSlashDamage(mainHandStack, offHandStack, target);
            if (target.m_6469_(player.m_269291_().m_269075_(player), damage)) {
                EnchantmentHelper.m_44823_(target, player);
                EnchantmentHelper.m_44896_(player, target);
            }
        }
    }

    private boolean isValidSlashTarget(@NotNull Player player, @NotNull LivingEntity target, @NotNull Vec3 look) {
        // Excludes the player and any target that fails the m_6084_, m_5833_ or m_6779_ checks
        // before any geometry is computed.
        if (target == player || !target.m_6084_() || target.m_5833_() || !player.m_6779_(target)) return false;

        Vec3 toTarget = target.m_20182_().m_82546_(player.m_20182_());
        double horizontalDistanceSq = toTarget.f_82479_ * toTarget.f_82479_ + toTarget.f_82481_ * toTarget.f_82481_;
        if (horizontalDistanceSq > SLASH_RANGE * SLASH_RANGE) return false;
        // The vertical allowance grows with the target's m_20206_ value.
        if (Math.abs(toTarget.f_82480_) > SLASH_VERTICAL_RANGE + target.m_20206_()) return false;

        Vec3 horizontalToTarget = new Vec3(toTarget.f_82479_, 0.0, toTarget.f_82481_);
        double distance = horizontalToTarget.m_82553_();
        // A target standing on the player's horizontal position has no direction, and normalizing
        // a zero vector would be meaningless, so it counts as hit.
        if (distance < 1.0E-7) return true;

        double forwardCosine = horizontalToTarget.m_82541_().m_82526_(look);
        // Pythagoras: the squared horizontal distance minus the squared forward projection leaves
        // the squared sideways offset. A target 4 ahead and 3 aside gives sqrt(25 - 16) = 3,
        // within 3.5, so it is hit. A target 3 ahead and 4 aside gives sqrt(25 - 9) = 4, so it is
        // rejected.
        double lateralDistance = Math.sqrt(horizontalDistanceSq - Math.pow(horizontalToTarget.m_82526_(look), 2.0));
        return forwardCosine >= SLASH_MIN_DOT && lateralDistance <= SLASH_HALF_WIDTH;
    }

    private boolean isValidDualSlashTarget(@NotNull Player player, @NotNull LivingEntity target) {
        // Same exclusions as the single slash.
        if (target == player || !target.m_6084_() || target.m_5833_() || !player.m_6779_(target)) return false;

        Vec3 toTarget = target.m_20182_().m_82546_(player.m_20182_());
        double horizontalDistanceSq = toTarget.f_82479_ * toTarget.f_82479_ + toTarget.f_82481_ * toTarget.f_82481_;
        if (horizontalDistanceSq > DUAL_SLASH_RANGE * DUAL_SLASH_RANGE) return false;
        // Only distance is tested: any target within 8 blocks horizontally and the vertical limit
        // is hit, whatever its direction.
        return Math.abs(toTarget.f_82480_) <= DUAL_SLASH_VERTICAL_RANGE + target.m_20206_();
    }

    private float calculateSlashDamage(@NotNull ItemStack stack, @NotNull LivingEntity target) {
        // The enchantment bonus is added before the 1.5 multiplier. With no bonus this is 10 * 1.5
        // = 15; with a bonus of 2.5 it is 12.5 * 1.5 = 18.75.
        return (DISPLAYED_ATTACK_DAMAGE + EnchantmentHelper.m_44833_(stack, target.m_6336_())) * SLASH_DAMAGE_MULTIPLIER;
    }

    private float calculateDualSlashDamage(@NotNull ItemStack mainHandStack, @NotNull ItemStack offHandStack, @NotNull LivingEntity target) {
        // Adds both blades' bonuses on top of 20 without a multiplier, so with no enchantments the
        // dual slash deals 20 against the single slash's 15.
        return DISPLAYED_ATTACK_DAMAGE * 2.0f
                + EnchantmentHelper.m_44833_(mainHandStack, target.m_6336_())
                + EnchantmentHelper.m_44833_(offHandStack, target.m_6336_());
    }

    private void spawnSlashParticles(@NotNull ServerLevel level, @NotNull Player player) {
        // Recomputes the same flattened look, with the same fallback, that performSlash used, so
        // the particles line up with the hit area.
        Vec3 look = player.m_20154_().m_82542_(1.0, 0.0, 1.0).m_82541_();
        if (look.m_82556_() < 1.0E-7) look = Vec3.m_82498_(0.0F, player.m_146908_()).m_82542_(1.0, 0.0, 1.0).m_82541_();
        // Rotates the look by 90 degrees in the horizontal plane to get the sideways axis.
        Vec3 side = new Vec3(-look.f_82481_, 0.0, look.f_82479_).m_82541_();

        Vec3 center = player.m_20182_().m_82520_(0.0, 0.25, 0.0);
        for (int i = 0; i < SWEEP_PARTICLE_COUNT; i++) {
            // Divides by count minus one so that t reaches both 0 and 1: 13 points spaced one
            // twelfth apart.
            double t = i / (double) (SWEEP_PARTICLE_COUNT - 1);
            double sideOffset = (t - 0.5) * SLASH_HALF_WIDTH * 2.0;
            // Forms an arc bulging forward: 1 block ahead at both ends and 1 + 2 = 3 at the
            // middle, where t is 0.5 and the sine is 1, while the side offset spans -3.5 to 3.5.
            double forwardOffset = 1.0 + Math.sin(t * Math.PI) * 2.0;
            Vec3 position = center
                    .m_82549_(look.m_82490_(forwardOffset))
                    .m_82549_(side.m_82490_(sideOffset));
            level.m_8767_(ParticleTypes.f_123766_, position.f_82479_, position.f_82480_, position.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        }

        // Every star shares one drift: mostly forward, a little sideways and slightly up.
        Vec3 starVelocity = look.m_82490_(0.08).m_82549_(side.m_82490_(0.04)).m_82520_(0.0, 0.015, 0.0);
        for (int row = 0; row < STAR_PARTICLE_ROWS; row++) {
            double rowT = row / (double) (STAR_PARTICLE_ROWS - 1);
            // Rows run from 1.25 to 6.0 blocks ahead, and their half-width grows from 1.0 to the
            // 3.5 cap, which only the last row reaches.
            double forwardOffset = 1.25 + rowT * 4.75;
            double rowWidth = Math.min(SLASH_HALF_WIDTH, 1.0 + rowT * 2.5);
            for (int i = 0; i < STAR_PARTICLES_PER_ROW; i++) {
                double t = i / (double) (STAR_PARTICLES_PER_ROW - 1);
                double sideOffset = (t - 0.5) * rowWidth * 2.0;
                // Each row sits 0.18 higher than the one before, plus up to 0.35 of random lift,
                // and the forward and side positions are jittered too.
                double y = 0.95 + row * 0.18 + level.f_46441_.m_188500_() * 0.35;
                Vec3 position = player
                        .m_20182_()
                        .m_82520_(0.0, y, 0.0)
                        .m_82549_(look.m_82490_(forwardOffset + (level.f_46441_.m_188500_() - 0.5) * 0.35))
                        .m_82549_(side.m_82490_(sideOffset + (level.f_46441_.m_188500_() - 0.5) * 0.30));
                level.m_8767_(ModParticles.SHINING_STAR_PARTICLE.get(), position.f_82479_, position.f_82480_, position.f_82481_, 1, starVelocity.f_82479_, starVelocity.f_82480_, starVelocity.f_82481_, 0.0);
            }
        }
    }

    private void spawnDualSlashParticles(@NotNull ServerLevel level, @NotNull Player player) {
        Vec3 center = player.m_20182_();

        for (int i = 0; i < DUAL_SWEEP_PARTICLE_COUNT; i++) {
            // Divides by the full count so that t stops short of 1 and the first and last points
            // do not overlap at the same angle.
            double t = i / (double) DUAL_SWEEP_PARTICLE_COUNT;
            double angle = t * Math.PI * 2.0;
            Vec3 direction = new Vec3(Math.cos(angle), 0.0, Math.sin(angle));
            // The base radius is 4.75, and the sine makes two full waves around the circle, so the
            // ring swings between 4.25 and 5.25.
            double radius = 1.5 + Math.sin(t * Math.PI * 4.0) * 0.5 + 3.25;
            Vec3 position = center.m_82549_(direction.m_82490_(radius)).m_82520_(0.0, 0.35, 0.0);
            level.m_8767_(ParticleTypes.f_123766_, position.f_82479_, position.f_82480_, position.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        }

        for (int ring = 0; ring < DUAL_STAR_PARTICLE_RINGS; ring++) {
            double ringT = ring / (double) (DUAL_STAR_PARTICLE_RINGS - 1);
            // Rings are spaced evenly from 1.5 out to DUAL_SLASH_RANGE: radii 1.5, about 3.67,
            // about 5.83 and 8.0.
            double radius = 1.5 + ringT * (DUAL_SLASH_RANGE - 1.5);
            double baseY = 0.9 + ring * 0.28;
            for (int i = 0; i < DUAL_STAR_PARTICLES_PER_RING; i++) {
                double t = i / (double) DUAL_STAR_PARTICLES_PER_RING;
                // Each ring's angles are offset by 0.35 radians per ring, so the stars of
                // neighboring rings do not line up radially.
                double angle = t * Math.PI * 2.0 + ring * 0.35;
                Vec3 direction = new Vec3(Math.cos(angle), 0.0, Math.sin(angle));
                Vec3 position = center
                        .m_82549_(direction.m_82490_(radius + (level.f_46441_.m_188500_() - 0.5) * 0.45))
                        .m_82520_(0.0, baseY + level.f_46441_.m_188500_() * 0.45, 0.0);
                // Stars move outward at 0.08 on the inner ring up to 0.11 on the outer, with a
                // slight upward drift of 0.02.
                Vec3 velocity = direction.m_82490_(0.08 + ringT * 0.03).m_82520_(0.0, 0.02, 0.0);
                level.m_8767_(ModParticles.SHINING_STAR_PARTICLE.get(), position.f_82479_, position.f_82480_, position.f_82481_, 1, velocity.f_82479_, velocity.f_82480_, velocity.f_82481_, 0.0);
            }
        }
    }
}
