// Stand-in for the host game's ShieldAPI: a front shield on its ship, up or down, with an arc.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

public class ShieldAPI {
    private final ShipAPI ship;
    public float baseArc, activeArc, fluxPerPointOfDamage = 1f;
    private boolean on;

    public ShieldAPI(ShipAPI ship, float baseArc) { this.ship = ship; this.baseArc = baseArc; }

    /** Full arc: the base arc through the ship's shield arc bonus. */
    public float getArc() { return ship.getMutableStats().getShieldArcBonus().computeEffective(baseArc); }
    public float getActiveArc() { return activeArc; }
    public boolean isOn() { return on; }
    public void toggleOn() { on = true; activeArc = getArc(); }
    public void toggleOff() { on = false; activeArc = 0f; }
    public float getFluxPerPointOfDamage() { return fluxPerPointOfDamage; }

    /** True while the shield is up and the point lies within the active arc around the ship's facing. */
    public boolean isWithinArc(Vector2f point) {
        if (!on) return false;
        Vector2f c = ship.getLocation();
        float angle = (float) Math.toDegrees(Math.atan2(point.y - c.y, point.x - c.x));
        float diff = Math.abs(((angle - ship.getFacing()) % 360f + 540f) % 360f - 180f);
        return diff <= activeArc / 2f;
    }
}
