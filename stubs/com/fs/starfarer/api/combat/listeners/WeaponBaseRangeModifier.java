// Stand-in for the host game's WeaponBaseRangeModifier: consulted when a weapon's range is read.
package com.fs.starfarer.api.combat.listeners;

import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

public interface WeaponBaseRangeModifier {
    float getWeaponBaseRangePercentMod(ShipAPI ship, WeaponAPI weapon);
    float getWeaponBaseRangeMultMod(ShipAPI ship, WeaponAPI weapon);
    float getWeaponBaseRangeFlatMod(ShipAPI ship, WeaponAPI weapon);
}
