// Stand-in for the host game's WeaponAPI: a mounted weapon holding its state; its range runs through the host's modifiers.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.combat.listeners.WeaponBaseRangeModifier;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import org.lwjgl.util.vector.Vector2f;

public class WeaponAPI {
    public enum WeaponType { BALLISTIC, ENERGY, MISSILE, HYBRID }

    public ShipAPI ship;
    public WeaponSpecAPI spec = new WeaponSpecAPI();
    public WeaponSlotAPI slot = new WeaponSlotAPI();
    public WeaponType type = WeaponType.BALLISTIC;
    public Vector2f location = new Vector2f();
    public float currAngle, chargeLevel, cooldownRemaining, fluxCostToFire, turnRate;
    public int ammo, maxAmmo;
    public boolean beam, firing, forceNoFireOneFrame;
    public SpriteAPI sprite, barrelSprite;

    public ShipAPI getShip() { return ship; }
    public WeaponSpecAPI getSpec() { return spec; }
    public WeaponSlotAPI getSlot() { return slot; }
    public WeaponType getType() { return type; }
    public Vector2f getLocation() { return location; }
    public float getCurrAngle() { return currAngle; }
    public float getChargeLevel() { return chargeLevel; }
    public float getCooldownRemaining() { return cooldownRemaining; }
    public void setRemainingCooldownTo(float seconds) { cooldownRemaining = seconds; }
    public float getFluxCostToFire() { return fluxCostToFire; }
    public float getTurnRate() { return turnRate; }
    public boolean usesAmmo() { return maxAmmo > 0; }
    public int getAmmo() { return ammo; }
    public void setAmmo(int ammo) { this.ammo = ammo; }
    public int getMaxAmmo() { return maxAmmo; }
    public boolean isBeam() { return beam; }
    public boolean isFiring() { return firing; }
    /**
     * This stub only stores the flag; nothing reads it to hold the weapon's fire for a frame, as
     * the game does.
     */
    public void setForceNoFireOneFrame(boolean force) { forceNoFireOneFrame = force; }
    public SpriteAPI getSprite() { return sprite; }
    public SpriteAPI getBarrelSpriteAPI() { return barrelSprite; }

    /** The spec's fire offset i turned by the weapon's angle, from the weapon's location (the location without offsets). */
    public Vector2f getFirePoint(int i) {
        if (i >= spec.fireOffsets.size()) return new Vector2f(location);
        Vector2f o = spec.fireOffsets.get(i);
        double a = Math.toRadians(currAngle);
        return new Vector2f(location.x + o.x * (float) Math.cos(a) - o.y * (float) Math.sin(a),
                location.y + o.x * (float) Math.sin(a) + o.y * (float) Math.cos(a));
    }

    /** Host: the spec's range through the ship's WeaponBaseRangeModifiers, then the ship's range bonus for this type. */
    public float getRange() {
        float percent = 0f, mult = 1f, flat = 0f;
        for (WeaponBaseRangeModifier m : ship.getListeners(WeaponBaseRangeModifier.class)) {
            percent += m.getWeaponBaseRangePercentMod(ship, this);
            mult *= m.getWeaponBaseRangeMultMod(ship, this);
            flat += m.getWeaponBaseRangeFlatMod(ship, this);
        }
        float range = (spec.maxRange * (1f + percent / 100f) + flat) * mult;
        MutableShipStatsAPI stats = ship.getMutableStats();
        if (type == WeaponType.BALLISTIC || type == WeaponType.HYBRID) range = stats.getBallisticWeaponRangeBonus().computeEffective(range);
        if (type == WeaponType.ENERGY || type == WeaponType.HYBRID) range = stats.getEnergyWeaponRangeBonus().computeEffective(range);
        if (type == WeaponType.MISSILE) range = stats.getMissileWeaponRangeBonus().computeEffective(range);
        return range;
    }
}
