/*
 * Drives the flux reversal AI against a test battle and checks the threat value it computes and
 * when it switches its ship's system on. Each step adds ships, shots or beams and advances the
 * engine so the shared projectile filter plugin can see them. It then advances the AI and reads
 * threatPoint and the system state.
 */
package data.shipsystems.AI;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.combat.*;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipSystemAPI.SystemState;
import host.TestHost;
import org.junit.jupiter.api.Test;

class ShipSystemsAITest {
    CombatEngineAPI e = TestHost.battle();

    ShipAPI ship(int owner, float x, float y) {
        ShipAPI s = TestHost.ship(HullSize.CRUISER, owner, x, y);
        s.system = new ShipSystemAPI();
        return s;
    }

    /**
     * Puts the shot on the engine's projectile list, which the next engine advance scans; the
     * velocity decides whether it closes on a ship.
     */
    DamagingProjectileAPI proj(int owner, float x, float y, float vx, float vy, float damage) {
        DamagingProjectileAPI p = new DamagingProjectileAPI();
        p.owner = owner;
        p.location.set(x, y);
        p.velocity.set(vx, vy);
        p.damage.baseDamage = damage;
        e.projectiles.add(p);
        return p;
    }

    // Y8: one filter per battle; threat from incoming shots (x(1+sqrt flux level)) and beams; use past 1000; dead ship dropped.
    @Test
    void fluxReversalAI() {
        ShipAPI a = ship(0, 0, 0), b = ship(0, 0, 1000), en = ship(1, 3000, 0);
        gr_FluxreveralAI ai = new gr_FluxreveralAI(), bi = new gr_FluxreveralAI();
        ai.init(a, a.system, new ShipwideAIFlags(), e);
        bi.init(b, b.system, new ShipwideAIFlags(), e);
        // Two AIs were initialised on one battle, yet only a single plugin is expected, so the
        // filter is shared per battle.
        assertEquals(1, e.plugins.size());
        assertTrue(e.plugins.get(0) instanceof ProjFilter);
        DamagingProjectileAPI p = proj(1, 200, 0, -500, 0, 1000);
        // An own-side shot also flies at ship a; the 750 asserted next must hold with it present.
        proj(0, -200, 0, 500, 0, 5000).collisionClass = CollisionClass.PROJECTILE_NO_FF;
        e.advance(0.1f);
        ai.advance(0.1f, null, null, null);
        assertEquals(750f, ai.threatPoint, 1e-2);
        assertEquals(SystemState.IDLE, a.system.state);
        // Raising flux to 250 is what turns the same incoming threat into a system use on the next
        // frame.
        a.fluxTracker.currFlux = 250f;
        e.advance(0.1f);
        ai.advance(0.1f, null, null, null);
        assertEquals(SystemState.IN, a.system.state);
        a.system.state = SystemState.IDLE;
        // Reversing the shot so it flies away drops the threat to zero, and the system stays idle.
        p.velocity.set(500, 0);
        e.advance(0.1f);
        ai.advance(0.1f, null, null, null);
        assertEquals(0f, ai.threatPoint);
        assertEquals(SystemState.IDLE, a.system.state);
        p.velocity.set(0, 0);
        BeamAPI beam = new BeamAPI();
        beam.source = en;
        beam.from.set(-500, 10);
        beam.to.set(500, 10);
        beam.damage.baseDamage = 2000f;
        e.beams.add(beam);
        e.advance(0.1f);
        ai.advance(0.1f, null, null, null);
        assertEquals(1500f, ai.threatPoint, 1e-2);
        assertEquals(SystemState.IN, a.system.state);
        // Ship a is killed and the beam removed; a new shot heads at ship b from 1200 above, and
        // only b's AI is advanced, so a's threat keeps its last value.
        a.alive = false;
        e.beams.clear();
        proj(1, 0, 1200, 0, -500, 2000);
        e.advance(0.1f);
        bi.advance(0.1f, null, null, null);
        assertEquals(SystemState.IN, b.system.state);
        assertEquals(1500f, ai.threatPoint, 1e-2);
    }

    // Y8 (mends): a shot within one radius of the hull counts; a frame with no shots starts from 0; beams count once a frame, with or without shots.
    @Test
    void fluxReversalAINearShotsAndBeams() {
        // Ship a starts in cooldown; the expected 1900 is the beam's share plus a shot 80 units
        // from the hull, which counts as near.
        ShipAPI a = ship(0, 0, 0), en = ship(1, 3000, 0);
        gr_FluxreveralAI ai = new gr_FluxreveralAI();
        ai.init(a, a.system, new ShipwideAIFlags(), e);
        BeamAPI beam = new BeamAPI();
        beam.source = en;
        beam.to.set(3000, 0);
        beam.damage.baseDamage = 400f;
        e.beams.add(beam);
        proj(1, 80, 0, -500, 0, 2000);
        a.system.state = SystemState.COOLDOWN;
        e.advance(0.1f);
        ai.advance(0.1f, null, null, null);
        assertEquals(1900f, ai.threatPoint, 1e-2);
        e.projectiles.clear();
        a.system.state = SystemState.IDLE;
        e.advance(0.1f);
        ai.advance(0.1f, null, null, null);
        // With no shots, the threat restarts from zero and holds only the beam's share of 200.
        assertEquals(200f, ai.threatPoint, 1e-2);
        assertEquals(SystemState.IDLE, a.system.state);
        // Two still shots 400 units off add nothing, so the beam is still counted just once.
        proj(1, 0, 400, 0, 0, 100);
        proj(1, 0, 400, 0, 0, 100);
        e.advance(0.1f);
        ai.advance(0.1f, null, null, null);
        assertEquals(200f, ai.threatPoint, 1e-2);
    }
}
