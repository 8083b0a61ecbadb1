// Stand-in for the host game's MutableStat: a base value changed by flat, percent and mult modifiers keyed by id.
package com.fs.starfarer.api.combat;

public class MutableStat extends StatBonus {
    public static class StatMod {
        public final float value;
        public StatMod(float value) { this.value = value; }
        public float getValue() { return value; }
    }

    private float base;

    public MutableStat(float base) { this.base = base; }
    public float getBaseValue() { return base; }
    public void setBaseValue(float base) { this.base = base; }
    public float getModifiedValue() { return computeEffective(base); }
    public StatMod getMultStatMod(String id) { return multMods.get(id); }
}
