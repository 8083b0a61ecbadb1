package data.scripts.weapons;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.*;
import static com.fs.starfarer.api.combat.ShipSystemAPI.SystemState.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.*;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import data.hullmods.gr_PleiadesHalo;
import data.scripts.weapons.gr_Hyades_Executioner_EveryFrameEffect.gr_HyadesListener;
import host.TestHost;
import java.util.Collections;
import org.dark.shaders.distortion.DistortionShader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.util.vector.Vector2f;

class WeaponsATest {
    CombatEngineAPI e;
    ShipAPI s;
    WeaponAPI w;

    @BeforeEach
    void setUp() {
        e = TestHost.battle();
        gr_PleiadesHalo.HaloIsOn = true;
        s = TestHost.ship(CRUISER, 0, 0, 0);
        s.system = new ShipSystemAPI();
        w = new WeaponAPI();
        w.ship = s;
        s.weapons.add(w);
    }

    DamagingProjectileAPI shot(float dmg) {
        DamagingProjectileAPI p = e.spawnProjectile(s, w, "shot", w.location, 0f, s.velocity);
        p.damage.baseDamage = dmg;
        return p;
    }

    boolean has(String start) {
        return e.fx.stream().anyMatch(f -> f.startsWith(start));
    }

    void cycle(EveryFrameWeaponEffectPlugin p) {
        s.system.state = IDLE;
        p.advance(0.1f, e, w);
        s.system.state = COOLDOWN;
        p.advance(0.1f, e, w);
    }

    @Test // W1: at 400 flux the shot gets 1+2*(800-400)/800 = x2 and 800 soft flux vents
    void kitalphaOnFire() {
        s.fluxTracker.increaseFlux(400f, false);
        DamagingProjectileAPI p = shot(100f);
        new gr_Kitalpha_Shootingstar_shotEffect().onFire(p, w, e);
        assertEquals(200f, p.getDamageAmount(), 1e-3f);
        assertEquals(0f, s.getCurrFlux());
    }

    @Test // W1: above 800 flux no bonus and the net change is -400
    void kitalphaHighFlux() {
        s.fluxTracker.increaseFlux(900f, false);
        DamagingProjectileAPI p = shot(100f);
        new gr_Kitalpha_Shootingstar_shotEffect().onFire(p, w, e);
        assertEquals(100f, p.getDamageAmount());
        assertEquals(500f, s.getCurrFlux());
    }

    @Test // W2: fired at zero ammo: x4.444, 1200 soft flux, text, ripple; onHit flash, dust and the larger burst
    void aldebaranOnFire() {
        s.fluxTracker.maxFlux = 2000f;
        gr_AldebaranExecutioner_effect fx = new gr_AldebaranExecutioner_effect();
        DamagingProjectileAPI p = shot(100f);
        fx.onFire(p, w, e);
        assertEquals(444.4f, p.getDamageAmount(), 1e-2f);
        assertEquals(1200f, s.getCurrFlux());
        assertEquals(0f, s.fluxTracker.getHardFlux());
        assertTrue(has("addFloatingText 凋零之数"));
        assertEquals(1, DistortionShader.distortions.size());
        e.fx.clear();
        fx.onHit(p, s, new Vector2f(), false, null, e);
        assertEquals(5, e.fx.size());
        assertTrue(e.fx.get(0).startsWith("addHitParticle") && e.fx.get(0).contains("size 200.0"));
        assertTrue(e.fx.get(1).startsWith("spawnExplosion") && e.fx.get(1).contains("size 150.0"));
        assertTrue(e.fx.get(2).startsWith("addHitParticle") && e.fx.get(2).contains("size 350.0"));
    }

    @Test // W2: with ammo left the shot, flux and effects are untouched; its hit gets flash and dust only
    void aldebaranWithAmmo() {
        w.ammo = 1;
        gr_AldebaranExecutioner_effect fx = new gr_AldebaranExecutioner_effect();
        DamagingProjectileAPI p = shot(100f);
        fx.onFire(p, w, e);
        assertEquals(100f, p.getDamageAmount());
        assertEquals(0f, s.getCurrFlux());
        assertTrue(e.fx.isEmpty() && DistortionShader.distortions.isEmpty());
        fx.onHit(p, s, new Vector2f(), false, null, e);
        assertEquals(2, e.fx.size());
    }

    @Test // W3: muzzle flash; zero ammo blocks firing; one round per system cooldown while below 2x max; one listener
    void hyadesExecutioner() {
        gr_Hyades_Executioner_EveryFrameEffect fx = new gr_Hyades_Executioner_EveryFrameEffect();
        fx.onFire(shot(100f), w, e);
        assertTrue(has("spawnExplosion"));
        assertEquals(1, DistortionShader.distortions.size());
        w.maxAmmo = 3;
        s.system.state = IDLE;
        fx.advance(0.1f, e, w);
        assertTrue(w.forceNoFireOneFrame);
        assertEquals(0, w.ammo);
        s.system.state = COOLDOWN;
        fx.advance(0.1f, e, w);
        fx.advance(0.1f, e, w);
        assertEquals(1, w.ammo);
        cycle(fx);
        assertEquals(2, w.ammo);
        w.ammo = 6;
        cycle(fx);
        assertEquals(6, w.ammo);
        assertEquals(2, Global.getSoundPlayer().played.size());
        assertEquals(1, s.getListeners(gr_HyadesListener.class).size());
    }

    @Test // W3: the listener uses the system at 85% flux or 60% hard flux only when an AI flies the ship
    void hyadesListener() {
        new gr_Hyades_Executioner_EveryFrameEffect().advance(0.1f, e, w);
        s.shipAI = new ShipAIPlugin();
        e.advance(0.1f);
        assertEquals(IDLE, s.system.state);
        s.fluxTracker.increaseFlux(850f, false);
        s.shipAI = null;
        e.advance(0.1f);
        assertEquals(IDLE, s.system.state);
        s.shipAI = new ShipAIPlugin();
        e.advance(0.1f);
        assertEquals(IN, s.system.state);
        s.system.state = IDLE;
        s.fluxTracker.currFlux = 0f;
        s.fluxTracker.increaseFlux(600f, true);
        e.advance(0.1f);
        assertEquals(IN, s.system.state);
    }

    @Test // W4: hull hit adds 25% of the shot as damage times hull fraction; none on shield hits or non-ships
    void hyadesOnHit() {
        ShipAPI t = TestHost.ship(CRUISER, 1, 300, 0);
        t.hitpoints = 500f;
        DamagingProjectileAPI p = shot(1000f);
        gr_Hyades_Executioner_OnHitEffect fx = new gr_Hyades_Executioner_OnHitEffect();
        fx.onHit(p, t, t.location, false, null, e);
        assertEquals(375f, t.hitpoints, 1e-3f);
        fx.onHit(p, t, t.location, true, null, e);
        assertEquals(375f, t.hitpoints, 1e-3f);
        CombatEntityAPI rock = new CombatEntityAPI();
        rock.hitpoints = rock.maxHitpoints = 100f;
        fx.onHit(p, rock, rock.location, false, null, e);
        assertEquals(100f, rock.hitpoints);
    }

    @Test // W5: zero ammo blocks firing; each cooldown adds a magazine, topped up to and capped at 3x max
    void hyadesShotgunReload() {
        gr_Hyadesshotgun_Effect fx = new gr_Hyadesshotgun_Effect();
        w.maxAmmo = 10;
        cycle(fx);
        assertTrue(w.forceNoFireOneFrame);
        assertEquals(10, w.ammo);
        w.ammo = 25;
        cycle(fx);
        assertEquals(30, w.ammo);
        cycle(fx);
        assertEquals(30, w.ammo);
        assertEquals(1, s.getListeners(gr_HyadesListener.class).size());
    }

    @Test // W5: hull hit adds 1.5x the shot times hull fraction (100 at 40% -> 60); none on shield hits
    void hyadesShotgunOnHit() {
        ShipAPI t = TestHost.ship(CRUISER, 1, 300, 0);
        t.hitpoints = 400f;
        gr_Hyadesshotgun_Effect fx = new gr_Hyadesshotgun_Effect();
        fx.onHit(shot(100f), t, t.location, false, null, e);
        assertEquals(340f, t.hitpoints, 1e-3f);
        fx.onHit(shot(100f), t, t.location, true, null, e);
        assertEquals(340f, t.hitpoints, 1e-3f);
    }

    @Test // W6: system off: shot removed, three gr_NunkiRifle shots on the 0.2 s interval along the ship's facing
    void nunkiBurst() {
        gr_NunkiRifle_EveryFrameEffect fx = new gr_NunkiRifle_EveryFrameEffect();
        s.facing = 30f;
        w.currAngle = 50f;
        DamagingProjectileAPI p = shot(100f);
        fx.onFire(p, w, e);
        assertTrue(e.projectiles.isEmpty());
        w.chargeLevel = 1f;
        int[] n = new int[6];
        for (int i = 0; i < 6; i++) {
            fx.advance(0.1f, e, w);
            w.chargeLevel = 0.5f;
            n[i] = e.projectiles.size();
        }
        assertArrayEquals(new int[] {1, 2, 2, 3, 3, 3}, n);
        for (DamagingProjectileAPI q : e.projectiles) {
            assertEquals("gr_NunkiRifle", q.spawnedFrom);
            assertEquals(30f, q.facing);
        }
    }

    @Test // W6: system on: the fired shot stays and nothing is spawned
    void nunkiSystemOn() {
        gr_NunkiRifle_EveryFrameEffect fx = new gr_NunkiRifle_EveryFrameEffect();
        s.system.state = ACTIVE;
        DamagingProjectileAPI p = shot(100f);
        fx.onFire(p, w, e);
        w.chargeLevel = 1f;
        for (int i = 0; i < 5; i++) fx.advance(0.1f, e, w);
        assertEquals(Collections.singletonList(p), e.projectiles);
    }

    @Test // W7: halo steals 2 capitals + 1 cruiser: x1.23 damage, cooldown cut by 23% once per shot
    void pleiadesExecutioner() {
        TestHost.sprite("fx", "gr_Pleiades_Executioner_glow");
        gr_PleiadesHalo halo = new gr_PleiadesHalo();
        halo.spec = new HullModSpecAPI("gr_PleiadesHalo");
        TestHost.ship(CAPITAL_SHIP, 1, 500, 0);
        TestHost.ship(CAPITAL_SHIP, 1, -500, 0);
        TestHost.ship(CRUISER, 1, 0, 500);
        halo.advanceInCombat(s, 5f);
        gr_Pleiades_Executioner_EveryFrameEffect fx = new gr_Pleiades_Executioner_EveryFrameEffect();
        DamagingProjectileAPI p = shot(100f);
        fx.onFire(p, w, e);
        assertEquals(123f, p.getDamageAmount(), 1e-3f);
        assertTrue(has("spawnEmpArc"));
        assertEquals(1, DistortionShader.distortions.size());
        w.chargeLevel = 1f;
        w.cooldownRemaining = 10f;
        fx.advance(0.1f, e, w);
        fx.advance(0.1f, e, w);
        assertEquals(7.7f, w.cooldownRemaining, 1e-4f);
        fx.onFire(shot(100f), w, e);
        fx.advance(0.1f, e, w);
        assertEquals(7.7f * 0.77f, w.cooldownRemaining, 1e-4f);
    }

    @Test // W7: with nothing stolen the shot and cooldown stay as they are
    void pleiadesExecutionerNoTallies() {
        gr_Pleiades_Executioner_EveryFrameEffect fx = new gr_Pleiades_Executioner_EveryFrameEffect();
        DamagingProjectileAPI p = shot(100f);
        fx.onFire(p, w, e);
        w.cooldownRemaining = 10f;
        fx.advance(0.1f, e, w);
        assertEquals(100f, p.getDamageAmount());
        assertEquals(10f, w.cooldownRemaining);
    }

    @Test // W8: an overloaded ship takes half the shot again; a ship that is not overloaded is untouched
    void pleiadesOnHit() {
        ShipAPI t = TestHost.ship(CRUISER, 1, 300, 0);
        DamagingProjectileAPI p = shot(400f);
        gr_Pleiades_Executioner_OnHitEffect fx = new gr_Pleiades_Executioner_OnHitEffect();
        fx.onHit(p, t, t.location, false, null, e);
        assertEquals(1000f, t.hitpoints);
        t.fluxTracker.beginOverloadWithTotalBaseDuration(2f);
        fx.onHit(p, t, t.location, false, null, e);
        assertEquals(800f, t.hitpoints, 1e-3f);
        assertEquals(0f, t.velocity.length());
    }

    @Test // W8: a hulk is pushed along the shot's heading by max(3 x mass, 2500)
    void pleiadesPushesHulk() {
        ShipAPI t = TestHost.ship(CRUISER, 1, 300, 0);
        t.alive = false;
        t.hulk = true;
        t.mass = 500f;
        DamagingProjectileAPI p = shot(400f);
        p.facing = -90f;
        gr_Pleiades_Executioner_OnHitEffect fx = new gr_Pleiades_Executioner_OnHitEffect();
        fx.onHit(p, t, t.location, false, null, e);
        assertEquals(-5f, t.velocity.y, 1e-3f);
        t.velocity.set(0f, 0f);
        t.mass = 1000f;
        fx.onHit(p, t, t.location, false, null, e);
        assertEquals(-3f, t.velocity.y, 1e-3f);
        assertEquals(0f, t.velocity.x, 1e-3f);
    }

    @Test // W9: explosion owned by the source: enemies take 500 in the 150 core, 375 at the 200 edge; allies spared
    void guardmoteOnHit() {
        ShipAPI a = TestHost.ship(FRIGATE, 1, 1000, 0);
        ShipAPI b = TestHost.ship(FRIGATE, 1, 1250, 0);
        ShipAPI f = TestHost.ship(FRIGATE, 0, 1000, 60);
        new gr_guardmote_effect().onHit(shot(100f), a, new Vector2f(1000, 0), false, null, e);
        assertEquals(500f, a.hitpoints, 1e-3f);
        assertEquals(625f, b.hitpoints, 1e-3f);
        assertEquals(1000f, f.hitpoints);
        assertEquals(1000f, s.hitpoints);
    }
}
