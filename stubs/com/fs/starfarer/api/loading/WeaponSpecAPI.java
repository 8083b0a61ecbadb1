// Stand-in for the host game's WeaponSpecAPI: a weapon's loaded data (content given by the host).
package com.fs.starfarer.api.loading;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.lwjgl.util.vector.Vector2f;

public class WeaponSpecAPI {
    public final Set<String> tags = new HashSet<>();
    public final List<Vector2f> fireOffsets = new ArrayList<>();
    public String turretSpriteName, turretUnderSpriteName;
    public float maxRange;

    public Set<String> getTags() { return tags; }
    public String getTurretSpriteName() { return turretSpriteName; }
    public String getTurretUnderSpriteName() { return turretUnderSpriteName; }
}
