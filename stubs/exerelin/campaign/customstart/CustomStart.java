// Stand-in for Nexerelin's CustomStart: a custom new-game start the host executes from the start dialog.
package exerelin.campaign.customstart;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;

import java.util.Map;

public abstract class CustomStart {
    public abstract void execute(InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap);
}
