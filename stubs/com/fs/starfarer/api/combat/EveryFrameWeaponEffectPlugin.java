// Stand-in for the host game's EveryFrameWeaponEffectPlugin: a weapon script run every frame.
package com.fs.starfarer.api.combat;

public interface EveryFrameWeaponEffectPlugin {
    void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon);
}
