/*
 * Charge-up ship system. apply draws outward particles each frame. Once the level reaches 0.75 it
 * plays a loop sound, gathers sparks and arcs at a muzzle point ahead of the ship every 0.1 s, and
 * ends the system if the ship is phased. At every level it cuts shield damage taken by this ship's
 * own gr_Pleiades_drone drones to a tenth and links them to the ship with arcs. unapply sets off a
 * large screen ripple, plays the wind-down sound and removes the drone modifiers. Both the drone
 * search and unapply depend on the ship field that apply sets.
 */
package data.shipsystems;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;
import com.fs.starfarer.api.util.IntervalUtil;

import data.Plugin.gr_CombatRenderer;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

import util.zouyx_Math;

public class gr_PleiadesRampage extends BaseShipSystemScript {
    /**
     * True while the loop sound has not yet played this use; apply clears it, and unapply plays
     * the wind-down sound only when it is false, then sets it back.
     */
    private boolean sound = true;
    private ShipAPI ship;
    /**
     * Fixed 0.1 s interval shared by the spark burst and the drone arcs.
     */
    private final IntervalUtil interval = new IntervalUtil(0.1f, 0.1f);
    private static final Color CHARGEUP_PARTICLE_COLOR = new Color(255, 114, 32, 255);


    @Override
    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
        ship = (ShipAPI) stats.getEntity();
        final CombatEngineAPI engine = Global.getCombatEngine();
        if (ship != null) {
            if (sound && effectLevel >= 0.75) {
                Global.getSoundPlayer().playSound("gr_PleiadesRampage_loop", 1f, 0.5f, ship.getLocation(), ship.getVelocity());
                sound = false;
            }
            // Being phased at high level shuts the system off.
            if (ship.isPhased() && effectLevel >= 0.75) {
                ship.getSystem().deactivate();
            }
            final Vector2f partstartloc = MathUtils.getPointOnCircumference(
                    ship.getLocation(), ship.getCollisionRadius() * MathUtils.getRandomNumberInRange(0.1f, 0.8f),
                    zouyx_Math.RANDOM.nextFloat() * 360f);
            Vector2f partvec = Vector2f.sub(partstartloc, ship.getLocation(), null);
            partvec.scale(1.5f);
            float partsize = MathUtils.getRandomNumberInRange(3f, 5f);
            float duration = MathUtils.getRandomNumberInRange(2f, 3f);
            float brightness = MathUtils.getRandomNumberInRange(1f, 2f);
            engine.addSmoothParticle(partstartloc, partvec, partsize, brightness, duration, Color.ORANGE);
            engine.addSmoothParticle(partstartloc, partvec, partsize, 1f, duration, Color.white);
            // Overlay strength is 2 × (level − 0.5): 0 at 0.5, 0.5 at 0.75 and 1 at full.
            if (effectLevel >= 0.5) {
                final gr_CombatRenderer renderer = gr_CombatRenderer.getInstance(ship);
                renderer.requestFX("fx", "gr_Pleiades_Rampage", 2 * (effectLevel - 0.5f));
            }

            Vector2f shipVelocity = ship.getVelocity();
            // The muzzle point sits 30 units ahead of the shield center along the ship's facing.
            Vector2f muzzleLocation = MathUtils.getPointOnCircumference(ship.getShieldCenterEvenIfNoShield(), 30f, ship.getFacing());

            interval.advance(Global.getCombatEngine().getElapsedInLastFrame());
            if (interval.intervalElapsed() && effectLevel >= 0.75) {
                // Spark count truncates 10 × level, e.g. 7 at 0.75 and 10 at full.
                int count = (int) (10 * effectLevel);

                for (int i = 0; i < count; i++) {
                    final float distance = MathUtils.getRandomNumberInRange(20f, 125f);
                    final float size = MathUtils.getRandomNumberInRange(5f, 10f);
                    final float angle = MathUtils.getRandomNumberInRange(-180f, 180f);
                    final Vector2f spawnLocation = MathUtils.getPointOnCircumference(muzzleLocation, distance, angle);
                    // Each spark starts 20–125 units out and moves back toward the muzzle at
                    // distance / 0.75, added to the ship's velocity. With its 0.75 s life it
                    // reaches the muzzle as it fades; a spark 90 units out moves at 120.
                    final float speed = distance / 0.75f;
                    final Vector2f particleVelocity = MathUtils.getPointOnCircumference(shipVelocity, speed, 180f + angle);
                    engine.addHitParticle(spawnLocation, particleVelocity, size, 0.5f * effectLevel, 0.75f, CHARGEUP_PARTICLE_COLOR);
                }
                // The arc target lies within a random radius of up to 125 units; the arc is 5 ×
                // level thick and deals no damage.
                Vector2f point1 = MathUtils.getRandomPointInCircle(muzzleLocation, (float) Math.random() * 125f);
                engine.spawnEmpArc(ship, muzzleLocation, new SimpleEntity(muzzleLocation), new SimpleEntity(point1),
                        DamageType.ENERGY,
                        0f,
                        0f,
                        1000f,
                        null,
                        5f * effectLevel,
                        CHARGEUP_PARTICLE_COLOR,
                        CHARGEUP_PARTICLE_COLOR
                );
                // During chargedown a second arc of thickness 20 × (1 − level) is drawn. Because
                // this block needs level ≥ 0.75, that arc is at most 5 wide.
                if (ship.getSystem().isChargedown()) {
                    engine.spawnEmpArc(ship, muzzleLocation, new SimpleEntity(muzzleLocation), new SimpleEntity(point1),
                            DamageType.ENERGY,
                            0f,
                            0f,
                            2000f,
                            null,
                            20f * (1 - effectLevel),
                            CHARGEUP_PARTICLE_COLOR,
                            CHARGEUP_PARTICLE_COLOR
                    );
                }

            }


            if (ship != null) {
                // The shield modifier is reapplied each frame at any level. The ship-to-drone arcs
                // fire on the same 0.1 s beat but, unlike the sparks, without the 0.75 level gate.
                for (ShipAPI Drone : getgrDrones()) {
                    if (!Drone.isHulk()) {
                        MutableShipStatsAPI fStats = Drone.getMutableStats();
                        fStats.getShieldDamageTakenMult().modifyMult(id, 0.1f);
                        if (interval.intervalElapsed()) {
                            engine.spawnEmpArcPierceShields(ship, ship.getShieldCenterEvenIfNoShield(), ship,
                                    Drone,
                                    DamageType.ENERGY,
                                    0f,
                                    0f,
                                    1000f,
                                    null,
                                    3f,
                                    CHARGEUP_PARTICLE_COLOR, Color.white
                            );
                        }
                    }
                }
            }


        }
    }

    @Override
    public void unapply(MutableShipStatsAPI stats, String id) {
        if (ship != null) {
            // A 2500-size ripple at the shield center moves with the ship, grows in and fades out
            // over one second.
            final RippleDistortion ripple = new RippleDistortion(ship.getShieldCenterEvenIfNoShield(), ship.getVelocity());
            ripple.setSize(2500f);
            ripple.setIntensity(50f);
            ripple.setFrameRate(144f);
            ripple.fadeInSize(1f);
            ripple.fadeOutIntensity(1f);
            DistortionShader.addDistortion(ripple);
        }
        // The wind-down sound plays only if the loop sound played during this use.
        if (!sound) {
            Global.getSoundPlayer().playSound("gr_PleiadesRampage_down", 1f, 0.8f, ship.getLocation(), ship.getVelocity());
            sound = true;
        }

        // Clears the shield modifier set in apply, along with energy and missile rate-of-fire
        // modifiers under the same id.
        for (ShipAPI Drone : getgrDrones()) {
            if (!Drone.isHulk()) {
                MutableShipStatsAPI fStats = Drone.getMutableStats();
                fStats.getShieldDamageTakenMult().unmodifyMult(id);
                fStats.getEnergyRoFMult().unmodifyMult(id);
                fStats.getMissileRoFMult().unmodifyMult(id);
            }
        }

    }

    /**
     * Matches hull id gr_Pleiades_drone launched by a module of this ship.
     */
    private List<ShipAPI> getgrDrones() {
        // Builds a new list on each call; the match relies on the ship field set by apply.
        List<ShipAPI> result = new ArrayList<>();
        for (ShipAPI ship : Global.getCombatEngine().getShips()) {
            if (ship.isDrone() && ship.getHullSpec().getHullId().equals("gr_Pleiades_drone")
                    && ship.getDroneSource() != null && ship.getDroneSource().getParentStation() == this.ship) {
                result.add(ship);
            }
        }
        return result;
    }

    @Override
    public StatusData getStatusData(int index, State state, float effectLevel) {
        // A single status entry at index 0, flagged as not a debuff.
        if (index == 0) {
            return new StatusData("力场效果变更，开始进行充能", false);
        }
        return null;
    }
}
