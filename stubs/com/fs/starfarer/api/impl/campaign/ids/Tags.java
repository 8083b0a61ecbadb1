// Stand-in for the host game's tag ids.
package com.fs.starfarer.api.impl.campaign.ids;

public class Tags {
    public static final String THEME_HIDDEN = "theme_hidden";
    public static final String THEME_CORE = "theme_core";
}
