// Stand-in for the host game's faction ids.
package com.fs.starfarer.api.impl.campaign.ids;

public class Factions {
    public static final String NEUTRAL = "neutral";
}
