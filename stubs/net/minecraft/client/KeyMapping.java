// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private final InputConstants.Type type;
    private final int keyCode;
    private final String category;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.type = type;
        this.keyCode = keyCode;
        this.category = category;
    }

    /** isDown */
    public boolean m_90857_() {
        return isDown;
    }

    /** consumeClick: takes one queued press, false when none is left. */
    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** setDown */
    public void m_7249_(boolean down) {
        isDown = down;
    }

    /** getName */
    public String m_90860_() {
        return name;
    }

    /** Host part: one key press, queued for consumeClick. */
    public void click() {
        clickCount++;
    }
}
