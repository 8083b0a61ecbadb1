/*
 * Tests the weapon and decoration effect scripts against a stubbed combat host. setUp builds a
 * fresh battle with a firing cruiser at the origin and an enemy cruiser at (500,0) that faces the
 * origin behind a 90-degree shield. Helpers then write ship custom data, build projectiles and
 * beams, and turn the effects' output (recorded sounds, spawned projectiles, fx strings, flame
 * levels) into short strings or numbers to compare. The effects talk to one another only through
 * the source ship's custom data keys, such as gr_CannonPower, VoidBuff, gr_MaxBuff and
 * gr_VoidSyncProgress. Those keys persist until the next setUp, so later assertions in a test see
 * every key set before them.
 */
package data.scripts.weapons;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.GameState;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.*;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipEngineControllerAPI.ShipEngineAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript.State;
import data.scripts.weapons.Deco.gr_DecoLightEffect;
import data.scripts.weapons.Deco.gr_deco_engine;
import data.scripts.weapons.gr_SadalmelikLaser_BeamEffect.SadalmelikLaserTakenMod;
import data.shipsystems.gr_VoidDive;
import host.TestHost;
import java.util.List;
import java.util.function.Consumer;
import org.dark.shaders.light.LightShader;
import org.dark.shaders.light.StandardLight;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WeaponsBTest {
    CombatEngineAPI engine;
    ShipAPI ship, t;
    WeaponAPI gun;
    /**
     * Holds the sound player's record list; fire clears it so that each result shows only the
     * sounds of a single onFire call.
     */
    List<String> sounds = Global.getSoundPlayer().played;

    @BeforeEach
    void setUp() {
        engine = TestHost.battle();
        ship = TestHost.ship(HullSize.CRUISER, 0, 0, 0);
        ship.system = new ShipSystemAPI();
        t = TestHost.ship(HullSize.CRUISER, 1, 500, 0);
        t.facing = 180;
        // Shield with a 90-degree arc on a target turned toward the origin, so toggling it on
        // makes beams from the firing ship strike the shield.
        t.shield = new ShieldAPI(t, 90);
        gun = new WeaponAPI();
        gun.ship = ship;
        // The deco tests read blink brightness back from this sprite's colour alpha.
        gun.sprite = new SpriteAPI("deco", 8, 8);
    }

    /**
     * Takes alternating key and value arguments; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    void set(Object... kv) {
        for (int i = 0; i < kv.length; i += 2) ship.setCustomData((String) kv[i], kv[i + 1]);
    }

    /**
     * Unboxes the value, so it throws NullPointerException when the key is absent; tests check for
     * absence with assertNull on the map instead.
     */
    float sync() {
        return (Float) ship.getCustomData().get("gr_VoidSyncProgress");
    }

    /**
     * Built directly rather than spawned through the engine, then added to engine.projectiles so
     * fire can tell this original apart from any projectile the effect spawns.
     */
    DamagingProjectileAPI shot() {
        DamagingProjectileAPI p = new DamagingProjectileAPI();
        p.source = ship;
        p.weapon = gun;
        p.damage.baseDamage = 100;
        engine.projectiles.add(p);
        return p;
    }

    String fire(Object... kv) {
        set(kv);
        sounds.clear();
        // Clearing first leaves only this call's original shot and whatever the effect adds.
        engine.projectiles.clear();
        DamagingProjectileAPI p = shot();
        new gr_PraesepeCannon_Effect().onFire(p, gun, engine);
        StringBuilder b = new StringBuilder();
        for (String s : sounds) b.append(s.split(" ")[1]).append(' ');
        for (DamagingProjectileAPI q : engine.projectiles) b.append(q == p ? "" + q.getDamageAmount() : q.spawnedFrom + "@" + q.facing);
        return b.toString().trim();
    }

    /**
     * The beam ends at (450,0), short of the target at (500,0), so arcs the effect draws run from
     * the beam end to the target's location.
     */
    BeamAPI beam() {
        BeamAPI b = new BeamAPI();
        b.source = ship;
        b.weapon = gun;
        b.damageTarget = t;
        b.didDamageThisFrame = true;
        b.damage.baseDamage = 100;
        b.to.set(450, 0);
        b.rayEndPrevFrame.set(450, 0);
        return b;
    }

    /**
     * Runs gr_VoidDive through OUT and then IDLE, as a system finishing would, before firing; the
     * expected 150.0 is the base 100 times 1.5.
     */
    @Test // W10: gr_VoidDive's destruction buff sets cannon power 2 with VoidBuff: the shot is kept at +50%
    void cannonFireAfterVoidDive() {
        engine.playerShip = ship;
        set("gr_VoidSyncProgress", 0.5f);
        TestHost.sprite("fx", "gr_VoidGlow");
        gr_VoidDive dive = new gr_VoidDive();
        dive.apply(ship.getMutableStats(), "d", State.OUT, 0.5f);
        dive.apply(ship.getMutableStats(), "d", State.IDLE, 0f);
        assertEquals("disintegrator_fire gr_PraesepeCannon_Fire 150.0", fire());
    }

    /**
     * set only adds or overwrites keys, so the modes stack across calls: the 200.0 case runs with
     * power 2, VoidBuff 1 and gr_MaxBuff 1 all set, and the 100.0 after it with power 2, VoidBuff
     * 0 and gr_MaxBuff 1.
     */
    @Test // W10: onFire by cannon power, VoidBuff and gr_MaxBuff; a dead source does nothing
    void cannonFireModes() {
        ship.facing = 30;
        assertEquals("gr_PraesepeCannon_Fire 100.0", fire());
        assertEquals("gr_PraesepeCannon_Fire2 gr_PraesepeCannon_explosion@30.0", fire("gr_CannonPower", 1f));
        assertEquals("gr_PraesepeCannon_Fire2 gr_PraesepeCannon_explosion2@30.0", fire("VoidBuff", 1f));
        assertEquals("gr_PraesepeCannon_Fire2 gr_PraesepeCannon_explosion3@30.0", fire("gr_MaxBuff", 1f));
        assertEquals("disintegrator_fire gr_PraesepeCannon_Fire 200.0", fire("gr_CannonPower", 2f));
        assertEquals("disintegrator_fire gr_PraesepeCannon_Fire 100.0", fire("VoidBuff", 0f));
        assertEquals("kinetic_blaster_fire gr_PraesepeCannon_Fire 100.0", fire("gr_CannonPower", 3f, "VoidBuff", 1f));
        assertEquals("gr_PraesepeCannon_Fire 100.0", fire("gr_CannonPower", 0f));
        ship.alive = false;
        // A dead source leaves no sound and keeps the shot at its base damage.
        assertEquals("100.0", fire("gr_CannonPower", 1f));
    }

    /**
     * Trace: no GhostRunner gives no key; the first hit gives 0.08; a non-ship target leaves it at
     * 0.08; VoidBuff gives 0.10; 0.98 is capped at 1 and sets the lock; 1.5 is clamped to 1. A
     * phased source changes neither sync nor hull. Mode 2 then takes 25 from the 1000 hull,
     * leaving 975.
     */
    @Test // W10: onHit raises sync on a GhostRunner source (first hit 0.08, +0.04; +0.02 under VoidBuff), caps at 1 with the lock; mode 2 adds 25% energy
    void cannonHitSync() {
        gr_PraesepeCannon_Effect fx = new gr_PraesepeCannon_Effect();
        DamagingProjectileAPI p = shot();
        fx.onHit(p, t, t.location, false, null, engine);
        assertNull(ship.getCustomData().get("gr_VoidSyncProgress"));
        ship.getVariant().hullMods.add("gr_GhostRunner");
        fx.onHit(p, t, t.location, false, null, engine);
        assertEquals(0.08f, sync(), 1e-6);
        fx.onHit(p, new CombatEntityAPI(), t.location, false, null, engine);
        assertEquals(0.08f, sync(), 1e-6);
        set("VoidBuff", 1f);
        fx.onHit(p, t, t.location, false, null, engine);
        assertEquals(0.1f, sync(), 1e-6);
        set("gr_VoidSyncProgress", 0.98f);
        fx.onHit(p, t, t.location, false, null, engine);
        assertEquals(1f, sync());
        assertEquals(1f, ship.getCustomData().get("gr_VoidSyncLock"));
        set("gr_VoidSyncProgress", 1.5f, "VoidBuff", 0f);
        fx.onHit(p, t, t.location, false, null, engine);
        assertEquals(1f, sync());
        ship.phased = true;
        set("gr_VoidSyncProgress", 0.5f, "gr_CannonPower", 2f);
        fx.onHit(p, t, t.location, false, null, engine);
        assertEquals(0.5f, sync());
        assertEquals(1000f, t.hitpoints);
        ship.phased = false;
        fx.onHit(p, t, t.location, false, null, engine);
        assertEquals(975f, t.hitpoints, 1e-3);
        assertTrue(engine.fx.get(engine.fx.size() - 1).contains("r=234,g=166,b=121"));
    }

    /**
     * The first advance has no power key and refunds nothing. Two frames in mode 3 at 0.95 refund
     * 100 (25% of 400) only once, taking 1000 to 900. Rising to 1 and falling back does not re-arm
     * it; dropping to 0.5 does, and the next entry refunds again (800). Mode 2 never refunds.
     */
    @Test // W11: in mode 3 entering the 0.9..1 charge window refunds 25% of the fire cost once per charge
    void cannonChargeRefund() {
        gr_PraesepeCannon_EveryframeEffect fx = new gr_PraesepeCannon_EveryframeEffect();
        gun.fluxCostToFire = 400;
        ship.fluxTracker.increaseFlux(1000, false);
        gun.chargeLevel = 0.95f;
        fx.advance(0.1f, engine, gun);
        set("gr_CannonPower", 3f);
        fx.advance(0.1f, engine, gun);
        fx.advance(0.1f, engine, gun);
        assertEquals(900f, ship.getCurrFlux(), 1e-3);
        gun.chargeLevel = 1f;
        fx.advance(0.1f, engine, gun);
        gun.chargeLevel = 0.95f;
        fx.advance(0.1f, engine, gun);
        assertEquals(900f, ship.getCurrFlux(), 1e-3);
        gun.chargeLevel = 0.5f;
        fx.advance(0.1f, engine, gun);
        gun.chargeLevel = 0.95f;
        fx.advance(0.1f, engine, gun);
        assertEquals(800f, ship.getCurrFlux(), 1e-3);
        set("gr_CannonPower", 2f);
        gun.chargeLevel = 0.5f;
        fx.advance(0.1f, engine, gun);
        gun.chargeLevel = 0.95f;
        fx.advance(0.1f, engine, gun);
        assertEquals(800f, ship.getCurrFlux(), 1e-3);
    }

    /**
     * The explosion sits at (500,300) with radius 100. The allied frigate at (500,400) and the
     * target moved to (500,200) are both exactly 100 away, so only the side of each ship decides
     * whether sync rises.
     */
    @Test // W12: an explosion catching an enemy raises a GhostRunner source's sync (first 0.04/0.02, then steps); own side, phase or no hull mod do not
    void cannonExplosionSync() {
        gr_PraesepeCannon_OnExplosionEffect fx = new gr_PraesepeCannon_OnExplosionEffect();
        DamagingProjectileAPI p = shot(), ex = new DamagingProjectileAPI();
        ex.location.set(500, 300);
        ex.collisionRadius = 100;
        ship.getVariant().hullMods.add("gr_GhostRunner");
        TestHost.ship(HullSize.FRIGATE, 0, 500, 400);
        fx.onExplosion(ex, p);
        assertNull(ship.getCustomData().get("gr_VoidSyncProgress"));
        t.location.set(500, 200);
        fx.onExplosion(ex, p);
        assertEquals(0.04f, sync(), 1e-6);
        fx.onExplosion(ex, p);
        assertEquals(0.08f, sync(), 1e-6);
        set("VoidBuff", 1f, "gr_VoidSyncProgress", 0.98f);
        fx.onExplosion(ex, p);
        assertEquals(1f, sync());
        assertEquals(1f, ship.getCustomData().get("gr_VoidSyncLock"));
        // With VoidBuff still 1, removing the key makes the next catch count as a first one, which
        // starts at 0.02 instead of 0.04.
        ship.getCustomData().remove("gr_VoidSyncProgress");
        fx.onExplosion(ex, p);
        assertEquals(0.02f, sync(), 1e-6);
        ship.phased = true;
        fx.onExplosion(ex, p);
        ship.phased = false;
        ship.getVariant().hullMods.clear();
        fx.onExplosion(ex, p);
        assertEquals(0.02f, sync(), 1e-6);
    }

    /**
     * Trace at 500 of 1000 hull: 100 x 1.25 = 125, with an arc 100 thick from the beam end to the
     * target. The shield gives 150; a frame without damage restores the base 100; full hull gives
     * x1 and an arc 80 thick.
     */
    @Test // W13: x1.25 on a damaged hull, x1.5 on its shield, x1 at full hull, removed on a frame without damage; arcs 100 or 80 thick
    void destinySpear() {
        gr_Destiny_Spear_BeamEffect fx = new gr_Destiny_Spear_BeamEffect();
        BeamAPI b = beam();
        t.hitpoints = 500;
        fx.advance(0.05f, engine, b);
        assertEquals(125f, b.damage.getDamage(), 1e-3);
        assertTrue(engine.fx.get(0).startsWith("spawnEmpArcPierceShields Vector2f[450.0, 0.0] to Vector2f[500.0, 0.0] thickness 100.0"));
        t.shield.toggleOn();
        fx.advance(0.05f, engine, b);
        assertEquals(150f, b.damage.getDamage(), 1e-3);
        b.didDamageThisFrame = false;
        fx.advance(0.05f, engine, b);
        assertEquals(100f, b.damage.getDamage(), 1e-3);
        b.didDamageThisFrame = true;
        t.hitpoints = 1000;
        engine.fx.clear();
        fx.advance(0.05f, engine, b);
        assertEquals(100f, b.damage.getDamage(), 1e-3);
        assertTrue(engine.fx.get(0).contains("thickness 80.0"));
    }

    /**
     * Trace at 80% target flux: damage 100 x (0.5 + 0.8) = 130, and width 50 + 40 x (0.8 - 0.5) /
     * 0.5 = 74. Also 0.4% of the source's 500 hard flux (2) moves to the target. A 0.05 s frame
     * moves none.
     */
    @Test // W14: over 50% target flux damage x(0.5+flux) and width 50..90; each 0.1 s 0.4% of the source's hard flux moves to the target
    void sadalmelikBeam() {
        gr_SadalmelikLaser_BeamEffect fx = new gr_SadalmelikLaser_BeamEffect();
        BeamAPI b = beam(), low = beam();
        t.fluxTracker.increaseFlux(800, false);
        ship.fluxTracker.increaseFlux(500, true);
        fx.advance(0.1f, engine, b);
        assertEquals(130f, b.damage.getDamage(), 1e-3);
        assertEquals(74f, b.width, 1e-3);
        assertEquals(498f, ship.fluxTracker.getHardFlux(), 1e-3);
        assertEquals(2f, t.fluxTracker.getHardFlux(), 1e-3);
        assertEquals(1f, ship.getCustomData().get("targeting"));
        fx.advance(0.05f, engine, b);
        assertEquals(498f, ship.fluxTracker.getHardFlux(), 1e-3);
        // The target's flux drops to 302, under half, so both beams fall back to base damage and
        // the low beam to the base width of 50.
        t.fluxTracker.increaseFlux(-500, false);
        fx.advance(0.05f, engine, low);
        assertEquals(100f, low.damage.getDamage(), 1e-3);
        assertEquals(50f, low.width);
        fx.advance(0.05f, engine, b);
        assertEquals(100f, b.damage.getDamage(), 1e-3);
        // A beam with no target clears the source's targeting key.
        low.damageTarget = null;
        fx.advance(0.1f, engine, low);
        assertNull(ship.getCustomData().get("targeting"));
    }

    /**
     * After the hull hit, 0.5 s of engine time with the system ACTIVE lifts dissipation from 100
     * to 150. The empty system, already 0.6 through its reload, gains one charge with a reload
     * sound.
     */
    @Test // W14: hull hits keep a listener that gives +50% dissipation while the system runs and reloads a half-charged system; it leaves 1 s after the last hull hit
    void sadalmelikListener() {
        ShipSystemAPI sys = ship.system;
        sys.state = ShipSystemAPI.SystemState.ACTIVE;
        sys.usesAmmo = true;
        sys.ammo = 0;
        sys.ammoReloadProgress = 0.6f;
        MutableStat diss = ship.stats.getFluxDissipation();
        diss.setBaseValue(100);
        gr_SadalmelikLaser_BeamEffect fx = new gr_SadalmelikLaser_BeamEffect();
        BeamAPI b = beam();
        fx.advance(0.1f, engine, b);
        engine.advance(0.5f);
        assertEquals(150f, diss.getModifiedValue(), 1e-3);
        assertEquals(1, sys.ammo);
        assertTrue(sounds.get(0).contains("gr_HyadesshotgunReload"));
        sys.state = ShipSystemAPI.SystemState.IDLE;
        engine.advance(0.1f);
        assertEquals(100f, diss.getModifiedValue(), 1e-3);
        // A shield hit is not a hull hit, so the timer does not restart; a further 0.5 s puts the
        // last hull hit more than 1 s back and the listener is gone.
        t.shield.toggleOn();
        fx.advance(0.1f, engine, b);
        engine.advance(0.5f);
        assertEquals(100f, diss.getModifiedValue(), 1e-3);
        assertFalse(ship.hasListenerOfClass(SadalmelikLaserTakenMod.class));
    }

    /**
     * Adds a child module whose hull id decides whether the wing effect turns it and by how much.
     */
    ShipAPI wing(String id) {
        ShipAPI m = new ShipAPI();
        m.getVariant().hullSpec = new ShipHullSpecAPI(id);
        ship.childModules.add(m);
        return m;
    }

    /**
     * Trace: charge 0.5 turns L2 by -15 and R0 by 8.5, half their angles of -30 and 17. The
     * full-charge frame and the next frame each add the whole angle, giving -75 and 42.5. A module
     * named other never moves. After ten onFire calls the wings hold still.
     */
    @Test // W15: wings turn by angle x charge while firing; from full charge by the whole angle each frame until ten shots
    void spicaWings() {
        ShipAPI l = wing("gr_Spica_Wing_L2"), r = wing("gr_Spica_Wing_R0"), o = wing("other");
        gr_Spica_WingEffect fx = new gr_Spica_WingEffect();
        gun.firing = true;
        gun.chargeLevel = 0.5f;
        fx.advance(0.1f, engine, gun);
        assertEquals("-15.0 8.5 0.0", l.facing + " " + r.facing + " " + o.facing);
        gun.chargeLevel = 1;
        fx.advance(0.1f, engine, gun);
        gun.firing = false;
        gun.chargeLevel = 0.5f;
        fx.advance(0.1f, engine, gun);
        assertEquals("-75.0 42.5", l.facing + " " + r.facing);
        for (int i = 0; i < 10; i++) fx.onFire(null, gun, engine);
        fx.advance(0.1f, engine, gun);
        assertEquals("-75.0 42.5", l.facing + " " + r.facing);
    }

    /**
     * A new effect is created on each call so its timer starts at zero; the result is the sprite
     * alpha recorded after each frame.
     */
    String blink(float dt, int n, String tag) {
        gun.spec.tags.clear();
        gun.spec.tags.add(tag);
        gr_DecoLightEffect fx = new gr_DecoLightEffect();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            fx.advance(dt, engine, gun);
            b.append(gun.sprite.color.getAlpha()).append(' ');
        }
        return b.toString().trim();
    }

    @Test // W16: fade in 2 s, hold 1 s, fade out 2 s, 2 s dark; GR_LONG doubles, GR_RAPID 0.24 s fades; GR_NODEFAULT dark out of combat
    void decoBlink() {
        // At 0.5 s frames: rising by quarters over 2 s, two readings held at 255, falling over 2
        // s, dark until the 7 s cycle restarts with 63 at the fifteenth reading. GR_LONG's 31 at
        // the second reading is half the default rate.
        assertEquals("0 63 127 191 255 255 191 127 63 0 0 0 0 0 63", blink(0.5f, 15, ""));
        assertEquals("0 31 63", blink(0.5f, 3, "GR_LONG"));
        assertEquals("0 255 0 0 255", blink(0.3f, 5, "GR_RAPID"));
        assertEquals("0 63 127", blink(0.5f, 3, "GR_NODEFAULT"));
        Global.setCurrentState(GameState.CAMPAIGN);
        assertEquals("0 0 0", blink(0.5f, 3, "GR_NODEFAULT"));
        // The game state is global, so it is put back to COMBAT before the light-control check.
        Global.setCurrentState(GameState.COMBAT);
        set("gr_LightControl", 1f);
        assertEquals("0 0 0", blink(0.5f, 3, ""));
    }

    @Test // W16: GR_WithLight gives GraphicsLib a permanent light following brightness, off under gr_LightControl, removed on death
    void decoLight() {
        gun.spec.tags.add("GR_WithLight");
        gr_DecoLightEffect fx = new gr_DecoLightEffect();
        // After one 0.5 s frame the test expects intensity 0.25 and size 87.5.
        fx.advance(0.5f, engine, gun);
        StandardLight light = LightShader.lights.get(0);
        assertTrue(light.permanent);
        assertEquals(0.25f, light.intensity, 1e-6);
        assertEquals(87.5f, light.size, 1e-4);
        set("gr_LightControl", 1f);
        fx.advance(0.5f, engine, gun);
        assertEquals(0f, light.intensity);
        ship.alive = false;
        fx.advance(0.5f, engine, gun);
        assertTrue(LightShader.lights.isEmpty());
    }

    /**
     * The near engine sits at the weapon's location and the far one 5 units away; only the near
     * one gets a flame level, and the far one stays unset. The key is built from the first two
     * letters of the slot id ("Le") plus "Gr_Engine".
     */
    @Test // W17: finds the engine at the weapon, registers under the slot's first two letters, eases the flame 1/s; braking a turn counts as the opposite turn
    void decoEngine() {
        ShipEngineAPI near = new ShipEngineAPI(), far = new ShipEngineAPI();
        far.location.set(5, 0);
        ship.engineController.engines.add(far);
        ship.engineController.engines.add(near);
        gun.slot.id = "LeftEngine";
        ship.angularVelocity = 10;
        gr_deco_engine fx = new gr_deco_engine();
        fx.advance(0.1f, engine, gun);
        assertSame(fx, ship.getCustomData().get("LeGr_Engine"));
        assertEquals(0.4f, ship.engineController.flameLevels.get(near.engineSlot));
        // Angular velocity falling from 10 to 5 counts as braking, which raises the flame by 0.1
        // in 0.1 s. A second frame at a steady 5 eases it back to 0.4.
        ship.angularVelocity = 5;
        fx.advance(0.1f, engine, gun);
        assertEquals(0.5f, ship.engineController.flameLevels.get(near.engineSlot));
        fx.advance(0.1f, engine, gun);
        assertEquals(0.4f, ship.engineController.flameLevels.get(near.engineSlot), 1e-6);
        // A disabled engine keeps its last level even with thrust requested.
        near.disabled = true;
        ship.engineController.accelerating = true;
        fx.advance(0.1f, engine, gun);
        assertEquals(0.4f, ship.engineController.flameLevels.get(near.engineSlot), 1e-6);
        assertNull(ship.engineController.flameLevels.get(far.engineSlot));
    }

    /**
     * Calls setUp so each case in one test method starts from a fresh ship. Twenty 0.1 s frames
     * give 2 s, enough at 1 per second to settle at any level from 0 to 1.
     */
    String settle(String slot, Consumer<ShipEngineControllerAPI> input) {
        setUp();
        ShipEngineAPI e = new ShipEngineAPI();
        ship.engineController.engines.add(e);
        gun.slot.id = slot;
        input.accept(ship.engineController);
        gr_deco_engine fx = new gr_deco_engine();
        for (int i = 0; i < 20; i++) fx.advance(0.1f, engine, gun);
        return ship.engineController.flameLevels.get(e.engineSlot) + " " + fx.getAcc(ship);
    }

    @Test // W17: flame level and thrust kind by side, turning, thrust, strafing and travel drive
    void decoEngineInputs() {
        // Side matters: turning left gives a Left slot 0.2 DeAcc but a Right slot 1.0 Acc, and a
        // Mid slot that only accelerates stays at 0.4 None.
        assertEquals("0.4 None", settle("Left", c -> {}));
        assertEquals("1.0 Acc", settle("Left", c -> c.accelerating = true));
        assertEquals("0.6 DeAcc", settle("Left", c -> c.decelerating = true));
        assertEquals("0.2 DeAcc", settle("Left", c -> c.turningLeft = true));
        assertEquals("0.8 Acc", settle("Left", c -> c.turningLeft = c.strafingRight = true));
        assertEquals("0.6 None", settle("Left", c -> c.turningLeft = c.decelerating = true));
        assertEquals("0.8 Acc", settle("Left", c -> c.turningRight = c.acceleratingBackwards = true));
        assertEquals("1.0 Acc", settle("Right", c -> c.turningLeft = true));
        assertEquals("0.6 Acc", settle("Right", c -> c.turningLeft = c.decelerating = true));
        assertEquals("1.0 Acc", settle("Right", c -> c.strafingLeft = true));
        assertEquals("0.8 Acc", settle("Right", c -> c.turningRight = c.accelerating = true));
        assertEquals("1.0 Acc", settle("Mid", c -> c.turningRight = c.accelerating = true));
        assertEquals("0.4 None", settle("Mid", c -> c.accelerating = true));
        assertEquals("0.0 None", settle("Left", c -> {
            // The lambda runs after setUp, so the travel drive it sets survives into the settling
            // frames, where an active travel drive takes the flame to 0.
            ship.travelDrive = new ShipSystemAPI();
            ship.travelDrive.state = ShipSystemAPI.SystemState.ACTIVE;
        }));
    }
}
