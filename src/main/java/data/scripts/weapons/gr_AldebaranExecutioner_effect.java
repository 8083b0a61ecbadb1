/*
 * Turns a finite-ammo weapon's last shot into an empowered one. onFire fires when the weapon
 * reports zero ammo as the shot leaves. That shot gets a muzzle explosion, a ripple distortion, a
 * flux cost and a tagged damage multiplier. onHit finds the empowered projectile by looking up
 * that multiplier id on the projectile itself. The id therefore carries the link between the two
 * callbacks, and no field does.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnFireEffectPlugin;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.listeners.ApplyDamageResultAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.lwjgl.util.vector.Vector2f;

import util.gr_ColorData;

public class gr_AldebaranExecutioner_effect implements OnFireEffectPlugin, OnHitEffectPlugin
{
    /**
     * Overwritten at the start of every onHit, so it only ever describes the projectile currently
     * being handled.
     */
    private boolean DeathProj = false;

    public void onFire(final DamagingProjectileAPI projectile, final WeaponAPI weapon, final CombatEngineAPI engine) {
        final ShipAPI source = weapon.getShip();
        // Only the shot fired while the weapon shows zero ammo gets the bonus treatment; all
        // earlier shots pass through unchanged.
        if (weapon.getAmmo() == 0) {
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
            // The false argument adds the 1200 as soft flux rather than hard flux.
            source.getFluxTracker().increaseFlux(1200.0f,false);
            // Scales only this projectile's damage, for example 500 base becomes about 2222. The
            // id string must match the one onHit looks up.
            projectile.getDamage().getModifier().modifyMult("gr_AldebaranExecutioner_BonusDamage", 4.444F);
            engine.addFloatingText(source.getLocation(), "凋零之数", 40.0f,
                    Color.RED, source, 0.0f, 0.0f);
        }
    }
    /**
     * Every hit gets the crimson flash and dust burst; the larger extra burst is gated on
     * DeathProj, set when the projectile carries the burst shot's damage multiplier.
     */
    @Override
    public void onHit(final DamagingProjectileAPI projectile,  final CombatEntityAPI target, final Vector2f point, final boolean shieldHit, final ApplyDamageResultAPI damageResult, final CombatEngineAPI engine)
    {
        engine.addHitParticle(point,Misc.ZERO,200.0f, 0.4F,0.3F, gr_ColorData.LIGHT_CRIMSON);
        engine.spawnExplosion(point,Misc.ZERO, gr_ColorData.DUST_RED,150.0f, 0.2F);
        // getMultStatMod returns null when no multiplier with this id exists, so only the
        // empowered shot yields true.
        DeathProj = projectile.getDamage().getModifier().getMultStatMod("gr_AldebaranExecutioner_BonusDamage") != null;
        if (DeathProj){
            engine.addHitParticle(point,Misc.ZERO,350.0f, 0.5F,0.6F, gr_ColorData.LIGHT_CRIMSON);
            engine.spawnExplosion(point,Misc.ZERO, gr_ColorData.DUST_RED,300.0f, 0.5F);
            engine.spawnExplosion(point,Misc.ZERO, gr_ColorData.B_WHITE,135.0f, 0.5F);
        }
    }
}
