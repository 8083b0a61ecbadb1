package util;

import java.util.Random;

/**
 * Shared randomness for the mod's effects.
 */
public class zouyx_Math {
    public static final Random RANDOM = new Random();

    /**
     * True with the given probability (0 never, 1 always).
     */
    public static boolean rollChance(float chance) {
        return RANDOM.nextFloat() < chance;
    }
}
