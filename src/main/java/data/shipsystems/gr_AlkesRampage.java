/*
 * Runs a ship system that marks enemy ships within 2000 units, slows them and pushes hard flux
 * onto them, and rewards the user whenever a marked ship dies or overloads. Each apply call first
 * ages the active reward timers, then refreshes the marked set, draws target effects and runs a
 * 0.1-second tick that converts the user's soft flux to hard flux and debuffs targets. The marked
 * set and the list of rewards are instance state shared by apply, the helpers and unapply. When a
 * marked ship leaves the set dead or overloaded, a hull-size reward is queued. While any reward is
 * running, the user gains mobility and sheds hard flux instead of converting its own flux.
 */
package data.shipsystems;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript;
import com.fs.starfarer.api.util.IntervalUtil;

import data.Plugin.gr_CombatRenderer;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lwjgl.util.vector.Vector2f;
import org.magiclib.util.MagicLensFlare;

import util.zouyx_Math;

public class gr_AlkesRampage extends BaseShipSystemScript {
    private final Set<ShipAPI> affectedShips = new HashSet<>();
    private final List<ReductionEffect> activeReductions = new ArrayList<>();
    /**
     * Fixed 0.1-second tick, so the flux conversion and target debuffs run ten times a second
     * however fast frames come.
     */
    private final IntervalUtil fluxConversionInterval = new IntervalUtil(0.1f, 0.1f);

    private static final float MAX_RANGE              = 2000f;
    private static final float PAUSE_DURATION         = 1.0f;
    /**
     * Fraction of the user's max flux removed as hard flux over PAUSE_DURATION for each marked
     * ship of that size that dies or overloads; sizes missing from the map, such as FIGHTER, give
     * nothing.
     */
    private static final Map<ShipAPI.HullSize, Float> REDUCTION_RATES = new HashMap<>();
    private static final Color COLOR_AFTERIMAGE       = new Color(255, 0, 60, 150);
    private static final Color COLOR_JITTER           = new Color(255, 0, 60, 50);

    static {
        REDUCTION_RATES.put(ShipAPI.HullSize.FRIGATE, 0.04f);
        REDUCTION_RATES.put(ShipAPI.HullSize.DESTROYER, 0.05f);
        REDUCTION_RATES.put(ShipAPI.HullSize.CRUISER, 0.075f);
        REDUCTION_RATES.put(ShipAPI.HullSize.CAPITAL_SHIP, 0.10f);
    }

    /**
     * One queued reward; several can overlap and their fractions add up in applyHardFluxReduction
     * until each timer runs out.
     */
    private static class ReductionEffect {
        final float totalReduction;
        float remainingTime;

        ReductionEffect(float reduction) {
            this.totalReduction = reduction;
            this.remainingTime = PAUSE_DURATION;
        }
    }

    @Override
    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
        ShipAPI ship = (ShipAPI) stats.getEntity();
        CombatEngineAPI engine = Global.getCombatEngine();

        if (engine == null || ship == null) return;

        gr_CombatRenderer renderer = gr_CombatRenderer.getInstance(ship);
        if (effectLevel > 0) {
            renderer.requestFX("fx", "gr_AlkesRampage_light", effectLevel, true);
        }

        // Timers are aged before updateAffectedShips can queue new ones, so a reward added this
        // frame keeps its full second.
        updateReductionEffects(engine, ship);
        updateAffectedShips(ship, engine, id);
        applyFxToTargets(ship,effectLevel);

        // Rotation angle for the target sprite, advancing 16 degrees per second of combat time and
        // wrapped to stay below 360.
        gr_Weakangle += engine.getElapsedInLastFrame() * 16f;
        if (gr_Weakangle > 360) gr_Weakangle -= 360;

        fluxConversionInterval.advance(engine.getElapsedInLastFrame());
        if (fluxConversionInterval.intervalElapsed() && !affectedShips.isEmpty()) {
            // Takes at most 1% of max flux per tick, and never more soft flux than the ship holds;
            // e.g. max flux 10000 and 50 soft flux gives 50, then 10 hard flux below.
            float softFlux = Math.min(ship.getMaxFlux() * 0.1f * 0.1f,
                    ship.getFluxTracker().getCurrFlux() - ship.getFluxTracker().getHardFlux());
            float hardFluxToAdd = softFlux * 0.2f;

            // The user's own soft flux becomes one fifth as much hard flux only while no reward is
            // running.
            if (activeReductions.isEmpty()) {
                ship.getFluxTracker().decreaseFlux(softFlux);
                ship.getFluxTracker().increaseFlux(hardFluxToAdd, true);
            }

            // Targets are debuffed on every tick with targets present, even while a reward
            // suppresses the user's own conversion; hardFluxToAdd is their base amount.
            applyDebuffsToTargets(ship, id, hardFluxToAdd);
        }

        // With no reward running the mobility bonus is removed; otherwise it is reapplied each
        // frame under the same id, replacing rather than stacking.
        if(activeReductions.isEmpty()){
            stats.getMaxTurnRate().unmodify(id);
            stats.getTurnAcceleration().unmodify(id);
            stats.getMaxSpeed().unmodify(id);
            stats.getAcceleration().unmodify(id);
            stats.getDeceleration().unmodify(id);
        }else{
            if(zouyx_Math.rollChance(0.1f * effectLevel)){
                float length = MathUtils.getRandomNumberInRange(80f, 150f);
                MagicLensFlare.createSharpFlare(
                        Global.getCombatEngine(),
                        ship,
                        MathUtils.getRandomPointInCircle(ship.getLocation(), ship.getCollisionRadius() * 0.8f),
                        5f,
                        length,
                        0f,
                        COLOR_AFTERIMAGE,
                        Color.white
                );
            }
            // Particle spawns at a random angle, between 10% and 80% of the collision radius from
            // the center.
            Vector2f partstartloc = MathUtils.getPointOnCircumference(ship.getLocation(), ship.getCollisionRadius() * MathUtils.getRandomNumberInRange(0.1f, 0.8f), zouyx_Math.RANDOM.nextFloat() * 360f);
            Vector2f partvec = Vector2f.sub(partstartloc, ship.getLocation(), null);
            partvec.scale(1.5f);
            float size = MathUtils.getRandomNumberInRange(1f, 5f);
            float duration = MathUtils.getRandomNumberInRange(0.6f, 1f);
            float brightness = MathUtils.getRandomNumberInRange(0.4f, 0.8f);
            // Velocity is 1.5× the offset, so particles drift outward.
            engine.addSmoothParticle(partstartloc, partvec, size, brightness, duration, Color.red);
            // A white particle with full brightness is laid over the red one at the same spot and
            // speed.
            engine.addSmoothParticle(partstartloc, partvec, size, 1f, duration, Color.white);
            ship.getEngineController().extendFlame(this, 0.75f, 0.75f, 0.75f);

            stats.getMaxTurnRate().modifyMult(id, 1.3f);
            stats.getTurnAcceleration().modifyMult(id, 1.6f);
            stats.getMaxSpeed().modifyMult(id, 1.3f);
            stats.getAcceleration().modifyMult(id, 1.6f);
            stats.getDeceleration().modifyMult(id, 1.6f);

        }
        ship.setJitterUnder(ship, COLOR_JITTER, effectLevel, 15, 0f, 7f);
        ship.setJitter(ship, COLOR_JITTER, effectLevel, 2, 0f, 5f);
        ship.setJitterShields(false);
        // Runs every frame, unlike the 0.1-second tick, so the hard flux drain follows frame time.
        applyHardFluxReduction(ship, engine.getElapsedInLastFrame());
    }

    private void updateReductionEffects(CombatEngineAPI engine, ShipAPI ship) {
        Iterator<ReductionEffect> iter = activeReductions.iterator();
        while (iter.hasNext()) {
            ReductionEffect effect = iter.next();
            effect.remainingTime -= engine.getElapsedInLastFrame();
            if (effect.remainingTime <= 0) {
                iter.remove();
            }
        }
    }

    /**
     * Sums all running rewards and removes that share of max flux in proportion to elapsed time.
     */
    private void applyHardFluxReduction(ShipAPI ship, float elapsed) {
        if (activeReductions.isEmpty()) {
            return;
        }

        float totalReduction = 0;
        for (ReductionEffect effect : activeReductions) {
            totalReduction += effect.totalReduction;
        }

        // E.g. one cruiser reward (0.075) on a ship with 10000 max flux removes 750 hard flux per
        // second, 12.5 in a 1/60 s frame.
        float reductionThisFrame = ship.getMaxFlux() * totalReduction * (elapsed / PAUSE_DURATION);
        ship.getFluxTracker().increaseFlux(-reductionThisFrame, true);
    }

    private void updateAffectedShips(ShipAPI sourceShip, CombatEngineAPI engine, String id) {
        // Adds enemies that are alive, not overloaded, in range and not yet marked.
        for (ShipAPI target : CombatUtils.getShipsWithinRange(sourceShip.getLocation(), MAX_RANGE)) {
            if (isValidTarget(sourceShip, target) && !isInSpecialState(target)) {
                // A station module with at most 1 ordnance point or 1 max flux is skipped; later ships
                // in range are still added.
                if (target.isStationModule() && target.getFleetCommander() != null) {
                    if (target.getHullSpec().getOrdnancePoints(target.getFleetCommander().getStats()) <= 1 ||
                            target.getMaxFlux() <= 1f) {
                        continue;
                    }
                }
                affectedShips.add(target);
            }
        }

        // Drops marked ships that died, overloaded, left range or changed side, and lifts their
        // debuff.
        Iterator<ShipAPI> iter = affectedShips.iterator();
        while (iter.hasNext()) {
            ShipAPI target = iter.next();
            boolean shouldRemove = !isTargetValid(sourceShip, target) || isInSpecialState(target);

            if (shouldRemove) {
                // Called on every removal, but it only acts on dead or overloaded ships, so a ship
                // that just leaves range earns no reward.
                handleSpecialState(target, sourceShip);
                clearDebuff(target, id);
                iter.remove();
            }
        }
    }

    private void handleSpecialState(ShipAPI target, ShipAPI sourceShip) {
        // An overloaded ship can be removed, marked again after it recovers, and reward the user
        // again on its next overload.
        if (!target.isAlive() || target.getFluxTracker().isOverloaded()) {
            Float reduction = REDUCTION_RATES.get(target.getHullSize());
            if (reduction != null && sourceShip != null) {
                // The arc is drawn from the user to the target with zero damage and zero EMP, so
                // it only serves as a visual link.
                Global.getCombatEngine().spawnEmpArcPierceShields(
                        target,
                        sourceShip.getLocation(),
                        target,
                        target,
                        DamageType.ENERGY,
                        0,
                        0,
                        1000000f,
                        null,
                        30f,
                        COLOR_AFTERIMAGE,
                        Color.white
                );
                // Rolls between two burst sounds, the first one also played at pitch 0.9, about a
                // third of the time each.
                float randomsound = MathUtils.getRandomNumberInRange(0, 100);
                if(randomsound <= 33){
                    Global.getSoundPlayer().playSound("gr_AlkesRampageBurst", 1, 1, sourceShip.getLocation(), sourceShip.getVelocity());
                }else if(randomsound <= 66){
                    Global.getSoundPlayer().playSound("gr_AlkesRampageBurst2", 1, 1, sourceShip.getLocation(), sourceShip.getVelocity());
                }else{
                    Global.getSoundPlayer().playSound("gr_AlkesRampageBurst", 0.9f, 1, sourceShip.getLocation(), sourceShip.getVelocity());
                }
                // Each death or overload queues its own reward, so several at once stack their
                // fractions.
                activeReductions.add(new ReductionEffect(reduction));
                sourceShip.addAfterimage(
                        COLOR_AFTERIMAGE,
                        0f, 0f,
                        -sourceShip.getVelocity().x * 0.5f,
                        -sourceShip.getVelocity().y * 0.5f,
                        1.5f,
                        0f,
                        0.5f,
                        0.5f,
                        true,
                        false,
                        true
                );
            }
        }
    }

    private void applyDebuffsToTargets(ShipAPI sourceShip, String id, float baseFlux) {
        // With no fleet member there is no deployment cost to compare, so targets get neither
        // debuff nor flux.
        if (sourceShip.getFleetMember() == null) return;

        float sourceDP = sourceShip.getFleetMember().getDeploymentPointsCost();

        for (ShipAPI target : affectedShips) {
            if (!target.isAlive()) continue;

            float distance = MathUtils.getDistance(sourceShip, target);
            // Strength falls with the square of distance; at 1000 units the factor is 0.5, squared
            // to 0.25, so targets keep 75% of their mobility; at 0 units they are halted.
            float distanceFactor = 1f - (distance / MAX_RANGE);
            distanceFactor *= distanceFactor;

            applyMobilityDebuff(target, id, distanceFactor);
            applyDPBasedFlux(target, sourceDP, baseFlux);
        }
    }

    /**
     * Loaded when the script is created and drawn over each marked non-fighter ship.
     */
    private SpriteAPI gr_weak = Global.getSettings().getSprite("graphics/fx/gr_weak.png");
    private float gr_Weakangle = 0f;
    private void applyFxToTargets(ShipAPI sourceShip,float effectlevel) {
        gr_CombatRenderer renderer = gr_CombatRenderer.getInstance(sourceShip);

        for (ShipAPI target : affectedShips) {
            if (!target.isAlive()) continue;
            if(target.getHullSize() == ShipAPI.HullSize.FIGHTER) continue;
            float targetRadius = target.getCollisionRadius() * 0.5f;
            target.setJitter(target, Color.RED, 0.15f*effectlevel,5, 0f, 5f);
            // The sprite spins the other way at twice gr_Weakangle's rate and is sized to half the
            // target's collision radius on each axis.
            renderer.requestFX2(gr_weak, effectlevel, null, 0.0f - (gr_Weakangle * 2f), target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius);
        }
    }

    /**
     * The same check decides both who may be added and who gets removed with a possible reward.
     */
    private boolean isInSpecialState(ShipAPI target) {
        return !target.isAlive() || target.getFluxTracker().isOverloaded();
    }

    /**
     * Used when adding ships, so it also rejects ships already marked; isTargetValid drops that
     * check so it can test ships already in the set.
     */
    private boolean isValidTarget(ShipAPI source, ShipAPI target) {
        return target.isAlive() &&
                target.getOwner() != source.getOwner() &&
                !affectedShips.contains(target) &&
                MathUtils.getDistance(source, target) <= MAX_RANGE;
    }

    private boolean isTargetValid(ShipAPI source, ShipAPI target) {
        return target.isAlive() &&
                target.getOwner() != source.getOwner() &&
                MathUtils.getDistance(source, target) <= MAX_RANGE;
    }

    private void applyMobilityDebuff(ShipAPI target, String id, float strength) {
        MutableShipStatsAPI stats = target.getMutableStats();
        // Multipliers use the system id, so each tick overwrites the last value and clearDebuff
        // removes it in one step.
        stats.getMaxSpeed().modifyMult(id, 1f - strength);
        stats.getAcceleration().modifyMult(id, 1f - strength);
        stats.getDeceleration().modifyMult(id, 1f - strength);
        stats.getMaxTurnRate().modifyMult(id, 1f - strength);
        stats.getTurnAcceleration().modifyMult(id, 1f - strength);
    }

    /**
     * Weaker ships by deployment cost take more flux, up to nearly twice baseFlux; equal or
     * stronger ships take baseFlux, and zero-cost ships take a quarter.
     */
    private void applyDPBasedFlux(ShipAPI target, float sourceDP, float baseFlux) {
        if (target.getFleetMember() == null) return;

        float targetDP = target.getFleetMember().getDeploymentPointsCost();
        if (targetDP >= sourceDP) {
            target.getFluxTracker().increaseFlux(baseFlux, true);
        } else if (targetDP <= 0f) {
            target.getFluxTracker().increaseFlux(baseFlux * 0.25f, true);
        } else {
            // Here sourceDP exceeds a positive targetDP, so the divisor is positive; e.g. source
            // 20 and target 10 give ratio 0.5 and 1.5 times baseFlux.
            float dpRatio = (sourceDP - targetDP) / sourceDP;
            float fluxToAdd = baseFlux * (1 + dpRatio);
            target.getFluxTracker().increaseFlux(fluxToAdd, true);
        }
    }

    @Override
    public void unapply(MutableShipStatsAPI stats, String id) {
        // Lifts the debuff from every ship still marked, before the set is emptied below.
        for (ShipAPI target : affectedShips) {
           clearDebuff(target, id);
        }
        stats.getMaxTurnRate().unmodify(id);
        stats.getTurnAcceleration().unmodify(id);
        stats.getMaxSpeed().unmodify(id);
        stats.getAcceleration().unmodify(id);
        stats.getDeceleration().unmodify(id);

        // Clearing both collections means the next activation starts with no marked ships and no
        // running rewards.
        affectedShips.clear();
        activeReductions.clear();
    }

    private void clearDebuff(ShipAPI target, String id) {
        if (target == null) return;
        MutableShipStatsAPI stats = target.getMutableStats();
        stats.getMaxSpeed().unmodify(id);
        stats.getAcceleration().unmodify(id);
        stats.getDeceleration().unmodify(id);
        stats.getMaxTurnRate().unmodify(id);
        stats.getTurnAcceleration().unmodify(id);
    }

    @Override
    public StatusData getStatusData(int index, State state, float effectLevel) {
        if (index == 0) {
            return new StatusData("削减附近敌舰的机动性与最大航速", false);
        } else if (index == 1 && !affectedShips.isEmpty()) {
            return new StatusData("将软辐能转化为硬幅能，并传递给敌舰", false);
        } else if (index == 2 && !activeReductions.isEmpty()) {
            return new StatusData("弱者已退散，减少大量硬幅能并获得机动性增益", false);
        }
        return null;
    }
}
