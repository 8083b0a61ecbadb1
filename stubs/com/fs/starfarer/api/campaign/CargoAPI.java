// Stand-in for the host game's CargoAPI: holds special items and their quantities.
package com.fs.starfarer.api.campaign;

import java.util.LinkedHashMap;
import java.util.Map;

public class CargoAPI {
    private final Map<SpecialItemData, Float> specials = new LinkedHashMap<SpecialItemData, Float>();

    public void addSpecial(SpecialItemData data, float quantity) {
        Float q = specials.get(data);
        specials.put(data, (q == null ? 0f : q) + quantity);
    }

    // Host side: read what the cargo holds.
    public Map<SpecialItemData, Float> getSpecials() { return specials; }
}
