// Stand-in for the host game's DefenderDataOverride: which faction guards an entity, how likely, how strong and how big.
package com.fs.starfarer.api.impl.campaign.procgen;

public class DefenderDataOverride {
    public String defFaction;
    public float probDefenders;
    public float minStr;
    public float maxStr;
    public int minDefenderSize = 0;
    // No cap unless given.
    public int maxDefenderSize = Integer.MAX_VALUE;

    public DefenderDataOverride(String defFaction, float probDefenders, float minStr, float maxStr) {
        this.defFaction = defFaction;
        this.probDefenders = probDefenders;
        this.minStr = minStr;
        this.maxStr = maxStr;
    }

    public DefenderDataOverride(String defFaction, float probDefenders, float minStr, float maxStr, int maxDefenderSize) {
        this(defFaction, probDefenders, minStr, maxStr);
        this.maxDefenderSize = maxDefenderSize;
    }
}
