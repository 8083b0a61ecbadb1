// Stand-in for the host game's MutableShipStatsAPI: the ship's stats as real MutableStats/StatBonuses; bases are host input.
package com.fs.starfarer.api.combat;

/**
 * Each stat is a real MutableStat or StatBonus that host code gives its base; of these, only flux
 * dissipation, soft-flux conversion and the four damage-taken multipliers are read by the engine
 * and flux stubs, so the rest change nothing in combat there, unlike the game.
 */
public class MutableShipStatsAPI {
    private final CombatEntityAPI entity;
    /**
     * Null until host code assigns it, while the game's stats carry the ship's variant.
     */
    public ShipVariantAPI variant;
    private final DynamicStatsAPI dynamic = new DynamicStatsAPI();

    /**
     * Speed, turning, dissipation and sensor profile start at base 0 here rather than at the
     * hull's values as in the game, so percent and mult modifiers change nothing until a base is
     * set.
     */
    private final MutableStat maxSpeed = new MutableStat(0f);
    private final MutableStat acceleration = new MutableStat(0f);
    private final MutableStat deceleration = new MutableStat(0f);
    private final MutableStat maxTurnRate = new MutableStat(0f);
    private final MutableStat turnAcceleration = new MutableStat(0f);
    private final MutableStat timeMult = new MutableStat(1f);
    private final MutableStat fluxDissipation = new MutableStat(0f);
    private final StatBonus peakCRDuration = new StatBonus();
    private final MutableStat zeroFluxSpeedBoost = new MutableStat(0f);
    private final MutableStat zeroFluxMinimumFluxLevel = new MutableStat(0f);
    private final MutableStat shieldDamageTakenMult = new MutableStat(1f);
    private final MutableStat armorDamageTakenMult = new MutableStat(1f);
    private final MutableStat hullDamageTakenMult = new MutableStat(1f);
    private final MutableStat empDamageTakenMult = new MutableStat(1f);
    private final StatBonus shieldArcBonus = new StatBonus();
    private final MutableStat shieldUnfoldRateMult = new MutableStat(1f);
    private final MutableStat shieldUpkeepMult = new MutableStat(1f);
    private final MutableStat shieldSoftFluxConversion = new MutableStat(0f);
    private final MutableStat ballisticWeaponDamageMult = new MutableStat(1f);
    private final MutableStat energyWeaponDamageMult = new MutableStat(1f);
    private final MutableStat missileWeaponDamageMult = new MutableStat(1f);
    private final StatBonus ballisticWeaponRangeBonus = new StatBonus();
    private final StatBonus energyWeaponRangeBonus = new StatBonus();
    private final StatBonus missileWeaponRangeBonus = new StatBonus();
    private final MutableStat ballisticRoFMult = new MutableStat(1f);
    private final MutableStat energyRoFMult = new MutableStat(1f);
    private final MutableStat missileRoFMult = new MutableStat(1f);
    private final StatBonus ballisticWeaponFluxCostMod = new StatBonus();
    private final StatBonus energyWeaponFluxCostMod = new StatBonus();
    private final StatBonus missileWeaponFluxCostMod = new StatBonus();
    private final MutableStat ballisticAmmoRegenMult = new MutableStat(1f);
    private final MutableStat energyAmmoRegenMult = new MutableStat(1f);
    private final MutableStat missileAmmoRegenMult = new MutableStat(1f);
    private final MutableStat projectileSpeedMult = new MutableStat(1f);
    private final MutableStat maxRecoilMult = new MutableStat(1f);
    private final MutableStat recoilPerShotMult = new MutableStat(1f);
    private final MutableStat recoilDecayMult = new MutableStat(1f);
    private final MutableStat combatEngineRepairTimeMult = new MutableStat(1f);
    private final MutableStat combatWeaponRepairTimeMult = new MutableStat(1f);
    private final MutableStat sensorProfile = new MutableStat(0f);
    private final MutableStat systemRegenBonus = new MutableStat(1f);

    public MutableShipStatsAPI(CombatEntityAPI entity) { this.entity = entity; }
    public CombatEntityAPI getEntity() { return entity; }
    public ShipVariantAPI getVariant() { return variant; }
    public DynamicStatsAPI getDynamic() { return dynamic; }
    public MutableStat getMaxSpeed() { return maxSpeed; }
    public MutableStat getAcceleration() { return acceleration; }
    public MutableStat getDeceleration() { return deceleration; }
    public MutableStat getMaxTurnRate() { return maxTurnRate; }
    public MutableStat getTurnAcceleration() { return turnAcceleration; }
    public MutableStat getTimeMult() { return timeMult; }
    public MutableStat getFluxDissipation() { return fluxDissipation; }
    public StatBonus getPeakCRDuration() { return peakCRDuration; }
    public MutableStat getZeroFluxSpeedBoost() { return zeroFluxSpeedBoost; }
    public MutableStat getZeroFluxMinimumFluxLevel() { return zeroFluxMinimumFluxLevel; }
    public MutableStat getShieldDamageTakenMult() { return shieldDamageTakenMult; }
    public MutableStat getArmorDamageTakenMult() { return armorDamageTakenMult; }
    public MutableStat getHullDamageTakenMult() { return hullDamageTakenMult; }
    public MutableStat getEmpDamageTakenMult() { return empDamageTakenMult; }
    public StatBonus getShieldArcBonus() { return shieldArcBonus; }
    public MutableStat getShieldUnfoldRateMult() { return shieldUnfoldRateMult; }
    public MutableStat getShieldUpkeepMult() { return shieldUpkeepMult; }
    public MutableStat getShieldSoftFluxConversion() { return shieldSoftFluxConversion; }
    public MutableStat getBallisticWeaponDamageMult() { return ballisticWeaponDamageMult; }
    public MutableStat getEnergyWeaponDamageMult() { return energyWeaponDamageMult; }
    public MutableStat getMissileWeaponDamageMult() { return missileWeaponDamageMult; }
    public StatBonus getBallisticWeaponRangeBonus() { return ballisticWeaponRangeBonus; }
    public StatBonus getEnergyWeaponRangeBonus() { return energyWeaponRangeBonus; }
    public StatBonus getMissileWeaponRangeBonus() { return missileWeaponRangeBonus; }
    public MutableStat getBallisticRoFMult() { return ballisticRoFMult; }
    public MutableStat getEnergyRoFMult() { return energyRoFMult; }
    public MutableStat getMissileRoFMult() { return missileRoFMult; }
    public StatBonus getBallisticWeaponFluxCostMod() { return ballisticWeaponFluxCostMod; }
    public StatBonus getEnergyWeaponFluxCostMod() { return energyWeaponFluxCostMod; }
    public StatBonus getMissileWeaponFluxCostMod() { return missileWeaponFluxCostMod; }
    public MutableStat getBallisticAmmoRegenMult() { return ballisticAmmoRegenMult; }
    public MutableStat getEnergyAmmoRegenMult() { return energyAmmoRegenMult; }
    public MutableStat getMissileAmmoRegenMult() { return missileAmmoRegenMult; }
    public MutableStat getProjectileSpeedMult() { return projectileSpeedMult; }
    public MutableStat getMaxRecoilMult() { return maxRecoilMult; }
    public MutableStat getRecoilPerShotMult() { return recoilPerShotMult; }
    public MutableStat getRecoilDecayMult() { return recoilDecayMult; }
    public MutableStat getCombatEngineRepairTimeMult() { return combatEngineRepairTimeMult; }
    public MutableStat getCombatWeaponRepairTimeMult() { return combatWeaponRepairTimeMult; }
    public MutableStat getSensorProfile() { return sensorProfile; }
    public MutableStat getSystemRegenBonus() { return systemRegenBonus; }
}
