// Stand-in for the host game's officer personality ids.
package com.fs.starfarer.api.impl.campaign.ids;

public class Personalities {
    public static final String STEADY = "steady";
    public static final String AGGRESSIVE = "aggressive";
}
