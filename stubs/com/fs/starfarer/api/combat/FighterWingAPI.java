// Stand-in for the host game's FighterWingAPI: a fighter wing and the carrier it launched from.
package com.fs.starfarer.api.combat;

public class FighterWingAPI {
    public ShipAPI sourceShip;

    public ShipAPI getSourceShip() { return sourceShip; }
}
