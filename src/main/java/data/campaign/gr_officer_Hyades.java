/*
 * Defines a cargo item that, when right-clicked, creates one officer and adds it to the player
 * fleet. Its tooltip describes that officer. The tooltip and the right-click action both pick art
 * from the same portrait setting. Both also work out the level and elite-skill caps from the game
 * settings, so the numbers shown agree with the ones stored. The three fields stay empty until
 * performRightClickAction fills them, and each later use overwrites them.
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

public class gr_officer_Hyades extends BaseSpecialItemPlugin {

    /**
     * Assigned from the sector at the start of each right-click action; nothing here reads it
     * before that.
     */
    protected CampaignFleetAPI player_fleet;
    protected PersonAPI officer;
    protected OfficerDataAPI officer_data;


    /**
     * Builds the tooltip from top to bottom: title, an optional design line, lore text, then a
     * heading and an image panel. The image panel's lines go into the inner panel before
     * addImageWithText places it.
     */
    public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, CargoTransferHandlerAPI transferHandler, Object stackSource) {
        float pad = 10f;
        float padS = 5f;
        tooltip.addTitle(getName());

        String design = getDesignType();
        if (design != null) Misc.addDesignTypePara(tooltip, design, 10f);

        tooltip.addPara("一架仍在运转的特殊培养舱，隐约能够看到其中的人形。", pad);
        tooltip.addPara("根据工程报告，这架培养舱与位于舰船核心中的某种可训练的基因编辑模型程序相链接，" +
                "该程序能通过学习大量的战斗经验，将有利于该舰船性能发挥的某些能力与驾驶员的优秀基因相结合，" +
                "培养出特殊的克隆体，从而确保该舰船的后续驾驶者均为适格者。", padS);

        tooltip.addSectionHeading("沉睡中的军官", Alignment.MID,padS);
        TooltipMakerAPI gr_officer_project;

        // Objects.equals keeps a null setting from throwing; a null or unmatched value falls
        // through to the default portrait.
        if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(),"2.5D重绘")) {
            gr_officer_project = tooltip.beginImageWithText("graphics/portraits/Alter1/gr_HyadesArrive_Alter1.png", 84f);
        } else if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(),"星海鼬战队")) {
            gr_officer_project = tooltip.beginImageWithText("graphics/portraits/Alter2/gr_HyadesArrive_Alter2.png", 84f);
        } else {
            gr_officer_project = tooltip.beginImageWithText("graphics/portraits/gr_HyadesArrive.png", 84f);
        }
        gr_officer_project.addPara("虽然培养出的军官不会具备其原型体的全部能力，但是却能通过已经成型的基因序列获得 %s 。",
                0f,
                Misc.getHighlightColor(),
                "特殊技能");
        gr_officer_project.addPara("-该军官的等级上限被固定为 %s ，且可拥有 %s 个精英技能。",
                padS,
                Misc.getHighlightColor(),
                String.valueOf( (int)Math.min(Global.getSettings().getFloat("officerMaxLevel") + 3f,14f)),
                String.valueOf( (int)Math.min(Global.getSettings().getFloat("officerMaxEliteSkills") + 4f,14f)));
        gr_officer_project.addPara("-这位来自 %s 的基因改造体性格为 %s",
                0f,
                Misc.getHighlightColor(),
                "[毕宿-级]",
                "[激进]");
        gr_officer_project.addPara("右键以解锁该培养舱，使这位军官加入你的舰队。",
                Misc.getPositiveHighlightColor(), padS);
        gr_officer_project.addPara("(由于依赖培养舱维持生命，该军官将不会受到军官人数限制)",
                Misc.getGrayColor(),0f);

        // Closes the image panel begun above; its paragraphs appear in the tooltip only once this
        // call adds the panel.
        tooltip.addImageWithText(padS);
        tooltip.addPara("基础价值：每单位 %s 星币。", padS, Misc.getHighlightColor(),"50,000");
    }

    @Override
    public float getTooltipWidth() {
        return super.getTooltipWidth();
    }

    public boolean isTooltipExpandable() {
        return false;
    }

    public boolean hasRightClickAction() {
        return true;
    }

    /**
     * Returning true has the game remove the item after the right-click action runs, so one item
     * yields one officer.
     */
    public boolean shouldRemoveOnRightClickAction() {
        return true;
    }

    @Override
    public void performRightClickAction() {
        player_fleet = Global.getSector().getPlayerFleet();
//        创建军官并指定数据
        officer = Global.getFactory().createPerson();
        officer_data = Global.getFactory().createOfficerData(officer);

        List<String> skills = new ArrayList<>();
        skills.add("gunnery_implants");
        skills.add("helmsmanship");
        skills.add("systems_expertise");
        skills.add("gr_HyadesChosen");

        // Every listed skill, here four of them, starts at level 1.
        for (String skillId : skills) {
            officer.getStats().setSkillLevel(skillId, 1);
        }
        // The id is a constant, so officers made from several of these items all carry the same
        // id.
        officer.setId("gr_Hyades_clone");
        officer.getStats().setLevel(3);
        officer.setPersonality("aggressive");
        officer.setRankId("spaceCommander");
        officer.setPostId("spacer");
        // The stored caps mirror the tooltip's numbers. The int cast truncates the setting; 11 or
        // more maps straight to 14, otherwise the cap is the setting plus 3 (8 gives 11). The
        // elite cap uses 10 as its threshold and plus 4, so 3 gives 7.
        if ((int)Global.getSettings().getFloat("officerMaxLevel")>=11) {
            officer.getMemoryWithoutUpdate().set("$officerMaxLevel", 14f);
        } else {
            officer.getMemoryWithoutUpdate().set("$officerMaxLevel", (int)Global.getSettings().getFloat("officerMaxLevel")+3f);
        }
        if ((int)Global.getSettings().getFloat("officerMaxEliteSkills")>=10) {
            officer.getMemoryWithoutUpdate().set("$officerMaxEliteSkills", 14f);
        } else {
            officer.getMemoryWithoutUpdate().set("$officerMaxEliteSkills", (int)Global.getSettings().getFloat("officerMaxEliteSkills")+4f);
        }
        // Same three-way portrait choice as the tooltip, but it looks up a sprite key in the
        // characters category instead of a file path.
        if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(),"2.5D重绘")) {
            officer.setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_HyadesArrive_Alter1"));
        } else if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(),"星海鼬战队")) {
            officer.setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_HyadesArrive_Alter2"));
        } else {
            officer.setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_HyadesArrive"));
        }
        officer.setName(new FullName("代号-毕宿", "", FullName.Gender.FEMALE));
        // Gender is set on the person as well as in the name. All data is in place before the
        // officer is handed to the fleet, after which the sound and message follow.
        officer.setGender(FullName.Gender.FEMALE);
        //设置上述数据
        player_fleet.getFleetData().addOfficer(officer);
        //将刚刚创建的军官加入player舰队
        Global.getSoundPlayer().playUISound(getSpec().getSoundId(), 1.0F, 1.0F);
        //播放音效
        Global.getSector().getCampaignUI().getMessageDisplay().addMessage("新的军官已经加入你的舰队");
        //显示提示语句
    }
}
