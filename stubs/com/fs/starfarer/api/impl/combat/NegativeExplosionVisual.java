// Stand-in for the host game's NegativeExplosionVisual: a rift visual drawn at its entity until it has faded out.
package com.fs.starfarer.api.impl.combat;

import com.fs.starfarer.api.combat.BaseCombatLayeredRenderingPlugin;
import com.fs.starfarer.api.combat.CombatEngineLayers;
import com.fs.starfarer.api.combat.ViewportAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import java.awt.Color;
import java.util.EnumSet;

public class NegativeExplosionVisual extends BaseCombatLayeredRenderingPlugin {
    public static class NEParams {
        public Color color, underglow;
        public float radius, fadeOut, hitGlowSizeMult, noiseMag;
        public boolean withHitGlow = true;
    }

    public final NEParams p;
    public float elapsed;

    public NegativeExplosionVisual(NEParams p) { this.p = p; }

    public void advance(float amount) { elapsed += amount; }
    public EnumSet<CombatEngineLayers> getActiveLayers() { return EnumSet.of(CombatEngineLayers.ABOVE_SHIPS_LAYER); }
    public boolean isExpired() { return elapsed >= p.fadeOut; }

    /**
     * Draws nothing, unlike the game's visual: it only appends its location, radius, colour and
     * elapsed time to SpriteAPI.RENDERED.
     */
    public void render(CombatEngineLayers layer, ViewportAPI viewport) {
        SpriteAPI.RENDERED.add("NegativeExplosionVisual at " + entity.getLocation().x + "," + entity.getLocation().y
                + " radius " + p.radius + " color " + p.color + " elapsed " + elapsed);
    }
}
