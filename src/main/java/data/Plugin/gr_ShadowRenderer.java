package data.Plugin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI;
import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

import java.awt.Color;

/**
 * Shadow effects around a ship, drawn through the combat engine's own afterimage and nebula calls.
 */
public class gr_ShadowRenderer {

    /**
     * One afterimage of the ship at the given location, fading in the first colour and then the second.
     */
    public static void createAfterimage(ShipAPI ship, Color inner, Color outer, float duration, float fade,
                                        Vector2f location, boolean additive) {
        float dx = location.x - ship.getLocation().x;
        float dy = location.y - ship.getLocation().y;
        ship.addAfterimage(inner, dx, dy, 0f, 0f, 0f, 0f, duration, fade, additive, false, false);
        ship.addAfterimage(outer, dx, dy, 0f, 0f, ship.getCollisionRadius() * 0.05f, 0f, duration * 0.5f, fade,
                additive, false, false);
    }

    /**
     * A ring of dark fog clouds around the ship.
     */
    public static void addShadowFog(ShipAPI ship, Color inner, Color outer) {
        float radius = ship.getCollisionRadius();
        for (int i = 0; i < 8; i++) {
            Vector2f loc = MathUtils.getPointOnCircumference(ship.getLocation(), radius * 0.5f, i * 45f);
            Vector2f vel = MathUtils.getPointOnCircumference(ship.getVelocity(), radius * 0.2f, i * 45f);
            Global.getCombatEngine().addNebulaParticle(loc, vel, radius * 0.6f, 1.5f, 0.1f, 0.3f, 1f, i % 2 == 0 ? inner : outer);
        }
    }
}
