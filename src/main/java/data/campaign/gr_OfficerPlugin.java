/*
 * Registers seven named clone officers in the sector's important-people registry. It also swaps
 * the portraits of matching officers in the player fleet to one of three art sets, picked by a mod
 * setting. createCharacters looks each id up first and builds only the missing persons, so
 * repeated calls add no duplicates. Each gen method builds one person with the same faction, rank,
 * post, importance, relation, personality and six standard skills, differing in id, name,
 * portrait, level and one custom skill. The portrait methods match fleet officers by ids ending in
 * "_clone", not by the "_officer" ids the gen methods assign.
 */
package data.campaign;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.PersonImportance;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.characters.ImportantPeopleAPI;
import com.fs.starfarer.api.characters.OfficerDataAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.ids.Skills;

import data.Plugin.gr_LunaSetting;

import java.util.List;
import java.util.Objects;

/**
 * Holds no instance state; every member is static.
 */
public class gr_OfficerPlugin {
    //角色ID
    public static String gr_Hyades_officer = "gr_Hyades_officer";
    public static String gr_Pleiades_officer = "gr_Pleiades_officer";
    /**
     * Each id is both the registry key createCharacters looks up and the id its gen method stamps
     * on the person, so the two must stay paired when either is renamed.
     */
    public static String gr_Spica_officer = "gr_Spica_officer";
    public static String gr_Nunki_officer = "gr_Nunki_officer";
    public static String gr_Sadalsuud_officer = "gr_Sadalsuud_officer";
    public static String gr_Tejat_officer = "gr_Tejat_officer";
    public static String gr_Alkes_officer = "gr_Alkes_officer";
    public static String gr_Sadalmelik_officer = "gr_Sadalmelik_officer";

    /**
     * Picks one of three portrait sets by exact string match on the portrait setting.
     * Objects.equals tolerates a null setting, so only the two named values select an alternate
     * set.
     */
    public static void gr_AdjustPortrait() {//根据立绘设置调整初登场立绘
        //先检测开启了那个立绘设置
        if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(), "2.5D重绘")) {
            gr_AdjustPortrait_Alter1();
        } else if (Objects.equals(gr_LunaSetting.gr_getPortraitSetting(), "星海鼬战队")) {
            gr_AdjustPortrait_Alter2();
        } else {
            gr_AdjustPortrait_Origin();
        }
    }

    /**
     * Walks the player fleet's officers and handles eight fixed clone ids. For each, it sets the
     * portrait to the characters-category sprite named after that officer with an "Arrive" suffix;
     * officers with any other id keep their portrait.
     */
    public static void gr_AdjustPortrait_Origin() {//这个是初登场用的正常立绘设定
        CampaignFleetAPI player = Global.getSector().getPlayerFleet();
        List<OfficerDataAPI> officers = player.getFleetData().getOfficersCopy();
        for (OfficerDataAPI officer : officers) {
            String officer_id = officer.getPerson().getId();
            // The prefix test is a cheap filter before the equality chain. An id that starts with
            // "gr_" but matches no branch, such as a gr_..._officer id, is left untouched.
            if (officer_id.startsWith("gr_")) {
                if (officer_id.equals("gr_Alkes_clone")) {
                    // getSpriteName resolves the key within the "characters" sprite category to
                    // the path that setPortraitSprite expects.
                    officer.getPerson().setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_AlkesArrive"));
                } else if (officer_id.equals("gr_Hyades_clone")) {
                    officer.getPerson().setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_HyadesArrive"));
                } else if (officer_id.equals("gr_Tejat_clone")) {
                    officer.getPerson().setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_TejatArrive"));
                } else if (officer_id.equals("gr_Nunki_clone")) {
                    officer.getPerson().setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_NunkiArrive"));
                } else if (officer_id.equals("gr_Pleiades_clone")) {
                    officer.getPerson().setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_PleiadesArrive"));
                } else if (officer_id.equals("gr_Sadalmelik_clone")) {
                    officer.getPerson().setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_SadalmelikArrive"));
                } else if (officer_id.equals("gr_Sadalsuud_clone")) {
                    officer.getPerson().setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_SadalsuudArrive"));
                } else if (officer_id.equals("gr_Spica_clone")) {
                    officer.getPerson().setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_SpicaArrive"));
                }
            }
        }
    }

    /**
     * Same walk as gr_AdjustPortrait_Origin, but every sprite key carries the "_Alter1" suffix. A
     * new clone officer needs a branch here, in the original method and in the Alter2 method, or
     * it keeps its old art under one of the settings.
     */
    public static void gr_AdjustPortrait_Alter1() {//这个是初登场用的2.5D重绘立绘
        CampaignFleetAPI player = Global.getSector().getPlayerFleet();
        List<OfficerDataAPI> officers = player.getFleetData().getOfficersCopy();
        for (OfficerDataAPI officer : officers) {
            String officer_id = officer.getPerson().getId();
            if (officer_id.startsWith("gr_")) {
                if (officer_id.equals("gr_Alkes_clone")) {
                    officer.getPerson().setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_AlkesArrive_Alter1"));
                } else if (officer_id.equals("gr_Hyades_clone")) {
                    officer.getPerson().setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_HyadesArrive_Alter1"));
                } else if (officer_id.equals("gr_Tejat_clone")) {
                    officer.getPerson().setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_TejatArrive_Alter1"));
                } else if (officer_id.equals("gr_Nunki_clone")) {
                    officer.getPerson().setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_NunkiArrive_Alter1"));
                } else if (officer_id.equals("gr_Pleiades_clone")) {
                    officer.getPerson().setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_PleiadesArrive_Alter1"));
                } else if (officer_id.equals("gr_Sadalmelik_clone")) {
                    officer.getPerson().setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_SadalmelikArrive_Alter1"));
                } else if (officer_id.equals("gr_Sadalsuud_clone")) {
                    officer.getPerson().setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_SadalsuudArrive_Alter1"));
                } else if (officer_id.equals("gr_Spica_clone")) {
                    officer.getPerson().setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_SpicaArrive_Alter1"));
                }
            }
        }
    }

    /**
     * Third copy of the walk, using "_Alter2" sprite keys. Its id branches must match the other
     * two methods one for one.
     */
    public static void gr_AdjustPortrait_Alter2() {//这个是初登场用的星海鼬战队立绘
        CampaignFleetAPI player = Global.getSector().getPlayerFleet();
        List<OfficerDataAPI> officers = player.getFleetData().getOfficersCopy();
        for (OfficerDataAPI officer : officers) {
            String officer_id = officer.getPerson().getId();
            if (officer_id.startsWith("gr_")) {
                if (officer_id.equals("gr_Alkes_clone")) {
                    officer.getPerson().setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_AlkesArrive_Alter2"));
                } else if (officer_id.equals("gr_Hyades_clone")) {
                    officer.getPerson().setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_HyadesArrive_Alter2"));
                } else if (officer_id.equals("gr_Tejat_clone")) {
                    officer.getPerson().setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_TejatArrive_Alter2"));
                } else if (officer_id.equals("gr_Nunki_clone")) {
                    officer.getPerson().setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_NunkiArrive_Alter2"));
                } else if (officer_id.equals("gr_Pleiades_clone")) {
                    officer.getPerson().setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_PleiadesArrive_Alter2"));
                } else if (officer_id.equals("gr_Sadalmelik_clone")) {
                    officer.getPerson().setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_SadalmelikArrive_Alter2"));
                } else if (officer_id.equals("gr_Sadalsuud_clone")) {
                    officer.getPerson().setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_SadalsuudArrive_Alter2"));
                } else if (officer_id.equals("gr_Spica_clone")) {
                    officer.getPerson().setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_SpicaArrive_Alter2"));
                }
            }
        }
    }

    /**
     * Thin wrapper over the sector's important-people registry; createCharacters treats a null
     * result as meaning the person is not yet registered.
     */
    public static PersonAPI getPerson(String id) {
        return Global.getSector().getImportantPeople().getPerson(id);
    }

    /**
     * Adds each of the seven officer persons only when its id is absent, so a later call creates
     * just the missing ones. For example, if only the Hyades person exists, the other six are
     * built and added.
     */
    public static void createCharacters() {
        // The registry is fetched once and reused for every add below.
        ImportantPeopleAPI ip = Global.getSector().getImportantPeople();
        if (getPerson(gr_Hyades_officer) == null) {
            PersonAPI person = genHyadesofficer();
            ip.addPerson(person);
        }
        if (getPerson(gr_Spica_officer) == null) {
            PersonAPI person = genSpicaofficer();
            ip.addPerson(person);
        }
        if (getPerson(gr_Nunki_officer) == null) {
            PersonAPI person = genNunkiofficer();
            ip.addPerson(person);
        }
        if (getPerson(gr_Sadalsuud_officer) == null) {
            PersonAPI person = genSadalsuudofficer();
            ip.addPerson(person);
        }
        if (getPerson(gr_Tejat_officer) == null) {
            PersonAPI person = genTejatofficer();
            ip.addPerson(person);
        }
        if (getPerson(gr_Alkes_officer) == null) {
            PersonAPI person = genAlkesofficer();
            ip.addPerson(person);
        }
        if (getPerson(gr_Sadalmelik_officer) == null) {
            PersonAPI person = genSadalmelikofficer();
            ip.addPerson(person);
        }
    }

    /**
     * Builds the Hyades officer but does not register it; createCharacters adds the returned
     * person to the registry. The person starts at level 7 with the original Arrive portrait.
     */
    public static PersonAPI genHyadesofficer() {
        PersonAPI person = Global.getFactory().createPerson();
        // setId must run before the person is registered, since createCharacters finds it again
        // only by this id.
        person.setId(gr_Hyades_officer);
        person.setFaction("player");
        person.setGender(FullName.Gender.FEMALE);
        // Rank and post are raw string ids rather than constants, so they must exactly match ids
        // the game defines.
        person.setRankId("clone");
        person.setPostId("genericMilitary");
        person.getName().setFirst("代号-毕宿");
        person.getName().setLast("");
        person.setImportance(PersonImportance.VERY_HIGH);
        // Relation to the player is set to 0.75, the same value for all seven persons.
        person.getRelToPlayer().setRel(0.75f);
        // The first portrait is always the original Arrive sprite, whatever the portrait setting.
        // The gr_AdjustPortrait methods change only officers with _clone ids, not this _officer
        // id.
        person.setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_HyadesArrive"));
        // Personality is also a raw string id; all seven persons get the same one.
        person.setPersonality("aggressive");
        // Level is set directly and is not derived from the skills. Hyades, Tejat and Alkes get 7
        // and the other four get 6, though each has the same seven skills.
        person.getStats().setLevel(7);
        // The custom skill id is a raw string, unlike the Skills constants below, so a misspelling
        // is not caught at compile time.
        person.getStats().setSkillLevel("gr_HyadesChosen", 2);
        // All six standard skills are set to level 2, here and in every other gen method.
        person.getStats().setSkillLevel(Skills.HELMSMANSHIP, 2);
        person.getStats().setSkillLevel(Skills.FIELD_MODULATION, 2);
        person.getStats().setSkillLevel(Skills.ORDNANCE_EXPERT, 2);
        person.getStats().setSkillLevel(Skills.SYSTEMS_EXPERTISE, 2);
        person.getStats().setSkillLevel(Skills.GUNNERY_IMPLANTS, 2);
        person.getStats().setSkillLevel(Skills.ENERGY_WEAPON_MASTERY, 2);
        return person;
    }

    /**
     * Builds the Spica officer at level 6 with its own name, Chosen skill and Arrive portrait;
     * every other setting matches genHyadesofficer.
     */
    public static PersonAPI genSpicaofficer() {
        PersonAPI person = Global.getFactory().createPerson();
        person.setId(gr_Spica_officer);
        person.setFaction("player");
        person.setGender(FullName.Gender.FEMALE);
        person.setRankId("clone");
        person.setPostId("genericMilitary");
        person.getName().setFirst("代号-角宿");
        person.getName().setLast("");
        person.setImportance(PersonImportance.VERY_HIGH);
        person.getRelToPlayer().setRel(0.75f);
        person.setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_SpicaArrive"));
        person.setPersonality("aggressive");
        person.getStats().setLevel(6);
        // Only this custom skill id differs from the Hyades skill list.
        person.getStats().setSkillLevel("gr_SpicaChosen", 2);
        person.getStats().setSkillLevel(Skills.HELMSMANSHIP, 2);
        person.getStats().setSkillLevel(Skills.FIELD_MODULATION, 2);
        person.getStats().setSkillLevel(Skills.ORDNANCE_EXPERT, 2);
        person.getStats().setSkillLevel(Skills.SYSTEMS_EXPERTISE, 2);
        person.getStats().setSkillLevel(Skills.GUNNERY_IMPLANTS, 2);
        person.getStats().setSkillLevel(Skills.ENERGY_WEAPON_MASTERY, 2);
        return person;
    }

    /**
     * Builds the Nunki officer at level 6; like the others, it is returned unregistered for
     * createCharacters to add.
     */
    public static PersonAPI genNunkiofficer() {
        PersonAPI person = Global.getFactory().createPerson();
        person.setId(gr_Nunki_officer);
        person.setFaction("player");
        person.setGender(FullName.Gender.FEMALE);
        person.setRankId("clone");
        person.setPostId("genericMilitary");
        person.getName().setFirst("代号-斗宿");
        person.getName().setLast("");
        person.setImportance(PersonImportance.VERY_HIGH);
        person.getRelToPlayer().setRel(0.75f);
        person.setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_NunkiArrive"));
        person.setPersonality("aggressive");
        person.getStats().setLevel(6);
        // The Nunki-specific skill id; the six standard skills below are unchanged.
        person.getStats().setSkillLevel("gr_NunkiChosen", 2);
        person.getStats().setSkillLevel(Skills.HELMSMANSHIP, 2);
        person.getStats().setSkillLevel(Skills.FIELD_MODULATION, 2);
        person.getStats().setSkillLevel(Skills.ORDNANCE_EXPERT, 2);
        person.getStats().setSkillLevel(Skills.SYSTEMS_EXPERTISE, 2);
        person.getStats().setSkillLevel(Skills.GUNNERY_IMPLANTS, 2);
        person.getStats().setSkillLevel(Skills.ENERGY_WEAPON_MASTERY, 2);
        return person;
    }

    /**
     * Builds the Sadalsuud officer at level 6, differing from its siblings only in id, name,
     * portrait and Chosen skill.
     */
    public static PersonAPI genSadalsuudofficer() {
        PersonAPI person = Global.getFactory().createPerson();
        person.setId(gr_Sadalsuud_officer);
        person.setFaction("player");
        person.setGender(FullName.Gender.FEMALE);
        person.setRankId("clone");
        person.setPostId("genericMilitary");
        person.getName().setFirst("代号-虚宿");
        person.getName().setLast("");
        person.setImportance(PersonImportance.VERY_HIGH);
        person.getRelToPlayer().setRel(0.75f);
        person.setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_SadalsuudArrive"));
        person.setPersonality("aggressive");
        person.getStats().setLevel(6);
        person.getStats().setSkillLevel("gr_SadalsuudChosen", 2);
        person.getStats().setSkillLevel(Skills.HELMSMANSHIP, 2);
        person.getStats().setSkillLevel(Skills.FIELD_MODULATION, 2);
        person.getStats().setSkillLevel(Skills.ORDNANCE_EXPERT, 2);
        person.getStats().setSkillLevel(Skills.SYSTEMS_EXPERTISE, 2);
        person.getStats().setSkillLevel(Skills.GUNNERY_IMPLANTS, 2);
        person.getStats().setSkillLevel(Skills.ENERGY_WEAPON_MASTERY, 2);
        return person;
    }

    /**
     * Builds the Tejat officer, one of the three created at level 7.
     */
    public static PersonAPI genTejatofficer() {
        PersonAPI person = Global.getFactory().createPerson();
        person.setId(gr_Tejat_officer);
        person.setFaction("player");
        person.setGender(FullName.Gender.FEMALE);
        person.setRankId("clone");
        person.setPostId("genericMilitary");
        person.getName().setFirst("代号-井宿");
        person.getName().setLast("");
        person.setImportance(PersonImportance.VERY_HIGH);
        person.getRelToPlayer().setRel(0.75f);
        person.setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_TejatArrive"));
        person.setPersonality("aggressive");
        // Level 7, matching Hyades and Alkes rather than the level-6 group.
        person.getStats().setLevel(7);
        person.getStats().setSkillLevel("gr_TejatChosen", 2);
        person.getStats().setSkillLevel(Skills.HELMSMANSHIP, 2);
        person.getStats().setSkillLevel(Skills.FIELD_MODULATION, 2);
        person.getStats().setSkillLevel(Skills.ORDNANCE_EXPERT, 2);
        person.getStats().setSkillLevel(Skills.SYSTEMS_EXPERTISE, 2);
        person.getStats().setSkillLevel(Skills.GUNNERY_IMPLANTS, 2);
        person.getStats().setSkillLevel(Skills.ENERGY_WEAPON_MASTERY, 2);
        return person;
    }

    /**
     * Builds the Alkes officer at level 7 with its own Chosen skill and Arrive portrait.
     */
    public static PersonAPI genAlkesofficer() {
        PersonAPI person = Global.getFactory().createPerson();
        person.setId(gr_Alkes_officer);
        person.setFaction("player");
        person.setGender(FullName.Gender.FEMALE);
        person.setRankId("clone");
        person.setPostId("genericMilitary");
        person.getName().setFirst("代号-翼宿");
        person.getName().setLast("");
        person.setImportance(PersonImportance.VERY_HIGH);
        person.getRelToPlayer().setRel(0.75f);
        person.setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_AlkesArrive"));
        person.setPersonality("aggressive");
        person.getStats().setLevel(7);
        person.getStats().setSkillLevel("gr_AlkesChosen", 2);
        person.getStats().setSkillLevel(Skills.HELMSMANSHIP, 2);
        person.getStats().setSkillLevel(Skills.FIELD_MODULATION, 2);
        person.getStats().setSkillLevel(Skills.ORDNANCE_EXPERT, 2);
        person.getStats().setSkillLevel(Skills.SYSTEMS_EXPERTISE, 2);
        person.getStats().setSkillLevel(Skills.GUNNERY_IMPLANTS, 2);
        person.getStats().setSkillLevel(Skills.ENERGY_WEAPON_MASTERY, 2);
        return person;
    }

    /**
     * Builds the Sadalmelik officer, the last of the seven that createCharacters registers.
     */
    public static PersonAPI genSadalmelikofficer() {
        PersonAPI person = Global.getFactory().createPerson();
        person.setId(gr_Sadalmelik_officer);
        person.setFaction("player");
        person.setGender(FullName.Gender.FEMALE);
        person.setRankId("clone");
        person.setPostId("genericMilitary");
        person.getName().setFirst("代号-危宿");
        person.getName().setLast("");
        person.setImportance(PersonImportance.VERY_HIGH);
        person.getRelToPlayer().setRel(0.75f);
        person.setPortraitSprite(Global.getSettings().getSpriteName("characters", "gr_SadalmelikArrive"));
        person.setPersonality("aggressive");
        // Level 6, like Spica, Nunki and Sadalsuud.
        person.getStats().setLevel(6);
        // The Sadalmelik-specific skill id, again passed as an unchecked raw string.
        person.getStats().setSkillLevel("gr_SadalmelikChosen", 2);
        person.getStats().setSkillLevel(Skills.HELMSMANSHIP, 2);
        person.getStats().setSkillLevel(Skills.FIELD_MODULATION, 2);
        person.getStats().setSkillLevel(Skills.ORDNANCE_EXPERT, 2);
        person.getStats().setSkillLevel(Skills.SYSTEMS_EXPERTISE, 2);
        person.getStats().setSkillLevel(Skills.GUNNERY_IMPLANTS, 2);
        person.getStats().setSkillLevel(Skills.ENERGY_WEAPON_MASTERY, 2);
        return person;
    }

}
