package data.Plugin;

import data.scripts.gr_ModPlugin;
import lunalib.lunaSettings.LunaSettings;

/**
 * Reads this mod's LunaLib settings (data/config/LunaSettings.csv).
 */
public class gr_LunaSetting {
    public static final String MOD_ID = "gr_mod";
    public static final String PORTRAIT_SETTING = "gr_PortraitSetting";
    /** The value that keeps the original portraits; also the CSV's default. */
    public static final String PORTRAIT_DEFAULT = "原版立绘";

    /**
     * The portrait setting the player chose in LunaLib, or the default when LunaLib is not enabled.
     */
    public static String gr_getPortraitSetting() {
        if (gr_ModPlugin.hasLunaLib) {
            return LunaSettings.getString(MOD_ID, PORTRAIT_SETTING);
        }
        return PORTRAIT_DEFAULT;
    }
}
