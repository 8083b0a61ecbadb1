// Stand-in for the host game's factory: makes plain persons, officer entries and cargo.
package com.fs.starfarer.api;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.characters.OfficerDataAPI;
import com.fs.starfarer.api.characters.PersonAPI;

public class FactoryAPI {
    public PersonAPI createPerson() { return new PersonAPI(); }
    public OfficerDataAPI createOfficerData(PersonAPI person) { return new OfficerDataAPI(person); }
    public CargoAPI createCargo(boolean unlimitedStacks) { return new CargoAPI(); }
}
