// Stand-in for the host game's CollisionClass; the NO_FF classes do not hit their own side.
package com.fs.starfarer.api.combat;

public enum CollisionClass { HITS_SHIPS_ONLY_NO_FF, MISSILE_NO_FF, PROJECTILE_NO_FF, PROJECTILE_FIGHTER }
