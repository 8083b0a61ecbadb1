// Stand-in for the new-game rule command that builds the starting fleet: records each fleet it is asked to build.
package com.fs.starfarer.api.impl.campaign.rulecmd.newgame;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.characters.CharacterCreationData;

import java.util.ArrayList;
import java.util.List;

public class NGCAddStartingShipsByFleetType {
    // The whole call: dialog, data, fleetType, variantIds.
    public static final List<Object[]> calls = new ArrayList<Object[]>();

    public static void generateFleetFromVariantIds(InteractionDialogAPI dialog, CharacterCreationData data, String fleetType,
                                                   List<String> variantIds) {
        calls.add(new Object[]{dialog, data, fleetType, variantIds});
    }
}
