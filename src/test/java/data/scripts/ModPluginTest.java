/*
 * Tests run the mod plugin's load and new-game hooks, officer creation, the portrait setting and a
 * ship-point helper against TestHost's campaign objects. setUp builds a fresh sector, clears
 * stored LunaLib settings and the recorded GraphicsLib calls, and turns the static hasLunaLib flag
 * off. It then registers standard variants for the three prototype hulls and character sprites for
 * each officer's base and two alternate portraits. New-game placement reads those variants, and
 * portrait switching is checked by sprite name.
 */
package data.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.PlanetAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.ArmorGridAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.impl.campaign.DerelictShipEntityPlugin;
import com.fs.starfarer.api.impl.campaign.ids.Tags;
import com.fs.starfarer.api.impl.campaign.procgen.StarSystemGenerator.StarSystemType;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.SpecialItemData;
import data.Plugin.gr_LunaSetting;
import data.campaign.gr_CampaignEveryFrame;
import data.campaign.gr_OfficerPlugin;
import host.TestHost;
import lunalib.lunaSettings.LunaSettings;
import org.dark.shaders.light.LightData;
import org.dark.shaders.util.ShaderLib;
import org.dark.shaders.util.TextureData;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.util.vector.Vector2f;
import util.gr_methods;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ModPluginTest {
    /**
     * The seven officer base names; each officer id is "gr_" + name + "_officer".
     */
    private static final String[] NAMES = {"Hyades", "Spica", "Nunki", "Sadalsuud", "Tejat", "Alkes", "Sadalmelik"};
    private final gr_ModPlugin plugin = new gr_ModPlugin();
    private SectorAPI sector;

    @BeforeEach
    void setUp() {
        sector = TestHost.campaign();
        LunaSettings.clearStored();
        ShaderLib.calls.clear();
        LightData.calls.clear();
        TextureData.calls.clear();
        // hasLunaLib is static, so it is reset here and set again only by onApplicationLoad or by
        // a test.
        gr_ModPlugin.hasLunaLib = false;
        for (String name : new String[]{"Pleiades", "Hyades_Outframe", "Aldebaran"}) {
            // A "gr_<name>_Standard" variant for each hull the new-game test expects to find as a
            // wreck.
            Global.getSettings().putVariant("gr_" + name + "_Standard", new ShipVariantAPI(new ShipHullSpecAPI("gr_" + name)));
        }
        for (String name : NAMES) {
            for (String suffix : new String[]{"", "_Alter1", "_Alter2"}) {
                // The sprite value is the name plus suffix, e.g. "Spica_Alter1", which the
                // portrait asserts compare against.
                Global.getSettings().setSpriteName("characters", "gr_" + name + "Arrive" + suffix, name + suffix);
            }
        }
    }

    /**
     * The system holds one star planet of the given type and an optional tag, and is registered
     * with the sector.
     */
    private StarSystemAPI system(String id, String star, String tag) {
        StarSystemAPI system = new StarSystemAPI(id, StarSystemType.SINGLE);
        system.setStar(new PlanetAPI(star, 100f));
        if (tag != null) system.addTag(tag);
        sector.addStarSystem(system);
        return system;
    }

    /**
     * Adds the person to the current player fleet's officers. The capacity test relies on this
     * after it swaps in a new fleet.
     */
    private PersonAPI officer(String id) {
        PersonAPI person = new PersonAPI();
        person.setId(id);
        sector.getPlayerFleet().getFleetData().addOfficer(person);
        return person;
    }

    @Test
    void applicationLoadReadsEnabledModsAndStartsGraphicsLibOnlyWhenOn() {
        // With neither mod enabled, both flags stay off and no GraphicsLib call is recorded.
        plugin.onApplicationLoad();
        assertFalse(gr_ModPlugin.hasGraphicsLib);
        assertFalse(gr_ModPlugin.hasLunaLib);
        assertTrue(ShaderLib.calls.isEmpty() && LightData.calls.isEmpty() && TextureData.calls.isEmpty());

        // Enabling both mods gives one ShaderLib init plus one light CSV read and one texture CSV
        // read.
        Global.getSettings().getModManager().setModEnabled("shaderLib", true);
        Global.getSettings().getModManager().setModEnabled("lunalib", true);
        plugin.onApplicationLoad();
        assertTrue(gr_ModPlugin.hasGraphicsLib);
        assertTrue(gr_ModPlugin.hasLunaLib);
        assertEquals(1, ShaderLib.calls.size());
        assertEquals("readLightDataCSV data/lights/gr_light_data.csv", LightData.calls.get(0));
        assertEquals("readTextureDataCSV data/lights/gr_texture_data.csv", TextureData.calls.get(0));
    }

    @Test
    void newGamePlacesTheWrecksOnlyInAnEmptyUntaggedBlackHoleSystem() {
        // Each decoy fails one rule: a non-black-hole star, a core or hidden theme tag, or an
        // entity owned by a faction. Only abyss qualifies.
        system("sun", "star_yellow", null);
        system("core", "black_hole", Tags.THEME_CORE);
        system("hidden", "black_hole", Tags.THEME_HIDDEN);
        SectorEntityToken colony = new SectorEntityToken();
        colony.setFactionId("hegemony");
        system("colony", "black_hole", null).addEntity(colony);
        StarSystemAPI target = system("abyss", "black_hole", null);

        plugin.onNewGameAfterTimePass();

        for (StarSystemAPI system : sector.getStarSystems()) {
            // Every other system keeps just its star, and the colony its star plus the colony
            // entity.
            if (system != target) assertEquals(system.getId().equals("colony") ? 2 : 1, system.getAllEntities().size());
        }
        List<String> hulls = new ArrayList<>();
        SectorEntityToken cache = null;
        // Wrecks are recognised by their derelict plugin params and the officer cache by its
        // custom entity type.
        for (SectorEntityToken entity : target.getAllEntities()) {
            if (entity.getCustomPluginParams() instanceof DerelictShipEntityPlugin.DerelictShipData) {
                hulls.add(((DerelictShipEntityPlugin.DerelictShipData) entity.getCustomPluginParams()).ship.variant.getHullSpec().getHullId());
                assertEquals("漂浮中的原型舰船", entity.getName());
                assertTrue(entity.isDiscoverable());
                assertEquals(0.5f, entity.getDetectedRangeMod().computeEffective(1f), 1e-6f);
                assertNotNull(entity.getMemoryWithoutUpdate().get("$salvageSpecialData"));
                assertNotNull(entity.getMemoryWithoutUpdate().get("$defenderDataOverride"));
            } else if ("gr_Pleiades_officerCache".equals(entity.getCustomEntityType())) {
                cache = entity;
            }
        }
        // One wreck for each of the three hulls registered in setUp.
        assertEquals(3, hulls.size());
        assertTrue(hulls.containsAll(java.util.Arrays.asList("gr_Pleiades", "gr_Hyades_Outframe", "gr_Aldebaran")));
        assertNotNull(cache);
        CargoAPI cargo = (CargoAPI) cache.getMemoryWithoutUpdate().get("$extraSalvage");
        // The cache's extra salvage holds exactly one Pleiades officer special item.
        assertEquals(1f, cargo.getSpecials().get(new SpecialItemData("gr_officer_Pleiades", null)), 0f);
        assertEquals(false, sector.getMemoryWithoutUpdate().get("$gr_Praesepe_Start"));
    }

    @Test
    void newGameWithoutACandidatePlacesNothingAndKeepsAnExistingStartFlag() {
        // With no black-hole system, nothing is placed and the existing true start flag survives.
        StarSystemAPI sun = system("sun", "star_yellow", null);
        sector.getMemoryWithoutUpdate().set("$gr_Praesepe_Start", true);
        plugin.onNewGameAfterTimePass();
        assertEquals(1, sun.getAllEntities().size());
        assertEquals(true, sector.getMemoryWithoutUpdate().get("$gr_Praesepe_Start"));
    }

    @Test // a black-hole system with no free point near its star is given up after 100 draws, not redrawn forever
    void newGameWhoseOnlyCandidateHasNoFreePointPlacesNothing() {
        StarSystemAPI full = system("full", "black_hole", null);
        // Twelve rocks on a radius-400 circle at 30° spacing fill the ground near the star.
        for (int i = 0; i < 12; i++) {
            SectorEntityToken rock = new SectorEntityToken();
            rock.getLocation().set(400f * (float) Math.cos(i * Math.PI / 6), 400f * (float) Math.sin(i * Math.PI / 6));
            full.addEntity(rock);
        }
        // The 10 s timeout fails the test if placement keeps redrawing.
        assertTimeoutPreemptively(java.time.Duration.ofSeconds(10), plugin::onNewGameAfterTimePass);
        // The star plus 12 rocks, so nothing was added.
        assertEquals(13, full.getAllEntities().size());
    }

    @Test
    void gameLoadAddsTheScriptRegistersOfficersOnceAndSetsClonePortraitsFromTheSetting() {
        Global.getSettings().getModManager().setModEnabled("lunalib", true);
        plugin.onApplicationLoad();
        PersonAPI clone = officer("gr_Spica_clone");
        PersonAPI other = officer("gr_Spica_officer_x");
        // Each portrait setting value maps to a suffix: _Alter1, _Alter2, or none.
        String[][] cases = {{"2.5D重绘", "Spica_Alter1"}, {"星海鼬战队", "Spica_Alter2"}, {"原版立绘", "Spica"}};
        for (String[] c : cases) {
            LunaSettings.setString(gr_LunaSetting.MOD_ID, gr_LunaSetting.PORTRAIT_SETTING, c[0]);
            plugin.onGameLoad(true);
            assertEquals(c[1], clone.getPortraitSprite());
        }
        // Only "_clone" ids get portraits; an id merely starting with an officer id keeps none.
        assertNull(other.getPortraitSprite());
        assertTrue(sector.getScripts().get(0) instanceof gr_CampaignEveryFrame);
        // After three loads there is one script first in the list and seven people, so repeated
        // loads do not register duplicates.
        assertEquals(7, sector.getImportantPeople().getPeople().size());
    }

    @Test
    void createCharactersRegistersTheSevenOfficersAndNoCopy() {
        gr_OfficerPlugin.createCharacters();
        PersonAPI hyades = gr_OfficerPlugin.getPerson("gr_Hyades_officer");
        // The second call keeps seven people and the same Hyades object.
        gr_OfficerPlugin.createCharacters();
        assertEquals(7, sector.getImportantPeople().getPeople().size());
        assertSame(hyades, gr_OfficerPlugin.getPerson("gr_Hyades_officer"));
        for (String name : NAMES) {
            PersonAPI p = gr_OfficerPlugin.getPerson("gr_" + name + "_officer");
            // Hyades, Tejat and Alkes are level 7 and the rest level 6. Each has seven skills,
            // with its own Chosen skill at 2.
            boolean seven = name.equals("Hyades") || name.equals("Tejat") || name.equals("Alkes");
            assertEquals(seven ? 7 : 6, p.getStats().getLevel(), name);
            assertEquals(7, p.getStats().getSkills().size());
            assertEquals(2f, p.getStats().getSkillLevel("gr_" + name + "Chosen"), 0f);
            assertEquals(name, p.getPortraitSprite());
            assertTrue(p.getName().getFirst().startsWith("代号-"));
            assertEquals("aggressive", p.getPersonality());
        }
    }

    @Test
    void campaignFrameSetsOfficerCapacityToTheCountOfGrOfficers() {
        plugin.onGameLoad(false);
        MutableStat number = sector.getPlayerFleet().getCommander().getStats().getOfficerNumber();
        // At day 1.1 with no gr_ officers, no capacity bonus exists.
        sector.getClock().setElapsedDays(1.1f);
        sector.advance(0.1f);
        assertNull(number.getFlatBonus("gr_officer_capacity_bonus"));
        // Two gr_ clones and one other officer give a bonus of 2, so only gr_ ids count.
        officer("gr_Alkes_clone");
        officer("gr_Tejat_clone");
        officer("someone_else");
        sector.advance(0.1f);
        assertEquals(2f, number.getFlatBonus("gr_officer_capacity_bonus").getValue(), 0f);
        CampaignFleetAPI fleet = new CampaignFleetAPI();
        fleet.setCommander(sector.getPlayerFleet().getCommander());
        // A new player fleet with the same commander and one gr_ clone still shows 2 at day 1.3.
        sector.setPlayerFleet(fleet);
        officer("gr_Nunki_clone");
        sector.getClock().setElapsedDays(1.3f);
        sector.advance(0.1f);
        assertEquals(2f, number.getFlatBonus("gr_officer_capacity_bonus").getValue(), 0f);
        sector.getClock().setElapsedDays(1.6f);
        sector.advance(0.1f);
        // By day 1.6, modified minus base is 1, so the recounted bonus is the only flat bonus in
        // play.
        assertEquals(1f, number.getModifiedValue() - number.getBaseValue(), 0f);
    }

    @Test
    void portraitSettingIsLunaLibsValueOnlyWithLunaLib() {
        LunaSettings.setString(gr_LunaSetting.MOD_ID, gr_LunaSetting.PORTRAIT_SETTING, "星海鼬战队");
        // Without the hasLunaLib flag the stored value is ignored and the default comes back, and
        // the default returns again once nothing is stored.
        assertEquals("原版立绘", gr_LunaSetting.gr_getPortraitSetting());
        gr_ModPlugin.hasLunaLib = true;
        assertEquals("星海鼬战队", gr_LunaSetting.gr_getPortraitSetting());
        LunaSettings.clearStored();
        assertEquals("原版立绘", gr_LunaSetting.gr_getPortraitSetting());
    }

    @Test
    void randomPointOnShipIsAnArmorCellInsideTheShip() {
        TestHost.battle();
        ShipAPI ship = TestHost.ship(ShipAPI.HullSize.FRIGATE, 0, 300f, -200f);
        // A 9 by 9 armor grid on a frigate placed off the origin, so points must be offset by the
        // ship's location.
        ship.armorGrid = new ArmorGridAPI(ship, 9, 9, 15f, 100f);
        for (int i = 0; i < 20; i++) {
            Vector2f p = gr_methods.getRandomPointOnShip(ship);
            assertTrue(Vector2f.sub(p, ship.getLocation(), null).length() <= ship.getCollisionRadius());
        }
        // A null ship yields the zero vector rather than throwing.
        assertEquals(new Vector2f(), gr_methods.getRandomPointOnShip(null));
    }
}
