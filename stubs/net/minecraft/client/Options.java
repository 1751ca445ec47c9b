// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    /** keyJump */
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", InputConstants.Type.KEYSYM, 32, "key.categories.movement");
    /** keyMappings: every key listed in the controls (registration adds to it) */
    public KeyMapping[] f_92059_ = {f_92089_};
    /** hideGui */
    public boolean f_92062_;
    private CameraType cameraType = CameraType.FIRST_PERSON;

    /** getCameraType */
    public CameraType m_92176_() {
        return cameraType;
    }
}
