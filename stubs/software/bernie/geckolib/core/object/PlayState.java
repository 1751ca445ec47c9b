// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE,
    STOP
}
