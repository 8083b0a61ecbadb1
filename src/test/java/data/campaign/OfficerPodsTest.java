/*
 * Checks each officer pod with two portrait settings. check builds a fresh campaign with LunaLib
 * enabled and sets the officer caps, then right-clicks the pod class named gr_officer_<pod>. It
 * asserts the new officer's id, skills, level, personality, rank, name, gender, portrait, memory
 * caps, sound and message, and then the tooltip's image and text.
 */
package data.campaign;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.SoundPlayerAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.SpecialItemSpecAPI;
import com.fs.starfarer.api.campaign.impl.items.BaseSpecialItemPlugin;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import data.scripts.gr_ModPlugin;
import host.TestHost;
import java.util.*;
import lunalib.lunaSettings.LunaSettings;
import org.junit.jupiter.api.Test;

class OfficerPodsTest {
    /**
     * Skill-id prefixes that several pods share. Each prefix ends with a comma so that the pod's
     * own gr_<pod>Chosen skill can be appended directly.
     */
    static final String G = "gunnery_implants,helmsmanship,systems_expertise,", S = "systems_expertise,";
    // pod, level, personality, star name, skills before gr_<pod>Chosen
    static final String[][] PODS = {
        {"Alkes", "3", "aggressive", "翼宿", G}, {"Hyades", "3", "aggressive", "毕宿", G},
        {"Nunki", "1", "aggressive", "斗宿", "energy_weapon_mastery,"}, {"Pleiades", "1", "aggressive", "昴宿", S},
        {"Sadalmelik", "1", "aggressive", "危宿", S}, {"Sadalsuud", "1", "steady", "虚宿", S},
        {"Spica", "1", "steady", "角宿", "missile_specialization,"}, {"Tejat", "3", "aggressive", "井宿", G}};

    // Right-click and tooltip of each pod: default portrait below the caps, 2.5D portrait at the caps.
    @Test
    void podsAddTheirOfficer() throws Exception {
        for (String[] p : PODS) {
            // In the default run the game caps are 8, and the officer is expected to get max level
            // 11 and 12 elite skills with the unsuffixed portrait.
            check(p, null, "", "", 8, 11f, 12f);
            // With the setting value stored and caps of 12, both expected limits are 14, and the
            // portrait uses the _Alter1 file in the Alter1 folder.
            check(p, "2.5D重绘", "_Alter1", "Alter1/", 12, 14f, 14f);
        }
    }

    void check(String[] p, String setting, String suf, String dir, int max, float lvl, float elite) throws Exception {
        SectorAPI sector = TestHost.campaign();
        Global.getSettings().getModManager().setModEnabled("lunalib", true);
        // LunaLib is enabled before onApplicationLoad so that gr_LunaSetting reads the stored
        // setting rather than returning its default.
        new gr_ModPlugin().onApplicationLoad();
        // LunaSettings storage is static, so it is cleared between the two runs to stop the first
        // run's value from leaking into the second.
        LunaSettings.clearStored();
        if (setting != null) LunaSettings.setString("gr_mod", "gr_PortraitSetting", setting);
        Global.setSoundPlayer(new SoundPlayerAPI());
        Global.getSettings().setFloat("officerMaxLevel", max);
        Global.getSettings().setFloat("officerMaxEliteSkills", max);
        String n = p[0], key = "gr_" + n + "Arrive";
        // All three portrait variants are registered, so the pod can pick any of them without a
        // missing sprite.
        for (String s : new String[]{"", "_Alter1", "_Alter2"}) TestHost.sprite("characters", key + s);
        BaseSpecialItemPlugin pod = (BaseSpecialItemPlugin) Class.forName("data.campaign.gr_officer_" + n).newInstance();
        pod.setSpec(new SpecialItemSpecAPI("Pod " + n, "", "GR", "snd_" + n));

        pod.performRightClickAction();
        // The campaign starts with no officers, so the pod's officer is the first one in the
        // fleet.
        PersonAPI o = sector.getPlayerFleet().getFleetData().getOfficersCopy().get(0).getPerson();
        Map<String, Float> skills = new HashMap<>();
        // The expected skills are the pod's prefix plus gr_<pod>Chosen, each at level 1. For
        // example, Spica expects missile_specialization and gr_SpicaChosen.
        for (String s : (p[4] + "gr_" + n + "Chosen").split(",")) skills.put(s, 1f);
        assertEquals("gr_" + n + "_clone", o.getId(), n);
        assertEquals(skills, o.getStats().getSkills(), n);
        assertEquals(Integer.parseInt(p[1]), o.getStats().getLevel(), n);
        assertEquals(p[2], o.getPersonality(), n);
        assertEquals("spaceCommander", o.getRankId());
        assertEquals("spacer", o.getPostId());
        assertEquals(lvl, o.getMemoryWithoutUpdate().get("$officerMaxLevel"), n);
        assertEquals(elite, o.getMemoryWithoutUpdate().get("$officerMaxEliteSkills"), n);
        // The officer's portrait is read from graphics/characters, while the tooltip image comes
        // from graphics/portraits plus the folder. For example, Hyades in the second run gives
        // graphics/portraits/Alter1/gr_HyadesArrive_Alter1.png.
        assertEquals("graphics/characters/" + key + suf + ".png", o.getPortraitSprite(), n);
        assertEquals("代号-" + p[3], o.getName().getFirst());
        assertEquals("", o.getName().getLast());
        assertEquals(FullName.Gender.FEMALE, o.getName().getGender());
        assertEquals(FullName.Gender.FEMALE, o.getGender());
        assertEquals(Arrays.asList("ui snd_" + n + " pitch=1.0 volume=1.0"), Global.getSoundPlayer().played);
        assertEquals(Arrays.asList("新的军官已经加入你的舰队"), sector.getCampaignUI().getMessageDisplay().messages);

        TooltipMakerAPI t = new TooltipMakerAPI();
        pod.createTooltip(t, false, null, null);
        assertEquals(Arrays.asList("Pod " + n), t.titles);
        assertEquals(Arrays.asList("graphics/portraits/" + dir + key + suf + ".png"), t.images, n);
        // Maps the personality to the label the tooltip is expected to print.
        String pers = p[2].equals("steady") ? "沉稳" : "激进";
        // The caps are printed as whole numbers, for example 11 rather than 11.0. The full tooltip
        // text is appended to the failure message.
        assertTrue(t.lines.containsAll(Arrays.asList("Design type: GR", "沉睡中的军官",
            "-该军官的等级上限被固定为 " + (int) lvl + " ，且可拥有 " + (int) elite + " 个精英技能。",
            "-这位来自 [" + p[3] + "-级] 的基因改造体性格为 [" + pers + "]", "基础价值：每单位 50,000 星币。")), n + t.getText());
    }
}
