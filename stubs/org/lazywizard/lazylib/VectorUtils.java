// Stand-in for LazyLib's VectorUtils: vector angles and rotation.
package org.lazywizard.lazylib;

import org.lwjgl.util.vector.Vector2f;

public class VectorUtils {
    // Direction from one point to another, degrees in [0, 360).
    public static float getAngle(Vector2f from, Vector2f to) {
        return MathUtils.clampAngle((float) Math.toDegrees(Math.atan2(to.y - from.y, to.x - from.x)));
    }

    public static float getFacing(Vector2f vector) {
        return MathUtils.clampAngle((float) Math.toDegrees(Math.atan2(vector.y, vector.x)));
    }

    // Rotates counter-clockwise by an angle in degrees and writes the result to dest, which may be
    // the source vector.
    public static Vector2f rotate(Vector2f vector, float angle, Vector2f dest) {
        float cos = (float) Math.cos(Math.toRadians(angle)), sin = (float) Math.sin(Math.toRadians(angle));
        float x = vector.x * cos - vector.y * sin;
        float y = vector.x * sin + vector.y * cos;
        dest.set(x, y);
        return dest;
    }
}
