// Stand-in for the host game's BaseSalvageSpecial: attaches extra salvage cargo to an entity's memory.
package com.fs.starfarer.api.impl.campaign.rulecmd.salvage.special;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.SpecialItemData;

import java.util.Map;

public class BaseSalvageSpecial {
    public static final String EXTRA_SALVAGE = "$extraSalvage";

    // Stores the cargo as the entity's extra salvage, adding to any already there.
    public static void addExtraSalvage(SectorEntityToken entity, CargoAPI cargo) {
        CargoAPI existing = (CargoAPI) entity.getMemoryWithoutUpdate().get(EXTRA_SALVAGE);
        if (existing == null) {
            entity.getMemoryWithoutUpdate().set(EXTRA_SALVAGE, cargo);
            return;
        }
        for (Map.Entry<SpecialItemData, Float> e : cargo.getSpecials().entrySet()) {
            existing.addSpecial(e.getKey(), e.getValue());
        }
    }
}
