/*
 * Defines a special cargo item that turns into an officer. createTooltip describes the officer,
 * including the level and elite-skill caps. performRightClickAction builds that officer, with four
 * skills, an aggressive personality and those caps, adds it to the player fleet, and the item is
 * removed. Both methods pick among three portraits by the same portrait-setting string, so the
 * image shown in the tooltip matches the officer created.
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
import java.util.List;
import java.util.Objects;

public class gr_officer_Alkes extends BaseSpecialItemPlugin {
	/**
	 * Filled anew on each right-click; nothing else in this class reads them.
	 */
	protected CampaignFleetAPI player_fleet;
	protected PersonAPI officer;
	protected OfficerDataAPI officer_data;

	@Override
	public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, CargoTransferHandlerAPI transferHandler, Object stackSource) {
		float opad = 10f;
		float pad2 = 5f;
		tooltip.addTitle(this.getName());
		String design = this.getDesignType();
		if (design != null) {
			Misc.addDesignTypePara(tooltip, design, opad);
		}

		tooltip.addPara("一架仍在运转的特殊培养舱，隐约能够看到其中的人形。", opad);
		tooltip.addPara("根据工程报告，这架培养舱与位于舰船核心中的某种可训练的基因编辑模型程序相链接，"
								+ "该程序能通过学习大量的战斗经验，将有利于该舰船性能发挥的某些能力与驾驶员的优秀基因相结合，培养出特殊的克隆体，"
								+ "从而确保该舰船的后续驾驶者均为适格者。", pad2);
		tooltip.addSectionHeading("沉睡中的军官", Alignment.MID, pad2);
        TooltipMakerAPI gr_officer_project;
		// Tooltip images are file paths, while performRightClickAction uses sprite names in the
		// "characters" category; both branches must be changed together.
		if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(), "2.5D重绘")) {
			gr_officer_project = tooltip.beginImageWithText("graphics/portraits/Alter1/gr_AlkesArrive_Alter1.png", 84);
		} else if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(), "星海鼬战队")) {
            gr_officer_project = tooltip.beginImageWithText("graphics/portraits/Alter2/gr_AlkesArrive_Alter2.png", 84);
        } else {
            gr_officer_project = tooltip.beginImageWithText("graphics/portraits/gr_AlkesArrive.png", 84);
        }
		gr_officer_project.addPara("虽然培养出的军官不会具备其原型体的全部能力，但是却能通过已经成型的基因序列获得 %s 。", pad2,
				Misc.getHighlightColor(), "特殊技能");
		// Caps shown as min(setting + 3, 14) and min(setting + 4, 14); for example,
		// officerMaxLevel 5 shows 8, and officerMaxEliteSkills 12 shows 14.
		gr_officer_project.addPara("-该军官的等级上限被固定为 %s ，且可拥有 %s 个精英技能。", pad2,
				Misc.getHighlightColor(),
				String.valueOf((int) Math.min(Global.getSettings().getFloat("officerMaxLevel") + 3, 14)),
				String.valueOf((int) Math.min(Global.getSettings().getFloat("officerMaxEliteSkills") + 4, 14))
				);
		gr_officer_project.addPara("-这位来自 %s 的基因改造体性格为 %s", 0.0F, Misc.getHighlightColor(), "[翼宿-级]", "[激进]");
        gr_officer_project.addPara("右键以解锁该培养舱，使这位军官加入你的舰队。", Misc.getPositiveHighlightColor(), pad2);
        gr_officer_project.addPara("(由于依赖培养舱维持生命，该军官将不会受到军官人数限制)", Misc.getGrayColor(), 0f);
        tooltip.addImageWithText(pad2);
		tooltip.addPara("基础价值：每单位 %s 星币。", pad2, Misc.getHighlightColor(), "50,000");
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
		return true;
	}

	/**
	 * Creates the officer at level 3 with four skills at level 1 and stores per-officer caps in
	 * its memory. It then adds the officer to the player fleet and plays the item's sound. Because
	 * shouldRemoveOnRightClickAction returns true, one item is consumed per use.
	 */
	@Override
	public void performRightClickAction() {
		player_fleet = Global.getSector().getPlayerFleet();
		officer = Global.getFactory().createPerson();
		officer_data = Global.getFactory().createOfficerData(officer);
		List<String> skills = new ArrayList<>();
		skills.add("gunnery_implants");
		skills.add("helmsmanship");
		skills.add("systems_expertise");
		skills.add("gr_AlkesChosen");
		for (String skillId : skills) {
			officer.getStats().setSkillLevel(skillId, 1f);
		}
		officer.setId("gr_Alkes_clone");
		officer.getStats().setLevel(3);
		officer.setPersonality(Personalities.AGGRESSIVE);
		officer.setRankId(Ranks.SPACE_COMMANDER);
		officer.setPostId(Ranks.POST_SPACER);
		// At 11 or more the +3 result would already reach 14, so the cap is fixed at 14; for
		// example, 5 stores 8.0. The integer cast drops any fractional setting before the
		// addition.
		if((int)Global.getSettings().getFloat("officerMaxLevel")>=11) {
			officer.getMemoryWithoutUpdate().set("$officerMaxLevel", 14f);
		} else {
			officer.getMemoryWithoutUpdate().set("$officerMaxLevel", (int)Global.getSettings().getFloat("officerMaxLevel")+3f);
		}
		// Same rule for elite skills with +4, so 10 or more gives 14 and 2 gives 6.
		if((int)Global.getSettings().getFloat("officerMaxEliteSkills")>=10) {
			officer.getMemoryWithoutUpdate().set("$officerMaxEliteSkills", 14f);
		} else {
			officer.getMemoryWithoutUpdate().set("$officerMaxEliteSkills", (int)Global.getSettings().getFloat("officerMaxEliteSkills")+4f);
		}
		if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(), "2.5D重绘")) {
			officer.setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_AlkesArrive_Alter1"));
		} else if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(), "星海鼬战队")) {
			officer.setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_AlkesArrive_Alter2"));
		} else {
			officer.setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_AlkesArrive"));
		}
		officer.setName(new FullName("代号-翼宿","", FullName.Gender.FEMALE));
		officer.setGender(FullName.Gender.FEMALE);
		// The officer is added straight to the fleet data, with no dialog or check beforehand.
		player_fleet.getFleetData().addOfficer(officer);
		Global.getSoundPlayer().playUISound(this.getSpec().getSoundId(), 1f, 1f);
		Global.getSector().getCampaignUI().getMessageDisplay().addMessage("新的军官已经加入你的舰队");
	}
}
