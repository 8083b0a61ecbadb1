/*
 * Each frame, even while paused, counts the player fleet's officers whose person id starts with
 * "gr_". It then puts a flat bonus of that size on the player commander's officer-number stat, so
 * each such officer raises the cap by one.
 */
package data.campaign;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.characters.MutableCharacterStatsAPI;
import com.fs.starfarer.api.characters.OfficerDataAPI;

import java.util.List;

public class gr_CampaignEveryFrame implements EveryFrameScript {

    private static final String MODIFIER_ID = "gr_officer_capacity_bonus";
    private static final String PREFIX = "gr_";

    private int lastCount = -1;

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public boolean runWhilePaused() {
        return true;
    }

    @Override
    public void advance(float amount) {
        // Runs only in the first half of each half-day window. At 10.1 days the remainder 10.1 %
        // 0.5 = 0.1 passes, while at 10.3 days the remainder 0.3 exceeds 0.25 and the method
        // returns.
        if (Global.getSector().getClock().getElapsedDaysSince(0) % .5f > 0.25f) return;
        CampaignFleetAPI player	= Global.getSector().getPlayerFleet();
        MutableCharacterStatsAPI stats = player.getCommander().getStats();
        int count = 0;
        List<OfficerDataAPI> officers = player.getFleetData().getOfficersCopy();
        for (OfficerDataAPI officer : officers) {
            String officer_id = officer.getPerson().getId();
            if (officer_id.startsWith(PREFIX)){
                count++;
            }
        }
        // Unmodifying first makes the new value replace the old one rather than stack. lastCount
        // starting at -1 forces this on the first pass, even when the count is 0.
        if(count != lastCount){
            stats.getOfficerNumber().unmodifyFlat(MODIFIER_ID);
            if(count > 0){
                stats.getOfficerNumber().modifyFlat(MODIFIER_ID, count);
            }
            lastCount = count;
        }
    }
}
