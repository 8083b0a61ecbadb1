/*
 * Handles firing and hits for a cannon whose behavior is chosen by values in the firing ship's
 * custom data, chiefly gr_CannonPower, VoidBuff and gr_MaxBuff. On fire, mode 1 swaps the shot for
 * one of three explosion projectiles, and other nonzero modes play sounds and in mode 2 may raise
 * damage. On ship hits, it advances gr_VoidSyncProgress toward 1, sets gr_VoidSyncLock there, and
 * adds a mode burst. Keys are compared with equals against float literals, so values stored as
 * another boxed type never match.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnFireEffectPlugin;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.listeners.ApplyDamageResultAPI;
import com.fs.starfarer.api.util.Misc;

import org.lwjgl.util.vector.Vector2f;

import util.gr_ColorData;

public class gr_PraesepeCannon_Effect implements OnFireEffectPlugin, OnHitEffectPlugin {


    @Override
    public void onFire(DamagingProjectileAPI projectile, WeaponAPI weapon, CombatEngineAPI engine) {
        ShipAPI ship = projectile.getSource();
        Vector2f firePoint = weapon.getFirePoint(0);
        if (ship != null && ship.isAlive()) {
            // A null or 0 mode only plays the base fire sound; nothing runs if the source is
            // missing or dead.
            if (ship.getCustomData().get("gr_CannonPower") != null && !ship.getCustomData().get("gr_CannonPower").equals(0f)){
                if (ship.getCustomData().get("gr_CannonPower").equals(1f)){
                    // The launched projectile is removed so its damage never lands; the
                    // replacement is aimed along the ship's facing, not the weapon's angle.
                    engine.removeEntity(projectile);
                    Global.getSoundPlayer().playSound("gr_PraesepeCannon_Fire2", 1f, 0.6f, weapon.getLocation(), ship.getVelocity());
                    // explosion3 needs VoidBuff 1 and gr_MaxBuff 1, explosion2 needs VoidBuff 1
                    // alone, otherwise the base explosion is used.
                    if (ship.getCustomData().get("VoidBuff") != null && ship.getCustomData().get("VoidBuff").equals(1f)) {
                        if (ship.getCustomData().get("gr_MaxBuff") != null && ship.getCustomData().get("gr_MaxBuff").equals(1f)){
                            engine.spawnProjectile(ship, weapon, "gr_PraesepeCannon_explosion3",firePoint, ship.getFacing(), ship.getVelocity());
                        }else {
                            engine.spawnProjectile(ship, weapon, "gr_PraesepeCannon_explosion2",firePoint, ship.getFacing(), ship.getVelocity());
                        }
                    }else {
                        engine.spawnProjectile(ship, weapon, "gr_PraesepeCannon_explosion",firePoint, ship.getFacing(), ship.getVelocity());

                    }

                }else {
                    // Mode 2 layers a heavier sound than other nonzero modes under the cannon's
                    // own fire sound.
                    if (ship.getCustomData().get("gr_CannonPower").equals(2f)) {
                        Global.getSoundPlayer().playSound("disintegrator_fire", 0.8f, 0.4f, weapon.getLocation(), ship.getVelocity());
                    } else {
                        Global.getSoundPlayer().playSound("kinetic_blaster_fire", 1f, 0.4f, weapon.getLocation(), ship.getVelocity());
                    }
                    Global.getSoundPlayer().playSound("gr_PraesepeCannon_Fire", 1f, 0.8f, weapon.getLocation(), ship.getVelocity());
                    // Damage bonus only applies in cannon power mode 2
                    if (ship.getCustomData().get("gr_CannonPower").equals(2f) && ship.getCustomData().get("VoidBuff") != null && ship.getCustomData().get("VoidBuff").equals(1f)) {
                        if (ship.getCustomData().get("gr_MaxBuff") != null && ship.getCustomData().get("gr_MaxBuff").equals(1f)){
                            // modifyPercent 100 doubles the shot's damage; 50 adds half.
                            projectile.getDamage().getModifier().modifyPercent("gr_CannonFix",100);
                        }else {
                            projectile.getDamage().getModifier().modifyPercent("gr_CannonFix",50);

                        }

                    }
                }
            }else {
                Global.getSoundPlayer().playSound("gr_PraesepeCannon_Fire", 1f, 0.8f, weapon.getLocation(), ship.getVelocity());
            }
        }


    }

    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, ApplyDamageResultAPI damageResult, CombatEngineAPI engine) {
        engine.addSmoothParticle(point, Misc.ZERO, 150f, 0.6f, 0.5f, gr_ColorData.DUST_PURPLE);
        if (target instanceof ShipAPI) {
            ShipAPI ship = projectile.getSource();
            if (ship != null && ship.isAlive()){
                // A phased source or one without gr_GhostRunner gets no sync progress and no mode
                // burst, only the particle above.
                if (ship.isPhased()) return;
                if (!ship.getVariant().hasHullMod("gr_GhostRunner")) return;
                // Step is 0.02 when VoidBuff is set and nonzero, 0.04 when absent or zero. A
                // missing progress is seeded with one step and this same hit adds another, so the
                // first hit stores 0.04 or 0.08.
                if (ship.getCustomData().get("VoidBuff") != null && !ship.getCustomData().get("VoidBuff").equals(0f)) {
                    Float Sync = (Float) ship.getCustomData().get("gr_VoidSyncProgress");
                    if (Sync == null) {
                        Sync = 0.02f;
                        ship.setCustomData("gr_VoidSyncProgress", Sync);
                    }
                    if (Sync <= 1f) {
                        // Within one step of 1 the value snaps to 1 and the lock flag is set;
                        // later hits keep it at 1 and set the lock again.
                        if (Sync >= 0.98f) {
                            Sync = 1f;
                            ship.setCustomData("gr_VoidSyncLock", 1f);
                        } else {
                            Sync = Sync + 0.02f;
                        }
                        ship.setCustomData("gr_VoidSyncProgress", Sync);
                    } else if (Sync > 1f) {
                        Sync = 1f;
                        ship.setCustomData("gr_VoidSyncProgress", Sync);
                    }
                }else {
                    Float Sync = (Float) ship.getCustomData().get("gr_VoidSyncProgress");
                    if (Sync == null) {
                        Sync = 0.04f;
                        ship.setCustomData("gr_VoidSyncProgress", Sync);
                    }
                    if (Sync <= 1f) {
                        if (Sync >= 0.96f) {
                            Sync = 1f;
                            ship.setCustomData("gr_VoidSyncLock", 1f);
                        } else {
                            Sync = Sync + 0.04f;
                        }
                        ship.setCustomData("gr_VoidSyncProgress", Sync);
                    } else if (Sync > 1f) {
                        Sync = 1f;
                        ship.setCustomData("gr_VoidSyncProgress", Sync);
                    }

                }
                if (ship.getCustomData().get("gr_CannonPower") != null){
                    if (ship.getCustomData().get("gr_CannonPower").equals(2f)){
                        engine.spawnExplosion(point, new Vector2f(), gr_ColorData.EIF_ORANGE, 75f, 0.3f);
                        // Mode 2 adds energy damage of a quarter of the projectile's damage amount
                        // with no EMP; other non-null modes only get a purple explosion.
                        engine.applyDamage(target, point, projectile.getDamageAmount()*0.25f, DamageType.ENERGY, 0, false, false, projectile, true);

                    }else {
                        engine.spawnExplosion(point, new Vector2f(), gr_ColorData.DUST_PURPLE, 75f, 0.3f);
                    }

                }

            }


        }
    }

}
