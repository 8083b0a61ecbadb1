// Stand-in for the host game's ProximityExplosionEffect: a script run when a proximity-fused shot explodes.
package com.fs.starfarer.api.combat;

public interface ProximityExplosionEffect {
    void onExplosion(DamagingProjectileAPI explosion, DamagingProjectileAPI originalProjectile);
}
