// Stand-in for the host game's FireBest rule command: records each trigger it is asked to fire.
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FireBest {
    // The whole call: ruleId, dialog, memoryMap, trigger.
    public static final List<Object[]> calls = new ArrayList<Object[]>();

    public static void fire(String ruleId, InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap, String trigger) {
        calls.add(new Object[]{ruleId, dialog, memoryMap, trigger});
    }
}
