/*
 * Defines a consumable cargo item whose tooltip describes a dormant cloned officer. Right-clicking
 * the item creates that officer with fixed skills, personality and raised caps and attaches it to
 * the player's fleet. Both the tooltip and the action branch on the same portrait setting and
 * compute the caps from the same settings, so what the player reads matches what is applied. The
 * fields hold only the results of the latest right-click.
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

public class gr_officer_Sadalmelik extends BaseSpecialItemPlugin {
    /**
     * Reassigned on every right-click and not read anywhere else, so they carry no state between
     * uses of the item.
     */
    protected CampaignFleetAPI player_fleet;//玩家舰队
    protected PersonAPI officer;//官员
    protected OfficerDataAPI officer_data;

    /**
     * Lays out the tooltip in order: name, optional design tag, two flavour paragraphs, a headed
     * portrait block listing the officer's traits, then the base price.
     */
    public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, CargoTransferHandlerAPI transferHandler, Object stackSource) {
        float pad = 10f;
        float padS = 5f;
        tooltip.addTitle(getName());//显示道具名称

        String design = getDesignType();
        if (design != null) {
            Misc.addDesignTypePara(tooltip, design, 10f);//显示类型标签
        }
        tooltip.addPara("一架仍在运转的特殊培养舰，隐约能够看到其中的人形。",
                pad);
        tooltip.addPara("根据工程报告，这架培养舰与位于舰船核心中的某种可训练的基因编辑模型程序相链接，该程序能通过学习大量的战斗经验，将有利于该舰船性能发挥的某些能力与驾驶员的优秀基因相结合，培养出特殊的克隆体，从而确保该舰船的后续驾驶者均为适格者。",
                padS);

        tooltip.addSectionHeading("沉睡中的军官", Alignment.MID, padS);

        TooltipMakerAPI gr_officer_project;
        // A null or unknown setting value fails both equality checks and selects the default
        // image. The branches mirror the portrait choice in performRightClickAction, so both must
        // change together.
        if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(), "2.5D重绘")) {
            gr_officer_project = tooltip.beginImageWithText("graphics/portraits/Alter1/gr_SadalmelikArrive_Alter1.png", 84f);
        } else if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(), "星海鼬战队")) {
            gr_officer_project = tooltip.beginImageWithText("graphics/portraits/Alter2/gr_SadalmelikArrive_Alter2.png", 84f);
        } else {
            gr_officer_project = tooltip.beginImageWithText("graphics/portraits/gr_SadalmelikArrive.png", 84f);
        }
        gr_officer_project.addPara("虽然培养出的军官不会具备其原型体的全部能力，但是却能通过已经成型的基因序列获得 %s 。",
                0f, Misc.getHighlightColor(), "特殊技能");
        // The caps are derived as min(base + 3, 14) and min(base + 4, 14). For example, with
        // officerMaxLevel 6 and officerMaxEliteSkills 1 the text reads 9 and 5; with 15 and 10 it
        // reads 14 for both.
        gr_officer_project.addPara("-该军官的等级上限被固定为 %s ，且可拥有 %s 个精英技能。", padS, Misc.getHighlightColor(),
                String.valueOf((int) Math.min(Global.getSettings().getFloat("officerMaxLevel") + 3, 14)),
                String.valueOf((int) Math.min(Global.getSettings().getFloat("officerMaxEliteSkills") + 4, 14)));
        gr_officer_project.addPara("-这位来自 %s 的基因改造体性格为 %s", 0f, Misc.getHighlightColor(), "[危宿-级]", "[激进]");
        gr_officer_project.addPara("右键以解锁该培养舰，使这位军官加入你的舰队。", Misc.getPositiveHighlightColor(), padS);
        gr_officer_project.addPara("(由于依赖培养舰维持生命，该军官将不会受到军官人数限制)", Misc.getGrayColor(), 0f);
        // Ends the image-with-text block; without this call the portrait paragraphs would not be
        // added to the tooltip.
        tooltip.addImageWithText(padS);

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

    /**
     * True means one item is consumed each time the right-click action is performed.
     */
    @Override
    public boolean shouldRemoveOnRightClickAction() {
        return true;
    }

    @Override
    public void performRightClickAction() {
        player_fleet = Global.getSector().getPlayerFleet();//获取玩家舰队
        officer = Global.getFactory().createPerson();//创建新的officerAPI
        officer_data = Global.getFactory().createOfficerData(officer);

        // Every id in this list is given skill level 1, so extending the clone's skill set only
        // needs another add call.
        List<String> skills = new ArrayList<>();
        skills.add("systems_expertise");//舰船系统专家
        skills.add("gr_SadalmelikChosen");//危宿选中
        for (String skillId : skills) {
            officer.getStats().setSkillLevel(skillId, 1);
        }//设置技能

        officer.setId("gr_Sadalmelik_clone");//设置officer ID
        officer.getStats().setLevel(1);//设置officer等级
        officer.setPersonality("aggressive");//激进
        officer.setRankId("spaceCommander");//设置为舰队指挥官
        officer.setPostId("spacer");//设置为船员
        // Compares the truncated base with 11, since 11 + 3 already hits 14. For example, base 9
        // stores 12f and base 11 stores 14f, the same numbers the tooltip shows for whole-number
        // settings.
        if ((int) Global.getSettings().getFloat("officerMaxLevel") >= 11) {
            officer.getMemoryWithoutUpdate().set("$officerMaxLevel", 14f);
        } else {
            officer.getMemoryWithoutUpdate().set("$officerMaxLevel", (int) Global.getSettings().getFloat("officerMaxLevel") + 3f);
        }
        // Threshold 10 pairs with +4 to reach 14. For example, base 2 stores 6f and base 10 stores
        // 14f. The value lives in this officer's memory only.
        if ((int) Global.getSettings().getFloat("officerMaxEliteSkills") >= 10) {
            officer.getMemoryWithoutUpdate().set("$officerMaxEliteSkills", 14f);
        } else {
            officer.getMemoryWithoutUpdate().set("$officerMaxEliteSkills", (int) Global.getSettings().getFloat("officerMaxEliteSkills") + 4f);
        }//设置军官等级上限与精英技能上限

        if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(), "2.5D重绘")) {
            officer.setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_SadalmelikArrive_Alter1"));
        } else if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(), "星海鼬战队")) {
            officer.setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_SadalmelikArrive_Alter2"));
        } else {
            officer.setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_SadalmelikArrive"));
        }
        officer.setName(new FullName("代号-危宿", "", FullName.Gender.FEMALE));//设置名称
        officer.setGender(FullName.Gender.FEMALE);//设置性别

        // Runs after all setup steps, so the officer enters the fleet already carrying its skills,
        // caps, portrait and name.
        player_fleet.getFleetData().addOfficer(officer);
        // Plays the sound id taken from this item's spec.
        Global.getSoundPlayer().playUISound(this.getSpec().getSoundId(), 1, 1);//右键使用动作音效
        Global.getSector().getCampaignUI().getMessageDisplay().addMessage("新的军官已经加入你的舰队");//游戏通知
    }
}
