// Stand-in for the host game's ShipAIPlugin: a ship's AI, here only its config.
package com.fs.starfarer.api.combat;

public class ShipAIPlugin {
    public final ShipAIConfig config = new ShipAIConfig();

    public ShipAIConfig getConfig() { return config; }
}
