// Stand-in for the host game's ShipAIConfig: behaviour switches a script may set on a ship's AI.
package com.fs.starfarer.api.combat;

public class ShipAIConfig {
    public boolean alwaysStrafeOffensively;
}
