/*
 * Checks the Praesepe custom start against Nexerelin and the start flow. execute must switch on
 * freeStart and add the gr_Praesepe_Standard starting ship once. It must also fire
 * ExerelinNGCStep4 once. The scripts it registers on the creation data then run in two stages: the
 * memory flag is set before the time pass, and the Tritachyon relationship is set afterwards.
 */
package data.campaign.customstart;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.CharacterCreationData;
import com.fs.starfarer.api.impl.campaign.rulecmd.FireBest;
import com.fs.starfarer.api.impl.campaign.rulecmd.newgame.NGCAddStartingShipsByFleetType;
import exerelin.campaign.ExerelinSetupData;
import host.TestHost;
import java.util.*;
import org.junit.jupiter.api.Test;

class PraesepeStartTest {
    // Nexerelin runs the start; the host then runs its scripts before and after the time pass.
    @Test
    void startBuildsFleetAndScripts() {
        SectorAPI sector = TestHost.campaign();
        // The call logs and freeStart are static, so they are reset here and the assertions see
        // only this execution.
        FireBest.calls.clear();
        NGCAddStartingShipsByFleetType.calls.clear();
        ExerelinSetupData.getInstance().freeStart = false;
        CharacterCreationData data = new CharacterCreationData();
        MemoryAPI local = new MemoryAPI();
        // The start reads the character creation data from the $characterData entry of the "local"
        // memory.
        local.set("$characterData", data);
        Map<String, MemoryAPI> map = new HashMap<>();
        map.put("local", local);
        InteractionDialogAPI dialog = new InteractionDialogAPI();

        new gr_PraesepeStart().execute(dialog, map);
        assertTrue(ExerelinSetupData.getInstance().freeStart);
        assertArrayEquals(new Object[]{dialog, data, null, Arrays.asList("gr_Praesepe_Standard")},
            NGCAddStartingShipsByFleetType.calls.get(0));
        assertEquals(1, NGCAddStartingShipsByFleetType.calls.size());
        assertArrayEquals(new Object[]{null, dialog, map, "ExerelinNGCStep4"}, FireBest.calls.get(0));
        assertEquals(1, FireBest.calls.size());

        data.runScriptsBeforeTimePass();
        assertEquals(true, sector.getMemoryWithoutUpdate().get("$gr_Praesepe_Start"));
        // The relationship is still 0 after the before-time-pass scripts, which shows that the
        // hostility is applied only by runScripts.
        assertEquals(0f, sector.getPlayerFaction().getRelationship("tritachyon"));
        data.runScripts();
        assertEquals(-0.75f, sector.getPlayerFaction().getRelationship("tritachyon"));
    }
}
