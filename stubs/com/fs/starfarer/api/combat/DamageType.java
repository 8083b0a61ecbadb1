// Stand-in for the host game's DamageType, with the multipliers the host applies against shields and armor.
package com.fs.starfarer.api.combat;

public enum DamageType {
    ENERGY(1f, 1f), FRAGMENTATION(0.25f, 0.25f), HIGH_EXPLOSIVE(0.5f, 2f), KINETIC(2f, 0.5f), OTHER(1f, 1f);

    public final float shieldMult, armorMult;
    DamageType(float shieldMult, float armorMult) { this.shieldMult = shieldMult; this.armorMult = armorMult; }
}
