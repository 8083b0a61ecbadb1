// Stand-in for the host game's important-people registry: persons by id.
package com.fs.starfarer.api.characters;

import java.util.LinkedHashMap;
import java.util.Map;

public class ImportantPeopleAPI {
    private final Map<String, PersonAPI> people = new LinkedHashMap<String, PersonAPI>();

    public void addPerson(PersonAPI person) { people.put(person.getId(), person); }
    public PersonAPI getPerson(String id) { return people.get(id); }

    // Host side.
    public Map<String, PersonAPI> getPeople() { return people; }
}
