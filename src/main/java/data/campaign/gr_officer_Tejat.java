/*
 * Defines a cargo item that shows a cloning pod with an officer preview and, when right-clicked,
 * turns into a new officer in the player's fleet. The tooltip and the right-click action each pick
 * the same portrait variant from the gr_LunaSetting portrait option. Both also derive the
 * officer's level and elite-skill caps from the game settings. The right-click action builds the
 * person, sets fixed skills, personality and caps, and adds the officer to the player fleet. It
 * then plays the item's sound and posts a campaign message, and the item is consumed.
 */
package data.campaign;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoTransferHandlerAPI;
import com.fs.starfarer.api.campaign.impl.items.BaseSpecialItemPlugin;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.characters.OfficerDataAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.Plugin.gr_LunaSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class gr_officer_Tejat extends BaseSpecialItemPlugin  {

    /**
     * Filled only by performRightClickAction and overwritten on each use, so they hold the officer
     * made by the latest right-click.
     */
    protected CampaignFleetAPI player_fleet;
    protected PersonAPI officer;
    protected OfficerDataAPI officer_data;

    @Override
    public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, CargoTransferHandlerAPI transferHandler, Object stackSource) {
        final float pad = 10f;
        final float padS = 5f;
        tooltip.addTitle(getName());

        String design = getDesignType();
        if (design != null) {Misc.addDesignTypePara(tooltip, design, 10f);}

        tooltip.addPara("一架仍在运转的特殊培养舱，隐约能够看到其中的人形。", pad);

        tooltip.addPara("根据工程报告，这架培养舱与位于舰船核心中的某种可训练的基因编辑模型程序相链接，" +
                "该程序能通过学习大量的战斗经验，将有利于该舰船性能发挥的某些能力与驾驶员的优秀基因相结合，" +
                "培养出特殊的克隆体，从而确保该舰船的后续驾驶者均为适格者。", padS);

        tooltip.addSectionHeading("沉睡中的军官", Alignment.MID, padS);
        TooltipMakerAPI gr_officer_project;

        // Objects.equals lets a null setting fall through to the default art; any value other than
        // the two named ones also uses the default portrait.
        if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(), "2.5D重绘")){
            gr_officer_project = tooltip.beginImageWithText("graphics/portraits/Alter1/gr_TejatArrive_Alter1.png", 84f);
        } else if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(), "星海鼬战队")){
            gr_officer_project = tooltip.beginImageWithText("graphics/portraits/Alter2/gr_TejatArrive_Alter2.png", 84f);
        } else {
            gr_officer_project = tooltip.beginImageWithText("graphics/portraits/gr_TejatArrive.png", 84f);
        }

        gr_officer_project.addPara("虽然培养出的军官不会具备其原型体的全部能力，但是却能通过已经成型的基因序列获得 %s 。",
                0, Misc.getHighlightColor(),"特殊技能");
        // Shown caps are min(setting + 3, 14) and min(setting + 4, 14); for example,
        // officerMaxLevel 5 displays 8, and 12 displays 14.
        gr_officer_project.addPara("-该军官的等级上限被固定为 %s ，且可拥有 %s 个精英技能。",
                padS, Misc.getHighlightColor(),String.valueOf((int) Math.min(Global.getSettings().getFloat("officerMaxLevel") + 3f, 14f)),
                String.valueOf((int) Math.min(Global.getSettings().getFloat("officerMaxEliteSkills") + 4f, 14f)));
        gr_officer_project.addPara("-这位来自 %s 的基因改造体性格为 %s",0 , Misc.getHighlightColor(),"[井宿-级]","[激进]");
        gr_officer_project.addPara("(由于依赖培养舱维持生命，该军官将不会受到军官人数限制)", Misc.getGrayColor(),0f);
        gr_officer_project.addPara("右键以解锁该培养舱，使这位军官加入你的舰队。", Misc.getPositiveHighlightColor(), padS);

        // Closes the image block opened by beginImageWithText, so it must come after the
        // paragraphs added to gr_officer_project.
        tooltip.addImageWithText(padS);
        tooltip.addPara("基础价值：每单位 %s 星币。", padS, Misc.getHighlightColor(), "50,000");
    }

    @Override
    public float getTooltipWidth() {return super.getTooltipWidth();}

    public boolean isTooltipExpandable() {return false;}

    public boolean hasRightClickAction() {return true;}

    /**
     * Together with hasRightClickAction, this makes a right-click consume one item from the stack.
     */
    public boolean shouldRemoveOnRightClickAction() {return true;}

    public void performRightClickAction() {
        player_fleet = Global.getSector().getPlayerFleet();
        officer = Global.getFactory().createPerson();
        officer_data = Global.getFactory().createOfficerData(officer);

        List<String> skills = new ArrayList<>();
        skills.add("gunnery_implants");
        skills.add("helmsmanship");
        skills.add("systems_expertise");
        skills.add("gr_TejatChosen");

        // Every listed skill is set to level 1, none at elite level.
        for (String skillId : skills) {
            officer.getStats().setSkillLevel(skillId, 1f);
        }

        officer.setId("gr_Tejat_clone");
        officer.getStats().setLevel(3);
        officer.setPersonality("aggressive");
        officer.setRankId("spaceCommander");
        officer.setPostId("spacer");

        // Stores the cap in the officer's memory; for example, officerMaxLevel 6 gives 9, while 11
        // or more gives 14.
        if ((int) Global.getSettings().getFloat("officerMaxLevel") >= 11){
            officer.getMemoryWithoutUpdate().set("$officerMaxLevel", 14f);
        } else {
            officer.getMemoryWithoutUpdate().set("$officerMaxLevel", (int) Global.getSettings().getFloat("officerMaxLevel") + 3f);
        }
        // For example, officerMaxEliteSkills 2 gives 6, while 10 or more gives 14.
        if ((int) Global.getSettings().getFloat("officerMaxEliteSkills") >= 10){
            officer.getMemoryWithoutUpdate().set("$officerMaxEliteSkills", 14f);
        } else {
            officer.getMemoryWithoutUpdate().set("$officerMaxEliteSkills", (int) Global.getSettings().getFloat("officerMaxEliteSkills") + 4f);
        }

        // Same three-way choice as the tooltip, but it resolves sprite names from the "characters"
        // category instead of file paths.
        if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(), "2.5D重绘")){
            officer.setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_TejatArrive_Alter1"));
        } else if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(), "星海鼬战队")){
            officer.setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_TejatArrive_Alter2"));
        } else {
            officer.setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_TejatArrive"));
        }
        officer.setName(new FullName("代号-井宿", "", FullName.Gender.FEMALE));
        officer.setGender(FullName.Gender.FEMALE);
        player_fleet.getFleetData().addOfficer(officer);
        // The sound comes from this item's spec, so changing the spec changes what plays.
        Global.getSoundPlayer().playUISound(getSpec().getSoundId(), 1f, 1f);

        Global.getSector().getCampaignUI().getMessageDisplay().addMessage("新的军官已经加入你的舰队");
    }
}
