// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

/** Posted each tick: whether the entity can breathe and how much air it uses or refills. */
public class LivingBreatheEvent extends LivingEvent {
    private final boolean canBreathe;
    private int consumeAirAmount;
    private final int refillAirAmount;

    public LivingBreatheEvent(LivingEntity entity, boolean canBreathe, int consumeAirAmount, int refillAirAmount) {
        super(entity);
        this.canBreathe = canBreathe;
        this.consumeAirAmount = Math.max(consumeAirAmount, 0);
        this.refillAirAmount = Math.max(refillAirAmount, 0);
    }

    public boolean canBreathe() {
        return canBreathe;
    }

    public int getConsumeAirAmount() {
        return consumeAirAmount;
    }

    public void setConsumeAirAmount(int amount) {
        this.consumeAirAmount = Math.max(amount, 0);
    }

    public int getRefillAirAmount() {
        return refillAirAmount;
    }
}
