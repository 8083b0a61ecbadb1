// Stand-in for the host game's Misc: shared helpers, UI colours and small math.
package com.fs.starfarer.api.util;

import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.impl.campaign.ids.Factions;
import com.fs.starfarer.api.impl.campaign.procgen.DefenderDataOverride;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

import java.awt.Color;
import java.util.Random;

import org.lwjgl.util.vector.Vector2f;

public class Misc {
    public static final Vector2f ZERO = new Vector2f();
    public static Random random = new Random();

    public static final String SALVAGE_SPECIAL_KEY = "$salvageSpecialData";
    public static final String DEFENDER_OVERRIDE_KEY = "$defenderDataOverride";

    public static float getDistance(Vector2f a, Vector2f b) {
        return (float) Math.hypot(b.x - a.x, b.y - a.y);
    }

    /**
     * This and the other colour getters below return fixed colours, whereas the game reads its UI
     * colours from its settings.
     */
    public static Color getTextColor() {
        return new Color(190, 220, 230);
    }

    public static Color getGrayColor() {
        return new Color(140, 140, 140);
    }

    public static Color getHighlightColor() {
        return new Color(255, 200, 0);
    }

    public static Color getPositiveHighlightColor() {
        return new Color(100, 255, 100);
    }

    public static Color getNegativeHighlightColor() {
        return new Color(255, 80, 80);
    }

    public static Color getBasePlayerColor() {
        return new Color(80, 170, 200);
    }

    public static Color getDarkPlayerColor() {
        return new Color(30, 70, 90);
    }

    public static Color getBrightPlayerColor() {
        return new Color(140, 220, 255);
    }

    public static void addDesignTypePara(TooltipMakerAPI tooltip, String design, float pad) {
        tooltip.addPara("Design type: %s", pad, getHighlightColor(), design);
    }

    // Populated here means some entity of the system belongs to a faction other than neutral.
    public static boolean isOpenlyPopulated(StarSystemAPI system) {
        for (SectorEntityToken entity : system.getAllEntities()) {
            String faction = entity.getFactionId();
            if (faction != null && !faction.equals(Factions.NEUTRAL)) return true;
        }
        return false;
    }

    public static void setSalvageSpecial(SectorEntityToken entity, Object special) {
        entity.getMemoryWithoutUpdate().set(SALVAGE_SPECIAL_KEY, special);
    }

    public static void setDefenderOverride(SectorEntityToken entity, DefenderDataOverride override) {
        entity.getMemoryWithoutUpdate().set(DEFENDER_OVERRIDE_KEY, override);
    }
}
