/*
 * Each combat frame, ties child hulls to the phase state of a parent ship. A drone with one fixed
 * hull id copies phasing from the parent station of its drone source, and it fades and moves
 * faster while phased. Any other hull with a live parent station copies that parent's phasing and
 * fade, and runs faster in time while the parent is phased. All stat changes use one modifier id,
 * so each frame replaces them rather than stacking them, and the unmodify calls drop them once
 * phasing ends.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.api.combat.ShipAPI;

import data.Plugin.gr_CombatRenderer;

public class gr_modulephase extends BaseHullMod {
    public void advanceInCombat(ShipAPI ship, float amount) {
        super.advanceInCombat(ship, amount);
        if (!ship.isAlive()) return;

        if (ship.getHullSpec().getHullId().equals("gr_Pleiades_drone") && ship.getDroneSource() != null) {
            gr_CombatRenderer renderer = gr_CombatRenderer.getInstance(ship);
            ShipAPI source = ship.getDroneSource().getParentStation();
            ShieldAPI shield = ship.getShield();
            // The fade scales with the parent cloak's effect level: a level of 1 gives 1 - 0.75 =
            // 0.25 alpha, and a level of 0 leaves the drone fully opaque.
            ship.setAlphaMult(1f - 0.75f * source.getPhaseCloak().getEffectLevel());
            renderer.requestFX("fx", "gr_Pleiades_DronePhase", source.getPhaseCloak().getEffectLevel());

            // 昴宿子机跟随母舰的相位状态
            ship.setPhased(source.isPhased());
            if (!source.isPhased()) {
                ship.getMutableStats().getMaxSpeed().unmodifyMult("gr_modulephase");
                ship.getMutableStats().getAcceleration().unmodifyMult("gr_modulephase");
                ship.getMutableStats().getDeceleration().unmodifyMult("gr_modulephase");
                ship.getMutableStats().getMaxTurnRate().unmodifyMult("gr_modulephase");
            } else {
                // While phased, the drone's shield is toggled off once its flux level is at or
                // above 1% of capacity.
                if (ship.getFluxLevel() >= 0.01) {
                    shield.toggleOff();
                }
                // Multiplies speed, acceleration, deceleration and turn rate by 5. Reapplying this
                // every frame under the same id does not compound it.
                ship.getMutableStats().getMaxSpeed().modifyMult("gr_modulephase", 5f);
                ship.getMutableStats().getAcceleration().modifyMult("gr_modulephase", 5f);
                ship.getMutableStats().getDeceleration().modifyMult("gr_modulephase", 5f);
                ship.getMutableStats().getMaxTurnRate().modifyMult("gr_modulephase", 5f);
            }
        } else {
            ShipAPI source = ship.getParentStation();
            // Skipped when the hull has no parent station or when the parent has died.
            if (source != null && source.isAlive()) {
                ship.setPhased(source.isPhased());
                ship.setAlphaMult(1f - 0.75f * source.getPhaseCloak().getEffectLevel());
                if (source.isPhased()) {
                    gr_CombatRenderer renderer = gr_CombatRenderer.getInstance(ship);
                    if (ship.getHullSpec().getHullId().equals("gr_Pleiades_L2"))
                        renderer.requestFX("fx", "gr_Pleiades_PhaseL", source.getPhaseCloak().getEffectLevel());
                    if (ship.getHullSpec().getHullId().equals("gr_Pleiades_R2"))
                        renderer.requestFX("fx", "gr_Pleiades_PhaseR", source.getPhaseCloak().getEffectLevel());
                    // Triples this module's time rate while the parent is phased.
                    ship.getMutableStats().getTimeMult().modifyMult("gr_modulephase", 3f);
                } else {
                    ship.getMutableStats().getTimeMult().unmodifyMult("gr_modulephase");
                }
            }
        }
    }
}
