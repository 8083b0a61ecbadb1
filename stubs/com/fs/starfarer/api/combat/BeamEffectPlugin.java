// Stand-in for the host game's BeamEffectPlugin: a beam script run every frame the beam exists.
package com.fs.starfarer.api.combat;

public interface BeamEffectPlugin {
    void advance(float amount, CombatEngineAPI engine, BeamAPI beam);
}
