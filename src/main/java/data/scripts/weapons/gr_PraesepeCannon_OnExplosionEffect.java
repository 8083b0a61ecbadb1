/*
 * Advances the firing ship's gr_VoidSyncProgress when an explosion from its projectile catches at
 * least one ship of another owner, using the same 0.02 or 0.04 steps and lock at 1 as the cannon's
 * hit handler. The source must be alive, unphased and carry gr_GhostRunner.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.ProximityExplosionEffect;
import com.fs.starfarer.api.combat.ShipAPI;

import org.lazywizard.lazylib.combat.CombatUtils;

public class gr_PraesepeCannon_OnExplosionEffect implements ProximityExplosionEffect {
    @Override
    public void onExplosion(DamagingProjectileAPI explosion, DamagingProjectileAPI originalProjectile) {
        boolean ensync = false;
        ShipAPI ship = originalProjectile.getSource();
        if (ship != null && !ship.isPhased() && ship.isAlive()){
            if (!ship.getVariant().hasHullMod("gr_GhostRunner")) return;
            // Sync only advances when an enemy ship is caught in the explosion
            for (ShipAPI nearby : CombatUtils.getShipsWithinRange(explosion.getLocation(), explosion.getCollisionRadius())) {
                if (nearby.getOwner() != ship.getOwner()) {
                    ensync = true;
                    break;
                }
            }
            if (ensync) {
                // VoidBuff set and nonzero selects 0.02 steps; absent or zero selects 0.04.
                if (ship.getCustomData().get("VoidBuff") != null && !ship.getCustomData().get("VoidBuff").equals(0f)) {
                    Float Sync = (Float) ship.getCustomData().get("gr_VoidSyncProgress");
                    // Unlike the hit handler, a missing progress is seeded with one step and the
                    // call returns, so the first caught explosion stores 0.02 (or 0.04 below)
                    // rather than two steps.
                    if (Sync == null) {
                        Sync = 0.02f;
                        ship.setCustomData("gr_VoidSyncProgress", Sync);
                        return;
                    }
                    if (Sync <= 1f) {
                        // E.g. from 0.98 the value becomes 1 and gr_VoidSyncLock is set; from 0.5
                        // it becomes 0.52.
                        if (Sync >= 0.98f) {
                            Sync = 1f;
                            ship.setCustomData("gr_VoidSyncLock", 1f);
                        } else {
                            Sync = Sync + 0.02f;
                        }
                        ship.setCustomData("gr_VoidSyncProgress", Sync);
                        return;
                    } else if (Sync > 1f) {
                        Sync = 1f;
                        ship.setCustomData("gr_VoidSyncProgress", Sync);
                    }
                }else {
                    Float Sync = (Float) ship.getCustomData().get("gr_VoidSyncProgress");
                    if (Sync == null) {
                        Sync = 0.04f;
                        ship.setCustomData("gr_VoidSyncProgress", Sync);
                        return;
                    }
                    if (Sync <= 1f) {
                        if (Sync >= 0.96f) {
                            Sync = 1f;
                            ship.setCustomData("gr_VoidSyncLock", 1f);
                        } else {
                            Sync = Sync + 0.04f;
                        }
                        ship.setCustomData("gr_VoidSyncProgress", Sync);
                        return;
                    } else if (Sync > 1f) {
                        Sync = 1f;
                        ship.setCustomData("gr_VoidSyncProgress", Sync);
                        return;
                    }
                }

            }
        }

    }
}
