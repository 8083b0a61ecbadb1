// Stand-in for the host game's SpriteAPI: a sprite's draw settings; drawing only records the call.
package com.fs.starfarer.api.graphics;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class SpriteAPI {
    /** Every renderAtCenter call, in order. */
    public static final List<String> RENDERED = new ArrayList<>();

    public final String name;
    public float width, height, angle, alphaMult = 1f, centerX, centerY;
    public Color color = Color.WHITE;
    public boolean additive;

    public SpriteAPI(String name, float width, float height) {
        this.name = name; this.width = width; this.height = height; centerX = width / 2f; centerY = height / 2f;
    }

    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public void setSize(float width, float height) { this.width = width; this.height = height; }
    public void setCenter(float x, float y) { centerX = x; centerY = y; }
    public void setAngle(float angle) { this.angle = angle; }
    public void setAlphaMult(float alphaMult) { this.alphaMult = alphaMult; }
    public Color getColor() { return color; }
    public void setColor(Color color) { this.color = color; }
    public void setAdditiveBlend() { additive = true; }
    public void setNormalBlend() { additive = false; }

    /**
     * This only appends a description of the sprite to RENDERED and draws nothing, unlike the
     * game, which draws the sprite.
     */
    public void renderAtCenter(float x, float y) {
        RENDERED.add(name + " at " + x + "," + y + " angle " + angle + " alpha " + alphaMult + " color " + color
                + " size " + width + "x" + height + (additive ? " additive" : ""));
    }
}
