/*
 * A shared palette of RGBA colour constants for the mod's UI and effects. Every field but
 * gr_whitebgtextcolor is a fixed new Color. That one is read from Misc.getDarkPlayerColor() once,
 * when the class is initialised, so later changes to what that call returns are not picked up.
 */
package util;

import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

public class gr_ColorData {
    public static final Color gr_whitebgtextcolor = Misc.getDarkPlayerColor();
    public static final Color gr_whiteheadtextcolor = new Color(57, 225, 255, 255);


    public static final Color DEEP_BLUE = new Color(23, 89, 229, 255);
    public static final Color MID_BLUE = new Color(106, 141, 206, 255);
    public static final Color LIGHT_BLUE = new Color(168, 182, 208, 255);

    public static final Color LIGHT_CRIMSON = new Color(250, 80, 80,255);

    public static final Color EIF_ORANGE = new Color(234,166,121,255);
    public static final Color DEEP_ORANGE = new Color(235,84,37,255);



    public static final Color IE_WHITE = new Color(255,255,200,255);
    /**
     * IE_WHITE_L has the same RGB as IE_WHITE but alpha 200 of 255, about 78% opaque.
     */
    public static final Color IE_WHITE_L = new Color(255,255,200,200);
    public static final Color HIGH_BLUE = new Color(156,226,238,255);
    /**
     * Each channel is roughly 70% of IE_WHITE's: 255 to 181 and 200 to 140.
     */
    public static final Color IE_WHITE_D = new Color(181,181,140,255);
    public static final Color N_WHITE = new Color(210,210,210,255);
    /**
     * B_WHITE is drawn translucent at alpha 160 (about 63%). B_WHITE_L keeps the same RGB at alpha
     * 150.
     */
    public static final Color B_WHITE = new Color(234,234,243,160);

    public static final Color B_WHITE_L = new Color(234,234,243,150);

    public static final Color CROSS_GRAY = new Color(175,175,175,255);
    public static final Color CROSS_GRAY_D = new Color(130,130,130,255);

    public static final Color SOUL_GREEN = new Color(68,183,188,255);
    public static final Color SOUL_GREEN_D = new Color(77,182,104,190);

    public static final Color LIGHT_PINK = new Color(255,128,175,234);





    /**
     * Alpha 150 of 255 makes this red roughly 59% opaque.
     */
    public static final Color DUST_RED = new Color(217,41,41,150);

    public static final Color DUST_PURPLE = new Color(136,97,255,255);



    public static final Color MYSTERIOUS_PURPLE = new Color(180,61,235,255);
    public static final Color WHITE = new Color(255,255,255,255);
    public static final Color MID_WHITE = new Color(165,165,165,255);

    public static final Color L_BLACK = new Color(20,20,20,255);
    public static final Color MID_BLACK = new Color(67,67,67,255);



    /**
     * All four components are zero, so this colour is fully transparent black.
     */
    public static final Color NONE = new Color(0,0,0,0);
}
