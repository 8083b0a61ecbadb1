/*
 * Picks a random point on a ship by sampling cells of its armor grid until a cell's location falls
 * inside the ship's bounds.
 */
package util;

import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.util.Misc;

import org.lazywizard.lazylib.CollisionUtils;
import org.lwjgl.util.vector.Vector2f;

public class gr_methods {



    public static Vector2f getRandomPointOnShip(ShipAPI ship) {
        if (ship != null) {

            float[][] cells = ship.getArmorGrid().getGrid();
            // sample random armor cells until one lies within the ship's bounds
            while (true) {
                int x = Misc.random.nextInt(cells.length);
                // The column is bounded by the chosen row's own length.
                int y = Misc.random.nextInt(cells[x].length);

                Vector2f point = ship.getArmorGrid().getLocation(x, y);
                if (CollisionUtils.isPointWithinBounds(point, ship)) {
                    return point;
                }
            }
        } else {
            // A null ship gives a new zero vector (0,0) instead of throwing.
            return new Vector2f();
        }
    }
}
