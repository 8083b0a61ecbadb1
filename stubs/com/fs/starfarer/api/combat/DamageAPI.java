// Stand-in for the host game's DamageAPI: a base damage and type, scaled by a modifier stat.
package com.fs.starfarer.api.combat;

public class DamageAPI {
    public float baseDamage;
    public DamageType type = DamageType.ENERGY;
    private final MutableStat modifier = new MutableStat(1f);

    public MutableStat getModifier() { return modifier; }
    public DamageType getType() { return type; }
    /** Base damage times the modifier. */
    public float getDamage() { return baseDamage * modifier.getModifiedValue(); }
}
