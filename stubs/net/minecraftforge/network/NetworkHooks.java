// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraftforge.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks {
    /** One opened screen: the server-side menu and the extra data written for the client. */
    public record OpenedScreen(ServerPlayer player, int windowId, AbstractContainerMenu menu, MenuProvider provider,
                               byte[] extraData) {
    }

    /** Host part: every screen opened, in order. */
    public static final List<OpenedScreen> OPENED = new CopyOnWriteArrayList<>();
    private static int nextWindowId = 1;

    /** Opens the provider's menu for the player on the server side and keeps the extra data. */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extraData);
        byte[] bytes = new byte[extraData.readableBytes()];
        extraData.readBytes(bytes);
        int windowId = nextWindowId;
        nextWindowId = nextWindowId % 100 + 1;
        AbstractContainerMenu menu = containerSupplier.m_7208_(windowId, player.m_150109_(), player);
        if (menu == null) {
            return;
        }
        player.f_36096_ = menu;
        OPENED.add(new OpenedScreen(player, windowId, menu, containerSupplier, bytes));
    }
}
