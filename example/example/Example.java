/*
 * Starts the mod's plugin outside the game and prints what it did. main reads the plugin class and
 * mod id from mod_info.json. It fills Global with settings (sprites, variants, enabled mods) and a
 * four-system sector with a player fleet, then calls onApplicationLoad, onNewGameAfterTimePass and
 * onGameLoad in that order. It ends with one campaign frame. After each stage it prints what the
 * plugin left behind: library flags, wrecks and salvage caches, sector memory, important people,
 * fleet officers and the commander's officer-capacity bonus. The system helper builds each star
 * system.
 */
package example;

import com.fs.starfarer.api.BaseModPlugin;
import com.fs.starfarer.api.GameState;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.SettingsAPI;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.PlanetAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.characters.OfficerDataAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.impl.campaign.DerelictShipEntityPlugin;
import com.fs.starfarer.api.impl.campaign.ids.Tags;
import com.fs.starfarer.api.impl.campaign.procgen.StarSystemGenerator.StarSystemType;
import com.fs.starfarer.api.impl.campaign.rulecmd.salvage.special.ShipRecoverySpecial;
import data.scripts.gr_ModPlugin;
import lunalib.lunaSettings.LunaSettings;
import org.dark.shaders.light.LightData;
import org.dark.shaders.util.ShaderLib;
import org.dark.shaders.util.TextureData;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the game's part in starting the mod: loads its plugin from mod_info.json, builds the settings and a
 * small sector, and runs application load, new game, game load and one campaign frame.
 * Arguments: the enabled mods (e.g. lunalib shaderLib) and portrait=VALUE for the stored LunaLib setting.
 */
public class Example {
    /**
     * Portrait base names. Each one yields three "characters" sprite keys: gr_<name>Arrive,
     * gr_<name>Arrive_Alter1 and gr_<name>Arrive_Alter2. For example, Spica maps to
     * graphics/portraits/Alter2/gr_SpicaArrive_Alter2.png.
     */
    private static final String[] OFFICERS = {"Alkes", "Hyades", "Tejat", "Nunki", "Pleiades", "Sadalmelik", "Sadalsuud", "Spica"};

    public static void main(String[] args) throws Exception {
        // The file is searched with regular expressions, not parsed as JSON. Each matcher takes
        // the first quoted string value after its key, so the first "id" key anywhere in the file
        // becomes the mod id.
        String info = new String(Files.readAllBytes(Paths.get("mod_info.json")), StandardCharsets.UTF_8);
        Matcher modPlugin = Pattern.compile("\"modPlugin\"\\s*:\\s*\"([^\"]+)\"").matcher(info);
        Matcher modId = Pattern.compile("\"id\"\\s*:\\s*\"([^\"]+)\"").matcher(info);
        // Both keys must be present. find() also advances each matcher, so the group(1) calls
        // below depend on this check having run first.
        if (!modPlugin.find() || !modId.find()) throw new IllegalStateException("mod_info.json names no modPlugin or id");
        // The plugin class must be on the classpath and have a no-argument constructor; otherwise
        // reflection throws here, before any state is set up.
        BaseModPlugin plugin = (BaseModPlugin) Class.forName(modPlugin.group(1)).getDeclaredConstructor().newInstance();

        SettingsAPI settings = new SettingsAPI();
        for (String arg : args) {
            // Only portrait=VALUE is special, and it is stored as the gr_PortraitSetting value
            // under the mod id. Every other argument is treated as a mod id to enable, so any
            // other word enables a mod of that name.
            if (arg.startsWith("portrait=")) {
                LunaSettings.setString(modId.group(1), "gr_PortraitSetting", arg.substring("portrait=".length()));
            } else {
                settings.getModManager().setModEnabled(arg, true);
            }
        }
        for (String name : OFFICERS) {
            settings.setSpriteName("characters", "gr_" + name + "Arrive", "graphics/portraits/gr_" + name + "Arrive.png");
            for (String alter : new String[]{"Alter1", "Alter2"}) {
                settings.setSpriteName("characters", "gr_" + name + "Arrive_" + alter,
                        "graphics/portraits/" + alter + "/gr_" + name + "Arrive_" + alter + ".png");
            }
        }
        for (String variant : new String[]{"gr_Pleiades_Standard", "gr_Hyades_Outframe_Standard", "gr_Aldebaran_Standard"}) {
            // Each variant gets a hull spec whose id is the variant id with "_Standard" removed.
            // For example, gr_Hyades_Outframe_Standard gets the hull gr_Hyades_Outframe.
            settings.putVariant(variant, new ShipVariantAPI(new ShipHullSpecAPI(variant.replace("_Standard", ""))));
        }
        // Settings must be installed before the sector and the plugin calls, which read them
        // through Global.
        Global.setSettings(settings);

        SectorAPI sector = new SectorAPI();
        sector.addStarSystem(system("Corvus", "yellow", null));
        sector.addStarSystem(system("Abyss", "black_hole", null));
        StarSystemAPI colony = system("Haven", "black_hole", null);
        SectorEntityToken station = new SectorEntityToken();
        station.setFactionId("hegemony");
        colony.addEntity(station);
        sector.addStarSystem(colony);
        // Of the four systems, only Heart carries the core theme tag, and only Haven holds an
        // entity with a faction (a hegemony station). The three black-hole systems differ only in
        // these respects.
        sector.addStarSystem(system("Heart", "black_hole", Tags.THEME_CORE));
        CampaignFleetAPI fleet = new CampaignFleetAPI();
        fleet.setCommander(new PersonAPI());
        // The fleet starts with one officer whose id is gr_Hyades_clone, so the later officer
        // listing shows what the plugin does with an officer that is already present.
        PersonAPI clone = new PersonAPI();
        clone.setId("gr_Hyades_clone");
        fleet.getFleetData().addOfficer(clone);
        sector.setPlayerFleet(fleet);
        Global.setSector(sector);
        Global.setCurrentState(GameState.CAMPAIGN);

        plugin.onApplicationLoad();
        // The three GraphicsLib counters are concatenated as strings, not added. Counts of 1, 0
        // and 2 print as "102".
        System.out.println("hasGraphicsLib=" + gr_ModPlugin.hasGraphicsLib + " hasLunaLib=" + gr_ModPlugin.hasLunaLib
                + " GraphicsLib calls: " + ShaderLib.calls + LightData.calls + TextureData.calls);
        plugin.onNewGameAfterTimePass();
        for (StarSystemAPI system : sector.getStarSystems()) {
            for (SectorEntityToken entity : system.getAllEntities()) {
                // Wrecks are recognised by their custom plugin parameters, so their hull, name and
                // detected-range multiplier can be read from the DerelictShipData.
                if (entity.getCustomPluginParams() instanceof DerelictShipEntityPlugin.DerelictShipData) {
                    ShipRecoverySpecial.PerShipData ship = ((DerelictShipEntityPlugin.DerelictShipData) entity.getCustomPluginParams()).ship;
                    System.out.println("wreck in " + system.getId() + ": " + ship.variant.getHullSpec().getHullId() + " \"" + ship.shipName
                            + "\" detected range x" + entity.getDetectedRangeMod().getModifiedValue());
                } else if (entity.getCustomEntityType() != null) {
                    // Every other custom entity is expected to hold a CargoAPI under $extraSalvage
                    // with at least one special item. A missing cargo or an empty specials map
                    // throws here.
                    System.out.println(entity.getCustomEntityType() + " in " + system.getId() + " holds "
                            + ((CargoAPI) entity.getMemoryWithoutUpdate().get("$extraSalvage")).getSpecials().keySet().iterator().next().getId());
                }
            }
        }
        System.out.println("$gr_Praesepe_Start = " + sector.getMemoryWithoutUpdate().get("$gr_Praesepe_Start"));

        // Passing true reports the load as that of a freshly created game.
        plugin.onGameLoad(true);
        for (PersonAPI person : sector.getImportantPeople().getPeople().values()) {
            System.out.println("officer " + person.getId() + " level " + person.getStats().getLevel() + " " + person.getPortraitSprite());
        }
        for (OfficerDataAPI officer : fleet.getFleetData().getOfficersCopy()) {
            System.out.println("fleet officer " + officer.getPerson().getId() + " portrait " + officer.getPerson().getPortraitSprite());
        }

        // The clock is set past one elapsed day before the single 0.1-day frame, and the bonus is
        // then read from the commander's officer-number stat.
        sector.getClock().setElapsedDays(1.1f);
        sector.advance(0.1f);
        MutableStat.StatMod bonus = fleet.getCommander().getStats().getOfficerNumber().getFlatBonus("gr_officer_capacity_bonus");
        // A missing flat bonus prints as 0.
        System.out.println("officer capacity bonus: " + (bonus == null ? 0f : bonus.getValue()));
    }

    /**
     * Builds a single-star system whose star has the given type and radius 300, and adds the tag
     * only when it is not null.
     */
    private static StarSystemAPI system(String id, String starType, String tag) {
        StarSystemAPI system = new StarSystemAPI(id, StarSystemType.SINGLE);
        system.setStar(new PlanetAPI(starType, 300f));
        if (tag != null) system.addTag(tag);
        return system;
    }
}
