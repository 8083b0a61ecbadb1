// Stand-in for the host game's MissileAPI: a guided shot (a projectile as far as this host goes).
package com.fs.starfarer.api.combat;

public class MissileAPI extends DamagingProjectileAPI {
}
