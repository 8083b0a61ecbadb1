// Stand-in for the host game's OrbitAPI: a circular orbit (focus, angle in degrees, radius); no motion over time.
package com.fs.starfarer.api.campaign;

import org.lwjgl.util.vector.Vector2f;

public class OrbitAPI {
    private final SectorEntityToken focus;
    private final float angle;
    private final float radius;

    public OrbitAPI(SectorEntityToken focus, float angle, float radius) {
        this.focus = focus;
        this.angle = angle;
        this.radius = radius;
    }

    public SectorEntityToken getFocus() { return focus; }
    public float getAngle() { return angle; }
    public float getRadius() { return radius; }

    // The point on the orbit: the focus location plus radius along the angle.
    public Vector2f getPosition() {
        double a = Math.toRadians(angle);
        Vector2f c = focus.getLocation();
        return new Vector2f(c.x + (float) Math.cos(a) * radius, c.y + (float) Math.sin(a) * radius);
    }
}
