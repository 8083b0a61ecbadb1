// Stand-in for the host game's BeamAPI: a firing beam holding its ends, target, damage and width.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

/**
 * Fields are set by host code; unlike the game, nothing moves this beam's ends or applies its
 * damage.
 */
public class BeamAPI {
    public ShipAPI source;
    public WeaponAPI weapon;
    public CombatEntityAPI damageTarget;
    public Vector2f from = new Vector2f(), to = new Vector2f(), rayEndPrevFrame = new Vector2f();
    public boolean didDamageThisFrame;
    public float width;
    public final DamageAPI damage = new DamageAPI();

    public ShipAPI getSource() { return source; }
    public WeaponAPI getWeapon() { return weapon; }
    public CombatEntityAPI getDamageTarget() { return damageTarget; }
    public Vector2f getFrom() { return from; }
    public Vector2f getTo() { return to; }
    public Vector2f getRayEndPrevFrame() { return rayEndPrevFrame; }
    public boolean didDamageThisFrame() { return didDamageThisFrame; }
    public DamageAPI getDamage() { return damage; }
    public void setWidth(float width) { this.width = width; }
}
