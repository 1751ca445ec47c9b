// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package software.bernie.geckolib.core.animatable.model;

public interface CoreGeoBone {
    void setRotX(float rotX);

    void setRotY(float rotY);

    void setRotZ(float rotZ);
}
