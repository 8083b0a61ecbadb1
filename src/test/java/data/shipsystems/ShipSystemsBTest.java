/*
 * Exercises the void dive and flux reversal stats scripts on a player cruiser in a test battle.
 * Each step advances the engine and then calls apply with a state and level, as the game does once
 * per frame. It then reads stats, custom data, the projectile list and logged effects. setUp gives
 * every test a fresh battle and ship with speed and acceleration based at 100, so each asserted
 * figure reads as a multiple of that base.
 */
package data.shipsystems;

import static com.fs.starfarer.api.plugins.ShipSystemStatsScript.State.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.combat.*;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.impl.combat.NegativeExplosionVisual;
import host.TestHost;
import org.dark.shaders.distortion.DistortionShader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ShipSystemsBTest {
    CombatEngineAPI e;
    ShipAPI s;
    MutableShipStatsAPI st;

    @BeforeEach
    void setUp() {
        e = TestHost.battle();
        s = TestHost.ship(HullSize.CRUISER, 0, 0, 0);
        s.system = new ShipSystemAPI();
        st = s.getMutableStats();
        st.getMaxSpeed().setBaseValue(100f);
        st.getAcceleration().setBaseValue(100f);
    }

    /**
     * Facing 180 points the shot toward the origin when it sits on the positive x axis; it is
     * added to the engine's list so the scripts can find it.
     */
    DamagingProjectileAPI proj(int owner, float x, float y, float damage) {
        DamagingProjectileAPI p = new DamagingProjectileAPI();
        p.owner = owner;
        p.location.set(x, y);
        p.facing = 180f;
        p.damage.baseDamage = damage;
        e.projectiles.add(p);
        return p;
    }

    Object data(String key) {
        return s.getCustomData().get(key);
    }

    // Y6: idle sync gain, phase dive (mobility, time, enemy shots removed, shadows), tier from sync at first OUT, buff and cannon data, info text.
    @Test
    void voidDive() {
        TestHost.sprite("fx", "gr_VoidGlow");
        TestHost.sprite("fx", "gr_VoidGlow2");
        e.playerShip = s;
        s.shieldRadius = 100f;
        gr_VoidDive d = new gr_VoidDive();
        // One second of engine time before an idle apply builds sync progress to 0.075.
        e.advance(1f);
        d.apply(st, "vd", IDLE, 0f);
        assertEquals(0.075f, (Float) data("gr_VoidSyncProgress"), 1e-5);
        assertEquals("姿态:机动", d.getInfoText(s.system, s));
        // Setting progress to 0.5 changes the stance text, so the text follows the stored
        // progress.
        s.setCustomData("gr_VoidSyncProgress", 0.5f);
        assertEquals("姿态:毁灭", d.getInfoText(s.system, s));
        // Both shots sit 150 units ahead; during the dive only the enemy one is taken off the
        // engine's list.
        DamagingProjectileAPI enemy = proj(1, 150, 0, 100), own = proj(0, 150, 0, 100);
        s.system.state = ShipSystemAPI.SystemState.IN;
        e.advance(0.1f);
        d.apply(st, "vd", IN, 0.5f);
        assertNull(d.getInfoText(s.system, s));
        assertTrue(s.isPhased());
        assertFalse(e.projectiles.contains(enemy));
        assertTrue(e.projectiles.contains(own));
        // Against base 100 the dive gives speed 137.5 and acceleration 1100, the ship's clock
        // doubles, and because this is the player ship the battle runs at 1/1.65.
        assertEquals(137.5f, st.getMaxSpeed().getModifiedValue(), 1e-3);
        assertEquals(1100f, st.getAcceleration().getModifiedValue(), 1e-3);
        assertEquals(2f, st.getTimeMult().getModifiedValue(), 1e-5);
        assertEquals(1f / 1.65f, e.getTimeMult().getModifiedValue(), 1e-5);
        assertEquals(2, s.fx.stream().filter(x -> x.startsWith("addAfterimage")).count());
        assertEquals(8, e.fx.stream().filter(x -> x.startsWith("addNebulaParticle")).count());
        assertTrue(e.layeredPlugins.stream().anyMatch(p -> p instanceof NegativeExplosionVisual));
        // Sync is 0.5 when OUT first runs, which sets the tier: cannon power 2, void buff 1, hull
        // damage taken 1.15, and progress reduced to 0.49.
        s.system.state = ShipSystemAPI.SystemState.OUT;
        e.advance(0.1f);
        d.apply(st, "vd", OUT, 0.5f);
        e.advance(0.1f);
        d.apply(st, "vd", OUT, 0.2f);
        assertFalse(s.isPhased());
        assertEquals(1.15f, st.getHullDamageTakenMult().getModifiedValue(), 1e-5);
        assertEquals(2f, data("gr_CannonPower"));
        assertEquals(1f, data("VoidBuff"));
        assertEquals(0f, data("gr_LightControl"));
        assertEquals(0.49f, (Float) data("gr_VoidSyncProgress"), 1e-5);
        // Back in IDLE the mobility and both time multipliers reset, but the hull damage figure
        // stays.
        s.system.state = ShipSystemAPI.SystemState.IDLE;
        e.advance(0.1f);
        d.apply(st, "vd", IDLE, 0f);
        assertEquals(100f, st.getMaxSpeed().getModifiedValue(), 1e-3);
        assertEquals(1f, st.getTimeMult().getModifiedValue());
        assertEquals(1f, e.getTimeMult().getModifiedValue());
        assertEquals(1.15f, st.getHullDamageTakenMult().getModifiedValue(), 1e-5);
        // After four more seconds, two idle applies clear the buff and set light control to 1.
        e.advance(4f);
        d.apply(st, "vd", IDLE, 0f);
        d.apply(st, "vd", IDLE, 0f);
        assertEquals(1f, st.getHullDamageTakenMult().getModifiedValue());
        assertEquals(0f, data("VoidBuff"));
        assertEquals(1f, data("gr_LightControl"));
        // Full sync gives the enhanced tier: max buff 1, hull damage taken 1.3, and the system
        // still reports usable.
        s.setCustomData("gr_VoidSyncProgress", 1f);
        assertEquals("强化:毁灭", d.getInfoText(s.system, s));
        s.system.state = ShipSystemAPI.SystemState.IN;
        e.advance(0.1f);
        d.apply(st, "vd", IN, 1f);
        d.apply(st, "vd", OUT, 0.5f);
        d.apply(st, "vd", OUT, 0.4f);
        assertEquals(1f, data("gr_MaxBuff"));
        assertEquals(1.3f, st.getHullDamageTakenMult().getModifiedValue(), 1e-5);
        assertTrue(d.isUsable(s.system, s));
    }

    // Y6 (mends): an AI ship's idle script keeps the player's world slowdown; an AI ship's level-2 buff gives cannon mode 3; a level-0 buff's mobility ends with it.
    @Test
    void voidDiveAiShipAndBuffEnd() {
        TestHost.sprite("fx", "gr_VoidGlow");
        e.playerShip = s;
        ShipAPI o = TestHost.ship(HullSize.CRUISER, 0, 500, 0);
        o.system = new ShipSystemAPI();
        MutableShipStatsAPI ost = o.getMutableStats();
        gr_VoidDive d = new gr_VoidDive(), od = new gr_VoidDive();
        e.advance(0.1f);
        // The player ship dives, which slows the battle; the AI ship's idle apply right after must
        // leave that slowdown in place.
        d.apply(st, "vd", IN, 0.5f);
        od.apply(ost, "vd", IDLE, 0f);
        assertEquals(1f / 1.65f, e.getTimeMult().getModifiedValue(), 1e-5);
        // Sync 0.8 on the AI ship yields cannon power 3 once its dive ends.
        o.setCustomData("gr_VoidSyncProgress", 0.8f);
        od.apply(ost, "vd", OUT, 0.5f);
        od.apply(ost, "vd", OUT, 0.4f);
        assertEquals(3f, o.getCustomData().get("gr_CannonPower"));
        // The player's buff leaves acceleration at 125 after the dive; four seconds and two idle
        // applies later it is back to 100.
        d.apply(st, "vd", OUT, 0.5f);
        d.apply(st, "vd", IDLE, 0f);
        assertEquals(125f, st.getAcceleration().getModifiedValue(), 1e-3);
        e.advance(4f);
        d.apply(st, "vd", IDLE, 0f);
        d.apply(st, "vd", IDLE, 0f);
        assertEquals(100f, st.getAcceleration().getModifiedValue(), 1e-3);
    }

    // Y7 (mends: a fresh script's first apply reads the ship; later OUT frames add no distortion): shots drawn in or consumed, flux drained, mobility from power, shield dropped/restored.
    @Test
    void fluxReversal() {
        TestHost.sprite("fx", "gr_Sadalsuud_glow2");
        s.shield = new ShieldAPI(s, 90f);
        s.shield.toggleOn();
        s.fluxTracker.hardFlux = s.fluxTracker.currFlux = 600f;
        // eaten sits 60 units out with 1000 damage and is consumed, pulled at 300 units is drawn
        // in, and friend is own-side and left still.
        DamagingProjectileAPI eaten = proj(1, 60, 0, 1000), pulled = proj(1, 300, 0, 100), friend = proj(0, 0, 300, 100);
        gr_FluxReversal d = new gr_FluxReversal();
        e.advance(0.1f);
        d.apply(st, "fr", ACTIVE, 1f);
        assertFalse(e.projectiles.contains(eaten));
        assertEquals(100f, s.fluxTracker.hardFlux, 1e-3);
        assertEquals(130f, st.getMaxSpeed().getModifiedValue(), 1e-3);
        // The pull gives pulled an x velocity of -15 in the first frame and -30 after the second.
        assertEquals(-15f, pulled.velocity.x, 1e-3);
        assertEquals(0f, friend.velocity.length());
        assertTrue(s.isPhased());
        assertFalse(s.shield.isOn());
        // An own shot 60 units out on the second frame brings max speed to 630 and hard flux down
        // to 50.
        proj(0, 0, 60, 200);
        e.advance(0.1f);
        d.apply(st, "fr", ACTIVE, 1f);
        assertEquals(50f, s.fluxTracker.hardFlux, 1e-3);
        assertEquals(630f, st.getMaxSpeed().getModifiedValue(), 1e-3);
        assertEquals(-30f, pulled.velocity.x, 1e-3);
        e.advance(0.1f);
        // At OUT level 0.5 speed eases to 180, pulled is back to -15, phase ends, and the shield
        // returns with an unfold multiplier of 1.75.
        d.apply(st, "fr", OUT, 0.5f);
        assertEquals(180f, st.getMaxSpeed().getModifiedValue(), 1e-3);
        assertEquals(-15f, pulled.velocity.x, 1e-3);
        assertFalse(s.isPhased());
        assertTrue(s.shield.isOn());
        assertEquals(1.75f, st.getShieldUnfoldRateMult().getModifiedValue(), 1e-6);
        d.apply(st, "fr", OUT, 0.3f);
        assertEquals(1, DistortionShader.distortions.size());
        // unapply returns speed, acceleration and unfold rate to their bases.
        d.unapply(st, "fr");
        assertEquals(100f, st.getMaxSpeed().getModifiedValue());
        assertEquals(100f, st.getAcceleration().getModifiedValue());
        assertEquals(1f, st.getShieldUnfoldRateMult().getModifiedValue());
        assertNotNull(d.getStatusData(0, ACTIVE, 1f));
    }
}
