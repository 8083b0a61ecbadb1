// Stand-in for the host game's WeaponSlotAPI: the slot a weapon is mounted in.
package com.fs.starfarer.api.combat;

public class WeaponSlotAPI {
    public String id = "";
    public float angle;
    public boolean hardpoint;

    public String getId() { return id; }
    public float getAngle() { return angle; }
    public boolean isHardpoint() { return hardpoint; }
    public boolean isTurret() { return !hardpoint; }
}
