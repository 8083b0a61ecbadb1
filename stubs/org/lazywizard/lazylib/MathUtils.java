// Stand-in for LazyLib's MathUtils: 2D distance, angle and random-point math (angles in degrees).
package org.lazywizard.lazylib;

import com.fs.starfarer.api.combat.CombatEntityAPI;

import java.util.Random;

import org.lwjgl.util.vector.Vector2f;

public class MathUtils {
    private static final Random RANDOM = new Random();

    public static float getDistance(Vector2f a, Vector2f b) {
        return (float) Math.hypot(b.x - a.x, b.y - a.y);
    }

    // Entity distances are between collision circles: centre distance minus the collision radii,
    // never below 0 (overlapping circles touch).
    public static float getDistance(CombatEntityAPI a, CombatEntityAPI b) {
        return Math.max(0f, getDistance(a.getLocation(), b.getLocation()) - a.getCollisionRadius() - b.getCollisionRadius());
    }

    public static float getDistance(CombatEntityAPI entity, Vector2f point) {
        return Math.max(0f, getDistance(entity.getLocation(), point) - entity.getCollisionRadius());
    }

    public static Vector2f getPointOnCircumference(Vector2f center, float radius, float angle) {
        double rad = Math.toRadians(angle);
        return new Vector2f(center.x + radius * (float) Math.cos(rad), center.y + radius * (float) Math.sin(rad));
    }

    public static float getRandomNumberInRange(float min, float max) {
        return min + RANDOM.nextFloat() * (max - min);
    }

    // Both bounds inclusive.
    public static int getRandomNumberInRange(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    // Uniform over the disc.
    public static Vector2f getRandomPointInCircle(Vector2f center, float radius) {
        return getPointOnCircumference(center, radius * (float) Math.sqrt(RANDOM.nextFloat()), RANDOM.nextFloat() * 360f);
    }

    // Closest point to `point` on the segment from lineStart to lineEnd.
    public static Vector2f getNearestPointOnLine(Vector2f point, Vector2f lineStart, Vector2f lineEnd) {
        float dx = lineEnd.x - lineStart.x, dy = lineEnd.y - lineStart.y;
        float lenSq = dx * dx + dy * dy;
        float t = lenSq == 0f ? 0f : ((point.x - lineStart.x) * dx + (point.y - lineStart.y) * dy) / lenSq;
        t = Math.max(0f, Math.min(1f, t));
        return new Vector2f(lineStart.x + t * dx, lineStart.y + t * dy);
    }

    // Into [0, 360).
    public static float clampAngle(float angle) {
        float a = angle % 360f;
        return a < 0f ? a + 360f : a;
    }

    // Signed turn in (-180, 180] from one angle to the other.
    public static float getShortestRotation(float from, float to) {
        float d = clampAngle(to - from);
        return d > 180f ? d - 360f : d;
    }
}
