// Stand-in for the host game's CampaignFleetAPI: a campaign fleet with its commander and fleet data.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.characters.PersonAPI;

public class CampaignFleetAPI extends SectorEntityToken {
    private PersonAPI commander = new PersonAPI();
    private final FleetDataAPI fleetData = new FleetDataAPI();

    public PersonAPI getCommander() { return commander; }
    public FleetDataAPI getFleetData() { return fleetData; }

    // Host side.
    public void setCommander(PersonAPI commander) { this.commander = commander; }
}
