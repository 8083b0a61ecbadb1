// Stand-in for the host game's SalvageSpecialAssigner: builds the ship-recovery special for a wreck.
package com.fs.starfarer.api.impl.campaign.procgen.themes;

import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.impl.campaign.DerelictShipEntityPlugin;
import com.fs.starfarer.api.impl.campaign.rulecmd.salvage.special.ShipRecoverySpecial;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import java.util.Random;

public class SalvageSpecialAssigner {
    public static class ShipRecoverySpecialCreator {
        private final Random random;
        private final int minShips;
        private final int maxShips;
        private final boolean wrecksOnly;
        private final String derelictType;
        private final WeightedRandomPicker<String> factionPicker;

        public ShipRecoverySpecialCreator(Random random, int minShips, int maxShips, boolean wrecksOnly, String derelictType,
                                          WeightedRandomPicker<String> factionPicker) {
            this.random = random;
            this.minShips = minShips;
            this.maxShips = maxShips;
            this.wrecksOnly = wrecksOnly;
            this.derelictType = derelictType;
            this.factionPicker = factionPicker;
        }

        // The special offers the wreck's own ship. Extra random ships would need faction fleets,
        // which this stand-in does not have, so none are added.
        public Object createSpecial(SectorEntityToken entity, Object context) {
            ShipRecoverySpecial.ShipRecoverySpecialData data = new ShipRecoverySpecial.ShipRecoverySpecialData();
            Object params = entity.getCustomPluginParams();
            if (params instanceof DerelictShipEntityPlugin.DerelictShipData) {
                data.ships.add(((DerelictShipEntityPlugin.DerelictShipData) params).ship);
            }
            return data;
        }
    }
}
