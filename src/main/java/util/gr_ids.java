/*
 * Holds tag strings used as identifiers, grouped under SPECIAL_TAG.
 */
package util;

public class gr_ids {
    /**
     * Inner class whose fields are compile-time constants, read as gr_ids.SPECIAL_TAG.NAME without
     * an instance.
     */
    public class SPECIAL_TAG{
        public static final String NO_DEFAULT_ALPHA = "GR_NODEFAULT";
        public static final String LONG_INTERVAL_BLINKER = "GR_LONG";
        public static final String MIDDLE_INTERVAL_BLINKER = "GR_MID";
        public static final String SHORT_INTERVAL_BLINKER = "GR_SHORT";
        public static final String RAPID_INTERVAL_BLINKER = "GR_RAPID";
        public static final String WITH_LIGHT = "GR_WithLight";
    }
}
