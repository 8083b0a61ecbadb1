// Stand-in for the host game's ShipHullSpecAPI: a hull's ids, sprite and ordnance points (content given by the host).
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.characters.MutableCharacterStatsAPI;

public class ShipHullSpecAPI {
    public String hullId, baseHullId, spriteName;
    public int ordnancePoints;

    public ShipHullSpecAPI(String hullId) { this.hullId = hullId; this.baseHullId = hullId; }

    public String getHullId() { return hullId; }
    public String getBaseHullId() { return baseHullId; }
    public String getSpriteName() { return spriteName; }
    /** Ordnance points; this host models no commander bonus to them. */
    public int getOrdnancePoints(MutableCharacterStatsAPI commanderStats) { return ordnancePoints; }
}
