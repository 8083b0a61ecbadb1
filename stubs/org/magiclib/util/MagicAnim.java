// Stand-in for MagicLib's MagicAnim: smooth easing curves over a value range.
package org.magiclib.util;

public class MagicAnim {
    // Position of x in [min, max] mapped to 0..1 (clamped) and eased with a cosine ramp.
    public static float smoothNormalizeRange(float x, float min, float max) {
        float t = Math.max(0f, Math.min(1f, (x - min) / (max - min)));
        return (float) (0.5 - 0.5 * Math.cos(Math.PI * t));
    }

    // Rises smoothly from 0 at min to 1 at the middle of the range and returns to 0 at max.
    public static float smoothReturnNormalizeRange(float x, float min, float max) {
        float t = Math.max(0f, Math.min(1f, (x - min) / (max - min)));
        return (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * t));
    }
}
