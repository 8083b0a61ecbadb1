// Stand-in for the host game's ShipSystemAPI: a ship system's state, effect level, cooldown and charges, set by the host.
package com.fs.starfarer.api.combat;

public class ShipSystemAPI {
    public enum SystemState { IDLE, IN, ACTIVE, OUT, COOLDOWN }

    public SystemState state = SystemState.IDLE;
    public float effectLevel, cooldownRemaining, ammoReloadProgress;
    public int ammo = 1, maxAmmo = 1;
    public boolean usesAmmo;

    public SystemState getState() { return state; }
    public float getEffectLevel() { return effectLevel; }
    public boolean isOn() { return state == SystemState.IN || state == SystemState.ACTIVE || state == SystemState.OUT; }
    public boolean isActive() { return isOn(); }
    public boolean isChargeup() { return state == SystemState.IN; }
    public boolean isChargedown() { return state == SystemState.OUT; }
    public boolean isCoolingDown() { return state == SystemState.COOLDOWN; }
    public boolean isOutOfAmmo() { return usesAmmo && ammo <= 0; }
    public int getAmmo() { return ammo; }
    public float getCooldownRemaining() { return cooldownRemaining; }
    public void setCooldownRemaining(float seconds) { cooldownRemaining = seconds; }
    public float getAmmoReloadProgress() { return ammoReloadProgress; }

    /** Progress 1 completes a reload: one charge back, progress restarts. */
    public void setAmmoReloadProgress(float progress) {
        ammoReloadProgress = progress;
        if (usesAmmo && progress >= 1f && ammo < maxAmmo) { ammo++; ammoReloadProgress = 0f; }
    }

    /** Starts charging up when the system can be used (what ShipAPI.useSystem asks for). */
    public void activate() {
        if (isOn() || isCoolingDown() || isOutOfAmmo()) return;
        state = SystemState.IN;
        if (usesAmmo) ammo--;
    }

    public void deactivate() { if (isOn()) state = SystemState.OUT; }
}
