// Stand-in for the host game's ShipAPI: a plain ship that holds state (stats, flux, shield, system, modules, listeners).
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.listeners.CombatListenerManagerAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import org.lwjgl.util.vector.Vector2f;

public class ShipAPI extends CombatEntityAPI {
    public enum HullSize { DEFAULT, FIGHTER, FRIGATE, DESTROYER, CRUISER, CAPITAL_SHIP }

    private static int count;
    public String id = "ship" + (++count);
    public HullSize hullSize = HullSize.DEFAULT;
    public final MutableShipStatsAPI stats = new MutableShipStatsAPI(this);
    public final FluxTrackerAPI fluxTracker = new FluxTrackerAPI(this);
    public final ShipEngineControllerAPI engineController = new ShipEngineControllerAPI();
    public final CombatListenerManagerAPI listeners = new CombatListenerManagerAPI();
    public ShipSystemAPI system, phaseCloak, travelDrive;
    public PersonAPI captain, fleetCommander;
    public FleetMemberAPI fleetMember;
    public ShipAIPlugin shipAI;
    public ShipAPI parentStation, droneSource;
    public final List<ShipAPI> childModules = new ArrayList<>();
    public FighterWingAPI wing;
    public final Vector2f moduleOffset = new Vector2f();
    public final List<WeaponAPI> weapons = new ArrayList<>();
    public ArmorGridAPI armorGrid;
    public boolean alive = true, hulk, phased, drone, significantEnemiesInRange, jitterShields = true, applyExtraAlphaToEngines = true;
    public float alphaMult = 1f, extraAlphaMult = 1f, currentCR, crAtDeployment, peakTime, timeDeployed, shieldRadius;
    /** Recorded visual calls (jitter, afterimages) and given commands. */
    public final List<String> fx = new ArrayList<>();
    public final List<ShipCommand> commands = new ArrayList<>();

    public ShipAPI() { stats.variant = new ShipVariantAPI(new ShipHullSpecAPI("")); }

    public String getId() { return id; }
    public HullSize getHullSize() { return hullSize; }
    public MutableShipStatsAPI getMutableStats() { return stats; }
    public ShipVariantAPI getVariant() { return stats.getVariant(); }
    public ShipHullSpecAPI getHullSpec() { return stats.getVariant().getHullSpec(); }
    public FluxTrackerAPI getFluxTracker() { return fluxTracker; }
    public float getMaxFlux() { return fluxTracker.getMaxFlux(); }
    public float getCurrFlux() { return fluxTracker.getCurrFlux(); }
    public float getFluxLevel() { return fluxTracker.getFluxLevel(); }
    public float getHardFluxLevel() { return fluxTracker.getMaxFlux() > 0f ? fluxTracker.getHardFlux() / fluxTracker.getMaxFlux() : 0f; }
    public ShipSystemAPI getSystem() { return system; }
    public ShipSystemAPI getPhaseCloak() { return phaseCloak; }
    public ShipSystemAPI getTravelDrive() { return travelDrive; }
    public void useSystem() { if (system != null) system.activate(); }
    public ShipEngineControllerAPI getEngineController() { return engineController; }
    public PersonAPI getCaptain() { return captain; }
    public PersonAPI getFleetCommander() { return fleetCommander; }
    public FleetMemberAPI getFleetMember() { return fleetMember; }
    public ShipAIPlugin getShipAI() { return shipAI; }
    public ShipAPI getParentStation() { return parentStation; }
    public boolean isStationModule() { return parentStation != null; }
    public List<ShipAPI> getChildModulesCopy() { return new ArrayList<>(childModules); }
    public ShipAPI getDroneSource() { return droneSource; }
    public FighterWingAPI getWing() { return wing; }
    public Vector2f getModuleOffset() { return moduleOffset; }
    public List<WeaponAPI> getAllWeapons() { return weapons; }
    public ArmorGridAPI getArmorGrid() { return armorGrid; }
    public boolean isAlive() { return alive; }
    public boolean isHulk() { return hulk; }
    public boolean isFighter() { return hullSize == HullSize.FIGHTER; }
    public boolean isDrone() { return drone; }
    public boolean isPhased() { return phased; }
    public void setPhased(boolean phased) { this.phased = phased; }
    public void setAlphaMult(float alphaMult) { this.alphaMult = alphaMult; }
    public void setExtraAlphaMult(float extraAlphaMult) { this.extraAlphaMult = extraAlphaMult; }
    public void setApplyExtraAlphaToEngines(boolean apply) { applyExtraAlphaToEngines = apply; }
    public void setJitterShields(boolean jitterShields) { this.jitterShields = jitterShields; }
    public float getCurrentCR() { return currentCR; }
    public void setCurrentCR(float cr) { currentCR = cr; }
    public float getCRAtDeployment() { return crAtDeployment; }
    public boolean areSignificantEnemiesInRange() { return significantEnemiesInRange; }
    public Vector2f getShieldCenterEvenIfNoShield() { return location; }
    public float getShieldRadiusEvenIfNoShield() { return shieldRadius; }

    /** Peak time left: the base peak time through the peak CR duration bonus, less the time already deployed. */
    public float getPeakTimeRemaining() { return Math.max(0f, stats.getPeakCRDuration().computeEffective(peakTime) - timeDeployed); }
    /** Zero-flux boost is on while the flux level is at or under the zero-flux minimum level. */
    public boolean isEngineBoostActive() { return getFluxLevel() <= stats.getZeroFluxMinimumFluxLevel().getModifiedValue(); }
    public float getMaxSpeedWithoutBoost() { return stats.getMaxSpeed().getModifiedValue(); }

    public void addListener(Object listener) { listeners.addListener(listener); }
    public void removeListener(Object listener) { listeners.removeListener(listener); }
    public boolean hasListenerOfClass(Class<?> c) { return listeners.hasListenerOfClass(c); }
    public <T> List<T> getListeners(Class<T> c) { return listeners.getListeners(c); }

    /**
     * This stub only appends the command to commands and ignores param and index; nothing acts on
     * it, whereas the game has the ship carry the command out.
     */
    public void giveCommand(ShipCommand command, Object param, int index) { commands.add(command); }

    /**
     * Like setJitterUnder and addAfterimage below, this only appends a text line to fx and draws
     * nothing, where the game renders the effect on the ship.
     */
    public void setJitter(Object source, Color color, float intensity, int copies, float minRange, float range) {
        fx.add("setJitter " + color + " " + intensity + " " + copies + " " + minRange + " " + range);
    }

    public void setJitterUnder(Object source, Color color, float intensity, int copies, float minRange, float range) {
        fx.add("setJitterUnder " + color + " " + intensity + " " + copies + " " + minRange + " " + range);
    }

    public void addAfterimage(Color color, float locX, float locY, float velX, float velY, float maxJitter, float in,
                              float dur, float out, boolean additive, boolean combineWithSpriteColor, boolean aboveShip) {
        // Only the color, location, velocity and duration go into the recorded line; the jitter,
        // fade times and blend flags are ignored.
        fx.add("addAfterimage " + color + " " + locX + "," + locY + " vel " + velX + "," + velY + " dur " + dur);
    }
}
