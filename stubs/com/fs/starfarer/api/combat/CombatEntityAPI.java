// Stand-in for the host game's CombatEntityAPI: a plain combat entity that holds its state.
package com.fs.starfarer.api.combat;

import java.util.HashMap;
import java.util.Map;
import org.lwjgl.util.vector.Vector2f;

/**
 * State is plain public fields; no frame applies velocity or angular velocity to location or
 * facing, unlike the game, where the engine moves entities.
 */
public class CombatEntityAPI {
    public Vector2f location = new Vector2f();
    public Vector2f velocity = new Vector2f();
    public float facing, angularVelocity, collisionRadius, mass, hitpoints, maxHitpoints;
    public int owner;
    public ShieldAPI shield;
    public CollisionClass collisionClass;
    public final Map<String, Object> customData = new HashMap<>();

    public Vector2f getLocation() { return location; }
    public Vector2f getVelocity() { return velocity; }
    public float getFacing() { return facing; }
    public void setFacing(float facing) { this.facing = facing; }
    public float getAngularVelocity() { return angularVelocity; }
    public float getCollisionRadius() { return collisionRadius; }
    public float getMass() { return mass; }
    public float getHitpoints() { return hitpoints; }
    public float getMaxHitpoints() { return maxHitpoints; }
    public int getOwner() { return owner; }
    public ShieldAPI getShield() { return shield; }
    public CollisionClass getCollisionClass() { return collisionClass; }
    public Map<String, Object> getCustomData() { return customData; }
    public void setCustomData(String key, Object value) { customData.put(key, value); }
    public void removeCustomData(String key) { customData.remove(key); }
}
