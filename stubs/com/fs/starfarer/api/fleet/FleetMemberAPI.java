// Stand-in for the host game's FleetMemberAPI: a ship in a fleet (stats, captain, deployment cost).
package com.fs.starfarer.api.fleet;

import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;

public class FleetMemberAPI {
    private final MutableShipStatsAPI stats;
    private PersonAPI captain;
    private float deploymentPointsCost;

    public FleetMemberAPI(MutableShipStatsAPI stats) { this.stats = stats; }

    public MutableShipStatsAPI getStats() { return stats; }
    public PersonAPI getCaptain() { return captain; }
    public void setCaptain(PersonAPI captain) { this.captain = captain; }
    public float getDeploymentPointsCost() { return deploymentPointsCost; }

    // Host side.
    public void setDeploymentPointsCost(float cost) { deploymentPointsCost = cost; }
}
