/*
 * Scales a beam's damage each frame from the target ship's hull state and whether the beam tip is
 * inside its shield arc, and periodically draws cosmetic arcs and particles at the tip. The bonus
 * lives on the beam's damage modifier under one id. Each unpaused frame either re-sets it or
 * removes it, so it reflects only the current frame's target.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.BeamEffectPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

import util.gr_ColorData;

public class gr_Destiny_Spear_BeamEffect implements BeamEffectPlugin{
    /**
     * Randomised 0.03 to 0.05 second period, giving roughly 20 to 33 bursts of arc effects per
     * second of contact.
     */
    private IntervalUtil fireInterval = new IntervalUtil(0.03F, 0.05F);
    private boolean wasZero = true;


    /**
     * Re-sets the damage multiplier every frame the beam hits a live ship. It is removed on frames
     * with no damage or no live ship hit, so the bonus never carries over to a later target.
     */
    public void advance(float amount, CombatEngineAPI engine, BeamAPI beam) {
        // While paused, nothing runs, so the multiplier stays as it was on the last unpaused
        // frame.
        if (engine != null) {
            if (!engine.isPaused()) {
                if (beam != null) {
                    // The previous frame's ray end is the point tested against the shield arc
                    // below.
                    Vector2f to = beam.getRayEndPrevFrame();
                    CombatEntityAPI target = beam.getDamageTarget();
                    if (!beam.didDamageThisFrame() || !(target instanceof ShipAPI)) {
                        beam.getDamage().getModifier().unmodify("gr_Destiny_SpearBonusDamage");
                        return;
                    }
                    if (target != null && target instanceof ShipAPI) {
                        float multiplier = 0.0F;
                        // Any hull loss at all gives the full 0.25. A ship at 99% hull and one at
                        // 10% get the same bonus, and an undamaged ship gets none.
                        if (target.getHitpoints() / target.getMaxHitpoints() < 1.0F) {
                            multiplier = 0.25F;
                        }

                        ShipAPI ship = (ShipAPI)target;
                        // For a dead ship this drops last frame's multiplier and returns.
                        if (!ship.isAlive()) {
                            beam.getDamage().getModifier().unmodify("gr_Destiny_SpearBonusDamage");
                            return;
                        }
                        // Counts as a shield hit when the target has a shield and the ray end lies
                        // within its arc.
                        boolean hitShield = target.getShield() != null && target.getShield().isWithinArc(to);
                        // Shield hits double the bonus. A damaged target takes 1.5x against
                        // shields and 1.25x on hull, and an undamaged one takes 1.0x either way.
                        if (hitShield) {
                            beam.getDamage().getModifier().modifyMult("gr_Destiny_SpearBonusDamage", (1.0F + 2 * multiplier));
                        } else {
                            beam.getDamage().getModifier().modifyMult("gr_Destiny_SpearBonusDamage", (1.0F + multiplier));
                        }

                        // The timer only advances on frames that damaged a live ship, so the
                        // effects stop as soon as the beam leaves its target.
                        this.fireInterval.advance(amount);
                        if (this.fireInterval.intervalElapsed()) {
                            // Zero damage and zero EMP make this arc purely visual. It runs from
                            // the beam tip to the ship, 80 thick on a full-hull target and 100 on
                            // a damaged one.
                            Global.getCombatEngine().spawnEmpArcPierceShields(ship, new Vector2f(beam.getTo()),
                                    ship, ship, DamageType.ENERGY,
                                    0.0F, // damage
                                    0.0F, // emp
                                    1000000.0F, // max range
                                    null, // no impact sound
                                    80.0F * (1 + multiplier), // thickness
                                    gr_ColorData.DUST_RED,
                                    Color.white);
                            engine.spawnExplosion(new Vector2f(beam.getTo()), new Vector2f(), gr_ColorData.DUST_RED, 100.0F, 0.05F);
                            engine.addHitParticle(new Vector2f(beam.getTo()),Misc.ZERO, 300.0F, 0.6F, 0.05F, gr_ColorData.DUST_RED);
                            engine.addSmoothParticle(new Vector2f(beam.getTo()),Misc.ZERO, 300.0F, 0.8F, 0.05F, gr_ColorData.DUST_RED);
                        }
                    }
                }
            }
        }
    }
}
