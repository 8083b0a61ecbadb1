// Stand-in for the host game's ShipCommand: commands given to a ship (the host records them).
package com.fs.starfarer.api.combat;

public enum ShipCommand { TOGGLE_SHIELD_OR_PHASE_CLOAK }
