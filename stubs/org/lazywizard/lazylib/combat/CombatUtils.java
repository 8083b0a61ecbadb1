// Stand-in for LazyLib's CombatUtils: range queries over the current combat engine and simple physics.
package org.lazywizard.lazylib.combat;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.ShipAPI;

import java.util.ArrayList;
import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class CombatUtils {
    // An entity is within range when its collision circle comes within `range` of the point.
    public static List<ShipAPI> getShipsWithinRange(Vector2f location, float range) {
        List<ShipAPI> result = new ArrayList<ShipAPI>();
        for (ShipAPI ship : Global.getCombatEngine().getShips()) {
            if (MathUtils.getDistance(ship, location) <= range) result.add(ship);
        }
        return result;
    }

    // Ships and projectiles (missiles among them) of the engine.
    public static List<CombatEntityAPI> getEntitiesWithinRange(Vector2f location, float range) {
        List<CombatEntityAPI> all = new ArrayList<CombatEntityAPI>(Global.getCombatEngine().getShips());
        all.addAll(Global.getCombatEngine().getProjectiles());
        List<CombatEntityAPI> result = new ArrayList<CombatEntityAPI>();
        for (CombatEntityAPI entity : all) {
            if (MathUtils.getDistance(entity, location) <= range) result.add(entity);
        }
        return result;
    }

    // Pushes the entity along `direction` (degrees): its velocity changes by force / mass.
    public static void applyForce(CombatEntityAPI entity, float direction, float force) {
        Vector2f push = MathUtils.getPointOnCircumference(new Vector2f(), force / entity.getMass(), direction);
        Vector2f.add(entity.getVelocity(), push, entity.getVelocity());
    }
}
