/*
 * On every hit, spawns a 500-damage energy explosion at the impact point, owned by the
 * projectile's source.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.listeners.ApplyDamageResultAPI;
import com.fs.starfarer.api.loading.DamagingExplosionSpec;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

public class gr_guardmote_effect implements OnHitEffectPlugin {
	private static final Vector2f ZERO = new Vector2f();
	private static final Color COLOR1 = new Color(10, 185, 218, 200);
	private static final Color COLOR2 = new Color(250, 247, 247, 80);

	@Override
	public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target,
					  Vector2f point, boolean shieldHit, ApplyDamageResultAPI ApplyDamageResult, CombatEngineAPI engine) {
		// A new explosion spec is built for each hit, so a change to one never carries over to the
		// next.
		Global.getCombatEngine().spawnDamagingExplosion(gr_guardmote_explosion(), projectile.getSource(), point);
    }

	public DamagingExplosionSpec gr_guardmote_explosion() {
		float damage = 500f;
		// The explosion has radius 200 with a 150 core, and damage runs from 500 down to 375 (0.75
		// × damage). Its 80 particles use COLOR1, with COLOR2 as the explosion color.
		DamagingExplosionSpec Explosion = new DamagingExplosionSpec(0.25f, 200f, 150f,
				damage, damage*0.75f, CollisionClass.PROJECTILE_NO_FF, CollisionClass.PROJECTILE_FIGHTER,
				0.5f, 0.5f, 0.35f, 80, COLOR1, COLOR2);
		Explosion.setDamageType(DamageType.ENERGY);
		Explosion.setUseDetailedExplosion(false);
        // No sound set is assigned to the explosion.
        Explosion.setSoundSetId(null);
        return Explosion;
    }


}
