/*
 * Adds a hull mod that ties each of seven named base hulls to a fixed pilot, the "适格者", and
 * explains that arrangement in the ship's tooltip. In the campaign, advanceInCampaign fills an
 * empty or default captain slot with the matching officer from gr_OfficerPlugin. The tooltip
 * treats any captain whose id starts with "gr_" as that built-in pilot and any other captain as a
 * player-assigned officer. Both tooltip sections and the per-hull branches key off the same two
 * inputs: that id prefix and the hull spec's base hull id.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.campaign.gr_OfficerPlugin;

public class gr_Constellate extends BaseHullMod {
    /**
     * Builds two headed sections, one on who is flying and one on assisted combat, each choosing
     * its text by the same captain-id prefix test.
     */
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        // Without a ship instance there is no captain or hull to inspect, so nothing at all is
        // added.
        if (ship == null) return;
        float pad = 5f;

        tooltip.addSectionHeading("适格者", Alignment.MID, pad);
        // The built-in pilot case. Matching on the base hull id means every variant and skin
        // sharing a base hull gets the same profile card. A hull outside the seven listed gets
        // only the first paragraph and no card.
        if (ship.getCaptain().getId().startsWith("gr_")){
            tooltip.addPara("由于本舰 %s ，所以正 %s 。", 8f,Misc.getHighlightColor(),"未指派军官","由适格者驾驶");
            if(ship.getHullSpec().getBaseHullId().equals("gr_Hyades")){
                // beginImageWithText returns a nested tooltip that takes the profile lines; the
                // card is placed into the outer tooltip only by the closing addImageWithText call.
                TooltipMakerAPI project = tooltip.beginImageWithText("graphics/portraits/gr_HyadesArrive.png",64f);
                // Zero padding stacks the profile lines tightly beside the 64-pixel portrait. Each
                // %s is filled with the trailing argument in the highlight color.
                project.addPara("姓名： %s ", 0f, Misc.getHighlightColor(),"代号-毕宿");
                project.addPara("性格： %s ", 0f, Misc.getHighlightColor(),"激进");
                project.addPara("技能数量： %s ", 0f, Misc.getHighlightColor(),"7");
                project.addPara("精英技能数量： %s ", 0f, Misc.getHighlightColor(),"5");
                tooltip.addImageWithText(pad);
            }else if (ship.getHullSpec().getBaseHullId().equals("gr_Spica")){
                TooltipMakerAPI project = tooltip.beginImageWithText("graphics/portraits/gr_SpicaArrive.png",64f);
                project.addPara("姓名： %s ", 0f, Misc.getHighlightColor(),"代号-角宿");
                project.addPara("性格： %s ", 0f, Misc.getHighlightColor(),"激进");
                // Unlike the first card, this and the remaining cards merge the two skill counts
                // into one "normal/elite" line, such as 6/4, and add a line naming the pilot's
                // unique skill.
                project.addPara("技能数量/精英技能数量： %s ", 0f, Misc.getHighlightColor(),"6/4");
                project.addPara("独特技能： %s ", 0f, Misc.getHighlightColor(),"基因拟合-角宿");
                tooltip.addImageWithText(pad);
            }else if (ship.getHullSpec().getBaseHullId().equals("gr_Nunki")){
                TooltipMakerAPI project = tooltip.beginImageWithText("graphics/portraits/gr_NunkiArrive.png",64f);
                project.addPara("姓名： %s ", 0f, Misc.getHighlightColor(),"代号-斗宿");
                project.addPara("性格： %s ", 0f, Misc.getHighlightColor(),"激进");
                project.addPara("技能数量/精英技能数量： %s ", 0f, Misc.getHighlightColor(),"6/4");
                project.addPara("独特技能： %s ", 0f, Misc.getHighlightColor(),"基因拟合-斗宿");
                tooltip.addImageWithText(pad);
            }else if (ship.getHullSpec().getBaseHullId().equals("gr_Sadalsuud")){
                TooltipMakerAPI project = tooltip.beginImageWithText("graphics/portraits/gr_SadalsuudArrive.png",64f);
                project.addPara("姓名： %s ", 0f, Misc.getHighlightColor(),"代号-虚宿");
                project.addPara("性格： %s ", 0f, Misc.getHighlightColor(),"激进");
                project.addPara("技能数量/精英技能数量： %s ", 0f, Misc.getHighlightColor(),"6/4");
                project.addPara("独特技能： %s ", 0f, Misc.getHighlightColor(),"基因拟合-虚宿");
                tooltip.addImageWithText(pad);
            }else if (ship.getHullSpec().getBaseHullId().equals("gr_Tejat")){
                TooltipMakerAPI project = tooltip.beginImageWithText("graphics/portraits/gr_TejatArrive.png",64f);
                project.addPara("姓名： %s ", 0f, Misc.getHighlightColor(),"代号-井宿");
                project.addPara("性格： %s ", 0f, Misc.getHighlightColor(),"激进");
                project.addPara("技能数量/精英技能数量： %s ", 0f, Misc.getHighlightColor(),"7/5");
                project.addPara("独特技能： %s ", 0f, Misc.getHighlightColor(),"基因拟合-井宿");
                tooltip.addImageWithText(pad);
            }else if (ship.getHullSpec().getBaseHullId().equals("gr_Sadalmelik")){
                TooltipMakerAPI project = tooltip.beginImageWithText("graphics/portraits/gr_SadalmelikArrive.png",64f);
                project.addPara("姓名： %s ", 0f, Misc.getHighlightColor(),"代号-危宿");
                project.addPara("性格： %s ", 0f, Misc.getHighlightColor(),"激进");
                project.addPara("技能数量/精英技能数量： %s ", 0f, Misc.getHighlightColor(),"6/4");
                project.addPara("独特技能： %s ", 0f, Misc.getHighlightColor(),"基因拟合-危宿");
                tooltip.addImageWithText(pad);
            }else if (ship.getHullSpec().getBaseHullId().equals("gr_Alkes")){
                TooltipMakerAPI project = tooltip.beginImageWithText("graphics/portraits/gr_AlkesArrive.png",64f);
                project.addPara("姓名： %s ", 0f, Misc.getHighlightColor(),"代号-翼宿");
                project.addPara("性格： %s ", 0f, Misc.getHighlightColor(),"激进");
                project.addPara("技能数量/精英技能数量： %s ", 0f, Misc.getHighlightColor(),"7/5");
                project.addPara("独特技能： %s ", 0f, Misc.getHighlightColor(),"基因拟合-翼宿");
                tooltip.addImageWithText(pad);
            }
        }else {
            // Reached for any captain whose id lacks the "gr_" prefix, such as an officer the
            // player assigned. The text says the built-in pilot is assisting and will take over
            // again once the slot is cleared.
            tooltip.addPara("由于本舰已指派军官，适格者正在 %s 。", 8f,Misc.getHighlightColor(),"辅助舰船军官战斗");
            tooltip.addPara("当本舰未指派军官时，将会重新由 适格者 驾驶。", 2f);
        }

        // Repeats the prefix test from the first section, so the two sections always describe the
        // same situation.
        tooltip.addSectionHeading("辅助战斗", Alignment.MID, pad);
        if (ship.getCaptain().getId().startsWith("gr_")){
            tooltip.addPara("由于本舰 %s ，适格者正在 %s ，", 8f,Misc.getHighlightColor(),"未指派军官","驾驶舰船");
            tooltip.addPara("如果为本舰船指派军官，适格者将会 %s ，", 2f,Misc.getPositiveHighlightColor(),"辅助舰船军官战斗");
            tooltip.addPara("暂时将自身的 独特技能 赋予驾驶军官。", 2f);
        }else {
            tooltip.addPara("由于本舰已指派军官，适格者正在 %s ，", 8f,Misc.getHighlightColor(),"辅助舰船军官战斗");
            tooltip.addPara("暂时将自身的 %s 赋予驾驶军官。", 2f,Misc.getPositiveHighlightColor(),"独特技能");
            // Adds the skill card for the assisting case. It is built with the same begin/add
            // pairing as the profile cards above.
            TooltipMakerAPI project2 = tooltip.beginImageWithText("graphics/icons/skills/gr_HyadesChosen.png",64f);
            project2.addPara("技能名： %s ", 0f, Misc.getHighlightColor(),"1");
            project2.addPara("技能效果： %s ", 0f, Misc.getHighlightColor(),"1");
            tooltip.addImageWithText(pad);
        }
    }
    /**
     * Runs repeatedly during the campaign, so the check happens again on every call. If a player
     * officer is removed and the slot reverts to null or a default captain, the hull's pilot is
     * put back on a later call. An assigned non-default officer is never replaced. Base hull ids
     * outside the seven are left untouched.
     */
    public void advanceInCampaign(FleetMemberAPI member, float amount) {
        if (member.getStats().getVariant().getHullSpec().getBaseHullId().equals("gr_Hyades")) {
            if (member.getCaptain() == null || member.getCaptain().isDefault()) {
                // The pilot comes from gr_OfficerPlugin.getPerson, keyed by the static constant
                // for this hull. Each branch differs only in the hull id it tests and the constant
                // it passes.
                member.setCaptain(gr_OfficerPlugin.getPerson(gr_OfficerPlugin.gr_Hyades_officer));
            }
        }else if (member.getStats().getVariant().getHullSpec().getBaseHullId().equals("gr_Spica")) {
                   if (member.getCaptain() == null || member.getCaptain().isDefault()) {
                       member.setCaptain(gr_OfficerPlugin.getPerson(gr_OfficerPlugin.gr_Spica_officer));
                   }
               }
        else if (member.getStats().getVariant().getHullSpec().getBaseHullId().equals("gr_Nunki")) {
                   if (member.getCaptain() == null || member.getCaptain().isDefault()) {
                       member.setCaptain(gr_OfficerPlugin.getPerson(gr_OfficerPlugin.gr_Nunki_officer));
                   }
               }
        else if (member.getStats().getVariant().getHullSpec().getBaseHullId().equals("gr_Sadalsuud")) {
                   if (member.getCaptain() == null || member.getCaptain().isDefault()) {
                       member.setCaptain(gr_OfficerPlugin.getPerson(gr_OfficerPlugin.gr_Sadalsuud_officer));
                   }
               }
        else
        if (member.getStats().getVariant().getHullSpec().getBaseHullId().equals("gr_Tejat")) {
            if (member.getCaptain() == null || member.getCaptain().isDefault()) {
                member.setCaptain(gr_OfficerPlugin.getPerson(gr_OfficerPlugin.gr_Tejat_officer));
            }
        }
        else if (member.getStats().getVariant().getHullSpec().getBaseHullId().equals("gr_Alkes")) {
            if (member.getCaptain() == null || member.getCaptain().isDefault()) {
                member.setCaptain(gr_OfficerPlugin.getPerson(gr_OfficerPlugin.gr_Alkes_officer));
            }
        }
        else if (member.getStats().getVariant().getHullSpec().getBaseHullId().equals("gr_Sadalmelik")) {
            if (member.getCaptain() == null || member.getCaptain().isDefault()) {
                member.setCaptain(gr_OfficerPlugin.getPerson(gr_OfficerPlugin.gr_Sadalmelik_officer));
            }
        }
    }
}
