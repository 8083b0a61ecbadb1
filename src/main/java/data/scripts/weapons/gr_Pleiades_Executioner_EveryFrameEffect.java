/*
 * Drives a charged weapon whose shots grow stronger with values the ship holds under four
 * stolen-hull keys. onFire scales the projectile's damage by that bonus, then spawns an explosion,
 * a ripple distortion and an EMP arc at the muzzle, and clears recooldown. advance draws a charge
 * glow. On the first unpaused frame with cooldown left and a positive bonus, it cuts that cooldown
 * by the same bonus and sets recooldown so the cut is not repeated.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.OnFireEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import data.Plugin.gr_CombatRenderer;
import data.hullmods.gr_PleiadesHalo;

import java.awt.Color;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

import util.gr_ColorData;

public class gr_Pleiades_Executioner_EveryFrameEffect implements OnFireEffectPlugin, EveryFrameWeaponEffectPlugin {
    /**
     * Custom-data keys passed to gr_PleiadesHalo.getCustomFloat, each weighted by hull size in the
     * bonus sum.
     */
    public static final String stolenFRIGATE = "stolenFRIGATE";
    public static final String stolenDESTROYER = "stolenDESTROYER";
    public static final String stolenCRUISER = "stolenCRUISER";
    public static final String stolenCAPITAL_SHIP = "stolenCAPITAL_SHIP";
    /**
     * Shared by onFire and advance; false means the current cooldown has not yet been shortened.
     */
    boolean recooldown = false;
    private final static Color CHARGEUP_PARTICLE_COLOR = new Color(154, 131, 239, 255);
    private final static Color MUZZLE_FLASH_COLOR = new Color(139, 100, 239, 200);

    @Override
    public void onFire(DamagingProjectileAPI projectile, WeaponAPI weapon, CombatEngineAPI engine) {
        ShipAPI source = weapon.getShip();
        Vector2f firePoint = weapon.getFirePoint(0);
        Vector2f ShipVelocity = source.getVelocity();

        // Weighted sum, e.g. capital value 2 and frigate value 3 give 0.1*2 + 0.01*3 = 0.23, so
        // damage is multiplied by 1.23.
        float bonus = 0.1f * gr_PleiadesHalo.getCustomFloat(source, stolenCAPITAL_SHIP) + 0.03f * gr_PleiadesHalo.getCustomFloat(source, stolenCRUISER) + 0.015f * gr_PleiadesHalo.getCustomFloat(source, stolenDESTROYER) + 0.01f * gr_PleiadesHalo.getCustomFloat(source, stolenFRIGATE);
        projectile.getDamage().getModifier().modifyMult("gr_Pleiadesbonus", 1f + bonus);
        recooldown = false;

        engine.spawnExplosion(firePoint, ShipVelocity, gr_ColorData.DUST_PURPLE, 300f, 0.2f);
        RippleDistortion ripple = new RippleDistortion(firePoint, ShipVelocity);
        ripple.setSize(250f);
        ripple.setIntensity(25f);
        ripple.setFrameRate(120f);
        ripple.fadeInSize(0.5f);
        ripple.fadeOutIntensity(0.5f);
        DistortionShader.addDistortion(ripple);


        float facing = weapon.getCurrAngle();
        Vector2f gunLoc = weapon.getLocation();
        // Moves the arc origin forward along the current aim, 28.5 units for hardpoints and 30 for
        // turrets.
        gunLoc = MathUtils.getPointOnCircumference(gunLoc, weapon.getSlot().isHardpoint() ? 28.5f : 30f, facing);
        // The arc end lies in a circle of radius 50 plus up to 125 scaled by charge level,
        // reaching at most 175 units.
        Vector2f from = MathUtils.getRandomPointInCircle(gunLoc, 50f + (float) Math.random()*weapon.getChargeLevel() * 125f);
        // Zero damage and zero EMP leave the arc purely visual; its width grows from 25 to 75 with
        // charge.
        engine.spawnEmpArc(source, gunLoc, new SimpleEntity(gunLoc), new SimpleEntity(from), DamageType.ENERGY, 0f, 0f, 1000f, null, 25f + weapon.getChargeLevel() * 50f, gr_ColorData.DUST_PURPLE, gr_ColorData.DUST_PURPLE);


    }

    @Override
    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {


        if (engine.isPaused()) return;
        if (!weapon.getShip().isAlive()) return;
        ShipAPI ship = weapon.getShip();
        gr_CombatRenderer renderer = gr_CombatRenderer.getInstance(ship);

        // While charging with no cooldown, the glow follows the square root of charge, so 0.25
        // gives 0.5. During cooldown it follows charge squared, so 0.5 gives 0.25. While phased in
        // cooldown, no glow is requested.
        if ((weapon.getChargeLevel() > 0 && weapon.getCooldownRemaining() <= 0)) {
            renderer.requestFX("fx", "gr_Pleiades_Executioner_glow", (float) Math.sqrt(weapon.getChargeLevel()), true);
        } else if(weapon.getChargeLevel() > 0 && weapon.getCooldownRemaining() > 0 && !ship.isPhased()){
            renderer.requestFX("fx", "gr_Pleiades_Executioner_glow",weapon.getChargeLevel()*weapon.getChargeLevel(), true);
        }
        float bonus = 0.1f * gr_PleiadesHalo.getCustomFloat(ship, stolenCAPITAL_SHIP) + 0.03f * gr_PleiadesHalo.getCustomFloat(ship, stolenCRUISER) + 0.015f * gr_PleiadesHalo.getCustomFloat(ship, stolenDESTROYER) + 0.01f * gr_PleiadesHalo.getCustomFloat(ship, stolenFRIGATE);

        // Shorten the cooldown once per shot based on the stolen hull bonus
        if (weapon.getCooldownRemaining() > weapon.getCooldownRemaining() * (1 - bonus) && !recooldown) {
            weapon.setRemainingCooldownTo(weapon.getCooldownRemaining() * (1 - bonus));
            recooldown = true;
        }


    }
}
