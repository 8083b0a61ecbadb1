/*
 * Exposes a deco engine's angles, turn rate and thrust state (accelerating, decelerating or
 * neither) to other code.
 */
package data.scripts.weapons.Deco;

import com.fs.starfarer.api.combat.ShipAPI;

public interface gr_EngineController {
    enum Acc{
        Acc,DeAcc,None
    }
    float getTarget();
    float getDefault();
    float getTurnRate();
    Acc getAcc(ShipAPI ship);
}
