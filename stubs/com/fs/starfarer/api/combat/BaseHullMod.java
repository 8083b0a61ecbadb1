// Stand-in for the host game's BaseHullMod: a hull mod that does nothing until overridden; spec is set by the host.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.loading.HullModSpecAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

public class BaseHullMod {
    public HullModSpecAPI spec;

    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {}
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {}
    public void advanceInCombat(ShipAPI ship, float amount) {}
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {}
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) { return null; }
    /** What the host calls; hull mods that only write the two-argument form are reached through it. */
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize, ShipAPI ship) { return getDescriptionParam(index, hullSize); }
    public int getDisplaySortOrder() { return 0; }
    public int getDisplayCategoryIndex() { return 0; }
}
