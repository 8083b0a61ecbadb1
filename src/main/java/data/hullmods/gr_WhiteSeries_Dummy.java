/*
 * Builds the extra tooltip text for a hull mod shared by several related hulls. After a null-ship
 * check, addPostDescriptionSection writes two headed sections: first a drone summary, then a
 * protocol summary. Each section picks its block by comparing the ship's base hull id against
 * fixed ids. Each matching block opens an image-with-text panel, fills it with paragraphs that
 * have highlighted parts, and closes it with a fixed gap. No stats are changed here.
 * getDescriptionParam feeds one value into the description, and the last two methods place the mod
 * in the display list.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import util.gr_ColorData;

public class gr_WhiteSeries_Dummy extends BaseHullMod {

    /**
     * Only index 0 gets a value, the fixed string. Every other placeholder index returns null, so
     * only the first placeholder of the description text is filled.
     */
    public String getDescriptionParam(int index, HullSize hullSize, ShipAPI ship) {
        if (index == 0) return "协同效果";
        return null;
    }

    public void addPostDescriptionSection(TooltipMakerAPI tooltip, HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        // When no ship is passed, neither section is drawn, because every block below reads the
        // ship's hull spec.
        if (ship == null) return;
        float pad = 10f;
        // The heading colors come from static fields of the color class. The heading is drawn even
        // when no hull id below matches, and is then left with nothing under it.
        tooltip.addSectionHeading("子机协议", gr_ColorData.gr_whiteheadtextcolor, gr_ColorData.gr_whitebgtextcolor, Alignment.MID, 5f);
        if (ship.getHullSpec().getBaseHullId().equals("gr_Pleiades")) {
            // beginImageWithText returns a nested tooltip for the text column beside the image;
            // the second argument sizes the image. The panel has to be closed with
            // addImageWithText before another one is begun.
            TooltipMakerAPI text = tooltip.beginImageWithText("graphics/ships/gr_Pleiades_drone.png", 62f);
            // The %s is replaced by the trailing argument, drawn in the highlight color. A 0f pad
            // stacks the lines with no gap between them.
            text.addPara("子机型号: %s ", 0f, Misc.getHighlightColor(), "[力场蜗旋子机]");
            text.addPara("最大数量: 2", 0f);
            text.addPara("机载武器: ", 0f);
            text.addPara(" - 低温冲击波", 0f);
            text.addPara(" - 反物质SRM发射器 ×2", 0f);
            // A 5f pad sets the tactical-system line apart from the weapon list above it.
            text.addPara("战术系统: %s ", 5f, Misc.getHighlightColor(), "EMP 发生器(战机)");
            text.addPara(" -持续释放脉冲电弧，迅速摧毁来袭导弹与战机。", 0f);
            // Closes the panel and adds it to the outer tooltip, with the 10f pad as the gap above
            // it.
            tooltip.addImageWithText(pad);
        }
        // An exact match, so a base id of gr_Hyades_Outframe does not also show this block; that
        // id has its own block next.
        if (ship.getHullSpec().getBaseHullId().equals("gr_Hyades")) {
            TooltipMakerAPI text = tooltip.beginImageWithText("graphics/ships/gr_Hyades_drone.png", 60f);
            text.addPara("子机型号: %s ", 0f, Misc.getHighlightColor(), "[毕宿近卫]");
            text.addPara("最大数量: 1 + 1", 0f);
            text.addPara("机载武器: ", 0f);
            text.addPara( " - 高速打击者/重型撕裂者", 0f);
            text.addPara( " - 火神炮 x2", 0f);
            text.addPara("战术系统: %s ", 5f, Misc.getHighlightColor(), "罐装蹂躏者加农炮(战机)");
            text.addPara(" -向前方投放大量具有不稳定引信的弹幕，每枚炮弹会在小范围内造成 150 点高爆伤害，距离越近伤害越高。", 0f);
            tooltip.addImageWithText(pad);
        }
        if (ship.getHullSpec().getBaseHullId().equals("gr_Hyades_Outframe")) {
            TooltipMakerAPI text = tooltip.beginImageWithText("graphics/ships/gr_Hyades_Outframe_left.png", 60f);
            text.addPara("子机型号: %s ", 0f, Misc.getHighlightColor(), "[压制子机-毕宿参旗左翅/右翅]");
            text.addPara("最大数量: 1 + 1", 0f);
            text.addPara("机载武器: ", 0f);
            text.addPara(" - 离子束/引力子束", 0f);
            text.addPara(" - 瞬发 PD 激光炮(战机型)", 0f);
            text.addPara("战术系统: %s ", 5f, Misc.getHighlightColor(), "EMP 发生器(战机)");
            text.addPara(" -持续释放脉冲电弧，迅速摧毁来袭导弹与战机。", 0f);
            tooltip.addImageWithText(pad);
        }
        // A prefix match, so any base hull id starting with this text gets this block, variants
        // included.
        if (ship.getHullSpec().getBaseHullId().startsWith("gr_Aldebaran")) {
            TooltipMakerAPI text = tooltip.beginImageWithText("graphics/ships/gr_Aldebaran_left.png", 57f);
            text.addPara("子机型号: %s ", 0f, Misc.getHighlightColor(), "[巡猎者-浮游炮]");
            text.addPara("最大数量: 4", 0f);
            text.addPara("机载武器:", 0f);
            text.addPara(" - 离子脉冲(战机型)", 0f);
            text.addPara("战术系统: %s ", 5f, Misc.getHighlightColor(), "暮象残照(战机)");
            text.addPara(" -禁用武器与护盾系统，使子机进入短暂的时流状态，从而实现高速机动。", 0f);
            tooltip.addImageWithText(pad);
        }
        if (ship.getHullSpec().getBaseHullId().startsWith("gr_Spica")) {
            // This image is drawn smaller than in the other blocks (38f against 57f to 72f).
            TooltipMakerAPI text = tooltip.beginImageWithText("graphics/ships/gr_Spica_LShield.png", 38f);
            text.addPara("子机型号: %s ", 0f, Misc.getHighlightColor(), "[保护者-护盾子机]");
            text.addPara("最大数量: 2", 0f);
            text.addPara("机载武器: 无", 0f);
            text.addPara("战术系统: %s ", 5f, Misc.getHighlightColor(), "EMP 发生器(战机)");
            text.addPara(" -持续释放脉冲电弧，迅速摧毁来袭导弹与战机。", 0f);
            tooltip.addImageWithText(pad);
        }
        if (ship.getHullSpec().getBaseHullId().startsWith("gr_Nunki")) {
            TooltipMakerAPI text = tooltip.beginImageWithText("graphics/ships/gr_Nunki_drone.png", 72f);
            text.addPara("子机型号: %s ", 0f, Misc.getHighlightColor(), "[斗宿链接 追猎者]");
            text.addPara("最大数量: 4 ", 0f);
            text.addPara("机载武器: ", 0f);
            text.addPara(" - 相位长矛", 0f);
            text.addPara(" - 毒刺-级感应空雷", 0f);
            text.addPara("战术系统: 无", 5f);
            tooltip.addImageWithText(pad);
        }

        // The second section repeats the same hull-id dispatch, this time describing the ship's
        // protocol in the positive highlight color.
        tooltip.addSectionHeading("协同程序", gr_ColorData.gr_whiteheadtextcolor, gr_ColorData.gr_whitebgtextcolor, Alignment.MID, 5f);

        if (ship.getHullSpec().getBaseHullId().equals("gr_Pleiades")) {
            TooltipMakerAPI project = tooltip.beginImageWithText("graphics/hullmods/gr_WhiteSeries_Pleiades.png", 32f);
            project.addPara("本舰船协议署名为: %s ", 0f, Misc.getPositiveHighlightColor(), "[昴宿]");
            project.addPara("%s ", 5f, Misc.getPositiveHighlightColor(), "舰船战术系统生效期间，");
            project.addPara("%s ", 0f, Misc.getPositiveHighlightColor(), "极大降低子机护盾受到的伤害。");
            tooltip.addImageWithText(pad);
        }
        if (ship.getHullSpec().getBaseHullId().equals("gr_Hyades")) {
            TooltipMakerAPI project = tooltip.beginImageWithText("graphics/hullmods/gr_WhiteSeries_Hyades.png", 32f);
            project.addPara("本舰船协议署名为: %s ", 0f, Misc.getPositiveHighlightColor(), "[毕宿]");
            project.addPara("%s ", 5f, Misc.getPositiveHighlightColor(), "舰船战术系统生效期间，");
            project.addPara("%s ", 0f, Misc.getPositiveHighlightColor(), "子机同步进行爆发式机动，");
            project.addPara("%s ", 0f, Misc.getPositiveHighlightColor(), "并连续投放 罐装蹂躏者加农炮(战机)。");
            tooltip.addImageWithText(pad);
        }
        // Here the outframe test is a prefix match, while the Hyades test above is exact. A base
        // id of gr_Hyades_Outframe therefore gets this block and not the Hyades one.
        if (ship.getHullSpec().getBaseHullId().startsWith("gr_Hyades_Outframe")) {
            TooltipMakerAPI project = tooltip.beginImageWithText("graphics/hullmods/gr_WhiteSeries_Hyades_Outframe.png", 32f);
            project.addPara("本舰船协议署名为: %s ", 0f, Misc.getPositiveHighlightColor(), "[毕宿参旗]");
            project.addPara("%s ", 5f, Misc.getPositiveHighlightColor(), "舰船战术系统生效期间，");
            project.addPara("%s ", 0f, Misc.getPositiveHighlightColor(), "子机同步进入高倍率时流状态，");
            project.addPara("%s ", 0f, Misc.getPositiveHighlightColor(), "且子机 EMP 发生器 冷却极大幅减少。");
            tooltip.addImageWithText(pad);
        }
        if (ship.getHullSpec().getBaseHullId().startsWith("gr_Aldebaran")) {
            TooltipMakerAPI project = tooltip.beginImageWithText("graphics/hullmods/gr_WhiteSeries_Aldebaran.png", 32f);
            project.addPara("本舰船协议署名为: %s ", 0f, Misc.getPositiveHighlightColor(), "[毕宿五]");
            project.addPara("%s ", 5f, Misc.getPositiveHighlightColor(), "舰船战术系统生效期间，");
            project.addPara("%s ", 0f, Misc.getPositiveHighlightColor(), "子机 暮象残照(战机) 冷却极大幅减少，");
            project.addPara("%s ", 0f, Misc.getPositiveHighlightColor(), "子机储备量持续恢复至满层。");
            tooltip.addImageWithText(pad);
        }
        if (ship.getHullSpec().getBaseHullId().startsWith("gr_Spica")) {
            TooltipMakerAPI project = tooltip.beginImageWithText("graphics/hullmods/gr_WhiteSeries_Spica.png", 32f);
            project.addPara("本舰船协议署名为: %s ", 0f, Misc.getPositiveHighlightColor(), "[角宿一]");
            project.addPara("%s ", 5f, Misc.getPositiveHighlightColor(), "舰船战术系统生效期间，");
            project.addPara("%s ", 0f, Misc.getPositiveHighlightColor(), "子机 EMP 发生器 冷却极大幅减少。");
            tooltip.addImageWithText(pad);
        }
        // Any hull id matching none of the six tests gets both headings with no panels under them.
        if (ship.getHullSpec().getBaseHullId().startsWith("gr_Nunki")) {
            TooltipMakerAPI project = tooltip.beginImageWithText("graphics/hullmods/gr_WhiteSeries_Nunki.png", 32f);
            project.addPara("本舰船协议署名为: %s ", 0f, Misc.getPositiveHighlightColor(), "[斗宿]");
            project.addPara("%s ", 5f, Misc.getPositiveHighlightColor(), "舰船战术系统生效期间，");
            project.addPara("%s ", 0f, Misc.getPositiveHighlightColor(), "子机时间流速略微加快。");
            tooltip.addImageWithText(pad);
        }

    }
    /**
     * A fixed sort order of 1; the auto-ship integration mod returns 2.
     */
    public int getDisplaySortOrder() {
        return 1;
    }

    /**
     * The same -1 category index is returned by the auto-ship integration mod.
     */
    public int getDisplayCategoryIndex() {
        return -1;
    }
}
