// Stand-in for the new-game rule command that builds the starting fleet: records each fleet it is asked to build.
package com.fs.starfarer.api.impl.campaign.rulecmd.newgame;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.characters.CharacterCreationData;

import java.util.ArrayList;
import java.util.List;

public class NGCAddStartingShipsByFleetType {
    // One entry per call: "fleetType=<type> variants=[ids]".
    public static final List<String> asked = new ArrayList<String>();

    public static void generateFleetFromVariantIds(InteractionDialogAPI dialog, CharacterCreationData data, String fleetType,
                                                   List<String> variantIds) {
        asked.add("fleetType=" + fleetType + " variants=" + variantIds);
    }
}
