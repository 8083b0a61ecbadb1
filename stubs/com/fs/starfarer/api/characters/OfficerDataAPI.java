// Stand-in for the host game's OfficerDataAPI: a fleet's entry for one officer.
package com.fs.starfarer.api.characters;

public class OfficerDataAPI {
    private final PersonAPI person;

    public OfficerDataAPI(PersonAPI person) { this.person = person; }

    public PersonAPI getPerson() { return person; }
}
