// Stand-in for GraphicsLib's StandardLight: a light that holds the values set on it.
package org.dark.shaders.light;

import com.fs.starfarer.api.combat.CombatEntityAPI;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

public class StandardLight {
    public Vector2f location;
    public Vector2f velocity;
    public Vector2f offset;
    public CombatEntityAPI attachedTo;
    public boolean permanent;
    public Color color = Color.WHITE;
    public float intensity;
    public float size;

    public StandardLight(Vector2f location, Vector2f velocity, Vector2f offset, CombatEntityAPI attachedTo) {
        this.location = new Vector2f(location);
        this.velocity = new Vector2f(velocity);
        this.offset = new Vector2f(offset);
        this.attachedTo = attachedTo;
    }

    public void makePermanent() {
        permanent = true;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setLocation(Vector2f location) {
        this.location.set(location);
    }
}
