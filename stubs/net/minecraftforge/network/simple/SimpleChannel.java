// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A channel without sockets: a sent message is encoded into a FriendlyByteBuf, decoded again and
 * handed to its consumer at once; every send is kept in {@link #sent}.
 */
public class SimpleChannel {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleChannel.class);

    /** Host part: the server player that stands for the local client when it sends to the server. */
    public static Supplier<ServerPlayer> clientPlayer = () -> null;

    /** One registered message type. */
    public record Message<M>(int id, Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                             Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    /** One send: the player is the receiver (to client) or the sender (to server); the message is the decoded copy. */
    public record Sent(NetworkDirection direction, ServerPlayer player, Object message) {
    }

    private final ResourceLocation name;
    private final String protocolVersion;
    private final Map<Class<?>, Message<?>> messages = new LinkedHashMap<>();
    /** Host part: every message sent on this channel, in order. */
    public final List<Sent> sent = Collections.synchronizedList(new ArrayList<>());

    public SimpleChannel(ResourceLocation name, String protocolVersion) {
        this.name = name;
        this.protocolVersion = protocolVersion;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    public <M> void sendToServer(M message) {
        ServerPlayer sender = clientPlayer.get();
        Object decoded = deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
        sent.add(new Sent(NetworkDirection.PLAY_TO_SERVER, sender, decoded));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.players()) {
            Object decoded = deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
            sent.add(new Sent(NetworkDirection.PLAY_TO_CLIENT, player, decoded));
        }
    }

    /** Host part: the messages sent to one player, in order. */
    public List<Object> sentTo(ServerPlayer player) {
        List<Object> list = new ArrayList<>();
        synchronized (sent) {
            for (Sent s : sent) {
                if (s.direction() == NetworkDirection.PLAY_TO_CLIENT && s.player() == player) {
                    list.add(s.message());
                }
            }
        }
        return list;
    }

    /** Host part: the registered message types, in registration order. */
    public List<Message<?>> messages() {
        return new ArrayList<>(messages.values());
    }

    public ResourceLocation name() {
        return name;
    }

    public String protocolVersion() {
        return protocolVersion;
    }

    @SuppressWarnings("unchecked")
    private <M> Object deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> codec = (Message<M>) messages.get(message.getClass());
        if (codec == null) {
            throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.writeByte(codec.id());
        if (codec.encoder() != null) {
            codec.encoder().accept(message, buffer);
        }
        int id = buffer.readUnsignedByte();
        M decoded = codec.decoder() != null ? codec.decoder().apply(buffer) : null;
        if (id != codec.id() || buffer.readableBytes() != 0) {
            throw new IllegalStateException("Message " + codec.type().getSimpleName() + " on " + name + " left "
                    + buffer.readableBytes() + " bytes unread");
        }
        if (codec.direction() != null && codec.direction() != direction) {
            LOGGER.error("Attempted to handle message {} on the wrong side: {} sent {}", codec.type().getSimpleName(),
                    codec.direction(), direction);
            return decoded;
        }
        if (codec.consumer() != null && decoded != null) {
            NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
            codec.consumer().accept(decoded, () -> context);
        }
        return decoded;
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler runs on the main thread (here: at once) and the packet counts as handled. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (message, context) -> {
                context.get().enqueueWork(() -> handler.accept(message, context));
                context.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() {
            for (Message<?> m : channel.messages.values()) {
                if (m.id() == id) {
                    throw new IllegalArgumentException("Message id " + id + " is already used on " + channel.name);
                }
            }
            if (channel.messages.containsKey(type)) {
                throw new IllegalArgumentException("Message " + type.getName() + " is already registered on " + channel.name);
            }
            channel.messages.put(type, new Message<>(id, type, direction, encoder, decoder, consumer));
        }
    }
}
