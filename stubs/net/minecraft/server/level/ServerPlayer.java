// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.server.level;

import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The server's player: its connection keeps every packet sent to it; advancements; teleports between levels. */
public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;
    public final MinecraftServer f_8924_;
    private final PlayerAdvancements advancements;
    /** Host part: every packet sent to this player (the connection's list). */
    public final List<Packet<?>> sentPackets;

    /** Host part: a player with this name (offline-style id) standing at the level's spawn. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        this(server, level, new GameProfile(Player.uuidForName(name), name));
    }

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0F, profile);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
        this.sentPackets = f_8906_.sent;
        this.advancements = new PlayerAdvancements(this);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    @Override
    public MinecraftServer m_20194_() {
        return f_8924_;
    }

    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    /** createCommandSourceStack: this player, its level, permission level 0. */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(f_8924_, m_284548_(), this, 0);
    }

    /**
     * teleportTo(level, x, y, z, yRot, xRot): within the level a move; to another level the
     * player leaves the old level's entities, joins the new one and Forge's
     * PlayerChangedDimensionEvent is posted.
     */
    public void m_8999_(ServerLevel newLevel, double x, double y, double z, float yRot, float xRot) {
        m_8127_();
        ServerLevel oldLevel = m_284548_();
        if (newLevel == oldLevel) {
            m_7678_(x, y, z, yRot, xRot);
            return;
        }
        oldLevel.entities.remove(this);
        setLevel(newLevel);
        m_7678_(x, y, z, yRot, xRot);
        newLevel.m_7967_(this);
        if (!newLevel.entities.contains(this)) {
            newLevel.entities.add(this);
        }
        ResourceKey<Level> from = oldLevel.m_46472_();
        ResourceKey<Level> to = newLevel.m_46472_();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from, to));
    }

    /** drop: the item goes into the captured drops or straight into the level. */
    @Override
    public ItemEntity m_7197_(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        ItemEntity item = super.m_7197_(stack, dropAround, includeThrowerName);
        if (item != null && captureDrops() == null) {
            m_9236_().m_7967_(item);
        }
        return item;
    }

    /**
     * restoreFrom: the respawned player takes over from the old one (all of it when
     * keepEverything, else only what survives death); Forge's "PlayerPersisted" data is copied.
     */
    public void m_9015_(ServerPlayer that, boolean keepEverything) {
        if (keepEverything || m_9236_().m_46469_().m_46207_(net.minecraft.world.level.GameRules.f_46133_) || that.m_5833_()) {
            m_150109_().m_36006_(that.m_150109_());
        }
        if (keepEverything) {
            m_21153_(that.m_21223_());
            m_36324_().m_38705_(that.m_36324_().m_38702_());
            m_36324_().m_38717_(that.m_36324_().m_38722_());
            for (var effect : that.m_21220_()) {
                m_147215_(new net.minecraft.world.effect.MobEffectInstance(effect), null);
            }
        }
        m_150110_().f_35935_ = that.m_150110_().f_35935_;
        setCreative(that.m_7500_());
        if (that.m_5833_()) {
            setSpectator(true);
        }
        m_19880_().addAll(that.m_19880_());
        CompoundTag old = that.getPersistentData();
        if (old.m_128441_("PlayerPersisted")) {
            getPersistentData().m_128365_("PlayerPersisted", old.m_128469_("PlayerPersisted").m_6426_());
        }
    }
}
