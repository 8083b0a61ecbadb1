// Stand-in for the host game's OnFireEffectPlugin: a weapon script run when a shot is fired.
package com.fs.starfarer.api.combat;

public interface OnFireEffectPlugin {
    void onFire(DamagingProjectileAPI projectile, WeaponAPI weapon, CombatEngineAPI engine);
}
