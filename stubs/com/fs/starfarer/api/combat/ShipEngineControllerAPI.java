// Stand-in for the host game's ShipEngineControllerAPI: the ship's engines and input state; flame changes are recorded.
package com.fs.starfarer.api.combat;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.lwjgl.util.vector.Vector2f;

public class ShipEngineControllerAPI {
    public static class ShipEngineAPI {
        public Vector2f location = new Vector2f();
        public boolean disabled;
        public EngineSlotAPI engineSlot = new EngineSlotAPI();

        public Vector2f getLocation() { return location; }
        public boolean isDisabled() { return disabled; }
        public EngineSlotAPI getEngineSlot() { return engineSlot; }
    }

    public final List<ShipEngineAPI> engines = new ArrayList<>();
    public final Map<EngineSlotAPI, Float> flameLevels = new HashMap<>();
    public final List<String> fx = new ArrayList<>();
    public boolean accelerating, acceleratingBackwards, decelerating, strafingLeft, strafingRight, turningLeft, turningRight;

    public List<ShipEngineAPI> getShipEngines() { return engines; }
    public boolean isAccelerating() { return accelerating; }
    public boolean isAcceleratingBackwards() { return acceleratingBackwards; }
    public boolean isDecelerating() { return decelerating; }
    public boolean isStrafingLeft() { return strafingLeft; }
    public boolean isStrafingRight() { return strafingRight; }
    public boolean isTurningLeft() { return turningLeft; }
    public boolean isTurningRight() { return turningRight; }
    public void setFlameLevel(EngineSlotAPI slot, float level) { flameLevels.put(slot, level); }

    /**
     * This and fadeToOtherColor only append a text line to fx; the engine flames are not changed,
     * as they would be in the game.
     */
    public void extendFlame(Object source, float length, float width, float glow) {
        fx.add("extendFlame " + length + " " + width + " " + glow);
    }

    public void fadeToOtherColor(Object source, Color color, Color contrail, float effectLevel, float maxBlend) {
        fx.add("fadeToOtherColor " + color + " " + contrail + " " + effectLevel + " " + maxBlend);
    }
}
