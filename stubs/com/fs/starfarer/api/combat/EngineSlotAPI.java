// Stand-in for the host game's EngineSlotAPI: an engine's mount on the hull.
package com.fs.starfarer.api.combat;

public class EngineSlotAPI {
    public float angle;

    public float getAngle() { return angle; }
}
