// Stand-in for the host game's EveryFrameCombatPlugin: called by CombatEngineAPI.advance once per combat frame.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.input.InputEventAPI;
import java.util.List;

public interface EveryFrameCombatPlugin {
    void advance(float amount, List<InputEventAPI> events);
}
