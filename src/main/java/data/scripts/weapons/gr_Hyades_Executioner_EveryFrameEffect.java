/*
 * Manages a weapon whose ammo is topped up by the ship system. onFire draws a muzzle explosion and
 * ripple on every shot. advance blocks firing at zero ammo and grants one round when the system
 * enters cooldown, up to twice the max ammo. It also attaches a per-ship listener that fires the
 * system automatically for AI ships under high flux. The reloading flag limits the refill to once
 * per cooldown period.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.OnFireEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.listeners.AdvanceableListener;
import com.fs.starfarer.api.util.Misc;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.lazywizard.lazylib.combat.AIUtils;
import org.lwjgl.util.vector.Vector2f;

import util.gr_ColorData;

public class gr_Hyades_Executioner_EveryFrameEffect implements OnFireEffectPlugin, EveryFrameWeaponEffectPlugin
{
    /**
     * Goes true on the frame a refill is granted and false once the system leaves cooldown; it is
     * kept per weapon instance.
     */
    private boolean reloading = false;
    @Override
    public void onFire(final DamagingProjectileAPI projectile, final WeaponAPI weapon, final CombatEngineAPI engine) {
        final ShipAPI source = weapon.getShip();
        final Vector2f firePoint = weapon.getFirePoint(0);
        final Vector2f shipVelocity = source.getVelocity();
        engine.spawnExplosion(firePoint, shipVelocity, gr_ColorData.DUST_RED, 300.0f, 0.2f);
        final RippleDistortion ripple = new RippleDistortion(firePoint, shipVelocity);
        ripple.setSize(250.0f);
        ripple.setIntensity(30.0f);
        ripple.setFrameRate(144.0f);
        ripple.fadeInSize(0.5f);
        ripple.fadeOutIntensity(0.5f);
        DistortionShader.addDistortion(ripple);
    }
    @Override
    public void advance(final float amount, final CombatEngineAPI engine, final WeaponAPI weapon) {
        if (engine.isPaused()) {
            return;
        }
        if (!weapon.getShip().isAlive()) {
            return;
        }
        final ShipAPI ship = weapon.getShip();
        if (weapon.getAmmo() == 0) {
            // Re-applied every frame the ammo is zero, so firing stays blocked for as long as the
            // weapon is empty.
            weapon.setForceNoFireOneFrame(true);
        }
        // Refills stop at twice the max ammo. With max 3, ammo 5 becomes 6, and at 6 no further
        // round is added.
        if (ship.getSystem().isCoolingDown() && !this.reloading && weapon.getAmmo() < 2 * weapon.getMaxAmmo()) {
            this.reloading = true;
            weapon.setAmmo(weapon.getAmmo() + 1);
            engine.addFloatingText(weapon.getLocation(), "驱雷-填装备弹", 35.0f,
                    Misc.getPositiveHighlightColor(), ship, 0.0f, 0.0f);
            Global.getSoundPlayer().playSound("gr_HyadesshotgunReload", 1.0f,0.4F,ship.getLocation(), ship.getVelocity());
        }
        else if (!ship.getSystem().isCoolingDown() && this.reloading) {
            this.reloading = false;
        }
        // The class check keeps one listener per ship, even when several weapons here or in the
        // shotgun effect add this same class.
        if (engine.isEntityInPlay(ship) && !ship.hasListenerOfClass(gr_HyadesListener.class)) {
            ship.addListener(new gr_HyadesListener(ship));
        }

    }

    /**
     * Runs every frame on its ship once added, independently of any weapon.
     */
    public static class gr_HyadesListener implements AdvanceableListener
    {
            protected ShipAPI ship;
        public gr_HyadesListener(final ShipAPI ship) {
                this.ship = ship;
            }
            @Override
            public void advance(final float amount) {
                // Triggers when the system has a charge, is off, and either hard flux is at least
                // 60% or total flux is at least 85%.
                if(ship.getSystem().getAmmo() >= 1 && (ship.getHardFluxLevel() >= 0.6 || ship.getFluxLevel() >= 0.85) && !ship.getSystem().isOn()) {
                    // Requires an attached ship AI, so ships without one are never driven by this
                    // listener.
                    if (AIUtils.canUseSystemThisFrame(ship) && ship.getShipAI() != null) {
                        ship.useSystem();
                    }
                }
            }
     }
}
