// Stand-in for LazyLib's AIUtils: checks on what a ship may do this frame.
package org.lazywizard.lazylib.combat;

import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;

public class AIUtils {
    // True when the ship is alive and not overloaded and its system is idle, off cooldown and has a charge.
    public static boolean canUseSystemThisFrame(ShipAPI ship) {
        ShipSystemAPI system = ship.getSystem();
        return system != null && ship.isAlive() && !ship.getFluxTracker().isOverloaded()
                && !system.isOn() && !system.isCoolingDown() && !system.isOutOfAmmo();
    }
}
