// Stand-in for the host game's ApplyDamageResultAPI: what one applied damage did to shields, armor and hull.
package com.fs.starfarer.api.combat.listeners;

public class ApplyDamageResultAPI {
    public float damageToShields, totalDamageToArmor, damageToHull, empDamage;

    public float getDamageToShields() { return damageToShields; }
}
