/*
 * Holds the mod's block deferred register under the border_zero namespace; register must be given
 * the event bus so that the entries below are added when that registry fills.
 */
package com.mellavel.borderzero.registry;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "border_zero");

    /**
     * The supplier runs only at registration time, so the block is created then and is reached
     * through this RegistryObject afterwards.
     */
    public static final RegistryObject<Block> SHINING_CRYSTAL_ORE = BLOCKS.register("shining_crystal_ore",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50089_).m_60913_(3f, 3f).m_60999_()));

    public static void register(@NotNull IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
