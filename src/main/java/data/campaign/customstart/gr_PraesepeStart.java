/*
 * Sets up a custom Exerelin new-game start that gives the player a free start, a one-ship fleet
 * and a hostile Tri-Tachyon relationship. It reads the character-creation data from local dialog
 * memory and builds the fleet from the variant list. It registers two scripts on that data to run
 * later rather than inside this dialog step. It then hands control back to the new-game rule chain
 * by firing the next step.
 */
package data.campaign.customstart;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.Script;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.CharacterCreationData;
import com.fs.starfarer.api.impl.campaign.rulecmd.FireBest;
import com.fs.starfarer.api.impl.campaign.rulecmd.newgame.NGCAddStartingShipsByFleetType;

import exerelin.campaign.ExerelinSetupData;
import exerelin.campaign.customstart.CustomStart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class gr_PraesepeStart extends CustomStart {

    /**
     * Variant IDs used to build the starting fleet; with this one entry, the player begins with a
     * single ship.
     */
    protected List<String> ships = new ArrayList<>(Arrays.asList("gr_Praesepe_Standard"));
    @Override
    public void execute(InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap) {
        ExerelinSetupData.getInstance().freeStart = true;

        // Assumes the "local" memory holds a CharacterCreationData under $characterData; the cast
        // fails otherwise.
        CharacterCreationData data = (CharacterCreationData) memoryMap.get("local").get("$characterData");
        NGCAddStartingShipsByFleetType.generateFleetFromVariantIds(dialog, data, null, ships);

        // Manual change of player to Tri-Tachyon relations
        data.addScript(new Script() {
            public void run() {
                // The faction relationship is set to a fixed hostile value once the creation data
                // runs its scripts.
                Global.getSector().getPlayerFaction().setRelationship("tritachyon", -0.75f);
            }
        });
        // Flag this start in sector memory
        data.addScriptBeforeTimePass(new Script() {
            public void run() {
                Global.getSector().getMemoryWithoutUpdate().set("$gr_Praesepe_Start", true);
            }
        });
        // Continue with the next new-game step
        FireBest.fire(null, dialog, memoryMap, "ExerelinNGCStep4");
    }
}
