// Stand-in for the host game's BaseCombatLayeredRenderingPlugin: a plugin the engine advances and renders per layer.
package com.fs.starfarer.api.combat;

import java.util.EnumSet;

public class BaseCombatLayeredRenderingPlugin {
    /** The entity the engine made for this plugin when it was added. */
    protected CombatEntityAPI entity;

    public void init(CombatEntityAPI entity) { this.entity = entity; }
    public void advance(float amount) {}
    public EnumSet<CombatEngineLayers> getActiveLayers() { return EnumSet.noneOf(CombatEngineLayers.class); }
    public void render(CombatEngineLayers layer, ViewportAPI viewport) {}
    public float getRenderRadius() { return 0f; }
    public boolean isExpired() { return false; }
}
