/*
 * Switches firing mode on the ship system. While the system is active, the weapon's own
 * projectiles are kept, and advance adds a large flash and two sounds at full charge. While the
 * system is inactive, onFire deletes each weapon projectile, and advance spawns its own shots
 * instead. That mode fires one shot at full charge, then a burst state adds two more 0.2 seconds
 * apart.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.OnFireEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import org.lwjgl.util.vector.Vector2f;

import util.gr_ColorData;

public class gr_NunkiRifle_EveryFrameEffect implements OnFireEffectPlugin, EveryFrameWeaponEffectPlugin {
    /**
     * Fixed 0.2 second gap between follow-up shots.
     */
    private final IntervalUtil interval = new IntervalUtil(0.2f, 0.2f);
    private boolean burstActive = false;
    /**
     * Counts follow-up shots in the current burst, from 0 to 2.
     */
    private float shotcount = 0;
    public void onFire(final DamagingProjectileAPI projectile, final WeaponAPI weapon, final CombatEngineAPI engine) {
        final ShipAPI ship = weapon.getShip();
        if (!ship.getSystem().isActive()) {
            engine.removeEntity(projectile);
        }
    }

    public void advance(final float amount, final CombatEngineAPI engine, final WeaponAPI weapon) {
        if (engine.isPaused()) {
            return;
        }
        if (!weapon.getShip().isAlive()) {
            return;
        }
        final ShipAPI ship = weapon.getShip();
        final Vector2f firePoint = weapon.getFirePoint(0);
        // Exact comparison, so the spawned shots start only on frames where charge reads exactly
        // 1.
        if (weapon.getChargeLevel() == 1.0f) {
            if (ship.getSystem().isActive()) {
                engine.spawnExplosion(firePoint,ship.getVelocity(), gr_ColorData.DUST_RED, 35.0f, 0.2f);
                Global.getSoundPlayer().playSound("gr_Hyadestpc_fire", 1.0f,1.0F,weapon.getLocation(),ship.getVelocity());
                Global.getSoundPlayer().playSound("gigacannon_fire", 0.6f,0.6F,weapon.getLocation(),ship.getVelocity());
            }
            else {
                engine.spawnExplosion(firePoint, ship.getVelocity(), gr_ColorData.DUST_RED, 15.0f, 0.1f);
                // Spawned with no weapon, from the weapon's location, along the ship's facing
                // rather than the weapon's aim.
                engine.spawnProjectile(ship, null, "gr_NunkiRifle", weapon.getLocation(), ship.getFacing(), ship.getVelocity());
                Global.getSoundPlayer().playSound("gr_Hyadestpc_fire", 1.0f,0.8F,weapon.getLocation(),ship.getVelocity());
                burstActive = true;
        }
        }
        // After the first shot, two more come at 0.2 and 0.4 seconds. On the next frame shotcount
        // is 2, so the else branch ends the burst and resets the count.
        if (burstActive && shotcount < 2){
            this.interval.advance(amount);
            if (this.interval.intervalElapsed()) {
                engine.spawnExplosion(firePoint,ship.getVelocity(), gr_ColorData.DUST_RED, 15.0f, 0.1f);
                engine.spawnProjectile(ship, null, "gr_NunkiRifle", weapon.getLocation(), ship.getFacing(), ship.getVelocity());
                Global.getSoundPlayer().playSound("gr_Hyadestpc_fire", 1.0f,0.8F,weapon.getLocation(),ship.getVelocity());
                shotcount += 1;
            }
            }
        else {
            shotcount = 0;
            burstActive  = false;
        }
    }
    }
