// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoEntity extends GeoAnimatable {
}
