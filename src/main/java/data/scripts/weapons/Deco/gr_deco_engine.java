/*
 * Drives the flame length of the ship engine that sits under a decorative weapon slot. On the
 * first live frame it finds that engine, stores itself in the ship's custom data, and records the
 * slot's side, angle and turn rate for the gr_EngineController getters. On each later frame it
 * picks a target flame length and thrust state from the ship's turn and thrust input and the
 * slot's side. It then eases the current length toward that target and sets the engine's flame
 * level.
 */
package data.scripts.weapons.Deco;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipEngineControllerAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.Misc;

public class gr_deco_engine implements EveryFrameWeaponEffectPlugin,gr_EngineController {
    private enum Side {
        LEFT,
        MIDDLE,
        RIGHT,
    }

    /**
     * Null until the first scan binds an engine; noEngine stops further scans when none was found.
     */
    ShipEngineControllerAPI.ShipEngineAPI CombinedEngine = null;
    private float engineNowLength = 0f;
    /**
     * Stays 180 unless an engine is bound, and then becomes the weapon slot's angle.
     */
    private float target = 180f;
    private float engineDefAngle = 180f;
    private boolean noEngine = false;
    private Side side = Side.MIDDLE;
    private Acc AccelType = Acc.None;
    private float turnrate = 0f;

    public float getTarget(){
        return target;
    }
    public float getDefault(){
        return engineDefAngle;
    }
    public Acc getAcc(ShipAPI ship){
        return AccelType;
    }
    /**
     * Angular velocity from the previous frame, compared with the current one to spot a turn that
     * is slowing.
     */
    private float angularVel = 0f;

    public float getTurnRate() {
        return turnrate;
    }

    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
        if (engine == null || engine.isPaused()) {
            return;
        }
        ShipAPI ship = weapon.getShip();
        if (ship == null || !ship.isAlive()) {
            return;
        }
        if (CombinedEngine == null && !noEngine) {
            for (ShipEngineControllerAPI.ShipEngineAPI eng : weapon.getShip().getEngineController().getShipEngines()) {
                // An engine within 1 unit counts as the one under this weapon, and the first match
                // is used.
                if (Misc.getDistance(weapon.getLocation(), eng.getLocation()) < 1f) {
                    CombinedEngine = eng;
                    // The key is the slot id's first two characters plus "Gr_Engine"; a slot id
                    // shorter than two characters makes substring throw.
                    ship.setCustomData(weapon.getSlot().getId().substring(0, 2) + "Gr_Engine", this);
                    engineDefAngle = eng.getEngineSlot().getAngle();
                    // The side comes from "Left" or "Right" in the slot id, checked in that order,
                    // and is otherwise MIDDLE.
                    if (weapon.getSlot().getId().contains("Left"))
                        side = Side.LEFT;
                    else if (weapon.getSlot().getId().contains("Right"))
                        side = Side.RIGHT;
                    engineNowLength = 0.4f;
                    target = weapon.getSlot().getAngle();
                    turnrate = weapon.getTurnRate();
                    break;
                }
            }
            if (CombinedEngine == null)
                noEngine = true;
            // Seeding the previous angular velocity here keeps the first frame from reading a
            // false slowdown.
            angularVel = ship.getAngularVelocity();
        }
        if (CombinedEngine == null)
            return;
        if (CombinedEngine.isDisabled()) {
            return;
        }
        ShipEngineControllerAPI Controller = ship.getEngineController();
        float needLength;

        boolean stopTurnLeft = false;
        boolean stopTurnRight = false;
        // For example, 30 last frame and 20 now sets stopTurnLeft, and 0 to -5 does too, since the
        // old value was non-negative. A negative value that rises sets stopTurnRight.
        if (angularVel >= 0) {
            if (ship.getAngularVelocity() < angularVel)
                stopTurnLeft = true;
        } else {
            if (ship.getAngularVelocity() > angularVel)
                stopTurnRight = true;
        }

        angularVel = ship.getAngularVelocity();
        // The travel drive cuts the flame to 0 before any other case is checked.
        if (ship.getTravelDrive() != null && ship.getTravelDrive().isActive()) {
            needLength = 0f;
        } else if (Controller.isTurningLeft() || stopTurnRight) {
            if (side == Side.LEFT) {
                needLength = 0.2f;
                AccelType = Acc.DeAcc;
                if (Controller.isAccelerating() || Controller.isStrafingRight()) {
                    needLength = 0.8f;
                    AccelType = Acc.Acc;
                } else if (Controller.isDecelerating() || Controller.isAcceleratingBackwards()) {
                    needLength = 0.6f;
                    AccelType = Acc.None;
                }
            } else if (side == Side.RIGHT) {
                needLength = 1f;
                AccelType = Acc.Acc;
                if (Controller.isDecelerating() || Controller.isAcceleratingBackwards())
                    needLength = 0.6f;
            } else {
                needLength = 0.4f;
                AccelType = Acc.None;
                if (Controller.isAccelerating()) {
                    needLength = 1f;
                    AccelType = Acc.Acc;
                } else if (Controller.isDecelerating() || Controller.isAcceleratingBackwards()) {
                    needLength = 0.6f;
                    AccelType = Acc.None;
                }
            }
        } else if (Controller.isTurningRight() || stopTurnLeft) {
            if (side == Side.LEFT) {
                needLength = 1f;
                if (Controller.isDecelerating() || Controller.isAcceleratingBackwards())
                    needLength = 0.8f;
                AccelType = Acc.Acc;
            } else if (side == Side.RIGHT) {
                needLength = 0.2f;
                AccelType = Acc.DeAcc;
                if (Controller.isAccelerating() || Controller.isStrafingLeft()) {
                    needLength = 0.8f;
                    AccelType = Acc.Acc;
                } else if (Controller.isDecelerating() || Controller.isAcceleratingBackwards()) {
                    needLength = 0.6f;
                    AccelType = Acc.None;
                }
            } else {
                needLength = 0.4f;
                AccelType = Acc.None;
                if (Controller.isAccelerating()) {
                    needLength = 1f;
                    AccelType = Acc.Acc;
                } else if (Controller.isDecelerating() || Controller.isAcceleratingBackwards()) {
                    needLength = 0.6f;
                    AccelType = Acc.None;
                }
            }
        } else if (side == Side.LEFT) {
            if (Controller.isAccelerating() || Controller.isStrafingRight()) {
                AccelType = Acc.Acc;
                needLength = 1f;
            } else if (Controller.isDecelerating() || Controller.isAcceleratingBackwards()) {
                needLength = 0.6f;
                AccelType = Acc.DeAcc;
            } else {
                needLength = 0.4f;
                AccelType = Acc.None;
            }
        } else if (side == Side.RIGHT) {
            if (Controller.isAccelerating() || Controller.isStrafingLeft()) {
                AccelType = Acc.Acc;
                needLength = 1f;
            } else if (Controller.isDecelerating() || Controller.isAcceleratingBackwards()) {
                needLength = 0.6f;
                AccelType = Acc.DeAcc;
            } else {
                needLength = 0.4f;
                AccelType = Acc.None;
            }
        } else {
            needLength = 0.4f;
            AccelType = Acc.None;
        }
        // The length moves by amount on each frame (1 per second) and snaps to the target once
        // within 2 × amount, which stops it overshooting. For example, at amount 0.016, going from
        // 0.4 to 1.0 takes about 0.6 s.
        if (Math.abs(engineNowLength - needLength) < amount*2)
            engineNowLength = needLength;
        else {
            if (needLength - engineNowLength > 0)
                engineNowLength += amount;
            else
                engineNowLength -= amount;
        }
        ship.getEngineController().setFlameLevel(CombinedEngine.getEngineSlot(), engineNowLength);

    }
}
