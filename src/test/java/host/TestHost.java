package host;

import com.fs.starfarer.api.GameState;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.SettingsAPI;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.light.LightShader;
import org.magiclib.util.MagicIncompatibleHullmods;
import org.magiclib.util.MagicLensFlare;
import org.magiclib.util.MagicUI;

/**
 * Plays the host's part for the tests: installs a fresh battle or sector and makes the content the game
 * would load from the mod's data files.
 */
public final class TestHost {
    private TestHost() {
    }

    /** A new battle: fresh settings and combat engine, the game in combat, nothing recorded yet. */
    public static CombatEngineAPI battle() {
        Global.setSettings(new SettingsAPI());
        CombatEngineAPI engine = new CombatEngineAPI();
        Global.setCombatEngine(engine);
        Global.setCurrentState(GameState.COMBAT);
        SpriteAPI.RENDERED.clear();
        Global.getSoundPlayer().played.clear();
        MagicLensFlare.calls.clear();
        MagicUI.calls.clear();
        MagicIncompatibleHullmods.warnings.clear();
        DistortionShader.distortions.clear();
        LightShader.lights.clear();
        return engine;
    }

    /** A live ship in the current battle, 1000 hitpoints and 1000 max flux, radius 50. */
    public static ShipAPI ship(ShipAPI.HullSize size, int owner, float x, float y) {
        ShipAPI ship = new ShipAPI();
        ship.hullSize = size;
        ship.owner = owner;
        ship.location.set(x, y);
        ship.collisionRadius = 50f;
        ship.hitpoints = ship.maxHitpoints = 1000f;
        ship.fluxTracker.maxFlux = 1000f;
        Global.getCombatEngine().getShips().add(ship);
        return ship;
    }

    /** Loads a sprite under a settings category and key, as the game does from settings.json. */
    public static SpriteAPI sprite(String category, String key) {
        String path = "graphics/" + category + "/" + key + ".png";
        Global.getSettings().setSpriteName(category, key, path);
        return sprite(path);
    }

    /** Loads a sprite by its path. */
    public static SpriteAPI sprite(String path) {
        SpriteAPI sprite = new SpriteAPI(path, 64f, 64f);
        Global.getSettings().putSprite(path, sprite);
        return sprite;
    }

    /** A new campaign: fresh settings and a sector with a player fleet and its commander. */
    public static SectorAPI campaign() {
        Global.setSettings(new SettingsAPI());
        SectorAPI sector = new SectorAPI();
        CampaignFleetAPI fleet = new CampaignFleetAPI();
        fleet.setCommander(new PersonAPI());
        sector.setPlayerFleet(fleet);
        Global.setSector(sector);
        Global.setCurrentState(GameState.CAMPAIGN);
        return sector;
    }
}
