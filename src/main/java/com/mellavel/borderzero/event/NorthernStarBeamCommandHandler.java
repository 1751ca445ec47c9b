/*
 * Registers a /borderzero northern_star_beam command, limited to sources passing permission level
 * 2, that fires one NorthernStarBeamArrowEntity from the executing player's eyes. fire derives the
 * spawn point and heading from the player's look vector, adds the projectile to the player's level
 * and plays the firing sound at the player's position.
 */
package com.mellavel.borderzero.event;

import com.mellavel.borderzero.entity.NorthernStarBeamArrowEntity;
import com.mellavel.borderzero.registry.ModSoundEvents;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;

public class NorthernStarBeamCommandHandler {
    private static final float VELOCITY = 3.0F;
    private static final float INACCURACY = 0.0F;
    private static final double SPAWN_FORWARD_OFFSET = 0.5D;
    private static final double SPAWN_DOWN_OFFSET = 0.1D;

    @SubscribeEvent
    public void registerCommands(@NotNull RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(Commands.m_82127_("borderzero")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("northern_star_beam")
                        .executes(ctx -> fire(ctx.getSource()))
                )
        );
    }

    /**
     * If looking up the executing player throws, the exception is swallowed and the command
     * returns 0. A fired shot returns 1.
     */
    private static int fire(@NotNull CommandSourceStack source) {
        ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (Exception ignored) {
            return 0;
        }

        ServerLevel level = player.m_284548_();

        Vec3 look = player.m_20154_();
        Vec3 eye = player.m_146892_();
        // Places the projectile half a block ahead of the eyes along the look vector and 0.1
        // lower. Looking along +X from eyes at (0, 65, 0) gives (0.5, 64.9, 0).
        Vec3 spawn = eye.m_82549_(look.m_82490_(SPAWN_FORWARD_OFFSET)).m_82492_(0.0D, SPAWN_DOWN_OFFSET, 0.0D);

        NorthernStarBeamArrowEntity arrow = new NorthernStarBeamArrowEntity(level, player);
        arrow.m_7678_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_, player.m_146908_(), player.m_146909_());
        // Rotation comes from the player's yaw and pitch, then the shot is launched along the look
        // vector at speed 3 with no spread.
        arrow.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, VELOCITY, INACCURACY);

        level.m_7967_(arrow);
        // A null excluded player means the shooter also hears the sound, played at pitch 1.4.
        level.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                ModSoundEvents.MICRO_VESPAR_STAR_LASER_FIRE.get(),
                SoundSource.PLAYERS,
                1.0f,
                1.4f
        );
        return 1;
    }
}
