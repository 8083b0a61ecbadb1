/*
 * Adds hit visuals and two extra effects on ships: hulks are shoved along the projectile's
 * heading, and an overloaded ship takes a second high-explosive hit carrying half the projectile's
 * damage and EMP.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.listeners.ApplyDamageResultAPI;
import com.fs.starfarer.api.util.Misc;

import org.lazywizard.lazylib.combat.CombatUtils;
import org.lwjgl.util.vector.Vector2f;

import util.gr_ColorData;

public class gr_Pleiades_Executioner_OnHitEffect implements OnHitEffectPlugin {

    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, ApplyDamageResultAPI damageResult, CombatEngineAPI engine) {
        engine.spawnExplosion(point, new Vector2f(), gr_ColorData.DUST_PURPLE, 300f, 0.4f);
        engine.addSmoothParticle(point, Misc.ZERO, 500f, 0.8f, 0.7f, gr_ColorData.DUST_PURPLE);
        engine.addHitParticle(point, Misc.ZERO, 500f, 0.5f, 1f, gr_ColorData.DUST_PURPLE);
        if (target instanceof ShipAPI) {
            ShipAPI ship = (ShipAPI) target;
            float pushAngle = projectile.getFacing();
            // Shifts a negative facing into the 0 to 360 range, e.g. -30 becomes 330.
            if (pushAngle < 0) pushAngle += 360;
            if (ship.isHulk()) {
                // Force is three times mass with a floor of 2500: mass 500 gives 2500, mass 1200
                // gives 3600.
                CombatUtils.applyForce(ship, pushAngle, Math.max(ship.getMass() * 3, 2500));
            }
            if (ship.getFluxTracker().isOverloaded()) engine.applyDamage(ship, point, projectile.getDamageAmount()*0.5f, DamageType.HIGH_EXPLOSIVE, projectile.getEmpAmount()*0.5f, false, false, projectile, true);
        }
    }
}
