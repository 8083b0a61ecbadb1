/*
 * Defines a special cargo item whose tooltip describes a cloned officer and whose right-click
 * creates that officer and adds them to the player fleet. createTooltip and
 * performRightClickAction read the same settings keys and the same portrait option from
 * gr_LunaSetting, so the caps and picture shown match what the officer receives. The fields are
 * filled only inside performRightClickAction. Because shouldRemoveOnRightClickAction returns true,
 * the right-click consumes the item.
 */
package data.campaign;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoTransferHandlerAPI;
import com.fs.starfarer.api.campaign.impl.items.BaseSpecialItemPlugin;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.characters.OfficerDataAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.ids.Personalities;
import com.fs.starfarer.api.impl.campaign.ids.Ranks;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.Plugin.gr_LunaSetting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class gr_officer_Sadalsuud extends BaseSpecialItemPlugin {
    /**
     * Assigned at the start of every performRightClickAction call and overwritten on each later
     * use.
     */
    protected  CampaignFleetAPI player_fleet;
    protected  PersonAPI officer;
    protected  OfficerDataAPI officer_data;

    public gr_officer_Sadalsuud() {}

    @Override
    public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, CargoTransferHandlerAPI transferHandler, Object stackSource) {
        // Spacing values for the tooltip: pad separates the larger blocks and padS the lines
        // inside a block.
        float pad = 10f;
        float padS = 5f;
        TooltipMakerAPI gr_officer_project;

        // 页面标题
        tooltip.addTitle(getName());

        // 页面特殊项目种类
        String design = getDesignType();
        // Items whose spec has no design type skip the design line.
        if (design != null) {
            Misc.addDesignTypePara(tooltip, design, pad);
        }

        // 页面介绍文本
        tooltip.addPara("一架仍在运转的特殊培养舱，隐约能够看到其中的人形。", pad);
        tooltip.addPara("根据工程报告，这架培养舱与位于舰船核心中的某种可训练的基因编辑模型程序相链接，该程序能通过学习大量的战斗经验，将有利于该舰船性能发挥的某些能力与驾驶员的优秀基因相结合，培养出特殊的克隆体，从而确保该舰船的后续驾驶者均为适格者。", padS);

        // 项目插图与其下介绍
        tooltip.addSectionHeading("沉睡中的军官", Alignment.MID, padS);

        // Objects.equals means a null portrait setting does not throw. Any value other than the
        // two named options falls back to the default image, and performRightClickAction repeats
        // this three-way choice for the sprite.
        if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(), "2.5D重绘")) {
            gr_officer_project = tooltip.beginImageWithText("graphics/portraits/Alter1/gr_SadalsuudArrive_Alter1.png", 84f);
        } else if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(), "星海鼬战队")) {
            gr_officer_project = tooltip.beginImageWithText("graphics/portraits/Alter2/gr_SadalsuudArrive_Alter2.png", 84f);
        } else {
            gr_officer_project = tooltip.beginImageWithText("graphics/portraits/gr_SadalsuudArrive.png", 84f);
        }
        // These paragraphs go into the panel opened by beginImageWithText, beside the portrait.
        gr_officer_project.addPara("虽然培养出的军官不会具备其原型体的全部能力，但是却能通过已经成型的基因序列获得 %s 。", 0, Misc.getHighlightColor(), "特殊技能");

        // Shows the caps that performRightClickAction assigns: the level cap is officerMaxLevel+3
        // clamped to 14, so 5 gives 8 and 12 gives 14. The elite cap is officerMaxEliteSkills+4
        // clamped to 14, so 2 gives 6.
        gr_officer_project.addPara("-该军官的等级上限被固定为 %s ，且可拥有 %s 个精英技能。", padS, Misc.getHighlightColor(),
                (int) Math.min(Global.getSettings().getFloat("officerMaxLevel") + 3f, 14f)+"",
                (int) Math.min(Global.getSettings().getFloat("officerMaxEliteSkills") + 4f, 14f)+"");
        // The personality label corresponds to Personalities.STEADY, which is set on the created
        // officer.
        gr_officer_project.addPara("-这位来自 %s 的基因改造体性格为 %s", 0, Misc.getHighlightColor(), "[虚宿-级]", "[沉稳]");
        gr_officer_project.addPara("(由于依赖培养舱维持生命，该军官将不会受到军官人数限制)", Misc.getGrayColor(), 0);
        gr_officer_project.addPara("右键以解锁该培养舱，使这位军官加入你的舰队。", Misc.getPositiveHighlightColor(), padS);
        // Closes the image-with-text block begun above, so it has to come after that block's
        // paragraphs.
        tooltip.addImageWithText(padS);

        // 交易价值
        tooltip.addPara("基础价值：每单位 %s 星币。", padS, Misc.getHighlightColor(), "50,000");
    }

    @Override
    public float getTooltipWidth() {
        return super.getTooltipWidth();
    }

    @Override
    public boolean isTooltipExpandable() {
        return false;
    }

    @Override
    public boolean hasRightClickAction() {
        return true;
    }

    @Override
    public boolean shouldRemoveOnRightClickAction() {
        // Returning true makes each right-click use up one item, so one item yields one officer.
        return true;
    }

    // 点击后生成军官
    @Override
    public void performRightClickAction() {
        // Expects a player fleet to exist, because addOfficer is later called on it without a null
        // check.
        player_fleet = Global.getSector().getPlayerFleet();
        officer = Global.getFactory().createPerson();
        officer_data = Global.getFactory().createOfficerData(officer);

        // 设置人物（技能，名字，人格，职位之类）
        List<String> skills = new ArrayList<String>();
        skills.add("systems_expertise");    // 系统专家
        skills.add("gr_SadalsuudChosen");   // 被选中的人

        // Every skill in the list is set to level 1, so adding an entry to the list is enough to
        // grant another skill.
        for (Iterator<String> skill = skills.iterator(); skill.hasNext();) {
            String skill_name = skill.next();
            officer.getStats().setSkillLevel(skill_name, 1f);
        }
        // All officers created from this item get this same fixed id.
        officer.setId("gr_Sadalsuud_clone");
        officer.getStats().setLevel(1);
        officer.setPersonality(Personalities.STEADY);
        officer.setRankId(Ranks.SPACE_COMMANDER);
        officer.setPostId(Ranks.POST_SPACER);
        // 设置等级上限
        if ((int) Global.getSettings().getFloat("officerMaxLevel") >= 11) {
            officer.getMemoryWithoutUpdate().set("$officerMaxLevel", 14f);
        } else {
            // 在原有的基础上增加，而不是强制固定
            officer.getMemoryWithoutUpdate().set("$officerMaxLevel", (int) Global.getSettings().getFloat("officerMaxLevel") + 3f);
        }
        // 设定精英技能上限
        if ((int) Global.getSettings().getFloat("officerMaxEliteSkills") >= 10) {
            officer.getMemoryWithoutUpdate().set("$officerMaxEliteSkills", 14f);
        } else {
            // 在原有的基础上增加，而不是强制固定
            officer.getMemoryWithoutUpdate().set("$officerMaxEliteSkills", (int) Global.getSettings().getFloat("officerMaxEliteSkills") + 4f);
        }
        // 指定立绘
        if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(), "2.5D重绘")) {
            // The sprite keys under "characters" follow the same option as the tooltip image, with
            // the Alter1 and Alter2 suffixes paired with the two named settings.
            officer.setPortraitSprite(Global.getSettings().getSpriteName("characters","gr_SadalsuudArrive_Alter1"));
        } else if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(), "星海鼬战队")) {
            officer.setPortraitSprite(Global.getSettings().getSpriteName("characters","gr_SadalsuudArrive_Alter2"));
        } else {
            officer.setPortraitSprite(Global.getSettings().getSpriteName("characters","gr_SadalsuudArrive"));}
        // The FullName has an empty last name, and gender is set both in the name and on the
        // person.
        officer.setName(new FullName("代号-虚宿", "", FullName.Gender.FEMALE));
        officer.setGender(FullName.Gender.FEMALE);

        // 将设置好的军官加入到舰队中
        player_fleet.getFleetData().addOfficer(officer);

        // 播放点击声音
        Global.getSoundPlayer().playUISound(getSpec().getSoundId(), 1f, 1f);

        // 提示信息
        Global.getSector().getCampaignUI().getMessageDisplay().addMessage("新的军官已经加入你的舰队");
    }
}
