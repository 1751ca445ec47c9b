/*
 * Draws the shield HUD each time Forge renders OVERLAY: a bar for a shield projector found in
 * Curios slots, and bars for the Lyra and Nano shields when their client status reports them
 * enabled. Values and countdown deadlines come from PrototypeShieldProjectorItem,
 * LyraPrototypeShieldStatus and NanoShieldStatus; this class only formats and paints them. Static
 * fields keep each row's last seen value and a flash counter between calls, so a drop in any
 * shield makes that bar blink white. The counters step once per OVERLAY call, not per game tick,
 * and are cleared whenever a row or the whole HUD is hidden.
 */
package com.mellavel.borderzero.client;

import com.mellavel.borderzero.item.PrototypeShieldProjectorItem;
import com.mellavel.borderzero.shield.LyraPrototypeShieldStatus;
import com.mellavel.borderzero.shield.NanoShieldStatus;
import com.mellavel.borderzero.shield.PrototypeShieldLogic;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/**
 * Draws up to three shield rows: projector, Lyra, then Nano. Each row that is shown pushes the
 * next one up by 10 px, starting 24 px above the screen bottom.
 */
public final class PrototypeShieldProjectorHudOverlay {
    private static final int BAR_WIDTH = 82;
    private static final int BAR_HEIGHT = 8;
    private static final int TEXT_GAP = 4;
    private static final int LEFT_MARGIN = 4;
    private static final int BOTTOM_MARGIN = 24;
    private static final int BORDER_COLOR = 0xCCBDF7FF;
    private static final int BACKGROUND_COLOR = 0x88000000;
    private static final int FILL_COLOR = 0xFF66E8FF;
    private static final int LYRA_FILL_COLOR = 0xFFC266FF;
    private static final int LYRA_TEXT_COLOR = 0xFFE7C8FF;
    private static final int NANO_FILL_COLOR = 0xFFAEB8BB;
    private static final int NANO_TEXT_COLOR = 0xFFCDD5D7;
    private static final int FLASH_FILL_COLOR = 0xFFFFFFFF;
    private static final int TEXT_COLOR = 0xFFCCF8FF;
    private static final int SHADOW_COLOR = 0x66000000;
    private static final int ROW_GAP = 2;
    private static final int FLASH_COUNT = 3;
    private static final int FLASH_ON_TICKS = 3;
    private static final int FLASH_OFF_TICKS = 3;
    /**
     * 3 × (3 + 3) = 18 steps of blinking after each drop.
     */
    private static final int FLASH_TOTAL_TICKS = FLASH_COUNT * (FLASH_ON_TICKS + FLASH_OFF_TICKS);

    /**
     * -1 marks no previous value, so the first reading after a reset never starts a flash.
     */
    private static float lastProjectorShield = -1.0f;
    private static int projectorFlashTicks;
    private static float lastLyraShield = -1.0f;
    private static int lyraFlashTicks;
    private static float lastNanoShield = -1.0f;
    private static int nanoFlashTicks;

    private PrototypeShieldProjectorHudOverlay() {
    }

    public static final IGuiOverlay OVERLAY = (gui, guiGraphics, partialTick, screenWidth, screenHeight) -> {
        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft.f_91074_;
        // Hidden when there is no player or level or f_92062_ is set; flash state is cleared so a
        // later reappearance does not compare against an old value.
        if (player == null || minecraft.f_91073_ == null || minecraft.f_91066_.f_92062_) {
            resetFlashState();
            return;
        }

        Optional<ItemStack> projector = findProjector(player);
        boolean showLyra = LyraPrototypeShieldStatus.isClientEnabled();
        boolean showNano = NanoShieldStatus.isClientEnabled();
        if (projector.isEmpty() && !showLyra && !showNano) {
            resetFlashState();
            return;
        }

        Font font = minecraft.f_91062_;
        int x = LEFT_MARGIN;
        // On a 240-pixel-high screen with all three rows shown, the projector bar sits at y 216,
        // Lyra at 206 and Nano at 196.
        int y = screenHeight - BOTTOM_MARGIN;
        long gameTime = minecraft.f_91073_.m_46467_();
        if (projector.isPresent()) {
            ItemStack stack = projector.get();
            float shieldValue = PrototypeShieldProjectorItem.getShieldValue(stack);
            projectorFlashTicks = updateFlash(shieldValue, lastProjectorShield, projectorFlashTicks);
            lastProjectorShield = shieldValue;
            // The label uses the rounded value but the bar uses the raw float.
            int shield = Math.round(shieldValue);
            int maxShield = Math.round(PrototypeShieldProjectorItem.MAX_SHIELD);
            String text = getProjectorShieldText(stack, gameTime, shield, maxShield);
            drawShieldBar(guiGraphics, font, text, shieldValue, PrototypeShieldProjectorItem.MAX_SHIELD, x, y,
                    FILL_COLOR, TEXT_COLOR, projectorFlashTicks);
            y -= BAR_HEIGHT + ROW_GAP;
        } else {
            // Clearing here means the row starts without a flash when it comes back.
            lastProjectorShield = -1.0f;
            projectorFlashTicks = 0;
        }

        if (showLyra) {
            float shieldValue = LyraPrototypeShieldStatus.getClientShieldValue();
            lyraFlashTicks = updateFlash(shieldValue, lastLyraShield, lyraFlashTicks);
            lastLyraShield = shieldValue;
            int shield = Math.round(shieldValue);
            int maxShield = Math.round(PrototypeShieldLogic.MAX_SHIELD);
            String text = getLyraShieldText(gameTime, shield, maxShield);
            drawShieldBar(guiGraphics, font, text, shieldValue, PrototypeShieldLogic.MAX_SHIELD, x, y,
                    LYRA_FILL_COLOR, LYRA_TEXT_COLOR, lyraFlashTicks);
            y -= BAR_HEIGHT + ROW_GAP;
        } else {
            lastLyraShield = -1.0f;
            lyraFlashTicks = 0;
        }

        if (showNano) {
            float shieldValue = NanoShieldStatus.getClientShieldValue();
            nanoFlashTicks = updateFlash(shieldValue, lastNanoShield, nanoFlashTicks);
            lastNanoShield = shieldValue;
            // Nano's label can keep one decimal, unlike the other two rows.
            String text = getNanoShieldText(gameTime, shieldValue);
            drawShieldBar(guiGraphics, font, text, shieldValue, NanoShieldStatus.MAX_SHIELD, x, y,
                    NANO_FILL_COLOR, NANO_TEXT_COLOR, nanoFlashTicks);
        } else {
            lastNanoShield = -1.0f;
            nanoFlashTicks = 0;
        }
    };

    private static @NotNull Optional<ItemStack> findProjector(@NotNull Player player) {
        // Takes the first curio holding a PrototypeShieldProjectorItem; empty when the player has
        // no Curios inventory or no such item.
        return CuriosApi.getCuriosInventory(player).resolve()
                .flatMap(handler -> handler.findFirstCurio(stack -> stack.m_41720_() instanceof PrototypeShieldProjectorItem))
                .map(SlotResult::stack);
    }

    private static int updateFlash(float shieldValue, float lastShield, int flashTicks) {
        // A new drop restarts the count even mid-flash; rises and equal values leave it alone.
        if (lastShield >= 0.0f && shieldValue < lastShield) {
            flashTicks = FLASH_TOTAL_TICKS;
        }
        if (flashTicks > 0) {
            // A drop sets 18 and the same call lowers it to 17, so the returned value is at most
            // 17.
            flashTicks--;
        }
        return flashTicks;
    }

    private static @NotNull String getProjectorShieldText(@NotNull ItemStack stack, long gameTime, int shield, int maxShield) {
        // Only a projector at zero that has a tag shows a countdown; its deadline is read from
        // that tag key and compared with the level game time.
        if (shield <= 0 && stack.m_41782_()) {
            long depletedUntil = stack.m_41783_().m_128454_("BorderZeroPrototypeShieldDepletedUntil");
            long remainingTicks = depletedUntil - gameTime;
            if (remainingTicks <= 0L) {
                return shield + " / " + maxShield;
            }

            // Rounds up to whole seconds of 20 ticks: 21 remaining ticks show "2s", 20 show "1s".
            long remainingSeconds = (remainingTicks + 19L) / 20L;
            return shield + " / " + maxShield + "  " + remainingSeconds + "s";
        }

        return shield + " / " + maxShield;
    }

    private static @NotNull String getLyraShieldText(long gameTime, int shield, int maxShield) {
        // Compares the rounded value, so a Lyra shield of 0.4 already counts as empty and can show
        // the countdown.
        if (shield > 0) {
            return shield + " / " + maxShield;
        }

        long remainingTicks = LyraPrototypeShieldStatus.getClientDepletedUntil() - gameTime;
        if (remainingTicks <= 0L) {
            return shield + " / " + maxShield;
        }

        long remainingSeconds = (remainingTicks + 19L) / 20L;
        return shield + " / " + maxShield + "  " + remainingSeconds + "s";
    }

    private static @NotNull String getNanoShieldText(long gameTime, float shieldValue) {
        String shield = formatShieldValue(shieldValue);
        String maxShield = formatShieldValue(NanoShieldStatus.MAX_SHIELD);
        // Compares the raw float, so 0.3 shows "0.3 / max" with no countdown.
        if (shieldValue > 0.0f) {
            return shield + " / " + maxShield;
        }

        long remainingTicks = NanoShieldStatus.getClientDepletedUntil() - gameTime;
        if (remainingTicks <= 0L) {
            return shield + " / " + maxShield;
        }

        long remainingSeconds = (remainingTicks + 19L) / 20L;
        return shield + " / " + maxShield + "  " + remainingSeconds + "s";
    }

    private static @NotNull String formatShieldValue(float value) {
        // Values within 0.001 of a whole number print as integers: 7.0004 gives "7", 7.5 gives
        // "7.5". Locale.ROOT keeps a dot as the decimal separator in every locale.
        if (Math.abs(value - Math.round(value)) < 0.001f) {
            return Integer.toString(Math.round(value));
        }
        return String.format(Locale.ROOT, "%.1f", value);
    }

    private static void drawShieldBar(@NotNull GuiGraphics guiGraphics, @NotNull Font font, @NotNull String text,
            float shieldValue, float maxShieldValue, int x, int y, int fillColor, int textColor, int flashTicks) {
        // The ratio goes through Mth.m_14036_ with bounds 0 and 1 before scaling; 30 of 60 gives
        // 0.5 of the 80 inner pixels, a 40-pixel fill.
        float ratio = Mth.m_14036_(shieldValue / maxShieldValue, 0.0f, 1.0f);
        int innerWidth = BAR_WIDTH - 2;
        int fillWidth = Math.round(innerWidth * ratio);
        // The flash only swaps the fill colour; border, background and text keep theirs.
        int visibleFillColor = isFlashVisible(flashTicks) ? FLASH_FILL_COLOR : fillColor;

        // The second call covers the first inset by one pixel, leaving a one-pixel frame in
        // BORDER_COLOR.
        guiGraphics.m_280509_(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, BORDER_COLOR);
        guiGraphics.m_280509_(x + 1, y + 1, x + BAR_WIDTH - 1, y + BAR_HEIGHT - 1, BACKGROUND_COLOR);
        if (fillWidth > 0) {
            guiGraphics.m_280509_(x + 1, y + 1, x + 1 + fillWidth, y + BAR_HEIGHT - 1, visibleFillColor);
        }

        // Text starts 4 px right of the bar, at x 90 with the left margin of 4.
        int textX = x + BAR_WIDTH + TEXT_GAP;
        // The shadow copy sits one pixel right and is drawn first, so the text lands on top of it.
        guiGraphics.m_280056_(font, text, textX + 1, y, SHADOW_COLOR, false);
        guiGraphics.m_280056_(font, text, textX, y, textColor, false);
    }

    private static boolean isFlashVisible(int flashTicks) {
        if (flashTicks <= 0) {
            return false;
        }

        int flashCycleTicks = FLASH_ON_TICKS + FLASH_OFF_TICKS;
        // Counts steps since the flash began: returned values 17 down to 1 give elapsed 1 to 17,
        // white at 1–2, 6–8 and 12–14, so the first blink is one step shorter than the others.
        int elapsedFlashTicks = FLASH_TOTAL_TICKS - flashTicks;
        return elapsedFlashTicks % flashCycleTicks < FLASH_ON_TICKS;
    }

    private static void resetFlashState() {
        lastProjectorShield = -1.0f;
        projectorFlashTicks = 0;
        lastLyraShield = -1.0f;
        lyraFlashTicks = 0;
        lastNanoShield = -1.0f;
        nanoFlashTicks = 0;
    }
}
