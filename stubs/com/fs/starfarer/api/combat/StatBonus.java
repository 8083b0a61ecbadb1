// Stand-in for the host game's StatBonus: flat, percent and mult modifiers keyed by id, applied to a given base.
package com.fs.starfarer.api.combat;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatBonus {
    public final Map<String, MutableStat.StatMod> flatMods = new LinkedHashMap<>();
    public final Map<String, MutableStat.StatMod> percentMods = new LinkedHashMap<>();
    public final Map<String, MutableStat.StatMod> multMods = new LinkedHashMap<>();

    public void modifyFlat(String id, float value) { flatMods.put(id, new MutableStat.StatMod(value)); }
    public void modifyPercent(String id, float value) { percentMods.put(id, new MutableStat.StatMod(value)); }
    public void modifyMult(String id, float value) { multMods.put(id, new MutableStat.StatMod(value)); }
    public void unmodify(String id) { flatMods.remove(id); percentMods.remove(id); multMods.remove(id); }
    public void unmodifyFlat(String id) { flatMods.remove(id); }
    public void unmodifyPercent(String id) { percentMods.remove(id); }
    public void unmodifyMult(String id) { multMods.remove(id); }
    public MutableStat.StatMod getFlatBonus(String id) { return flatMods.get(id); }

    /** (base * (1 + sum of percents / 100) + sum of flats) * product of mults. */
    public float computeEffective(float base) {
        float flat = 0f, percent = 0f, mult = 1f;
        for (MutableStat.StatMod m : flatMods.values()) flat += m.value;
        for (MutableStat.StatMod m : percentMods.values()) percent += m.value;
        for (MutableStat.StatMod m : multMods.values()) mult *= m.value;
        return (base * (1f + percent / 100f) + flat) * mult;
    }
}
