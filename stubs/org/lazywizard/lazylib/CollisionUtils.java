// Stand-in for LazyLib's CollisionUtils: point-in-entity tests.
package org.lazywizard.lazylib;

import com.fs.starfarer.api.combat.CombatEntityAPI;

import org.lwjgl.util.vector.Vector2f;

public class CollisionUtils {
    // The stand-in entities have no hull polygon, so their bounds are the collision circle.
    public static boolean isPointWithinBounds(Vector2f point, CombatEntityAPI entity) {
        return MathUtils.getDistance(point, entity.getLocation()) <= entity.getCollisionRadius();
    }
}
