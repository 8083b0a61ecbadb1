// Stand-in for the host game's ShipVariantAPI: a hull spec plus the installed hull mods.
package com.fs.starfarer.api.combat;

import java.util.Collection;
import java.util.LinkedHashSet;

public class ShipVariantAPI {
    public ShipHullSpecAPI hullSpec;
    public final Collection<String> hullMods = new LinkedHashSet<>();

    public ShipVariantAPI(ShipHullSpecAPI hullSpec) { this.hullSpec = hullSpec; }

    public ShipHullSpecAPI getHullSpec() { return hullSpec; }
    public Collection<String> getHullMods() { return hullMods; }
    public boolean hasHullMod(String id) { return hullMods.contains(id); }
    public void removeMod(String id) { hullMods.remove(id); }
}
