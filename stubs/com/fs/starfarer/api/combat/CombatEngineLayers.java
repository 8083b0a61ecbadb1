// Stand-in for the host game's CombatEngineLayers: the layers a layered rendering plugin can draw in.
package com.fs.starfarer.api.combat;

public enum CombatEngineLayers { UNDER_SHIPS_LAYER, BELOW_SHIPS_LAYER, ABOVE_SHIPS_LAYER }
