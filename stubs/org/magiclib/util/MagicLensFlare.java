// Stand-in for MagicLib's MagicLensFlare: records each flare it is asked to draw.
package org.magiclib.util;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public class MagicLensFlare {
    public static final List<String> calls = new ArrayList<String>();

    public static void createSharpFlare(CombatEngineAPI engine, ShipAPI origin, Vector2f point, float thickness,
                                        float length, float angle, Color fringeColor, Color coreColor) {
        // Only records the call and ignores the engine, origin ship and colours, whereas MagicLib
        // draws the flare.
        calls.add("createSharpFlare at (" + point.x + "," + point.y + ") thickness=" + thickness + " length=" + length
                + " angle=" + angle);
    }
}
