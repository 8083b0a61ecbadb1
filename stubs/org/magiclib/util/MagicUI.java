// Stand-in for MagicLib's MagicUI: records each HUD status bar it is asked to draw.
package org.magiclib.util;

import com.fs.starfarer.api.combat.ShipAPI;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class MagicUI {
    public static final List<String> calls = new ArrayList<String>();

    public static void drawHUDStatusBar(ShipAPI ship, float fill, Color innerColor, Color borderColor, float secondFill,
                                        String bottomText, String rightText, boolean offset) {
        calls.add("drawHUDStatusBar fill=" + fill + " text=" + bottomText + " right=" + rightText + " offset=" + offset);
    }
}
