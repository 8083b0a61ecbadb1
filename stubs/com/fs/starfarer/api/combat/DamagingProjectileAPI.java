// Stand-in for the host game's DamagingProjectileAPI: a shot in flight holding its damage, source and weapon.
package com.fs.starfarer.api.combat;

public class DamagingProjectileAPI extends CombatEntityAPI {
    public final DamageAPI damage = new DamageAPI();
    public ShipAPI source;
    public WeaponAPI weapon;
    /** The id the host spawned this shot from (spawnProjectile's weapon id). */
    public String spawnedFrom;
    public float empAmount;

    public DamageAPI getDamage() { return damage; }
    public float getDamageAmount() { return damage.getDamage(); }
    public DamageType getDamageType() { return damage.getType(); }
    public float getEmpAmount() { return empAmount; }
    public ShipAPI getSource() { return source; }
}
