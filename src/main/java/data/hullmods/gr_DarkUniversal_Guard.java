/*
 * Adds a tooltip section and install rules for a hullmod that cannot sit on the same variant as
 * gr_DarkUniversal_Attack. The heading colour and one of four image-and-text blocks are chosen
 * from the hull ID prefix, in the same way as the Attack variant but with different result text.
 * isApplicableToShip requires Attack to be absent and one of four gr_DarkSeries hullmods to be
 * present. applyEffectsAfterShipCreation removes this mod, with a warning sound, when Attack is
 * also installed. The refit picker lists it only for variants carrying gr_DarkDesign.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

public class gr_DarkUniversal_Guard extends BaseHullMod {
    private Color gr_bgtextcolor=new Color(33,33,33,255);
    /**
     * Initial heading colour; the tooltip method overwrites it for the green and red hull prefix
     * groups.
     */
    private Color gr_headtextcolor= Misc.getBasePlayerColor();
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        // A null ship has no hull ID to branch on, so the tooltip section is skipped entirely.
        if (ship == null) {
            return;
        }
        // A gr_Algenib hull is coloured green here but matches no branch below, so it receives a
        // heading with no body.
        if (ship.getHullSpec().getHullId().startsWith("gr_Sadalsuud") || ship.getHullSpec().getHullId().startsWith("gr_Tejat") || ship.getHullSpec().getHullId().startsWith("gr_Algenib")) {
            gr_headtextcolor=new Color(79,234,118,255);
        } else if (ship.getHullSpec().getHullId().startsWith("gr_Alkes") || ship.getHullSpec().getHullId().startsWith("gr_Sadalmelik")) {
            gr_headtextcolor=new Color(253,100,100,255);
        }
        float pad = 10f;
        tooltip.addSectionHeading("方案效果", gr_headtextcolor, gr_bgtextcolor, Alignment.MID, 10f);
        // Each branch builds a sub-tooltip with a 32-pixel image and three paragraphs, each
        // highlighting one %s value, then commits it through tooltip.addImageWithText(pad).
        // Leaving out that final call would drop the block.
        if (ship.getHullSpec().getHullId().startsWith("gr_Sadalsuud")) {
            TooltipMakerAPI extraproject= tooltip.beginImageWithText("graphics/hullmods/gr_DarkSeries_Sadalsuud.png", 32);
            extraproject.addPara("-本舰船专属接口为 %s",0, Misc.getHighlightColor(),
                    "[裂隙塑形]");
            extraproject.addPara("-在本插件作用下，接口触发时，生成 %s",0,Misc.getHighlightColor(),
                    "[卫戍光尘]");
            extraproject.addPara("查看 %s 以了解更多信息。",0,Misc.getHighlightColor(),
                    "星群塑能方程-虚宿");
            tooltip.addImageWithText(pad);
        } else if (ship.getHullSpec().getHullId().startsWith("gr_Tejat")) {
            TooltipMakerAPI extraproject= tooltip.beginImageWithText("graphics/hullmods/gr_DarkSeries_Tejat.png", 32);
            extraproject.addPara("-本舰船专属接口为 %s",0, Misc.getHighlightColor(),
                    "[护盾塑形]");
            extraproject.addPara("-在本插件作用下，接口触发时，生成 %s",0,Misc.getHighlightColor(),
                    "[卫戍光尘]");
            extraproject.addPara("查看 %s 以了解更多信息。",0,Misc.getHighlightColor(),
                    "星群塑能方程-井宿");
            tooltip.addImageWithText(pad);
        } else if (ship.getHullSpec().getHullId().startsWith("gr_Sadalmelik")) {
            TooltipMakerAPI extraproject= tooltip.beginImageWithText("graphics/hullmods/gr_DarkSeries_Sadalmelik.png", 32);
            extraproject.addPara("-本舰船专属接口为 %s",0, Misc.getHighlightColor(),
                    "[聚焦塑形]");
            extraproject.addPara("-在本插件作用下，接口触发时，生成 %s",0,Misc.getHighlightColor(),
                    "[卫戍光尘]");
            extraproject.addPara("查看 %s 以了解更多信息。",0,Misc.getHighlightColor(),
                    "星群塑能方程-危宿");
            tooltip.addImageWithText(pad);
        } else if (ship.getHullSpec().getHullId().startsWith("gr_Alkes")) {
            TooltipMakerAPI extraproject= tooltip.beginImageWithText("graphics/hullmods/gr_DarkSeries_Alkes.png", 32);
            extraproject.addPara("-本舰船专属接口为 %s",0, Misc.getHighlightColor(),
                    "[永续塑形]");
            extraproject.addPara("-在本插件作用下，接口触发时，生成 %s",0,Misc.getHighlightColor(),
                    "[卫戍光尘]");
            extraproject.addPara("查看 %s 以了解更多信息。",0,Misc.getHighlightColor(),
                    "星群塑能方程-翼宿");
            tooltip.addImageWithText(pad);
        }
    }
    /**
     * This runs once the variant exists, so it removes this mod whenever Attack is also present.
     */
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        if (ship.getVariant().getHullMods().contains("gr_DarkUniversal_Attack")) {
            Global.getSoundPlayer().playUISound("cr_allied_warning", 1.0f, 1.0f);
            ship.getVariant().removeMod("gr_DarkUniversal_Guard");
        }
    }
    /**
     * Returns true only if Attack is not installed and the variant has any of the four
     * gr_DarkSeries hullmods.
     */
    public boolean isApplicableToShip(ShipAPI ship) {
        if (!ship.getVariant().getHullMods().contains("gr_DarkUniversal_Attack")) {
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
     * Returns the conflict message when Attack is present; otherwise it returns the
     * missing-prerequisite message.
     */
    public String getUnapplicableReason(ShipAPI ship) {
        if (ship.getVariant().getHullMods().contains("gr_DarkUniversal_Attack")) {
            return "不兼容其他星群塑形方案！";
        }
        return "只能安装在内置有 星群塑形方程 的舰船上！";
    }
    /**
     * Affects only whether the mod is listed; installation still depends on isApplicableToShip.
     */
    public boolean showInRefitScreenModPickerFor(ShipAPI ship) {
        return ship.getVariant().hasHullMod("gr_DarkDesign");
    }
}
