// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

/**
 * A player: inventory (hands and armor live in it), abilities, food, item cooldowns, game
 * profile; its tick is wrapped in Forge's PlayerTickEvent START/END.
 */
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;
    public AbstractContainerMenu f_36096_;
    public final AbstractContainerMenu f_36095_;
    private boolean creative;
    private boolean spectator;
    /** Host part: chat and action-bar messages shown to this player, in order. */
    public final List<Component> messages = new ArrayList<>();
    /** Host part: statistics awarded to this player, in order. */
    public final List<Stat<?>> awardedStats = new ArrayList<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        // The game falls back to the offline id made from the profile name when the profile has no
        // id, while this stub keeps the entity's existing id.
        this.uuid = gameProfile.getId() != null ? gameProfile.getId() : this.uuid;
        // The game builds an inventory menu holding the player's slots, while this one adds no
        // slots, gives empty on quick-move and is always valid.
        this.f_36095_ = new AbstractContainerMenu(null, 0) {
            @Override
            public boolean m_6875_(Player player) {
                return true;
            }

            @Override
            public ItemStack m_7648_(Player player, int index) {
                return ItemStack.f_41583_;
            }
        };
        this.f_36096_ = this.f_36095_;
        this.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_() + 1, pos.m_123343_() + 0.5D, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_()
                .m_22268_(Attributes.f_22281_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.1D)
                .m_22266_(Attributes.f_22283_)
                .m_22266_(Attributes.f_22286_);
    }

    // ---- parts ----

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public FoodData m_36324_() {
        return foodData;
    }

    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    public GameProfile m_36316_() {
        return gameProfile;
    }

    public boolean m_7500_() {
        return creative;
    }

    @Override
    public boolean m_5833_() {
        return spectator;
    }

    /** Host part: creative mode (instant build, flight, invulnerable) on or off. */
    public void setCreative(boolean creative) {
        this.creative = creative;
        if (creative) {
            this.spectator = false;
        }
        updateAbilitiesForMode();
    }

    /** Host part: spectator mode on or off. */
    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
        if (spectator) {
            this.creative = false;
        }
        updateAbilitiesForMode();
    }

    private void updateAbilitiesForMode() {
        abilities.f_35937_ = creative;
        abilities.f_35934_ = creative || spectator;
        abilities.f_35936_ = creative || spectator;
        abilities.f_35935_ = spectator || creative && abilities.f_35935_;
        abilities.f_35938_ = !spectator;
        m_6885_();
    }

    /** onUpdateAbilities */
    public void m_6885_() {
    }

    public boolean m_7099_(Player other) {
        // Always true here, while the game refuses when both players are on one team that forbids
        // friendly fire.
        return true;
    }

    public void m_36246_(Stat<?> stat) {
        awardedStats.add(stat);
    }

    public void m_213846_(Component message) {
        messages.add(message);
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.PLAYERS;
    }

    @Override
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (level != null) {
            level.m_6263_(this, m_20185_(), m_20186_(), m_20189_(), sound, m_5720_(), volume, pitch);
        }
    }

    // ---- equipment through the inventory ----

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) {
            return inventory.m_36056_();
        }
        if (slot == EquipmentSlot.OFFHAND) {
            return inventory.f_35976_.get(0);
        }
        return inventory.f_35975_.get(slot.m_20749_());
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            inventory.f_35974_.set(inventory.f_35977_, stack);
        } else if (slot == EquipmentSlot.OFFHAND) {
            inventory.f_35976_.set(0, stack);
        } else {
            inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    @Override
    public Iterable<ItemStack> m_6168_() {
        return inventory.f_35975_;
    }

    // ---- dropping ----

    /** drop(stack, includeThrowerName): Forge's ItemTossEvent may cancel; else the item joins the level. */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        captureDrops(new ArrayList<>());
        ItemEntity item = m_7197_(stack, false, includeThrowerName);
        captureDrops(null);
        if (item == null) {
            return null;
        }
        ItemTossEvent event = new ItemTossEvent(item, this);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return null;
        }
        if (!level.f_46443_) {
            level.m_7967_(event.getEntity());
        }
        return event.getEntity();
    }

    /** drop(stack, dropAround, includeThrowerName): makes the item entity in front of the player. */
    @Nullable
    public ItemEntity m_7197_(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.m_41619_()) {
            return null;
        }
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20188_() - 0.3D, m_20189_(), stack);
        item.m_32010_(40);
        if (includeThrowerName) {
            item.m_32052_(m_20148_());
        }
        if (dropAround) {
            float speed = f_19796_.m_188501_() * 0.5F;
            float angle = f_19796_.m_188501_() * ((float) Math.PI * 2F);
            item.m_20334_(-Math.sin(angle) * speed, 0.2D, Math.cos(angle) * speed);
        } else {
            // The game adds a small random spread to a thrown item, while here it always moves at
            // 0.3 times the look direction plus 0.1 upward.
            item.m_20256_(m_20154_().m_82490_(0.3D).m_82520_(0.0D, 0.1D, 0.0D));
        }
        if (captureDrops() != null) {
            captureDrops().add(item);
        }
        return item;
    }

    /** dropEquipment: the whole inventory unless keepInventory is on. */
    @Override
    protected void m_5907_() {
        // The game destroys items with the curse of vanishing before dropping the rest, while this
        // stub drops them too.
        if (!level.m_46469_().m_46207_(GameRules.f_46133_)) {
            inventory.m_36071_();
        }
    }

    // ---- hurting ----

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        if (m_6673_(source)) {
            return false;
        }
        if (abilities.f_35934_ && !source.m_276093_(net.minecraft.world.damagesource.DamageTypes.key("out_of_world"))
                && !source.m_276093_(net.minecraft.world.damagesource.DamageTypes.key("generic_kill"))) {
            return false;
        }
        if (m_21224_()) {
            return false;
        }
        // Unlike the game, damage that scales with difficulty keeps its amount here, instead of
        // becoming 0 on peaceful, half plus one on easy or 1.5 times on hard.
        return amount != 0.0F && super.m_6469_(source, amount);
    }

    @Override
    protected void onDamageTaken(DamageSource source, float amount) {
        // Fixed at 0.1 here, while the game takes the exhaustion from the damage type.
        foodData.m_38703_(0.1F);
    }

    // ---- ticking ----

    /** tick: PlayerTickEvent START, the living tick, food and cooldowns, PlayerTickEvent END. */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        if (level != null && !level.f_46443_) {
            foodData.m_38710_(this);
        }
        cooldowns.m_41518_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** aiStep: the inventory ticks first. */
    @Override
    public void m_8107_() {
        inventory.m_36068_();
        super.m_8107_();
    }

    /** startFallFlying (the host part starts gliding this way). */
    public void m_36320_() {
        setFallFlying(true);
    }

    /** stopFallFlying */
    public void m_36321_() {
        setFallFlying(false);
    }

    // ---- saving ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        foodData.m_38719_(tag);
        abilities.m_35945_(tag);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        foodData.m_38715_(tag);
        abilities.m_35950_(tag);
    }

    /** Host part: an offline-style profile id for a name. */
    public static UUID uuidForName(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
