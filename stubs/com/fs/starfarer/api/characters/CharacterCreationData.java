// Stand-in for the host game's CharacterCreationData: keeps the new-game scripts; the host runs them at their times.
package com.fs.starfarer.api.characters;

import com.fs.starfarer.api.Script;

import java.util.ArrayList;
import java.util.List;

public class CharacterCreationData {
    private final List<Script> scriptsBeforeTimePass = new ArrayList<Script>();
    private final List<Script> scripts = new ArrayList<Script>();

    public void addScriptBeforeTimePass(Script script) { scriptsBeforeTimePass.add(script); }
    public void addScript(Script script) { scripts.add(script); }

    // Host side: the new game runs these once the sector exists, before the initial time pass...
    public void runScriptsBeforeTimePass() {
        for (Script s : scriptsBeforeTimePass) s.run();
    }

    // ...and these once it has passed.
    public void runScripts() {
        for (Script s : scripts) s.run();
    }

    public List<Script> getScriptsBeforeTimePass() { return scriptsBeforeTimePass; }
    public List<Script> getScripts() { return scripts; }
}
