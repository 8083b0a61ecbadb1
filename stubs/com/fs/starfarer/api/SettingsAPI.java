// Stand-in for the host game's settings: mod manager, float settings, sprite names, sprites and variants the host loaded.
package com.fs.starfarer.api;

import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;

import java.util.HashMap;
import java.util.Map;

public class SettingsAPI {
    private final ModManagerAPI modManager = new ModManagerAPI();
    private final Map<String, Float> floats = new HashMap<String, Float>();
    private final Map<String, String> spriteNames = new HashMap<String, String>();
    private final Map<String, SpriteAPI> sprites = new HashMap<String, SpriteAPI>();
    private final Map<String, ShipVariantAPI> variants = new HashMap<String, ShipVariantAPI>();

    public ModManagerAPI getModManager() { return modManager; }

    // A setting the host did not load is an error, as in the game.
    public float getFloat(String key) {
        Float v = floats.get(key);
        if (v == null) throw new RuntimeException("setting not found: " + key);
        return v;
    }

    public String getSpriteName(String category, String key) { return spriteNames.get(category + "/" + key); }
    // A new sprite of a loaded texture on each call, so callers' draw settings stay their own.
    public SpriteAPI getSprite(String path) {
        SpriteAPI t = sprites.get(path);
        return t == null ? null : new SpriteAPI(t.name, t.width, t.height);
    }
    public SpriteAPI getSprite(String category, String key) { return getSprite(getSpriteName(category, key)); }
    public ShipVariantAPI getVariant(String id) { return variants.get(id); }

    // Host side: what the game would load from the data files.
    public void setFloat(String key, float value) { floats.put(key, value); }
    public void setSpriteName(String category, String key, String path) { spriteNames.put(category + "/" + key, path); }
    public void putSprite(String path, SpriteAPI texture) { sprites.put(path, texture); }
    public void putVariant(String id, ShipVariantAPI variant) { variants.put(id, variant); }
}
