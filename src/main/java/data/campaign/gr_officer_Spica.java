/*
 * Implements a consumable special item that advertises a cloned officer in its tooltip and, on
 * right-click, builds that officer with fixed skills, personality and rank and adds them to the
 * player fleet. The tooltip and the creation code read the same officerMaxLevel and
 * officerMaxEliteSkills settings and the same gr_LunaSetting portrait option, so the displayed
 * caps and image agree with the result. The three fields hold only the state of the latest
 * right-click.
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

public class gr_officer_Spica extends BaseSpecialItemPlugin {
    /**
     * Written only in performRightClickAction and replaced on each call.
     */
    protected  CampaignFleetAPI player_fleet;
    protected  PersonAPI officer;
    protected  OfficerDataAPI officer_data;

    public gr_officer_Spica() {}

    @Override
    public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, CargoTransferHandlerAPI transferHandler, Object stackSource) {
        // pad spaces the main sections of the tooltip, and padS spaces the lines within a section.
        float pad = 10f;
        float padS = 5f;
        TooltipMakerAPI gr_officer_project;

        // 页面标题
        tooltip.addTitle(getName());

        // 页面特殊项目种类
        String design = getDesignType();
        // The design line is added only when the item spec provides a design type.
        if (design != null) {
            Misc.addDesignTypePara(tooltip, design, pad);
        }

        // 页面介绍文本
        tooltip.addPara("一架仍在运转的特殊培养舱，隐约能够看到其中的人形。", pad);
        tooltip.addPara("根据工程报告，这架培养舱与位于舰船核心中的某种可训练的基因编辑模型程序相链接，该程序能通过学习大量的战斗经验，将有利于该舰船性能发挥的某些能力与驾驶员的优秀基因相结合，培养出特殊的克隆体，从而确保该舰船的后续驾驶者均为适格者。", padS);

        // 项目插图与其下介绍
        tooltip.addSectionHeading("沉睡中的军官", Alignment.MID, padS);

        // Picks one of three portrait files; an unrecognised or null setting takes the default
        // branch, because Objects.equals does not throw on null. The same choice selects the
        // officer sprite later.
        if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(), "2.5D重绘")) {
            gr_officer_project = tooltip.beginImageWithText("graphics/portraits/Alter1/gr_SpicaArrive_Alter1.png", 84f);
        } else if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(), "星海鼬战队")) {
            gr_officer_project = tooltip.beginImageWithText("graphics/portraits/Alter2/gr_SpicaArrive_Alter2.png", 84f);
        } else {
            gr_officer_project = tooltip.beginImageWithText("graphics/portraits/gr_SpicaArrive.png", 84f);
        }
        // Text added here belongs to the image panel returned by beginImageWithText.
        gr_officer_project.addPara("虽然培养出的军官不会具备其原型体的全部能力，但是却能通过已经成型的基因序列获得 %s 。", 0, Misc.getHighlightColor(), "特殊技能");

        // Computes the same caps that are stored on creation: min(officerMaxLevel+3, 14) and
        // min(officerMaxEliteSkills+4, 14). For example, settings of 8 and 3 show 11 and 7.
        gr_officer_project.addPara("-该军官的等级上限被固定为 %s ，且可拥有 %s 个精英技能。", padS, Misc.getHighlightColor(),
                (int) Math.min(Global.getSettings().getFloat("officerMaxLevel") + 3f, 14f)+"",
                (int) Math.min(Global.getSettings().getFloat("officerMaxEliteSkills") + 4f, 14f)+"");
        // The label shown here describes the STEADY personality that performRightClickAction
        // assigns.
        gr_officer_project.addPara("-这位来自 %s 的基因改造体性格为 %s", 0, Misc.getHighlightColor(), "[角宿-级]", "[沉稳]");
        gr_officer_project.addPara("(由于依赖培养舱维持生命，该军官将不会受到军官人数限制)", Misc.getGrayColor(), 0);
        gr_officer_project.addPara("右键以解锁该培养舱，使这位军官加入你的舰队。", Misc.getPositiveHighlightColor(), padS);
        // Ends the image block opened earlier and must follow the paragraphs placed in it.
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
        // A true result removes one item per use, so each item creates a single officer.
        return true;
    }

    // 点击后生成军官
    @Override
    public void performRightClickAction() {
        // A player fleet must be present, since addOfficer is called on it with no null check.
        player_fleet = Global.getSector().getPlayerFleet();
        officer = Global.getFactory().createPerson();
        officer_data = Global.getFactory().createOfficerData(officer);

        // 设置人物（技能，名字，人格，职位之类）
        List<String> skills = new ArrayList<String>();
        // Skill ids, each granted at level 1 by the loop below; the second is a custom skill tied
        // to this officer.
        skills.add("missile_specialization"); // 导弹专精
        skills.add("gr_SpicaChosen"); // 被选中的人

        for (Iterator<String> skill = skills.iterator(); skill.hasNext();) {
            String skill_name = skill.next();
            officer.getStats().setSkillLevel(skill_name, 1f);
        }
        // Every officer produced by this item receives this same id.
        officer.setId("gr_Spica_clone");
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
        // Chooses the sprite key under "characters" using the same portrait option as the tooltip
        // image.
        if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(), "2.5D重绘")) {
            officer.setPortraitSprite(Global.getSettings().getSpriteName("characters","gr_SpicaArrive_Alter1"));
        } else if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(), "星海鼬战队")) {
            officer.setPortraitSprite(Global.getSettings().getSpriteName("characters","gr_SpicaArrive_Alter2"));
        } else {
            officer.setPortraitSprite(Global.getSettings().getSpriteName("characters","gr_SpicaArrive"));}
        // Builds the name with an empty last name, then also sets gender on the person directly.
        officer.setName(new FullName("代号-角宿", "", FullName.Gender.FEMALE));
        officer.setGender(FullName.Gender.FEMALE);

        // 将设置好的军官加入到舰队中
        player_fleet.getFleetData().addOfficer(officer);

        // 播放点击声音
        Global.getSoundPlayer().playUISound(getSpec().getSoundId(), 1f, 1f);

        // 提示信息
        Global.getSector().getCampaignUI().getMessageDisplay().addMessage("新的军官已经加入你的舰队");
    }
}
