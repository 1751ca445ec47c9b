// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.google.common.collect.Multimap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingBreatheEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import top.theillusivec4.curios.api.CuriosApi;

/**
 * A living entity: health through the MAX_HEALTH attribute, absorption, effects, attributes with
 * modifiers, equipment, item use, and hurt/heal/death in Forge's order (see m_6469_).
 */
public abstract class LivingEntity extends Entity {
    private static SoundEvent eatSound;

    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    public int f_20916_;
    public int f_20917_;
    public int f_20919_;
    protected float f_20898_;
    protected boolean f_20890_;
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorptionAmount;
    private boolean fallFlying;
    private int fallFlyTicks;
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    protected int f_20936_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    @Nullable
    private LivingEntity lastHurtByMob;
    @Nullable
    protected Player f_20888_;
    protected int f_20889_;
    @Nullable
    private Collection<ItemEntity> capturedDrops;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = type == null ? null : DefaultAttributes.m_22297_(type);
        if (supplier == null) {
            supplier = this instanceof Player ? Player.m_36340_().m_22265_()
                    : this instanceof Mob ? Mob.m_21552_().m_22265_() : m_21183_().m_22265_();
        }
        this.attributes = new AttributeMap(supplier);
        this.health = m_21233_();
        this.f_20885_ = m_146908_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_()
                .m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_)
                .m_22266_(Attributes.f_22285_);
    }

    // ---- health ----

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    public final float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    public float m_6103_() {
        return absorptionAmount;
    }

    public void m_7911_(float amount) {
        this.absorptionAmount = Math.max(0.0F, amount);
    }

    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    /** heal: Forge's LivingHealEvent may change or cancel the amount. */
    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        amount = MinecraftForge.EVENT_BUS.post(event) ? 0.0F : event.getAmount();
        if (amount <= 0.0F) {
            return;
        }
        float current = m_21223_();
        if (current > 0.0F) {
            m_21153_(current + amount);
        }
    }

    // ---- attributes ----

    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.m_22146_(attribute);
    }

    public double m_21133_(Attribute attribute) {
        return attributes.m_22181_(attribute);
    }

    public int m_21230_() {
        return (int) Math.floor(m_21133_(Attributes.f_22284_));
    }

    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    // ---- effects ----

    public Collection<MobEffectInstance> m_21220_() {
        return activeEffects.values();
    }

    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    /** canBeAffected: Forge's MobEffectEvent.Applicable decides first (ALLOW/DENY). */
    public boolean m_7301_(MobEffectInstance instance) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() != Event.Result.DEFAULT) {
            return event.getResult() == Event.Result.ALLOW;
        }
        if (m_6336_() == MobType.f_21641_) {
            MobEffect effect = instance.m_19544_();
            return effect != MobEffects.f_19605_ && effect != MobEffects.f_19614_;
        }
        return true;
    }

    public final boolean m_7292_(MobEffectInstance instance) {
        return m_147207_(instance, null);
    }

    /** addEffect: refused when not applicable, else added or merged into the running instance. */
    public boolean m_147207_(MobEffectInstance instance, @Nullable Entity source) {
        if (!m_7301_(instance)) {
            return false;
        }
        // No MobEffectEvent.Added is posted here, unlike Forge, which posts it before storing the
        // effect.
        MobEffectInstance existing = activeEffects.get(instance.m_19544_());
        if (existing == null) {
            activeEffects.put(instance.m_19544_(), instance);
            m_147225_(instance, source);
            return true;
        }
        if (existing.m_19558_(instance)) {
            m_141973_(existing, true, source);
            return true;
        }
        return false;
    }

    /** forceAddEffect */
    public void m_147215_(MobEffectInstance instance, @Nullable Entity source) {
        if (m_7301_(instance)) {
            MobEffectInstance previous = activeEffects.put(instance.m_19544_(), instance);
            if (previous == null) {
                m_147225_(instance, source);
            } else {
                m_141973_(instance, true, source);
            }
        }
    }

    /** removeEffect: Forge's MobEffectEvent.Remove, when cancelled, keeps the effect. */
    public boolean m_21195_(MobEffect effect) {
        if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect))) {
            return false;
        }
        MobEffectInstance removed = m_6234_(effect);
        if (removed != null) {
            m_7285_(removed);
            return true;
        }
        return false;
    }

    @Nullable
    public MobEffectInstance m_6234_(@Nullable MobEffect effect) {
        return activeEffects.remove(effect);
    }

    /** removeAllEffects: each removal may be cancelled on its own. */
    public boolean m_21219_() {
        if (level != null && level.f_46443_) {
            return false;
        }
        boolean removedAny = false;
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, instance))) {
                continue;
            }
            if (activeEffects.remove(instance.m_19544_(), instance)) {
                m_7285_(instance);
                removedAny = true;
            }
        }
        return removedAny;
    }

    /** onEffectAdded */
    protected void m_147225_(MobEffectInstance instance, @Nullable Entity source) {
        if (instance.m_19544_() == MobEffects.f_19617_) {
            m_7911_(m_6103_() + 4 * (instance.m_19564_() + 1));
        }
    }

    /** onEffectUpdated */
    protected void m_141973_(MobEffectInstance instance, boolean reapply, @Nullable Entity source) {
    }

    /** onEffectRemoved */
    protected void m_7285_(MobEffectInstance instance) {
        if (instance.m_19544_() == MobEffects.f_19617_) {
            m_7911_(m_6103_() - 4 * (instance.m_19564_() + 1));
        }
    }

    /** tickEffects: ticks a copy so effects may add or remove effects while ticking. */
    protected void m_21217_() {
        for (Map.Entry<MobEffect, MobEffectInstance> entry : new ArrayList<>(activeEffects.entrySet())) {
            MobEffectInstance instance = entry.getValue();
            if (activeEffects.get(entry.getKey()) != instance) {
                continue;
            }
            // No MobEffectEvent.Expired is posted when an effect runs out here, unlike Forge.
            if (!instance.m_19552_(this, () -> m_141973_(instance, true, null))) {
                if (level != null && !level.f_46443_ && activeEffects.remove(entry.getKey(), instance)) {
                    m_7285_(instance);
                }
            }
        }
    }

    // ---- hurting ----

    /**
     * hurt, in Forge's order: LivingAttackEvent (a cancel stops it), then actuallyHurt
     * (LivingHurtEvent, armor, resistance, absorption, LivingDamageEvent, health), then at 0
     * health the totem check (LivingUseTotemEvent) and death (LivingDeathEvent, drops with
     * LivingDropsEvent). Hits within the invulnerability time only count above the last hit.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!(this instanceof Player) && MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        // The fire resistance effect does not stop fire damage here, unlike the game. There is
        // also no shield blocking.
        if (m_6673_(source) || level == null || level.f_46443_ || m_21224_()) {
            return false;
        }
        boolean fullHit = true;
        if (this.f_19802_ > 10.0F) {
            if (amount <= this.f_20898_) {
                return false;
            }
            m_6475_(source, amount - this.f_20898_);
            this.f_20898_ = amount;
            fullHit = false;
        } else {
            this.f_20898_ = amount;
            this.f_19802_ = 20;
            m_6475_(source, amount);
            this.f_20917_ = 10;
            this.f_20916_ = this.f_20917_;
        }
        // The attacker is recorded, but no knockback is applied here, unlike the game, which
        // pushes the entity away from the attacker on a full hit.
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) {
            m_6703_(living);
            if (attacker instanceof Player player) {
                this.f_20889_ = 100;
                this.f_20888_ = player;
            }
        }
        if (m_21224_()) {
            if (!m_21262_(source)) {
                SoundEvent deathSound = m_5592_();
                if (fullHit && deathSound != null) {
                    m_5496_(deathSound, m_6121_(), m_6100_());
                }
                m_6667_(source);
            }
        } else if (fullHit) {
            SoundEvent hurtSound = m_7975_(source);
            if (hurtSound != null) {
                m_5496_(hurtSound, m_6121_(), m_6100_());
            }
        }
        return true;
    }

    /** actuallyHurt */
    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) {
            return;
        }
        LivingHurtEvent hurtEvent = new LivingHurtEvent(this, source, amount);
        amount = MinecraftForge.EVENT_BUS.post(hurtEvent) ? 0.0F : hurtEvent.getAmount();
        if (amount <= 0.0F) {
            return;
        }
        // Armor is not worn down by the hit here, unlike the game, which damages armor before
        // reducing the amount.
        amount = m_21161_(source, amount);
        amount = m_6515_(source, amount);
        float afterAbsorption = Math.max(amount - m_6103_(), 0.0F);
        m_7911_(m_6103_() - (amount - afterAbsorption));
        LivingDamageEvent damageEvent = new LivingDamageEvent(this, source, afterAbsorption);
        afterAbsorption = MinecraftForge.EVENT_BUS.post(damageEvent) ? 0.0F : damageEvent.getAmount();
        if (afterAbsorption != 0.0F) {
            onDamageTaken(source, afterAbsorption);
            m_21153_(m_21223_() - afterAbsorption);
        }
    }

    /** Hook for players (food exhaustion) when damage reaches health. */
    protected void onDamageTaken(DamageSource source, float amount) {
    }

    /** getDamageAfterArmorAbsorb */
    protected float m_21161_(DamageSource source, float amount) {
        if (!source.m_269533_(DamageTypeTags.f_268490_)) {
            amount = CombatRules.m_19272_(amount, m_21230_(), (float) m_21133_(Attributes.f_22285_));
        }
        return amount;
    }

    /** getDamageAfterMagicAbsorb */
    protected float m_6515_(DamageSource source, float amount) {
        if (source.m_269533_(DamageTypeTags.f_268437_)) {
            return amount;
        }
        if (m_21023_(MobEffects.f_19606_) && !source.m_269533_(DamageTypeTags.f_268630_)) {
            int reduction = (m_21124_(MobEffects.f_19606_).m_19564_() + 1) * 5;
            amount = Math.max(amount * (25 - reduction) / 25.0F, 0.0F);
        }
        if (amount <= 0.0F) {
            return 0.0F;
        }
        if (source.m_269533_(DamageTypeTags.f_268413_)) {
            return amount;
        }
        int protection = EnchantmentHelper.m_44856_(m_6168_(), source);
        return protection > 0 ? CombatRules.m_19269_(amount, protection) : amount;
    }

    /** checkTotemDeathProtection: a totem in a hand saves the entity unless LivingUseTotemEvent is cancelled. */
    protected boolean m_21262_(DamageSource source) {
        if (source.m_276093_(net.minecraft.world.damagesource.DamageTypes.key("out_of_world"))
                || source.m_276093_(net.minecraft.world.damagesource.DamageTypes.key("generic_kill"))) {
            return false;
        }
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = m_21120_(hand);
            // No totem animation event is sent to clients here, unlike the game.
            if (isTotem(stack) && !MinecraftForge.EVENT_BUS.post(new LivingUseTotemEvent(this, source, stack, hand))) {
                stack.m_41774_(1);
                m_21153_(1.0F);
                m_21219_();
                m_7292_(new MobEffectInstance(MobEffects.f_19605_, 900, 1));
                m_7292_(new MobEffectInstance(MobEffects.f_19617_, 100, 1));
                m_7292_(new MobEffectInstance(MobEffects.f_19607_, 800, 0));
                return true;
            }
        }
        return false;
    }

    private static boolean isTotem(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        ResourceLocation key = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        return key != null && key.m_135815_().equals("totem_of_undying") && key.m_135827_().equals("minecraft");
    }

    /** die: LivingDeathEvent (a cancel keeps the entity alive at 0), then the drops. */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        // No kill credit goes to the killer here, unlike the game.
        if (m_213877_() || this.f_20890_) {
            return;
        }
        this.f_20890_ = true;
        if (level instanceof ServerLevel) {
            m_6668_(source);
        }
    }

    /** dropAllDeathLoot: drops are gathered, LivingDropsEvent may change or cancel them, then they join the level. */
    protected void m_6668_(DamageSource source) {
        // Only dropEquipment fills the drops here, and looting is fixed at 0. The game also rolls
        // the loot table and drops experience.
        this.capturedDrops = new ArrayList<>();
        m_5907_();
        Collection<ItemEntity> drops = this.capturedDrops;
        this.capturedDrops = null;
        LivingDropsEvent event = new LivingDropsEvent(this, source, drops, 0, f_20889_ > 0);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            for (ItemEntity drop : event.getDrops()) {
                level.m_7967_(drop);
            }
        }
    }

    /** dropEquipment */
    protected void m_5907_() {
    }

    /** Forge: the drops being gathered (null when none are). */
    @Nullable
    public Collection<ItemEntity> captureDrops() {
        return capturedDrops;
    }

    public Collection<ItemEntity> captureDrops(@Nullable Collection<ItemEntity> drops) {
        Collection<ItemEntity> previous = capturedDrops;
        this.capturedDrops = drops;
        return previous;
    }

    /** causeFallDamage: LivingFallEvent may change or cancel it; 3 blocks are free. */
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, fallDistance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        // Jump boost does not lower the damage and no fall sound plays here, unlike the game.
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        if (damage > 0) {
            m_6469_(source, damage);
            return true;
        }
        return false;
    }

    public void m_147240_(double strength, double x, double z) {
        // No LivingKnockBackEvent is posted here, unlike Forge, so listeners cannot change or
        // cancel the push.
        strength *= 1.0D - m_21133_(Attributes.f_22278_);
        if (strength > 0.0D) {
            this.f_19812_ = true;
            Vec3 motion = m_20184_();
            Vec3 push = new Vec3(x, 0.0D, z).m_82541_().m_82490_(strength);
            m_20334_(motion.f_82479_ / 2.0D - push.f_82479_,
                    m_20096_() ? Math.min(0.4D, motion.f_82480_ / 2.0D + strength) : motion.f_82480_,
                    motion.f_82481_ / 2.0D - push.f_82481_);
        }
    }

    // ---- who hit whom ----

    public void m_6703_(@Nullable LivingEntity entity) {
        this.lastHurtByMob = entity;
    }

    public void m_6598_(@Nullable Player player) {
        this.f_20888_ = player;
        this.f_20889_ = player == null ? 0 : 100;
    }

    public boolean m_6779_(LivingEntity target) {
        // Players on peaceful difficulty can still be attacked here, unlike the game.
        return !(target instanceof Player player && player.m_150110_().f_35934_) && !target.m_20147_()
                && target.m_6084_() && !target.m_5833_();
    }

    public boolean m_142582_(Entity target) {
        if (target.m_9236_() != level) {
            return false;
        }
        Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_());
        Vec3 to = new Vec3(target.m_20185_(), target.m_20188_(), target.m_20189_());
        if (to.m_82554_(from) > 128.0D) {
            return false;
        }
        HitResult hit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        return hit.m_6662_() == HitResult.Type.MISS;
    }

    // ---- sounds ----

    @Nullable
    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    @Nullable
    protected SoundEvent m_5592_() {
        return null;
    }

    protected float m_6121_() {
        return 1.0F;
    }

    public float m_6100_() {
        return (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.2F + 1.0F;
    }

    public SoundEvent m_7866_(ItemStack stack) {
        if (eatSound == null) {
            eatSound = SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("minecraft", "entity.generic.eat"));
        }
        return eatSound;
    }

    // ---- equipment ----

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public Iterable<ItemStack> m_6168_() {
        List<ItemStack> armor = new ArrayList<>();
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD}) {
            armor.add(m_6844_(slot));
        }
        return armor;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    /**
     * This sends nothing here, unlike the game, which tells clients that the item in that slot
     * broke.
     */
    public void m_21166_(EquipmentSlot slot) {
    }

    public void m_21190_(InteractionHand hand) {
        m_21166_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** Applies the attribute modifiers of equipment that changed since the last tick. */
    private void detectEquipmentUpdates() {
        // No LivingEquipmentChangeEvent is posted for a changed slot here, unlike Forge.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack previous = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            ItemStack current = m_6844_(slot);
            if (ItemStack.m_41728_(current, previous)) {
                continue;
            }
            if (!previous.m_41619_()) {
                attributes.m_22161_(previous.m_41638_(slot));
            }
            if (!current.m_41619_()) {
                Multimap<Attribute, AttributeModifier> modifiers = current.m_41638_(slot);
                attributes.m_22178_(modifiers);
            }
            lastEquipment.put(slot, current.m_41777_());
        }
    }

    // ---- using items ----

    public boolean m_6117_() {
        return !f_20935_.m_41619_();
    }

    public InteractionHand m_7655_() {
        return usedHand;
    }

    public ItemStack m_21211_() {
        return f_20935_;
    }

    /** startUsingItem: LivingEntityUseItemEvent.Start may change the duration or cancel. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) {
            return;
        }
        LivingEntityUseItemEvent.Start event = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41779_());
        if (MinecraftForge.EVENT_BUS.post(event) || event.getDuration() <= 0) {
            return;
        }
        this.f_20935_ = stack;
        this.f_20936_ = event.getDuration();
        this.usedHand = hand;
    }

    /** stopUsingItem */
    public void m_5810_() {
        this.f_20935_ = ItemStack.f_41583_;
        this.f_20936_ = 0;
    }

    /** completeUsingItem: finishes the item, LivingEntityUseItemEvent.Finish may swap the result. */
    protected void m_8095_() {
        if (f_20935_.m_41619_()) {
            return;
        }
        ItemStack used = f_20935_;
        ItemStack copy = used.m_41777_();
        ItemStack result = used.m_41671_(level, this);
        LivingEntityUseItemEvent.Finish event = new LivingEntityUseItemEvent.Finish(this, copy, f_20936_, result);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResultStack() != used) {
            m_21008_(usedHand, event.getResultStack());
        }
        m_5810_();
    }

    /** Each tick of use: onUseTick, then completion when the use time runs out. */
    private void updatingUsingItem() {
        if (!m_6117_()) {
            return;
        }
        ItemStack inHand = m_21120_(usedHand);
        if (inHand.m_41619_() || inHand.m_41720_() != f_20935_.m_41720_()) {
            m_5810_();
            return;
        }
        this.f_20935_ = inHand;
        // No LivingEntityUseItemEvent.Tick is posted here, unlike Forge, where that event may
        // change the remaining use time.
        if (f_20936_ > 0) {
            f_20935_.m_41731_(level, this, f_20936_);
        }
        // Items meant to be used on release are also completed here when the time runs out,
        // whereas the game skips completion for them.
        if (m_6117_() && --f_20936_ == 0 && level != null && !level.f_46443_) {
            m_8095_();
        }
    }

    public boolean m_21255_() {
        return fallFlying;
    }

    /** Whether the entity glides with an elytra (players: m_36320_ / m_36321_). */
    protected void setFallFlying(boolean fallFlying) {
        this.fallFlying = fallFlying;
    }

    // ---- ticking ----

    /**
     * tick: Forge's LivingTickEvent (a cancel skips the tick), the curios' curioTick, the base
     * tick (effects, air, fire), item use, equipment attributes and death.
     */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) {
            return;
        }
        CuriosApi.tickCurios(this);
        super.m_8119_();
        if (level != null && !level.f_46443_) {
            detectEquipmentUpdates();
        }
        updatingUsingItem();
        // updateFallFlying: an elytra in the chest slot wears 1 per 20 gliding ticks
        fallFlyTicks = fallFlying ? fallFlyTicks + 1 : 0;
        // Gliding here never ends on landing or when the elytra can no longer fly, unlike the
        // game, which clears it in those cases.
        if (fallFlyTicks % 20 == 0 && fallFlyTicks > 0 && level != null && !level.f_46443_ && m_6844_(EquipmentSlot.CHEST).canElytraFly(this)) {
            m_6844_(EquipmentSlot.CHEST).m_41622_(1, this, entity -> { });
        }
        m_8107_();
        this.f_20884_ = this.f_20883_;
        this.f_20886_ = this.f_20885_;
    }

    /** aiStep */
    public void m_8107_() {
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (m_6084_() && level != null && !level.f_46443_) {
            breathe();
        }
        if (f_20916_ > 0) {
            --f_20916_;
        }
        if (f_19802_ > 0) {
            --f_19802_;
        }
        if (f_20889_ > 0) {
            --f_20889_;
        } else {
            f_20888_ = null;
        }
        if (m_21224_() && level != null) {
            m_6153_();
        }
        m_21217_();
    }

    /** Air: LivingBreatheEvent decides; at -20 air the entity drowns. */
    private void breathe() {
        int air = m_20146_();
        boolean eyeInWater = m_204029_(FluidTags.f_13131_);
        // Water breathing and mobs that can breathe underwater don't count here, unlike the game.
        boolean canBreathe = !eyeInWater || this instanceof Player player && player.m_150110_().f_35934_;
        int refill = Math.min(air + 4, m_6062_()) - air;
        LivingBreatheEvent event = new LivingBreatheEvent(this, canBreathe, 1, refill);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.canBreathe()) {
            m_20301_(Math.min(air + event.getRefillAirAmount(), m_6062_()));
        } else {
            m_20301_(air - event.getConsumeAirAmount());
        }
        if (m_20146_() <= -20) {
            m_20301_(0);
            m_6469_(m_269291_().m_269063_(), 2.0F);
        }
    }

    /** onBelowWorld: the void hurts. */
    @Override
    protected void m_6088_() {
        m_6469_(m_269291_().m_269341_(), 4.0F);
    }

    /** tickDeath: after 20 ticks a dead non-player leaves the level. */
    protected void m_6153_() {
        ++this.f_20919_;
        if (this.f_20919_ >= 20 && !m_213877_() && !(this instanceof Player)) {
            m_142687_(RemovalReason.KILLED);
        }
    }

    @Override
    public void m_5616_(float yHeadRot) {
        this.f_20885_ = yHeadRot;
    }

    // ---- saving ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", m_21223_());
        tag.m_128350_("AbsorptionAmount", m_6103_());
        tag.m_128379_("FallFlying", m_21255_());
        // Effects are saved as a compound keyed by effect name here, while the game writes a list
        // of effect tags. Attributes are not saved here, though the game saves them.
        if (!activeEffects.isEmpty()) {
            CompoundTag effects = new CompoundTag();
            for (MobEffectInstance instance : activeEffects.values()) {
                ResourceLocation key = BuiltInRegistries.f_256974_.m_7981_(instance.m_19544_());
                if (key != null) {
                    effects.m_128365_(key.toString(), instance.m_19555_(new CompoundTag()));
                }
            }
            tag.m_128365_("ActiveEffects", effects);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("AbsorptionAmount")) {
            m_7911_(tag.m_128457_("AbsorptionAmount"));
        }
        if (tag.m_128441_("ActiveEffects")) {
            CompoundTag effects = tag.m_128469_("ActiveEffects");
            for (String key : effects.m_128431_()) {
                int colon = key.indexOf(':');
                MobEffect effect = BuiltInRegistries.f_256974_.m_7745_(
                        ResourceLocation.fromNamespaceAndPath(key.substring(0, colon), key.substring(colon + 1)));
                if (effect != null) {
                    activeEffects.put(effect, MobEffectInstance.load(effect, effects.m_128469_(key)));
                }
            }
        }
        if (tag.m_128441_("Health")) {
            // Health is set without clamping to max health here, unlike the game, which loads it
            // through setHealth.
            this.health = tag.m_128457_("Health");
        }
        this.fallFlying = tag.m_128471_("FallFlying");
    }
}
