// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.damagesource;

/** A kind of damage; sources name theirs by registry key (see DamageTypes). */
public class DamageType {
    private final String msgId;

    public DamageType(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public String toString() {
        return "DamageType[" + msgId + "]";
    }
}
