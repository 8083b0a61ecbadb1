/*
 * On each shot, vents 800 flux from the projectile's source ship. At or below 800 flux it also
 * boosts the shot's damage, more the lower the flux. Above 800 it vents 800 and then adds 400 soft
 * flux back, a net drop of 400.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnFireEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

public class gr_Kitalpha_Shootingstar_shotEffect implements OnFireEffectPlugin
{
        @Override
        public void onFire(final DamagingProjectileAPI projectile, final WeaponAPI weapon, final CombatEngineAPI engine) {

        final ShipAPI ship = projectile.getSource();
        final ShipAPI source = weapon.getShip();
        if (ship.getCurrFlux() <= 800f) {
            // The factor falls linearly with flux: 200 flux gives 0.75 and a 2.5x multiplier, 0
            // flux gives 3x, and 800 gives 1x.
            float bonusFactor = (800f - source.getCurrFlux()) / 800f;
            projectile.getDamage().getModifier().modifyMult("gr_Kitalpha_Shootingstar_BonusDamage", (1.0F + 2.0F * bonusFactor));
            ship.getFluxTracker().decreaseFlux(800.0f);
        }
        else if (ship.getCurrFlux() > 800f) {
        ship.getFluxTracker().decreaseFlux(800.0f);
        // The false argument adds the 400 as soft flux.
        ship.getFluxTracker().increaseFlux(400.0f,false);
            }
        }
    }
