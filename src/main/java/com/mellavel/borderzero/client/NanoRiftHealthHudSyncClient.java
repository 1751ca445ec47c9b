/*
 * Pushes a new health value to the client and overwrites four cached health fields of Gui so they
 * match it. The four fields are found by reflection once, at class initialisation, each trying
 * three names; any that cannot be found stays null. refresh hands the value to f_91074_ first,
 * then rewrites the Gui cache. If a field is missing or a write fails, the cache update is dropped
 * and at most one warning is logged per run.
 */
package com.mellavel.borderzero.client;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

@OnlyIn(Dist.CLIENT)
public final class NanoRiftHealthHudSyncClient {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Resolved once; null when none of the three names matches, which turns every later cache
     * reset into a warning.
     */
    private static final Field LAST_HEALTH = findGuiField("lastHealth", "f_92973_", "O");
    private static final Field DISPLAY_HEALTH = findGuiField("displayHealth", "f_92974_", "P");
    private static final Field LAST_HEALTH_TIME = findGuiField("lastHealthTime", "f_92975_", "Q");
    private static final Field HEALTH_BLINK_TIME = findGuiField("healthBlinkTime", "f_92976_", "R");

    /**
     * Shared by both logging overloads, so whichever failure comes first prints the only warning.
     */
    private static boolean hudRefreshWarningLogged;

    private NanoRiftHealthHudSyncClient() {
    }

    public static void refresh(float health) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Before f_91074_ exists nothing is updated, the Gui included.
        if (minecraft.f_91074_ == null) {
            return;
        }

        minecraft.f_91074_.m_21153_(health);

        resetPlayerHealthDisplay(minecraft.f_91065_, health);
    }

    private static void resetPlayerHealthDisplay(Gui gui, float health) {
        // All four fields must be present before any is written, so the cache is never partly
        // updated for want of a field.
        if (LAST_HEALTH == null || DISPLAY_HEALTH == null || LAST_HEALTH_TIME == null || HEALTH_BLINK_TIME == null) {
            logHudRefreshWarning();
            return;
        }

        // Both integer fields get the same value, leaving no gap between them.
        int displayedHealth = Mth.m_14167_(health);
        long now = Util.m_137550_();
        try {
            LAST_HEALTH.setInt(gui, displayedHealth);
            DISPLAY_HEALTH.setInt(gui, displayedHealth);
            // The time field is stamped with Util.m_137550_ and the blink time cleared to 0.
            LAST_HEALTH_TIME.setLong(gui, now);
            HEALTH_BLINK_TIME.setLong(gui, 0L);
        } catch (IllegalAccessException | IllegalArgumentException exception) {
            logHudRefreshWarning(exception);
        }
    }

    /**
     * The srg name is tried first, then the mapped and the official name. The first field found
     * wins, and null means none matched.
     */
    private static @Nullable Field findGuiField(String mappedName, String srgName, String officialName) {
        Field field = tryFindGuiFieldBySrgName(srgName);
        if (field == null) {
            field = tryFindGuiFieldByName(mappedName);
        }
        if (field == null) {
            field = tryFindGuiFieldByName(officialName);
        }
        return field;
    }

    private static @Nullable Field tryFindGuiFieldBySrgName(String name) {
        try {
            // Any RuntimeException from the Forge lookup becomes null, so findGuiField moves on to
            // the next name.
            return accessible(ObfuscationReflectionHelper.findField(Gui.class, name));
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    private static @Nullable Field tryFindGuiFieldByName(String name) {
        try {
            // getDeclaredField only sees fields declared on Gui itself, not inherited ones.
            return accessible(Gui.class.getDeclaredField(name));
        } catch (NoSuchFieldException ignored) {
            return null;
        }
    }

    private static Field accessible(Field field) {
        // Access is opened here, once, before any setInt or setLong call uses the field.
        field.setAccessible(true);
        return field;
    }

    private static void logHudRefreshWarning() {
        if (!hudRefreshWarningLogged) {
            hudRefreshWarningLogged = true;
            LOGGER.warn("Nano rift corrosion could not refresh the cached client health HUD fields");
        }
    }

    private static void logHudRefreshWarning(Exception exception) {
        if (!hudRefreshWarningLogged) {
            hudRefreshWarningLogged = true;
            LOGGER.warn("Nano rift corrosion could not refresh the cached client health HUD fields", exception);
        }
    }
}
