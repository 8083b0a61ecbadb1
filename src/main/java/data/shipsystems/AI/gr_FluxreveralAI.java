package data.shipsystems.AI;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAIScript;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.util.Misc;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

/**
 * System AI that scores incoming shots through ProjFilter and beams in advance, and fires the
 * system once the score passes 1000.
 */
public class gr_FluxreveralAI implements ShipSystemAIScript, ProjFilter.Filter {
    private ShipSystemAPI system;
    private CombatEngineAPI engine;
    private ShipwideAIFlags flags;
    private ShipAPI ship;

    private static final float EFFECT_DISTANCE = 600f;

    public void init(ShipAPI ship, ShipSystemAPI system, ShipwideAIFlags flags, CombatEngineAPI engine) {
        this.engine = engine;
        this.system = system;
        this.ship = ship;
        this.flags = flags;

        // Registers this AI with the shared filter, which calls check for every projectile each
        // frame.
        ProjFilter projFilter = ProjFilter.getFilter(engine);
        projFilter.addProjFilter(this);
    }

    public void advance(float amount, Vector2f missileDangerDir, Vector2f collisionDangerDir, ShipAPI target) {
        // threatPoint may keep growing while the system is on or cooling down. The first check of
        // the next frame resets it, or the line below in a frame with no projectiles, where
        // ProjFilter calls no check. Beams are counted here, once per frame.
        if (system.isOn() || system.isCoolingDown()) return;

        if (engine.getProjectiles().isEmpty()) threatPoint = 0;
        for (BeamAPI beam : engine.getBeams()) {
            if (beam.getSource().getOwner() == ship.getOwner()) continue;
            Vector2f nearest = MathUtils.getNearestPointOnLine(ship.getLocation(), beam.getFrom(), beam.getTo());
            if (MathUtils.getDistance(ship.getLocation(), nearest) < ship.getCollisionRadius() * 1.2f) {
                threatPoint += (1f + (float) Math.sqrt(ship.getFluxLevel())) * beam.getDamage().getDamage() / 2f;
            }
        }

        if (threatPoint > 1000) {
            ship.useSystem();
        }

    }

    /**
     * Reset to zero on the first projectile of each frame, or in advance when there is none, then
     * summed over every threat seen that frame.
     */
    float threatPoint = 0;

    public void check(DamagingProjectileAPI projectile, boolean isFirstRunInThisFrame, float amount) {
        if (projectile == null || ship == null) return;

        if (isFirstRunInThisFrame) threatPoint = 0;

        // Own-side shots that cannot hit friendly ships are skipped. Own shots that can cause
        // friendly fire still count.
        if (projectile.getOwner() == ship.getOwner() && (projectile.getCollisionClass() == CollisionClass.HITS_SHIPS_ONLY_NO_FF || projectile.getCollisionClass() == CollisionClass.MISSILE_NO_FF || projectile.getCollisionClass() == CollisionClass.PROJECTILE_NO_FF)) {
            return;
        }

        float dist = Misc.getDistance(ship.getLocation(), projectile.getLocation()) - ship.getCollisionRadius();
        if (dist > EFFECT_DISTANCE) return;

        float speed = projectile.getVelocity().length();
        // Only projectiles that close the gap within about two seconds at their current speed
        // count.
        if (dist < speed * 2f) {
            // Half-angle of the ship's collision circle as seen from the projectile. A heading
            // that deviates by less than this is on course.
            float angle = (float) Math.abs(Math.toDegrees(Math.asin(Math.min(1f, ship.getCollisionRadius() / Math.max(dist, 0f)))));
            float facing = Math.abs(normalizeAngle(VectorUtils.getFacing(projectile.getVelocity()) - VectorUtils.getAngle(projectile.getLocation(), ship.getLocation())));

            if (facing < angle) {
                float damage = projectile.getDamageAmount();
                // Example: flux level 0.25, damage 200, dist 300 gives (1 + 0.5) * 200 * 300/600 =
                // 150.
                threatPoint += (1f + (float) Math.sqrt(ship.getFluxLevel())) * damage * (EFFECT_DISTANCE - dist) / EFFECT_DISTANCE;
            }
        }
    }

    /**
     * Stays registered only while the ship is alive and in play.
     */
    public boolean shouldRemove() {
        if (ship != null && ship.isAlive()
                && Global.getCombatEngine().isEntityInPlay(ship)) {
            return false;
        }
        return true;
    }

    public void beforeRemove() {
    }


    /**
     * Wraps the angle into [-180, 180], so 370 becomes 10.
     */
    private static float normalizeAngle(float ang) {
        while(ang > 180 || ang < -180) {
            ang = normalize(ang);
        }
        return ang;
    }

    private static float normalize(float ang) {
        if(ang > 180) {
            ang -= 360;
        }else if(ang < -180) {
            ang += 360;
        }
        return ang;
    }
}
