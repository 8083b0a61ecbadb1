// Stand-in for the host game's DynamicStatsAPI: named stats and bonuses created on first use.
package com.fs.starfarer.api.combat;

import java.util.HashMap;
import java.util.Map;

public class DynamicStatsAPI {
    public final Map<String, MutableStat> stats = new HashMap<>();
    public final Map<String, StatBonus> mods = new HashMap<>();

    public MutableStat getStat(String id) { return stats.computeIfAbsent(id, k -> new MutableStat(1f)); }
    public StatBonus getMod(String id) { return mods.computeIfAbsent(id, k -> new StatBonus()); }
}
