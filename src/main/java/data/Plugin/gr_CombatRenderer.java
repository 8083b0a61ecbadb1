/*
 * Queues sprite draws for one ship and replays them once in the combat engine's layers.
 * getInstance keeps one renderer per ship in the engine's custom data and registers it with the
 * engine the first time that ship asks. Callers then queue FX records through the requestFX
 * methods, into a list drawn below ships or above ships. render draws the list matching the
 * current layer and then empties it, so effects must be requested again every frame to stay
 * visible.
 */
package data.Plugin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseCombatLayeredRenderingPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEngineLayers;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ViewportAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import org.lwjgl.util.vector.Vector2f;

import java.awt.Color;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws sprites that the mod's scripts request for one frame over or under a ship. Each ship has one renderer
 * per battle; the requests are cleared once their layer has been drawn.
 */
public class gr_CombatRenderer extends BaseCombatLayeredRenderingPlugin {
    /**
     * Custom-data key for the ship-to-renderer map. Because the map lives in the engine's custom
     * data, a new combat engine starts with no renderers.
     */
    private static final String KEY = "gr_CombatRenderers";

    private final ShipAPI ship;
    private final List<FX> above = new ArrayList<>();
    private final List<FX> below = new ArrayList<>();

    private gr_CombatRenderer(ShipAPI ship) {
        this.ship = ship;
    }

    /**
     * Lookup and registration happen together: the engine receives a renderer only when one is
     * first created for that ship. Later calls for the same ship return that same instance, so a
     * ship's requests never reach two renderers.
     */
    @SuppressWarnings("unchecked")
    public static gr_CombatRenderer getInstance(ShipAPI ship) {
        CombatEngineAPI engine = Global.getCombatEngine();
        Map<ShipAPI, gr_CombatRenderer> renderers = (Map<ShipAPI, gr_CombatRenderer>) engine.getCustomData().get(KEY);
        if (renderers == null) {
            renderers = new HashMap<>();
            engine.getCustomData().put(KEY, renderers);
        }
        gr_CombatRenderer renderer = renderers.get(ship);
        if (renderer == null) {
            renderer = new gr_CombatRenderer(ship);
            renderers.put(ship, renderer);
            engine.addLayeredRenderingPlugin(renderer);
        }
        return renderer;
    }

    public void requestFX(String category, String key, float level) {
        requestFX(category, key, level, false);
    }

    public void requestFX(String category, String key, float level, boolean additive) {
        above.add(shipFX(category, key, level, additive));
    }

    public void requestFXBelow(String category, String key, float level) {
        below.add(shipFX(category, key, level, false));
    }

    public void requestFX2(SpriteAPI sprite, float alpha, Color color, float angle, Vector2f location, boolean additive,
                           float width, float height) {
        // The default centre is half the width and height, so the sprite rotates about its middle.
        // For example, a 64×32 size uses the centre (32, 16).
        requestFX2(sprite, alpha, color, angle, location, additive, width, height, width / 2f, height / 2f);
    }

    public void requestFX2(SpriteAPI sprite, float alpha, Color color, float angle, Vector2f location, boolean additive,
                           float width, float height, float centerX, float centerY) {
        above.add(new FX(sprite, alpha, color, angle, location, additive, width, height, centerX, centerY));
    }

    public void requestFX2below(SpriteAPI sprite, float alpha, Color color, float angle, Vector2f location,
                                boolean additive, float width, float height) {
        below.add(new FX(sprite, alpha, color, angle, location, additive, width, height, width / 2f, height / 2f));
    }

    /**
     * Builds a ship-aligned request from a settings sprite at its natural size, placed at the
     * ship's position. The level becomes the alpha, and no colour is applied.
     */
    private FX shipFX(String category, String key, float level, boolean additive) {
        SpriteAPI sprite = Global.getSettings().getSprite(category, key);
        // The angle is the ship's facing minus 90. For example, a ship facing 90 draws the sprite
        // at angle 0, and a ship facing 0 draws it at -90.
        return new FX(sprite, level, null, ship.getFacing() - 90f, ship.getLocation(), additive,
                sprite.getWidth(), sprite.getHeight(), sprite.getWidth() / 2f, sprite.getHeight() / 2f);
    }

    @Override
    public EnumSet<CombatEngineLayers> getActiveLayers() {
        // Only these two layers call render, which is why render can treat any layer other than
        // BELOW_SHIPS as the above list.
        return EnumSet.of(CombatEngineLayers.BELOW_SHIPS_LAYER, CombatEngineLayers.ABOVE_SHIPS_LAYER);
    }

    @Override
    public void render(CombatEngineLayers layer, ViewportAPI viewport) {
        List<FX> list = layer == CombatEngineLayers.BELOW_SHIPS_LAYER ? below : above;
        for (FX fx : list) {
            SpriteAPI sprite = fx.sprite;
            // With a null colour, the sprite keeps whatever colour it already had.
            if (fx.color != null) sprite.setColor(fx.color);
            // The alpha is clamped into [0, 1] before use. For example, a level of 1.4 draws at 1
            // and -0.2 draws at 0.
            sprite.setAlphaMult(Math.max(0f, Math.min(1f, fx.alpha)));
            sprite.setSize(fx.width, fx.height);
            sprite.setCenter(fx.centerX, fx.centerY);
            sprite.setAngle(fx.angle);
            // The blend mode and size are set on every draw because they are state on the sprite
            // object, and the previous draw may have changed them.
            if (fx.additive) {
                sprite.setAdditiveBlend();
            } else {
                sprite.setNormalBlend();
            }
            sprite.renderAtCenter(fx.location.x, fx.location.y);
        }
        // Each list is emptied after its own layer draws, so a request lasts exactly one frame in
        // the layer it was queued for.
        list.clear();
    }

    private static class FX {
        final SpriteAPI sprite;
        final float alpha, angle, width, height, centerX, centerY;
        final Color color;
        final Vector2f location;
        final boolean additive;

        FX(SpriteAPI sprite, float alpha, Color color, float angle, Vector2f location, boolean additive,
           float width, float height, float centerX, float centerY) {
            this.sprite = sprite;
            this.alpha = alpha;
            this.color = color;
            this.angle = angle;
            // The location is copied, so the draw uses the position at request time even if the
            // caller's vector changes later.
            this.location = new Vector2f(location);
            this.additive = additive;
            this.width = width;
            this.height = height;
            this.centerX = centerX;
            this.centerY = centerY;
        }
    }
}
