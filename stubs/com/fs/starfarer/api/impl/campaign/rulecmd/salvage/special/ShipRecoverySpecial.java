// Stand-in for the host game's ship-recovery salvage special: the ships a salvager may recover.
package com.fs.starfarer.api.impl.campaign.rulecmd.salvage.special;

import com.fs.starfarer.api.combat.ShipVariantAPI;

import java.util.ArrayList;
import java.util.List;

public class ShipRecoverySpecial {
    public enum ShipCondition {
        WRECKED
    }

    public static class PerShipData {
        public ShipVariantAPI variant;
        public ShipCondition condition;
        public String shipName;
        public String factionIdForShipName;
        public float fractionDmods;
        public boolean nameAlwaysKnown;

        public PerShipData(ShipVariantAPI variant, ShipCondition condition, String shipName, String factionIdForShipName, float fractionDmods) {
            this.variant = variant;
            this.condition = condition;
            this.shipName = shipName;
            this.factionIdForShipName = factionIdForShipName;
            this.fractionDmods = fractionDmods;
        }
    }

    // What a recovery special offers: the ships listed here.
    public static class ShipRecoverySpecialData {
        public final List<PerShipData> ships = new ArrayList<PerShipData>();
    }
}
