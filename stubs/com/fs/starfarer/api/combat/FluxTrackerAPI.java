// Stand-in for the host game's FluxTrackerAPI: tracks a ship's soft and hard flux against its max flux.
package com.fs.starfarer.api.combat;

public class FluxTrackerAPI {
    private final ShipAPI ship;
    public float maxFlux, currFlux, hardFlux, overloadTimeRemaining;

    public FluxTrackerAPI(ShipAPI ship) { this.ship = ship; }

    public float getMaxFlux() { return maxFlux; }
    public float getCurrFlux() { return currFlux; }
    public float getHardFlux() { return hardFlux; }
    public float getFluxLevel() { return maxFlux > 0f ? currFlux / maxFlux : 0f; }
    public boolean isOverloaded() { return overloadTimeRemaining > 0f; }
    public void beginOverloadWithTotalBaseDuration(float seconds) { overloadTimeRemaining = seconds; }

    /** Adds (or, when negative, removes) flux; hard flux moves the hard part too. Kept within 0..max. */
    public void increaseFlux(float amount, boolean hard) {
        if (hard) {
            float before = hardFlux;
            hardFlux = Math.max(0f, Math.min(maxFlux, hardFlux + amount));
            currFlux += hardFlux - before;
        } else {
            currFlux += amount;
        }
        currFlux = Math.max(hardFlux, Math.min(maxFlux, currFlux));
    }

    /** Removes soft flux only; hard flux stays. */
    public void decreaseFlux(float amount) {
        currFlux -= Math.min(amount, currFlux - hardFlux);
    }

    /** Host: one frame of dissipation (soft flux first, hard flux only while the shield is down) and overload time. */
    public void advance(float amount) {
        float dissipate = ship.getMutableStats().getFluxDissipation().getModifiedValue() * amount;
        float soft = Math.min(dissipate, currFlux - hardFlux);
        currFlux -= soft;
        if (ship.getShield() == null || !ship.getShield().isOn()) increaseFlux(-(dissipate - soft), true);
        overloadTimeRemaining = Math.max(0f, overloadTimeRemaining - amount);
    }
}
