/*
 * Follows the same refill-on-system-cooldown pattern as the executioner effect, but each refill
 * adds a full magazine, capped at three times the max ammo. It attaches the executioner's
 * auto-system listener. On non-shield hits against ships it adds fragmentation damage of 1.5x the
 * projectile damage, scaled by the target's remaining hull fraction.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.listeners.ApplyDamageResultAPI;
import com.fs.starfarer.api.util.Misc;

import org.lwjgl.util.vector.Vector2f;

import util.gr_ColorData;

public class gr_Hyadesshotgun_Effect implements EveryFrameWeaponEffectPlugin, OnHitEffectPlugin
{
    private boolean reloading = false;

    public void advance(final float amount, final CombatEngineAPI engine, final WeaponAPI weapon) {
        if (engine.isPaused()) {
            return;
        }
        if (!weapon.getShip().isAlive()) {
            return;
        }
        final ShipAPI ship = weapon.getShip();
        if (weapon.getAmmo() == 0) {
            weapon.setForceNoFireOneFrame(true);
        }
        // With max 10: ammo 15 becomes 25, ammo 20 becomes 30, and ammo 25 is clamped to 30. At 30
        // there is no refill, so a refill never exceeds three times the max.
        if (ship.getSystem().isCoolingDown() && !this.reloading && weapon.getAmmo() < 3 * weapon.getMaxAmmo()) {
            this.reloading = true;
            if (weapon.getAmmo() <= 2 * weapon.getMaxAmmo()) {
                weapon.setAmmo(weapon.getAmmo() + weapon.getMaxAmmo());
                engine.addFloatingText(weapon.getLocation(), "掣电-填装备弹", 35.0f,
                        Misc.getPositiveHighlightColor(), ship, 0.0f, 0.0f);
                Global.getSoundPlayer().playSound("gr_HyadesshotgunReload", 1.0f,0.4F,ship.getLocation(), ship.getVelocity());
            }
            else if (weapon.getAmmo() > 2 * weapon.getMaxAmmo() && weapon.getAmmo() < 3 * weapon.getMaxAmmo()) {
                weapon.setAmmo(weapon.getMaxAmmo() * 3);
                engine.addFloatingText(weapon.getLocation(), "掣电-填装备弹", 35.0f,
                        Misc.getPositiveHighlightColor(), ship, 0.0f, 0.0f);
                Global.getSoundPlayer().playSound("gr_HyadesshotgunReload", 1.0f,0.4F,ship.getLocation(), ship.getVelocity());
            }
        }
        else if (!ship.getSystem().isCoolingDown() && reloading) {
            reloading = false;
        }
        // Shares the executioner's listener class, so a ship carrying both weapons still gets
        // exactly one listener.
        if (engine.isEntityInPlay(ship) && !ship.hasListenerOfClass(gr_Hyades_Executioner_EveryFrameEffect.gr_HyadesListener.class)) {
            ship.addListener(new gr_Hyades_Executioner_EveryFrameEffect.gr_HyadesListener(ship));
        }

    }

    public void onHit(final DamagingProjectileAPI projectile, final CombatEntityAPI target, final Vector2f point, final boolean shieldHit, final ApplyDamageResultAPI damageResult, final CombatEngineAPI engine) {
        engine.spawnExplosion(point,new Vector2f(), gr_ColorData.DUST_RED,200.0f, 0.8F);
        engine.addSmoothParticle(point,Misc.ZERO, 100.0f,0.5F, 0.3F, gr_ColorData.DUST_RED);
        engine.addHitParticle(point,Misc.ZERO, 150.0f, 0.3F,0.3F, gr_ColorData.DUST_RED);
        // Remaining hull fraction, from 0 to 1, read before the shield and type checks.
        final float multiplier = target.getHitpoints() / target.getMaxHitpoints();
        if (shieldHit || !(target instanceof ShipAPI)) {
            return;
        }
        // Extra damage is damage times 1.5 times fraction. 200 damage on a ship at 50% hull adds
        // 150 fragmentation, with no source and no sound.
        engine.applyDamage(target, point,projectile.getDamageAmount() * 1.5F *multiplier, DamageType.FRAGMENTATION, 0.0f, false, false, null, false);
    }
}
