/*
 * Adds a tooltip section and install rules for a hullmod that cannot sit on the same variant as
 * gr_DarkUniversal_Guard. The tooltip picks a heading colour and one of four image-and-text blocks
 * by the ship's hull ID prefix. isApplicableToShip and getUnapplicableReason test the same
 * condition: Guard must be absent, and the variant must carry one of four gr_DarkSeries hullmods.
 * applyEffectsAfterShipCreation removes this mod again, with a warning sound, if Guard is also
 * present. The refit picker lists the mod only for variants with gr_DarkDesign.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

public class gr_DarkUniversal_Attack extends BaseHullMod {
    private Color gr_bgtextcolor=new Color(33,33,33,255);
    /**
     * Starts as the base player colour; addPostDescriptionSection reassigns it for the two hull
     * prefix groups it recognises.
     */
    private Color gr_headtextcolor=Misc.getBasePlayerColor();
    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        // Without a ship there is no hull ID to choose a colour or block from, so nothing is
        // added.
        if (ship == null) {
            return;
        }
        // A gr_Algenib hull gets the green heading but matches none of the four body branches
        // below, so only the heading is shown.
        if (ship.getHullSpec().getHullId().startsWith("gr_Sadalsuud") || ship.getHullSpec().getHullId().startsWith("gr_Tejat") || ship.getHullSpec().getHullId().startsWith("gr_Algenib")) {
            gr_headtextcolor=new Color(79,234,118,255);
        } else if (ship.getHullSpec().getHullId().startsWith("gr_Alkes") || ship.getHullSpec().getHullId().startsWith("gr_Sadalmelik")) {
            gr_headtextcolor=new Color(253,100,100,255);
        }
        float pad = 10f;
        tooltip.addSectionHeading("方案效果", gr_headtextcolor, gr_bgtextcolor, Alignment.MID, 10f);
        // Each branch opens a sub-tooltip with a 32-pixel image and adds three paragraphs, each
        // with one highlighted %s value. The sub-tooltip appears only when the
        // tooltip.addImageWithText(pad) call at the end of the branch commits it, so the begin and
        // add calls must stay paired.
        if (ship.getHullSpec().getHullId().startsWith("gr_Sadalsuud")) {
            TooltipMakerAPI extraproject= tooltip.beginImageWithText("graphics/hullmods/gr_DarkSeries_Sadalsuud.png", 32);
            extraproject.addPara("-本舰船专属接口为 %s",0, Misc.getHighlightColor(),
                    "[裂隙塑形]");
            extraproject.addPara("-在本插件作用下，接口触发时，生成 %s",0,Misc.getHighlightColor(),
                    "[星火光尘]");
            extraproject.addPara("查看 %s 以了解更多信息。",0,Misc.getHighlightColor(),
                    "星群塑能方程-虚宿");
            tooltip.addImageWithText(pad);
        } else if (ship.getHullSpec().getHullId().startsWith("gr_Tejat")) {
            TooltipMakerAPI extraproject= tooltip.beginImageWithText("graphics/hullmods/gr_DarkSeries_Tejat.png", 32);
            extraproject.addPara("-本舰船专属接口为 %s",0, Misc.getHighlightColor(),
                    "[护盾塑形]");
            extraproject.addPara("-在本插件作用下，接口触发时，生成 %s",0,Misc.getHighlightColor(),
                    "[星火光尘]");
            extraproject.addPara("查看 %s 以了解更多信息。",0,Misc.getHighlightColor(),
                    "星群塑能方程-井宿");
            tooltip.addImageWithText(pad);
        } else if (ship.getHullSpec().getHullId().startsWith("gr_Sadalmelik")) {
            TooltipMakerAPI extraproject= tooltip.beginImageWithText("graphics/hullmods/gr_DarkSeries_Sadalmelik.png", 32);
            extraproject.addPara("-本舰船专属接口为 %s",0, Misc.getHighlightColor(),
                    "[聚焦塑形]");
            extraproject.addPara("-在本插件作用下，接口触发时，生成 %s",0,Misc.getHighlightColor(),
                    "[星火光尘]");
            extraproject.addPara("查看 %s 以了解更多信息。",0,Misc.getHighlightColor(),
                    "星群塑能方程-危宿");
            tooltip.addImageWithText(pad);
        } else if (ship.getHullSpec().getHullId().startsWith("gr_Alkes")) {
            TooltipMakerAPI extraproject= tooltip.beginImageWithText("graphics/hullmods/gr_DarkSeries_Alkes.png", 32);
            extraproject.addPara("-本舰船专属接口为 %s",0, Misc.getHighlightColor(),
                    "[永续塑形]");
            extraproject.addPara("-在本插件作用下，接口触发时，生成 %s",0,Misc.getHighlightColor(),
                    "[星火光尘]");
            extraproject.addPara("查看 %s 以了解更多信息。",0,Misc.getHighlightColor(),
                    "星群塑能方程-翼宿");
            tooltip.addImageWithText(pad);
        }
    }
    /**
     * This runs after the variant is built, so it removes this mod whenever Guard was also
     * installed, keeping Guard and this mod exclusive.
     */
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        if (ship.getVariant().getHullMods().contains("gr_DarkUniversal_Guard")) {
            Global.getSoundPlayer().playUISound("cr_allied_warning", 1.0f, 1.0f);
            ship.getVariant().removeMod("gr_DarkUniversal_Attack");
        }
    }
    /**
     * Returns true only when Guard is absent and at least one of the four gr_DarkSeries hullmods
     * is on the variant.
     */
    public boolean isApplicableToShip(ShipAPI ship) {
        if (!ship.getVariant().getHullMods().contains("gr_DarkUniversal_Guard")) {
            if (ship.getVariant().hasHullMod("gr_DarkSeries_Sadalsuud")
                    || ship.getVariant().hasHullMod("gr_DarkSeries_Tejat")
                    || ship.getVariant().hasHullMod("gr_DarkSeries_Alkes")
                    || ship.getVariant().hasHullMod("gr_DarkSeries_Sadalmelik")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The Guard conflict is checked first, so that message wins when both conditions fail.
     */
    public String getUnapplicableReason(ShipAPI ship) {
        if (ship.getVariant().getHullMods().contains("gr_DarkUniversal_Guard")) {
            return "不兼容其他星群塑形方案！";
        }
        return "只能安装在内置有 星群塑形方程 的舰船上！";
    }
    /**
     * Controls only whether the mod is listed; whether it can be installed is still decided by
     * isApplicableToShip.
     */
    public boolean showInRefitScreenModPickerFor(ShipAPI ship) {
        return ship.getVariant().hasHullMod("gr_DarkDesign");
    }
}
