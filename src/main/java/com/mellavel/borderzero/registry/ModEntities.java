/*
 * Declares the mod's four entity types in one deferred register under the "border_zero" namespace,
 * each built by a supplier that runs only after the register is attached through register and
 * Forge's registration fires. The fields hold RegistryObject handles, and ModItems reaches one of
 * them for its spawn egg. The handles resolve only after that registration has run.
 */
package com.mellavel.borderzero.registry;

import com.mellavel.borderzero.entity.ChargedShiningCrystalArrowEntity;
import com.mellavel.borderzero.entity.MicroVesparStarEntity;
import com.mellavel.borderzero.entity.NorthernStarBeamArrowEntity;
import com.mellavel.borderzero.entity.ShiningCrystalArrowEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

/**
 * Centralized registration of all Border Zero entity types.
 */
public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "border_zero");

    /**
     * This is the only entry built with MobCategory.CREATURE instead of MISC. ModItems passes this
     * handle itself to its spawn egg.
     */
    public static final RegistryObject<EntityType<MicroVesparStarEntity>> MICRO_VESPAR_STAR =
            ENTITIES.register("micro_vespar_star", () -> EntityType.Builder.m_20704_(MicroVesparStarEntity::new, MobCategory.CREATURE)
                    .m_20699_(2.0f, 2.0f)
                    .m_20702_(8)
                    .m_20717_(3)
                    .m_20712_("micro_vespar_star"));

    /**
     * The arrow types pass their entity class as an explicit type argument to m_20704_. Each chain
     * ends by handing m_20712_ the same string that is used as the registry name.
     */
    public static final RegistryObject<EntityType<ShiningCrystalArrowEntity>> SHINING_CRYSTAL_ARROW =
            ENTITIES.register("shining_crystal_arrow", () -> EntityType.Builder.<ShiningCrystalArrowEntity>m_20704_(ShiningCrystalArrowEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f)
                    .m_20702_(4)
                    .m_20717_(20)
                    .m_20712_("shining_crystal_arrow"));

    /**
     * The field name and the id differ here: the id is "shining_crystal_arrow_mk2", the same
     * string ModItems uses for the charged arrow item.
     */
    public static final RegistryObject<EntityType<ChargedShiningCrystalArrowEntity>> CHARGED_SHINING_CRYSTAL_ARROW =
            ENTITIES.register("shining_crystal_arrow_mk2", () -> EntityType.Builder.<ChargedShiningCrystalArrowEntity>m_20704_(ChargedShiningCrystalArrowEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f)
                    .m_20702_(4)
                    .m_20717_(20)
                    .m_20712_("shining_crystal_arrow_mk2"));

    public static final RegistryObject<EntityType<NorthernStarBeamArrowEntity>> NORTHERN_STAR_BEAM_ARROW =
            ENTITIES.register("northern_star_beam_arrow", () -> EntityType.Builder.<NorthernStarBeamArrowEntity>m_20704_(NorthernStarBeamArrowEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f)
                    .m_20702_(8)
                    .m_20717_(2)
                    .m_20712_("northern_star_beam_arrow"));

    /**
     * None of the suppliers above run until this call attaches ENTITIES to the bus. Call it during
     * mod construction, before registration begins.
     */
    public static void register(@NotNull IEventBus eventBus) {
        ENTITIES.register(eventBus);
    }
}
