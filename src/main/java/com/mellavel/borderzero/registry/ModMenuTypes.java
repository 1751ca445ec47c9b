/*
 * Registers the mod's single menu type, the shoulder mounted iron launcher menu, under the
 * "border_zero" namespace. The private constructor keeps the class static-only, and register must
 * attach MENU_TYPES to a bus before the handle resolves.
 */
package com.mellavel.borderzero.registry;

import com.mellavel.borderzero.menu.ShoulderMountedIronLauncherMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

/**
 * Centralized registration of all Border Zero {@link MenuType} instances.
 */
public final class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "border_zero");

    /**
     * IForgeMenuType.create takes a constructor that also receives a network buffer, which lets
     * the server send extra data when the menu opens on the client.
     */
    public static final RegistryObject<MenuType<ShoulderMountedIronLauncherMenu>> SHOULDER_MOUNTED_IRON_LAUNCHER =
            MENU_TYPES.register("shoulder_mounted_iron_launcher",
                    () -> IForgeMenuType.create(ShoulderMountedIronLauncherMenu::new));

    private ModMenuTypes() {
    }

    public static void register(@NotNull IEventBus eventBus) {
        MENU_TYPES.register(eventBus);
    }
}
