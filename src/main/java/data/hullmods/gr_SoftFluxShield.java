/*
 * Makes a shielded ship take part of its shield damage as hard flux, alongside a shield stat
 * modifier. Each unpaused combat frame, while the ship lives and has a shield, advanceInCombat
 * sets a flat 1 on the shield soft flux conversion stat. A damage listener, attached once at ship
 * creation, then adds hard flux for each hit the raised shield takes.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.listeners.ApplyDamageResultAPI;
import com.fs.starfarer.api.combat.listeners.DamageListener;

public class gr_SoftFluxShield extends BaseHullMod
{
    private static final float HARD_RATIO = 0.3f;
    private static final String MOD_KEY = "gr_softflux_compensation";

    @Override
    public void advanceInCombat(ShipAPI ship, float amount)
    {
        CombatEngineAPI engine = Global.getCombatEngine();
        if (engine.isPaused() || !ship.isAlive() || ship.getShield() == null) return;

        // Reapplied every frame under one key, so it replaces itself instead of stacking.
        ship.getMutableStats().getShieldSoftFluxConversion().modifyFlat(MOD_KEY, 1f);
    }

    @Override
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id)
    {
        if (!ship.hasListenerOfClass(SoftFluxListener.class))
        {
            ship.addListener(new SoftFluxListener());
        }
    }

    private static class SoftFluxListener implements DamageListener
    {
        public void reportDamageApplied(Object source, CombatEntityAPI target, ApplyDamageResultAPI result)
        {
            if (!(target instanceof ShipAPI)) return;

            ShipAPI ship = (ShipAPI) target;
            ShieldAPI shield = ship.getShield();

            if (shield == null || !shield.isOn()) return;

            float shieldDamage = result.getDamageToShields();
            if (shieldDamage <= 0) return;


            // For example, 200 damage to shields adds 60 flux, and the true flag marks it as hard
            // flux.
            float hardFlux = shieldDamage * HARD_RATIO;
           
            ship.getFluxTracker().increaseFlux(hardFlux, true);
        }
    }
}
