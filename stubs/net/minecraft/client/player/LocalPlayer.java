// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The client's own player: a plain player (set it as {@code Minecraft.m_91087_().f_91074_}). */
public class LocalPlayer extends Player {
    /** Host part: a player at the level's shared spawn. */
    public LocalPlayer(Level level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0F, profile);
    }
}
