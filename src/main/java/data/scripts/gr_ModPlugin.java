/*
 * Hooks the mod into the game's lifecycle. At application load it records whether the shader and
 * LunaLib mods are enabled, and it loads light and texture data only when the shader library is
 * present. On each game load it registers a campaign script, runs officer and portrait setup, then
 * calls the dev-mode reload hook. After a new game's initial time pass it spawns three special
 * fleets and seeds a sector memory flag.
 */
package data.scripts;

import com.fs.starfarer.api.BaseModPlugin;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.SectorAPI;

import data.campaign.gr_CampaignEveryFrame;
import data.campaign.gr_OfficerPlugin;
import data.campaign.gr_TagshipSpawner;

import org.dark.shaders.light.LightData;
import org.dark.shaders.util.ShaderLib;
import org.dark.shaders.util.TextureData;

public class gr_ModPlugin extends BaseModPlugin {
    /**
     * Written once in onApplicationLoad, together with hasLunaLib.
     */
    public static boolean hasGraphicsLib;
    public static boolean hasLunaLib = false;
    public void onGameLoad(boolean newGame) {
        Global.getSector().addScript(new gr_CampaignEveryFrame());
        gr_OfficerPlugin.createCharacters();
        gr_OfficerPlugin.gr_AdjustPortrait();
        onDevModeF8Reload();
    }

    public void onNewGameAfterTimePass()
    {
        SectorAPI sector = Global.getSector();
        gr_TagshipSpawner.spawnPleiades(Global.getSector());
        gr_TagshipSpawner.spawnHyades_Outframe(Global.getSector());
        gr_TagshipSpawner.spawnAldebaran(Global.getSector());

        // Seeds the flag only when the key is absent, so a value already stored in sector memory
        // is never overwritten.
        if (Global.getSector().getMemoryWithoutUpdate().get("$gr_Praesepe_Start") == null) {
            sector.getMemoryWithoutUpdate().set("$gr_Praesepe_Start", false);
        }
    }
    public void onApplicationLoad()
    {
        hasGraphicsLib = Global.getSettings().getModManager().isModEnabled("shaderLib");
        hasLunaLib = Global.getSettings().getModManager().isModEnabled("lunalib");

        // The shader classes are only touched when that mod is enabled.
        if (hasGraphicsLib) {
            ShaderLib.init();
            LightData.readLightDataCSV("data/lights/gr_light_data.csv");
            TextureData.readTextureDataCSV("data/lights/gr_texture_data.csv");
        }
    }
}
