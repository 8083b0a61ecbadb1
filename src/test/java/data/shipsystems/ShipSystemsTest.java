/*
 * Runs five more ship system stats scripts through apply and unapply in a test battle. It checks
 * the stat figures, engine time, plugins and logged effects each one leaves. The ship helper sets
 * speed, acceleration, deceleration, turn rate and turn acceleration to a base of 100, so every
 * figure is read against 100. The engine, renderer and sound player log calls as strings, which
 * count searches by substring.
 */
package data.shipsystems;

import static com.fs.starfarer.api.plugins.ShipSystemStatsScript.State.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.*;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import host.TestHost;
import java.util.List;
import org.dark.shaders.distortion.DistortionShader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ShipSystemsTest {
    CombatEngineAPI e;

    @BeforeEach
    void setUp() {
        e = TestHost.battle();
    }

    /**
     * Every ship gets a fresh system object, so tests can set or read its state and cooldown.
     */
    ShipAPI ship(HullSize size, int owner, float x, float y) {
        ShipAPI s = TestHost.ship(size, owner, x, y);
        s.system = new ShipSystemAPI();
        MutableShipStatsAPI st = s.getMutableStats();
        for (MutableStat m : new MutableStat[]{st.getMaxSpeed(), st.getAcceleration(), st.getDeceleration(),
                st.getMaxTurnRate(), st.getTurnAcceleration()}) m.setBaseValue(100f);
        return s;
    }

    static float v(MutableStat m) {
        return m.getModifiedValue();
    }

    /**
     * Matches by substring, so spawnEmpArc would also match spawnEmpArcPierceShields; the Pleiades
     * test adds a trailing space to keep them apart.
     */
    static long count(List<String> l, String s) {
        return l.stream().filter(x -> x.contains(s)).count();
    }

    // Y1: x4 own clock, mobility, fighters x(1+level), player slows the battle, one shadow plugin; unapply removes all (mend: fighters).
    @Test
    void nunkiDrive() {
        ShipAPI s = ship(HullSize.CRUISER, 0, 0, 0), f = ship(HullSize.FIGHTER, 0, 100, 0);
        // The wing's source is s, which is how the drive finds the fighter it speeds up.
        f.wing = new FighterWingAPI();
        f.wing.sourceShip = s;
        e.playerShip = s;
        s.getHullSpec().spriteName = "graphics/ships/nunki.png";
        TestHost.sprite(s.getHullSpec().spriteName);
        MutableShipStatsAPI st = s.getMutableStats();
        gr_NunkiDrive d = new gr_NunkiDrive();
        // At IN level 0.5 the fighter's clock is 1.5, one plus the level.
        d.apply(st, "gr_NunkiDrive", IN, 0.5f);
        assertEquals(1.5f, v(f.getMutableStats().getTimeMult()), 1e-5);
        // At full level the ship's clock is 4, turn rate 150 and acceleration 200, the fighter's
        // clock reaches 2, and since s is the player ship the battle slows to 0.33.
        d.apply(st, "gr_NunkiDrive", ACTIVE, 1f);
        e.advance(0.1f);
        assertEquals(4f, v(st.getTimeMult()));
        assertEquals(150f, v(st.getMaxTurnRate()), 1e-3);
        assertEquals(200f, v(st.getAcceleration()), 1e-3);
        assertEquals(2f, v(f.getMutableStats().getTimeMult()), 1e-5);
        assertEquals(0.33f, v(e.getTimeMult()), 1e-5);
        // Exactly one shadow plugin is added, and nunki.png, the hull sprite, appears in the
        // render log.
        assertEquals(1, e.layeredPlugins.stream().filter(p -> p instanceof gr_NunkiDrive.gr_NunkiDriveCombatPlugin).count());
        assertTrue(count(SpriteAPI.RENDERED, "nunki.png") > 0);
        d.unapply(st, "gr_NunkiDrive");
        assertEquals(1f, v(st.getTimeMult()));
        assertEquals(100f, v(st.getMaxTurnRate()));
        assertEquals(1f, v(f.getMutableStats().getTimeMult()));
        assertEquals(1f, v(e.getTimeMult()));
        // unapply clears the on flag as well as the stats.
        assertEquals(false, s.getCustomData().get("gr_NunkiDriveIS_ON"));
        // Twenty 0.1-second frames, two seconds in all, are enough for the shadow plugin to remove
        // itself.
        for (int i = 0; i < 20; i++) e.advance(0.1f);
        assertTrue(e.layeredPlugins.isEmpty());
        // With no player ship, apply leaves the battle clock at 1 but still adds one shadow
        // plugin.
        e.playerShip = null;
        d.apply(st, "gr_NunkiDrive", IN, 1f);
        assertEquals(1f, v(e.getTimeMult()));
        assertEquals(1, e.layeredPlugins.size());
        assertNotNull(d.getStatusData(0, ACTIVE, 1f));
        assertNull(d.getStatusData(1, ACTIVE, 1f));
    }

    // Y2: flat burst in IN/ACTIVE, coasting figures in OUT (flat burst dropped); unapply removes them.
    @Test
    void sadalmelikDrive() {
        ShipAPI s = ship(HullSize.FRIGATE, 0, 0, 0);
        MutableShipStatsAPI st = s.getMutableStats();
        gr_SadalmelikDrive d = new gr_SadalmelikDrive();
        // ACTIVE at level 1 gives the flat burst: speed 300, acceleration 2600, deceleration 300,
        // turn acceleration 1100 and turn rate 240.
        d.apply(st, "sd", ACTIVE, 1f);
        assertEquals(300f, v(st.getMaxSpeed()), 1e-3);
        assertEquals(2600f, v(st.getAcceleration()), 1e-3);
        assertEquals(300f, v(st.getDeceleration()), 1e-3);
        assertEquals(1100f, v(st.getTurnAcceleration()), 1e-3);
        assertEquals(240f, v(st.getMaxTurnRate()), 1e-3);
        // OUT at 0.5 drops the burst: speed and turn rate 150, deceleration 75, turn acceleration
        // 600, and acceleration back at 100.
        d.apply(st, "sd", OUT, 0.5f);
        assertEquals(75f, v(st.getDeceleration()), 1e-3);
        assertEquals(600f, v(st.getTurnAcceleration()), 1e-3);
        assertEquals(150f, v(st.getMaxSpeed()), 1e-3);
        assertEquals(100f, v(st.getAcceleration()), 1e-3);
        assertEquals(150f, v(st.getMaxTurnRate()), 1e-3);
        d.unapply(st, "sd");
        for (MutableStat m : new MutableStat[]{st.getMaxSpeed(), st.getAcceleration(), st.getDeceleration(),
                st.getMaxTurnRate(), st.getTurnAcceleration()}) assertEquals(100f, v(m));
        // Status data exists at index 1 and ends before index 2.
        assertNotNull(d.getStatusData(1, ACTIVE, 1f));
        assertNull(d.getStatusData(2, ACTIVE, 1f));
    }

    // Y3: enemies in range slowed by distance and given hard flux by DP (a low-OP station module skipped, not ending the scan);
    // a kill/overload queues the reduction and burst; unapply clears.
    @Test
    void alkesRampage() {
        TestHost.sprite("fx", "gr_AlkesRampage_light");
        TestHost.sprite("fx", "gr_weak");
        ShipAPI s = ship(HullSize.CRUISER, 0, 0, 0);
        // The own ship costs 40 DP and starts at 100 hard flux and 600 total flux.
        s.fleetMember = new FleetMemberAPI(s.getMutableStats());
        s.fleetMember.setDeploymentPointsCost(40f);
        s.fluxTracker.hardFlux = 100f;
        s.fluxTracker.currFlux = 600f;
        // mod is a station module 500 units off whose parent, far, is out of range; it must be
        // skipped without ending the scan over the other enemies.
        ShipAPI mod = ship(HullSize.FRIGATE, 1, 0, 500);
        // a, b and c sit 1050 units away on three sides, far is at 3000, ally is own-side, and
        // touching is 60 units away.
        ShipAPI a = ship(HullSize.FRIGATE, 1, 1050, 0), b = ship(HullSize.DESTROYER, 1, 0, 1050),
                c = ship(HullSize.CRUISER, 1, -1050, 0), far = ship(HullSize.CRUISER, 1, 3000, 0),
                ally = ship(HullSize.CRUISER, 0, 0, -1050), touching = ship(HullSize.FRIGATE, 1, 60, 0);
        mod.parentStation = far;
        mod.fleetCommander = new PersonAPI();
        a.fleetMember = new FleetMemberAPI(a.getMutableStats());
        a.fleetMember.setDeploymentPointsCost(10f);
        b.fleetMember = new FleetMemberAPI(b.getMutableStats());
        b.fleetMember.setDeploymentPointsCost(50f);
        gr_AlkesRampage d = new gr_AlkesRampage();
        MutableShipStatsAPI st = s.getMutableStats();
        e.advance(0.1f);
        d.apply(st, "ar", ACTIVE, 1f);
        // Slow at 1050 units: 0.525 squared is 0.275625, so max speed 100 becomes 72.4375.
        float slow = 100f * (1f - 0.525f * 0.525f);
        assertEquals(slow, v(a.getMutableStats().getMaxSpeed()), 1e-3);
        assertEquals(slow, v(c.getMutableStats().getMaxSpeed()), 1e-3);
        // touching is close enough to be stopped outright.
        assertEquals(0f, v(touching.getMutableStats().getMaxSpeed()), 1e-3);
        assertEquals(100f, v(far.getMutableStats().getMaxSpeed()));
        assertEquals(100f, v(mod.getMutableStats().getMaxSpeed()));
        assertEquals(100f, v(ally.getMutableStats().getMaxSpeed()));
        // One frame adds 2 to hard flux and takes 8 off total flux: 102 and 592.
        assertEquals(102f, s.fluxTracker.hardFlux, 1e-3);
        assertEquals(592f, s.fluxTracker.currFlux, 1e-3);
        // Hard flux given scales with DP: a at 10 DP gets 3.5, b at 50 DP gets 2, and c, with no
        // fleet member, gets none.
        assertEquals(3.5f, a.fluxTracker.hardFlux, 1e-4);
        assertEquals(2f, b.fluxTracker.hardFlux, 1e-4);
        assertEquals(0f, c.fluxTracker.hardFlux);
        assertNull(d.getStatusData(2, ACTIVE, 1f));
        // Killing a and overloading b triggers one pierce arc each and lifts their slow.
        a.alive = false;
        b.fluxTracker.beginOverloadWithTotalBaseDuration(5f);
        e.advance(0.1f);
        d.apply(st, "ar", ACTIVE, 1f);
        assertEquals(2, count(e.fx, "spawnEmpArcPierceShields"));
        assertEquals(100f, v(a.getMutableStats().getMaxSpeed()));
        assertEquals(100f, v(b.getMutableStats().getMaxSpeed()));
        // Hard flux falls by 1000 × 0.09 × 0.1 = 9, to 93, and own speed rises to 130.
        assertEquals(102f - 1000f * 0.09f * 0.1f, s.fluxTracker.hardFlux, 1e-3);
        assertEquals(130f, v(st.getMaxSpeed()), 1e-3);
        // Status index 2 now appears, and after unapply index 1 is gone too.
        assertNotNull(d.getStatusData(2, ACTIVE, 1f));
        d.unapply(st, "ar");
        assertEquals(100f, v(st.getMaxSpeed()));
        assertEquals(100f, v(c.getMutableStats().getMaxSpeed()));
        assertEquals(100f, v(touching.getMutableStats().getMaxSpeed()));
        assertNull(d.getStatusData(1, ACTIVE, 1f));
    }

    // Y4: drones' shield damage x0.1 and arcs; phasing at level >= 0.75 deactivates; unapply removes the drone modifier.
    @Test
    void pleiadesRampage() {
        TestHost.sprite("fx", "gr_Pleiades_Rampage");
        // The drone belongs to the capital through its source, whose parent station is s.
        ShipAPI s = ship(HullSize.CAPITAL_SHIP, 0, 0, 0), dr = ship(HullSize.FRIGATE, 0, 300, 0);
        dr.drone = true;
        dr.getHullSpec().hullId = "gr_Pleiades_drone";
        dr.droneSource = ship(HullSize.FRIGATE, 0, 0, 0);
        dr.droneSource.parentStation = s;
        gr_PleiadesRampage d = new gr_PleiadesRampage();
        MutableShipStatsAPI st = s.getMutableStats();
        // The system is set IN so the later phase check has a state to turn OUT.
        s.system.state = ShipSystemAPI.SystemState.IN;
        e.advance(0.1f);
        d.apply(st, "pr", IN, 1f);
        assertEquals(0.1f, v(dr.getMutableStats().getShieldDamageTakenMult()), 1e-6);
        // One pierce arc from s to the drone, one plain arc, and ten hit particles.
        assertEquals(1, count(e.fx, "spawnEmpArcPierceShields " + s.getLocation() + " to " + dr.getLocation()));
        assertEquals(1, count(e.fx, "spawnEmpArc "));
        assertEquals(10, count(e.fx, "addHitParticle"));
        // While phased at level 0.5 the system stays IN; at 0.8, which is at least 0.75, it goes
        // OUT.
        s.phased = true;
        d.apply(st, "pr", IN, 0.5f);
        assertEquals(ShipSystemAPI.SystemState.IN, s.system.state);
        d.apply(st, "pr", ACTIVE, 0.8f);
        assertEquals(ShipSystemAPI.SystemState.OUT, s.system.state);
        // unapply also leaves one distortion and plays the down sound once.
        d.unapply(st, "pr");
        assertEquals(1f, v(dr.getMutableStats().getShieldDamageTakenMult()));
        assertEquals(1, DistortionShader.distortions.size());
        assertEquals(1, count(Global.getSoundPlayer().played, "gr_PleiadesRampage_down"));
    }

    // Y5: phase/shield/mobility follow the drift curve (1 at level 0.25, 0 at 1); Hyades drones sped and their system used;
    // phased below level 0.1 on the way out, unapply un-phases and restores the shield.
    @Test
    void overdrive() {
        TestHost.sprite("fx", "gr_Overdrive_burst");
        ShipAPI s = ship(HullSize.CRUISER, 0, 0, 0), dr = ship(HullSize.FRIGATE, 0, 300, 0);
        s.shield = new ShieldAPI(s, 90f);
        s.shield.toggleOn();
        dr.drone = true;
        // A Hyades drone in cooldown, so the test can see the drive reset it.
        dr.getHullSpec().hullId = "gr_Hyades_drone";
        dr.system.cooldownRemaining = 5f;
        gr_Overdrive d = new gr_Overdrive();
        MutableShipStatsAPI st = s.getMutableStats();
        // At level 0.1 speed is unchanged, but one pierce arc is logged.
        d.apply(st, "od", IN, 0.1f);
        assertEquals(100f, v(st.getMaxSpeed()));
        assertEquals(1, count(e.fx, "spawnEmpArcPierceShields"));
        // At 0.25 the drift curve is 1: the ship is phased with its shield down, speed 800, turn
        // rate 400, acceleration 1500, and a clock of 6 for ship and drone; the drone's cooldown
        // is 0 and its system IN.
        d.apply(st, "od", IN, 0.25f);
        assertTrue(s.isPhased());
        assertFalse(s.shield.isOn());
        assertEquals(800f, v(st.getMaxSpeed()), 1e-3);
        assertEquals(400f, v(st.getMaxTurnRate()), 1e-3);
        assertEquals(1500f, v(st.getAcceleration()), 1e-3);
        assertEquals(6f, v(st.getTimeMult()), 1e-4);
        assertEquals(6f, v(dr.getMutableStats().getTimeMult()), 1e-4);
        assertEquals(0f, dr.system.cooldownRemaining);
        assertEquals(ShipSystemAPI.SystemState.IN, dr.system.state);
        // At level 1 the curve is 0: unphased, shield back with unfold 3, and speed 100.
        d.apply(st, "od", ACTIVE, 1f);
        assertFalse(s.isPhased());
        assertTrue(s.shield.isOn());
        assertEquals(3f, v(st.getShieldUnfoldRateMult()), 1e-6);
        assertEquals(100f, v(st.getMaxSpeed()), 1e-3);
        d.apply(st, "od", OUT, 0.25f);
        d.apply(st, "od", OUT, 0.05f);
        assertFalse(s.isPhased());
        assertTrue(s.shield.isOn());
        // unapply restores the stats and the drone's clock and clears the on flag.
        d.unapply(st, "od");
        assertFalse(s.isPhased());
        assertTrue(s.shield.isOn());
        assertEquals(100f, v(st.getMaxSpeed()));
        assertEquals(1f, v(st.getTimeMult()));
        assertEquals(1f, v(st.getShieldUnfoldRateMult()));
        assertEquals(1f, v(dr.getMutableStats().getTimeMult()));
        assertEquals(false, s.getCustomData().get("gr_OverdriveIS_ON"));
    }
}
