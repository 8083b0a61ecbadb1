// Stand-in for the host game's CombatEngineAPI: holds the battle's entities and plugins, runs frames and damage, records visuals.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.combat.listeners.AdvanceableListener;
import com.fs.starfarer.api.combat.listeners.ApplyDamageResultAPI;
import com.fs.starfarer.api.combat.listeners.CombatListenerManagerAPI;
import com.fs.starfarer.api.combat.listeners.DamageListener;
import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.api.loading.DamagingExplosionSpec;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.lwjgl.util.vector.Vector2f;

/**
 * Keeps the battle's entities in public lists and runs frames through advance, which only runs
 * plugins and listeners and never moves ships, projectiles or beams as the game's engine does;
 * particle, explosion and text calls draw nothing and only append a text line to fx.
 */
public class CombatEngineAPI {
    public final List<ShipAPI> ships = new ArrayList<>();
    public final List<DamagingProjectileAPI> projectiles = new ArrayList<>();
    public final List<BeamAPI> beams = new ArrayList<>();
    public final List<EveryFrameCombatPlugin> plugins = new ArrayList<>();
    public final List<BaseCombatLayeredRenderingPlugin> layeredPlugins = new ArrayList<>();
    public final Map<String, Object> customData = new HashMap<>();
    public final CombatListenerManagerAPI listenerManager = new CombatListenerManagerAPI();
    public final MutableStat timeMult = new MutableStat(1f);
    public final List<InputEventAPI> events = new ArrayList<>();
    public final ViewportAPI viewport = new ViewportAPI();
    public ShipAPI playerShip;
    public boolean paused;
    public float elapsedInLastFrame, totalElapsed, totalElapsedIncludingPaused;
    /** Recorded visual calls (particles, explosions, arcs, floating text), in order. */
    public final List<String> fx = new ArrayList<>();
    /** Player status lines kept by maintainStatusForPlayerShip, by key. */
    public final Map<String, String> playerStatus = new LinkedHashMap<>();

    public List<ShipAPI> getShips() { return ships; }
    public List<DamagingProjectileAPI> getProjectiles() { return projectiles; }
    public List<BeamAPI> getBeams() { return beams; }
    public Map<String, Object> getCustomData() { return customData; }
    public CombatListenerManagerAPI getListenerManager() { return listenerManager; }
    public MutableStat getTimeMult() { return timeMult; }
    public ShipAPI getPlayerShip() { return playerShip; }
    public boolean isPaused() { return paused; }
    public float getElapsedInLastFrame() { return elapsedInLastFrame; }
    public float getTotalElapsedTime(boolean includePaused) { return includePaused ? totalElapsedIncludingPaused : totalElapsed; }
    public void addPlugin(EveryFrameCombatPlugin plugin) { plugins.add(plugin); }
    public boolean isEntityInPlay(CombatEntityAPI entity) { return ships.contains(entity) || projectiles.contains(entity); }
    public void removeEntity(CombatEntityAPI entity) { ships.remove(entity); projectiles.remove(entity); }

    /** Adds the plugin with a fresh entity of its own (handed to init) and returns that entity. */
    public CombatEntityAPI addLayeredRenderingPlugin(BaseCombatLayeredRenderingPlugin plugin) {
        CombatEntityAPI entity = new CombatEntityAPI();
        plugin.init(entity);
        layeredPlugins.add(plugin);
        return entity;
    }

    /** Host: one combat frame. */
    public void advance(float amount) {
        totalElapsedIncludingPaused += amount;
        elapsedInLastFrame = paused ? 0f : amount;
        if (!paused) totalElapsed += amount;
        for (EveryFrameCombatPlugin p : new ArrayList<>(plugins)) p.advance(amount, events);
        for (BaseCombatLayeredRenderingPlugin p : new ArrayList<>(layeredPlugins)) {
            p.advance(amount);
            if (p.isExpired()) { layeredPlugins.remove(p); continue; }
            for (CombatEngineLayers layer : p.getActiveLayers()) p.render(layer, viewport);
        }
        if (paused) return;
        for (ShipAPI s : new ArrayList<>(ships)) for (AdvanceableListener l : s.getListeners(AdvanceableListener.class)) l.advance(amount);
    }

    /**
     * Damage at a point: a ship's shield takes it as flux when the point is within the arc (soft as far as the
     * soft-flux conversion or dealsSoftFlux says, the rest hard); otherwise the nearest armor cell absorbs what it can
     * and the rest reaches the hull. The target's and the engine's DamageListeners are told.
     */
    public ApplyDamageResultAPI applyDamage(CombatEntityAPI target, Vector2f point, float damage, DamageType type, float emp,
                                            boolean bypassShields, boolean dealsSoftFlux, Object source, boolean playSound) {
        ApplyDamageResultAPI r = new ApplyDamageResultAPI();
        ShipAPI ship = target instanceof ShipAPI ? (ShipAPI) target : null;
        MutableShipStatsAPI stats = ship == null ? null : ship.getMutableStats();
        ShieldAPI shield = target.getShield();
        if (ship != null && !bypassShields && shield != null && shield.isWithinArc(point)) {
            r.damageToShields = damage * type.shieldMult * stats.getShieldDamageTakenMult().getModifiedValue();
            float flux = r.damageToShields * shield.getFluxPerPointOfDamage();
            float soft = dealsSoftFlux ? 1f : Math.max(0f, Math.min(1f, stats.getShieldSoftFluxConversion().getModifiedValue()));
            // Flux is clamped at max and never starts an overload here, unlike the game, where
            // shield hits that push flux past max overload the ship.
            ship.getFluxTracker().increaseFlux(flux * soft, false);
            ship.getFluxTracker().increaseFlux(flux * (1f - soft), true);
        } else {
            float toHull = damage;
            ArmorGridAPI armor = ship == null ? null : ship.getArmorGrid();
            if (armor != null && armor.grid.length > 0 && armor.grid[0].length > 0) {
                // Only the single nearest cell soaks the hit, and armor gives no proportional
                // reduction, unlike the game, which spreads a hit over neighbouring cells and
                // reduces it by the armor present.
                int bx = 0, by = 0;
                float best = Float.MAX_VALUE;
                for (int x = 0; x < armor.grid.length; x++) for (int y = 0; y < armor.grid[x].length; y++) {
                    Vector2f c = armor.getLocation(x, y);
                    float d = (c.x - point.x) * (c.x - point.x) + (c.y - point.y) * (c.y - point.y);
                    if (d < best) { best = d; bx = x; by = y; }
                }
                float toArmor = damage * type.armorMult * stats.getArmorDamageTakenMult().getModifiedValue();
                r.totalDamageToArmor = Math.min(armor.grid[bx][by], toArmor);
                armor.grid[bx][by] -= r.totalDamageToArmor;
                toHull = toArmor > 0f ? damage * (toArmor - r.totalDamageToArmor) / toArmor : 0f;
            }
            r.damageToHull = toHull * (stats == null ? 1f : stats.getHullDamageTakenMult().getModifiedValue());
            target.hitpoints = Math.max(0f, target.hitpoints - r.damageToHull);
            if (ship != null && target.hitpoints <= 0f && ship.alive) { ship.alive = false; ship.hulk = true; }
        }
        r.empDamage = emp * (stats == null ? 1f : stats.getEmpDamageTakenMult().getModifiedValue());
        List<DamageListener> told = new ArrayList<>(listenerManager.getListeners(DamageListener.class));
        if (ship != null) told.addAll(ship.getListeners(DamageListener.class));
        for (DamageListener l : told) l.reportDamageApplied(source, target, r);
        return r;
    }

    /** A shot of the given weapon id from the point, moving with the given velocity; added to the projectiles. */
    public DamagingProjectileAPI spawnProjectile(ShipAPI ship, WeaponAPI weapon, String weaponId, Vector2f point, float angle, Vector2f velocity) {
        // The shot's damage stays at base 0 and weaponId only gets stored, unlike the game, where
        // the weapon id sets the shot's damage and behaviour.
        DamagingProjectileAPI p = new DamagingProjectileAPI();
        p.source = ship;
        p.weapon = weapon;
        p.spawnedFrom = weaponId;
        p.location = new Vector2f(point);
        p.velocity = new Vector2f(velocity);
        p.facing = angle;
        if (ship != null) p.owner = ship.getOwner();
        projectiles.add(p);
        return p;
    }

    public DamagingProjectileAPI spawnDamagingExplosion(DamagingExplosionSpec spec, ShipAPI source, Vector2f location) {
        return spawnDamagingExplosion(spec, source, location, false);
    }

    /**
     * An explosion entity at the location; each live ship reached by the radius (from its collision circle) takes the
     * max damage inside the core radius, falling to the min damage at the edge. NO_FF classes spare the source's side.
     */
    public DamagingProjectileAPI spawnDamagingExplosion(DamagingExplosionSpec spec, ShipAPI source, Vector2f location, boolean canDamageSource) {
        DamagingProjectileAPI e = new DamagingProjectileAPI();
        e.source = source;
        e.location = new Vector2f(location);
        e.collisionRadius = spec.radius;
        e.collisionClass = spec.collisionClass;
        e.damage.baseDamage = spec.maxDamage;
        e.damage.type = spec.damageType;
        if (source != null) e.owner = source.getOwner();
        fx.add("spawnDamagingExplosion " + location + " radius " + spec.radius + " damage " + spec.maxDamage + "/" + spec.minDamage);
        boolean noFF = spec.collisionClass != null && spec.collisionClass.name().endsWith("NO_FF");
        for (ShipAPI s : new ArrayList<>(ships)) {
            if (!s.isAlive() || (s == source && !canDamageSource)) continue;
            if (source != null && noFF && s != source && s.getOwner() == source.getOwner()) continue;
            float dist = Vector2f.sub(s.getLocation(), location, null).length() - s.getCollisionRadius();
            if (dist > spec.radius) continue;
            float dmg = dist <= spec.coreRadius ? spec.maxDamage
                    : spec.maxDamage + (spec.minDamage - spec.maxDamage) * (dist - spec.coreRadius) / (spec.radius - spec.coreRadius);
            applyDamage(s, location, dmg, spec.damageType, 0f, false, false, e, false);
        }
        return e;
    }

    /**
     * Returns nothing, where the game returns the arc entity; the arc here is only a line in fx,
     * with any damage dealt at once through arcDamage.
     */
    public void spawnEmpArc(ShipAPI source, Vector2f point, CombatEntityAPI anchor, CombatEntityAPI target, DamageType type,
                            float damage, float emp, float maxRange, String impactSoundId, float thickness, Color fringe, Color core) {
        fx.add("spawnEmpArc " + point + " to " + target.getLocation() + " thickness " + thickness + " " + fringe + " " + core);
        arcDamage(source, point, target, type, damage, emp, maxRange, false);
    }

    public void spawnEmpArcPierceShields(ShipAPI source, Vector2f point, CombatEntityAPI anchor, CombatEntityAPI target, DamageType type,
                                         float damage, float emp, float maxRange, String impactSoundId, float thickness, Color fringe, Color core) {
        fx.add("spawnEmpArcPierceShields " + point + " to " + target.getLocation() + " thickness " + thickness + " " + fringe + " " + core);
        arcDamage(source, point, target, type, damage, emp, maxRange, true);
    }

    /** An arc with damage or EMP hurts its target when the target is within range of the arc's start. */
    private void arcDamage(ShipAPI source, Vector2f point, CombatEntityAPI target, DamageType type, float damage, float emp,
                           float maxRange, boolean pierce) {
        if ((damage > 0f || emp > 0f) && Vector2f.sub(target.getLocation(), point, null).length() <= maxRange) {
            applyDamage(target, point, damage, type, emp, pierce, false, source, false);
        }
    }

    public void spawnExplosion(Vector2f loc, Vector2f vel, Color color, float size, float duration) {
        fx.add("spawnExplosion " + loc + " size " + size + " duration " + duration + " " + color);
    }

    public void addHitParticle(Vector2f loc, Vector2f vel, float size, float brightness, float duration, Color color) {
        fx.add("addHitParticle " + loc + " size " + size + " brightness " + brightness + " duration " + duration + " " + color);
    }

    public void addSmoothParticle(Vector2f loc, Vector2f vel, float size, float brightness, float duration, Color color) {
        fx.add("addSmoothParticle " + loc + " size " + size + " brightness " + brightness + " duration " + duration + " " + color);
    }

    public void addNebulaParticle(Vector2f loc, Vector2f vel, float size, float endSizeMult, float rampUpFraction,
                                  float fullBrightnessFraction, float duration, Color color) {
        fx.add("addNebulaParticle " + loc + " size " + size + " duration " + duration + " " + color);
    }

    public void addFloatingText(Vector2f loc, String text, float size, Color color, CombatEntityAPI attachedTo, float flashFrequency, float flashDuration) {
        fx.add("addFloatingText " + text + " at " + loc + " size " + size + " " + color);
    }

    public void addFloatingDamageText(Vector2f loc, float damage, Color color, CombatEntityAPI attachedTo, CombatEntityAPI damageSource) {
        fx.add("addFloatingDamageText " + damage + " at " + loc + " " + color);
    }

    /**
     * Stores title and data as text under the key and shows nothing; an entry stays until removed
     * from the map, while the game drops a status that is not renewed each frame.
     */
    public void maintainStatusForPlayerShip(String key, String spriteName, String title, String data, boolean isDebuff) {
        playerStatus.put(key, title + ": " + data);
    }
}
