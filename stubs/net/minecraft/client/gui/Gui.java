// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class Gui {
    /** lastHealth */
    protected int f_92973_;
    /** displayHealth */
    protected int f_92974_;
    /** lastHealthTime */
    protected long f_92975_;
    /** healthBlinkTime */
    protected long f_92976_;
    /** screenWidth, screenHeight (scaled) */
    public int f_92977_ = 427;
    public int f_92978_ = 240;

    public Gui(Minecraft minecraft) {
    }
}
