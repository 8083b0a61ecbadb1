/*
 * Every impact draws a large explosion and particles. Only non-shield hits on ships add extra
 * high-explosive damage, scaled by the target's remaining hull fraction.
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

import org.lwjgl.util.vector.Vector2f;

import util.gr_ColorData;

public class gr_Hyades_Executioner_OnHitEffect implements OnHitEffectPlugin
{
    @Override
    public void onHit(final DamagingProjectileAPI projectile, final CombatEntityAPI target, final Vector2f point, final boolean shieldHit, final ApplyDamageResultAPI damageResult, final CombatEngineAPI engine) {
        engine.spawnExplosion(point, new Vector2f(), gr_ColorData.DUST_RED, 350.0f, 1.0f);
        engine.addSmoothParticle(point, Misc.ZERO, 300.0f, 0.8F, 0.75F, gr_ColorData.DUST_RED);
        engine.addHitParticle(point, Misc.ZERO, 400.0f, 0.8F, 0.75F, gr_ColorData.DUST_RED);
        // Computed before the type check, so it is read from any target, though only ships use it.
        final float multiplier = target.getHitpoints() / target.getMaxHitpoints();
        if (shieldHit || !(target instanceof ShipAPI)) {
            return;
        }
        // Bonus equals projectile damage times 0.25 times remaining hull fraction. For example,
        // 1000 damage on a ship at 80% hull adds 200 HE, so full-hull targets take the most. It
        // uses the projectile as source, with sound enabled.
        engine.applyDamage(target, point, (float)(projectile.getDamageAmount() * (0.25 * multiplier)), DamageType.HIGH_EXPLOSIVE, 0.0f, false, false, projectile, true);
    }
}
