// Stand-in for the host game's SectorAPI: the campaign world (systems, memory, scripts, clock, player fleet, people, UI).
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.ImportantPeopleAPI;

import java.util.ArrayList;
import java.util.List;

public class SectorAPI {
    private final List<StarSystemAPI> starSystems = new ArrayList<StarSystemAPI>();
    private final MemoryAPI memory = new MemoryAPI();
    private final List<EveryFrameScript> scripts = new ArrayList<EveryFrameScript>();
    private final CampaignClockAPI clock = new CampaignClockAPI();
    private CampaignFleetAPI playerFleet = new CampaignFleetAPI();
    private final FactionAPI playerFaction = new FactionAPI("player");
    private final ImportantPeopleAPI importantPeople = new ImportantPeopleAPI();
    private final CampaignUIAPI campaignUI = new CampaignUIAPI();

    public List<StarSystemAPI> getStarSystems() { return starSystems; }
    public MemoryAPI getMemoryWithoutUpdate() { return memory; }
    public void addScript(EveryFrameScript script) { scripts.add(script); }
    public CampaignClockAPI getClock() { return clock; }
    public CampaignFleetAPI getPlayerFleet() { return playerFleet; }
    public FactionAPI getPlayerFaction() { return playerFaction; }
    public ImportantPeopleAPI getImportantPeople() { return importantPeople; }
    public CampaignUIAPI getCampaignUI() { return campaignUI; }

    // Host side.
    public void addStarSystem(StarSystemAPI system) { starSystems.add(system); }
    public void setPlayerFleet(CampaignFleetAPI fleet) { playerFleet = fleet; }
    public List<EveryFrameScript> getScripts() { return scripts; }

    // One campaign frame: runs each added script, then drops the ones that are done.
    public void advance(float amount) {
        for (EveryFrameScript s : new ArrayList<EveryFrameScript>(scripts)) {
            // This stub never consults runWhilePaused() and has no paused state, so every script
            // that is not done advances on each call. The game, unlike this stub, skips scripts
            // that answer false to it while the campaign is paused.
            if (!s.isDone()) s.advance(amount);
        }
        for (int i = scripts.size() - 1; i >= 0; i--) {
            if (scripts.get(i).isDone()) scripts.remove(i);
        }
    }
}
