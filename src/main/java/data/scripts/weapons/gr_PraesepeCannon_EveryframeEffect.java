package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

public class gr_PraesepeCannon_EveryframeEffect implements EveryFrameWeaponEffectPlugin {
    private boolean runonce = false;
    @Override
    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
        if (engine.isPaused()) return;
        if (!weapon.getShip().isAlive()) return;
        ShipAPI ship = weapon.getShip();
        if (ship.getCustomData().get("gr_CannonPower") != null && ship.getCustomData().get("gr_CannonPower").equals(3f)) {
            // In mode 3, refunds 25% of the fire flux cost once per charge-up, on entering the 0.9
            // to 1 charge window. Falling below 0.9 re-arms the refund for the next shot.
            if (weapon.getChargeLevel() >= 0.9) {
                if (!runonce) {
                    ship.getFluxTracker().decreaseFlux(weapon.getFluxCostToFire()*0.25f);
                    runonce = true;
                }
            } else if (runonce) {
                runonce = false;
            }
        }
    }
}
