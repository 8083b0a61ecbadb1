/*
 * Applies flat stat multipliers before the ship is created. After creation it strips
 * safetyoverrides and attaches a weapon range listener, and the tooltip lists these effects. The
 * listener adds 200 flat base range to each non-beam energy or hybrid weapon.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.listeners.WeaponBaseRangeModifier;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

import org.magiclib.util.MagicIncompatibleHullmods;

public class gr_GhostDesign extends BaseHullMod {

    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        if (ship == null) {
            return;
        }
        tooltip.addSectionHeading(
                "舰船特性", new Color(121,65,218,255), new Color(45,33,52,255),
                Alignment.MID, 10f);
        tooltip.addPara("-舰船传感器截面降至 %s ;",5f,Misc.getPositiveHighlightColor(),"0");
        tooltip.addPara("-降低 %s 日冕/超空间对战备值(CR)的影响;",2f,Misc.getPositiveHighlightColor(),"100%");
        tooltip.addPara("-降低 %s 电子战失利所造成的武器射程降低;",2f,Misc.getPositiveHighlightColor(),"100%");
        tooltip.addPara("-提高 非光束 能量武器与混合武器的基础射程 %s ;",2f,Misc.getPositiveHighlightColor(),"200");
        tooltip.addPara("-提高 %s 武器射弹飞行速度;",2f,Misc.getPositiveHighlightColor(),"40%");
        tooltip.addPara("-降低 %s 武器后坐力;",2f,Misc.getPositiveHighlightColor(),"40%");
        tooltip.addSectionHeading(
                "不兼容插件", new Color(121,65,218,255), new Color(45,33,52,255),
                Alignment.MID, 10f);
        tooltip.addPara("-不兼容 %s ;",10f,Misc.getNegativeHighlightColor(),"<安全协议超驰>");
    }

    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
        // A multiplier of 0 zeroes the sensor profile and the dynamic stats named
        // corona_resistance and electronic_warfare_penalty_mod. 1.4 scales projectile speed by 40
        // percent, and 0.6 scales each of the three recoil stats.
        stats.getSensorProfile().modifyMult(id,0);
        stats.getDynamic().getStat("corona_resistance").modifyMult(id,0);
        stats.getDynamic().getMod("electronic_warfare_penalty_mod").modifyMult(id,0);
        stats.getProjectileSpeedMult().modifyMult(id,1.4f);
        stats.getMaxRecoilMult().modifyMult(id,0.6f);
        stats.getRecoilPerShotMult().modifyMult(id,0.6f);
        stats.getRecoilDecayMult().modifyMult(id,0.6f);
    }
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        // MagicLib removes safety overrides with a warning, which enforces the incompatibility
        // listed in the tooltip.
        if (ship.getVariant().getHullMods().contains("safetyoverrides")) {
            // Uses MagicLib to strip safety overrides with a warning, reporting gr_GhostDesign as the
            // mod that caused the removal.
            MagicIncompatibleHullmods.removeHullmodWithWarning(ship.getVariant(), "safetyoverrides", "gr_GhostDesign");
        }
        // A fresh listener is attached on each ship creation; the range bonus comes only from this
        // listener, not from the stats above.
        ship.addListener(new gr_GhostRunnerRangeModifier());
    }

    public static class gr_GhostRunnerRangeModifier implements WeaponBaseRangeModifier {

        /**
         * 0 percent and a multiplier of 1 are neutral values, so the flat modifier below is this
         * listener's only effect.
         */
        public float getWeaponBaseRangePercentMod(ShipAPI ship, WeaponAPI weapon) {
            return 0.0F;
        }

        public float getWeaponBaseRangeMultMod(ShipAPI ship, WeaponAPI weapon) {
            return 1.0f;
        }

        public float getWeaponBaseRangeFlatMod(ShipAPI ship, WeaponAPI weapon) {
            // The beam check comes first, so energy and hybrid beams get no bonus. For example, a
            // 600-range non-beam energy weapon becomes 800, while a ballistic weapon stays at 600.
            if (weapon.isBeam()) {
                return 0;
            }
            if (weapon.getType() == WeaponAPI.WeaponType.ENERGY || weapon.getType() == WeaponAPI.WeaponType.HYBRID) {
                return 200f;
            }
            return 0;
        }
    }
}
