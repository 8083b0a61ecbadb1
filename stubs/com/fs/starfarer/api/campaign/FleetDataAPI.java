// Stand-in for the host game's FleetDataAPI: a fleet's officers and members.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.characters.OfficerDataAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;

import java.util.ArrayList;
import java.util.List;

public class FleetDataAPI {
    private final List<OfficerDataAPI> officers = new ArrayList<OfficerDataAPI>();
    private final List<FleetMemberAPI> members = new ArrayList<FleetMemberAPI>();

    public void addOfficer(PersonAPI person) { officers.add(new OfficerDataAPI(person)); }
    public List<OfficerDataAPI> getOfficersCopy() { return new ArrayList<OfficerDataAPI>(officers); }

    // Host side.
    public void addFleetMember(FleetMemberAPI member) { members.add(member); }
    public List<FleetMemberAPI> getMembersListCopy() { return new ArrayList<FleetMemberAPI>(members); }
}
