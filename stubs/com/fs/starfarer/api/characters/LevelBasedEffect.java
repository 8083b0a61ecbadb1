// Stand-in for the host game's LevelBasedEffect: a skill effect's descriptions and scope.
package com.fs.starfarer.api.characters;

public interface LevelBasedEffect {
    enum ScopeDescription {
        PILOTED_SHIP
    }

    String getEffectDescription(float level);
    String getEffectPerLevelDescription();
    ScopeDescription getScopeDescription();
}
