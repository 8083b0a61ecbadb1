/*
 * Tests step hull mods through a simulated battle or campaign. Each test builds ships with sh,
 * applies a mod with fit (before-creation hook, then after-creation hook) and advances it with
 * run. The checks cover stats, hitpoints, flux, overload times, fx text, played sounds and tooltip
 * contents. setUp gives each test a fresh battle, rebinds snd to the sound player's played list,
 * and turns the static HaloIsOn flag back on. The flag needs that reset because the Pleiades
 * cooldown test switches it off, and later tests would otherwise inherit it.
 */
package data.hullmods;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.*;
import static com.fs.starfarer.api.combat.ShipSystemAPI.SystemState.*;
import static data.hullmods.gr_PleiadesHalo.*;
import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.*;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.listeners.AdvanceableListener;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import data.campaign.gr_OfficerPlugin;
import host.TestHost;
import java.util.*;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.util.vector.Vector2f;
import org.magiclib.util.MagicIncompatibleHullmods;

class HullModsBTest {
    CombatEngineAPI e;
    /**
     * warn aliases MagicIncompatibleHullmods' static warnings list. Its size shows how many
     * warnings a mod raised when it dropped a conflicting hull mod.
     */
    List<String> warn = MagicIncompatibleHullmods.warnings, snd;

    @BeforeEach
    void setUp() {
        e = TestHost.battle();
        snd = Global.getSoundPlayer().played;
        // HaloIsOn is statically imported from gr_PleiadesHalo, so it is shared by every test in
        // this class.
        HaloIsOn = true;
    }

    /**
     * Base max speed and turn rate are both 100, so percentage changes read directly, e.g. a 4%
     * slow shows as 96. A fresh system object lets each test set its state, level and cooldown by
     * hand.
     */
    ShipAPI sh(HullSize h, int owner, float x) {
        ShipAPI s = TestHost.ship(h, owner, x, 0);
        s.system = new ShipSystemAPI();
        s.stats.getMaxSpeed().setBaseValue(100);
        s.stats.getMaxTurnRate().setBaseValue(100);
        return s;
    }

    /**
     * Extra mod ids go into the variant before the hooks run, so the mod can see them and remove
     * them. The id passed to the hooks is the class's simple name, which is why peak(n,
     * "gr_NunkiCR") finds the drain modifier.
     */
    void fit(BaseHullMod m, ShipAPI s, String... mods) {
        s.getVariant().getHullMods().addAll(asList(mods));
        String id = m.getClass().getSimpleName();
        m.applyEffectsBeforeShipCreation(s.hullSize, s.stats, id);
        m.applyEffectsAfterShipCreation(s, id);
    }

    /**
     * The mod advances before the engine, with the same amount each time. Anything the mod spawns
     * or damages in a step is therefore resolved by the engine in that same step.
     */
    void run(BaseHullMod m, ShipAPI s, float a, int n) {
        for (int i = 0; i < n; i++) {
            m.advanceInCombat(s, a);
            e.advance(a);
        }
    }

    /**
     * Every tooltip is built for CRUISER at width 400, not expanded; the returned maker records
     * the lines, images and tables added to it.
     */
    TooltipMakerAPI tip(BaseHullMod m, ShipAPI s) {
        TooltipMakerAPI t = new TooltipMakerAPI();
        m.addPostDescriptionSection(t, CRUISER, s, 400, false);
        return t;
    }

    /**
     * Substring match, so an fx entry such as one containing "damage 150.0/112.5" passes even with
     * other text around it.
     */
    static boolean has(List<String> l, String s) {
        return l.stream().anyMatch(x -> x.contains(s));
    }

    /**
     * Only the base hull id is set, and the captain starts null, as the unlisted hull's assertNull
     * shows.
     */
    static FleetMemberAPI member(String hull) {
        ShipAPI s = new ShipAPI();
        s.getHullSpec().baseHullId = hull;
        return new FleetMemberAPI(s.stats);
    }

    // H10: a listed hull without an officer gets its fixed officer each campaign frame
    @Test
    void constellateGivesCaptainlessHullItsOfficer() {
        TestHost.campaign();
        // createCharacters must run first so getPerson returns the registered officers that the
        // mod assigns.
        gr_OfficerPlugin.createCharacters();
        gr_Constellate m = new gr_Constellate();
        for (String n : asList("Hyades", "Spica", "Nunki", "Sadalsuud", "Tejat", "Alkes", "Sadalmelik")) {
            FleetMemberAPI f = member("gr_" + n);
            m.advanceInCampaign(f, 1);
            assertSame(gr_OfficerPlugin.getPerson("gr_" + n + "_officer"), f.getCaptain());
        }
        // d has a captain flagged default, which the mod treats as no officer and replaces. o's
        // real officer is kept, and x's hull is not in the list, so it stays captainless.
        FleetMemberAPI d = member("gr_Tejat"), o = member("gr_Tejat"), x = member("gr_Other");
        PersonAPI def = new PersonAPI(), off = new PersonAPI();
        def.setDefault(true);
        d.setCaptain(def);
        o.setCaptain(off);
        for (FleetMemberAPI f : asList(d, o, x)) m.advanceInCampaign(f, 1);
        assertEquals("gr_Tejat_officer", d.getCaptain().getId());
        assertSame(off, o.getCaptain());
        assertNull(x.getCaptain());
    }

    // H10: tooltip for the built-in gr_ pilot and for an assigned officer
    @Test
    void constellateTooltipByCaptain() {
        TestHost.campaign();
        gr_OfficerPlugin.createCharacters();
        gr_Constellate m = new gr_Constellate();
        ShipAPI s = new ShipAPI();
        s.getHullSpec().baseHullId = "gr_Hyades";
        // With the hull's own officer as captain, the tooltip shows the piloting lines and the
        // arrival portrait.
        s.captain = gr_OfficerPlugin.getPerson(gr_OfficerPlugin.gr_Hyades_officer);
        TooltipMakerAPI t = tip(m, s);
        assertTrue(t.lines.containsAll(asList("由于本舰 未指派军官 ，所以正 由适格者驾驶 。", "姓名： 代号-毕宿 ")));
        assertEquals(asList("graphics/portraits/gr_HyadesArrive.png"), t.images);
        // Any other captain id switches the tooltip to the assist line and the skill icon; a null
        // ship adds nothing.
        s.captain = new PersonAPI();
        s.captain.setId("officer");
        t = tip(m, s);
        assertTrue(t.lines.contains("由于本舰已指派军官，适格者正在 辅助舰船军官战斗 。"));
        assertEquals(asList("graphics/icons/skills/gr_HyadesChosen.png"), t.images);
        assertTrue(tip(m, null).lines.isEmpty());
    }

    /**
     * The projectile has no source or weapon and a base damage of 200, so the absorb and explode
     * numbers follow from 200.
     */
    DamagingProjectileAPI shot(float x) {
        DamagingProjectileAPI p = e.spawnProjectile(null, null, "w", new Vector2f(x, 0), 0, new Vector2f());
        p.damage.baseDamage = 200;
        return p;
    }

    // H11: the shadow formed on system IN eats shots within 150, vents half, and explodes for 0.75x
    @Test
    void tejatShadowAbsorbsShotsAndExplodes() {
        TestHost.sprite("graphics/fx/systemsfx/gr_ExtremingBurn_glow2.png");
        gr_TejatReflectionHullmod m = new gr_TejatReflectionHullmod();
        ShipAPI s = sh(CRUISER, 0, 0), foe = sh(FRIGATE, 1, 150);
        fit(m, s);
        // With flux at 500, venting half of one absorbed 200-damage shot brings it to 400.
        s.fluxTracker.currFlux = 500;
        // The shot at 400 is outside the 150 radius and must survive; the one at 100 is inside it.
        DamagingProjectileAPI far = shot(400);
        shot(100);
        s.system.state = IN;
        // The IN step only forms the shadow, so both projectiles are still present afterwards.
        run(m, s, .5f, 1);
        assertEquals(2, e.projectiles.size());
        s.system.state = ACTIVE;
        // Over the ACTIVE steps the shot at 100 is eaten: flux goes 500 to 400, and the foe at 150
        // is not hurt yet.
        run(m, s, .5f, 5);
        assertEquals(asList(far), e.projectiles);
        assertEquals(400, s.fluxTracker.currFlux, 1e-3);
        assertEquals(1000, foe.hitpoints);
        run(m, s, .5f, 1);
        // The explosion is 0.75 x 200 = 150 damage, taking the foe from 1000 to 850.
        assertTrue(has(e.fx, "damage 150.0/112.5"));
        assertEquals(850, foe.hitpoints, 1e-3);
        // a new IN while the shadow is past its first 0.5 s ends it early
        s.system.state = IN;
        // A second shadow forms here, eats the shot at 50 (flux 400 to 300), and is past 0.5 s
        // when the next IN ends it. Its explosion takes the foe from 850 to 700.
        run(m, s, .5f, 1);
        s.system.state = ACTIVE;
        shot(50);
        run(m, s, .5f, 1);
        s.system.state = IN;
        run(m, s, .5f, 1);
        assertEquals(700, foe.hitpoints, 1e-3);
        assertEquals(300, s.fluxTracker.currFlux, 1e-3);
    }

    // H12
    @Test
    void whiteSeriesTooltipParamAndOrder() {
        gr_WhiteSeries_Dummy m = new gr_WhiteSeries_Dummy();
        // Param index 0 gives the one text; any other index gives null.
        assertEquals("协同效果", m.getDescriptionParam(0, CRUISER, null));
        assertNull(m.getDescriptionParam(1, CRUISER, null));
        assertEquals(asList(1, -1), asList(m.getDisplaySortOrder(), m.getDisplayCategoryIndex()));
        ShipAPI s = new ShipAPI();
        // Only the Outframe hull gets its side image, its series image and the signature line.
        // Another hull gets just the two generic lines, and a null ship gives an empty tooltip.
        s.getHullSpec().baseHullId = "gr_Hyades_Outframe";
        TooltipMakerAPI t = tip(m, s);
        assertEquals(asList("graphics/ships/gr_Hyades_Outframe_left.png",
                "graphics/hullmods/gr_WhiteSeries_Hyades_Outframe.png"), t.images);
        assertTrue(t.lines.contains("本舰船协议署名为: [毕宿参旗] "));
        s.getHullSpec().baseHullId = "gr_Other";
        assertEquals(asList("子机协议", "协同程序"), tip(m, s).lines);
        assertTrue(tip(m, null).lines.isEmpty());
    }

    /**
     * Returns 0 when the given source has no flat bonus on peak CR duration, so "no reward" can be
     * compared as 0.
     */
    float peak(ShipAPI s, String id) {
        MutableStat.StatMod b = s.stats.getPeakCRDuration().getFlatBonus(id);
        return b == null ? 0 : b.value;
    }

    /**
     * Energy damage lands at the target's own location. src is the credited source, either a
     * projectile whose source is the ship or the ship itself.
     */
    void hit(ShipAPI t, float d, Object src) {
        e.applyDamage(t, t.location, d, DamageType.ENERGY, 0, false, false, src, false);
    }

    ShipAPI nunki(gr_NunkiCR m) {
        ShipAPI n = sh(CRUISER, 0, 0);
        // safetyoverrides is fitted alongside so the test can check it gets removed with one
        // warning.
        fit(m, n, "gr_NunkiCR", "safetyoverrides");
        // CR 0.5 under deployment CR 0.55 leaves room for gains and shows the cap.
        n.currentCR = .5f;
        n.crAtDeployment = .55f;
        // One step runs the mod's first combat advance before any damage is dealt.
        run(m, n, 1, 1);
        return n;
    }

    // H13: a kill within 8 s of the ship's own hit adds peak time by hull size and CR up to deployment CR
    @Test
    void nunkiKillsAddPeakTimeAndCR() {
        gr_NunkiCR m = new gr_NunkiCR();
        ShipAPI n = nunki(m);
        assertFalse(n.getVariant().hasHullMod("safetyoverrides"));
        assertEquals(1, warn.size());
        DamagingProjectileAPI p = new DamagingProjectileAPI();
        p.source = n;
        HullSize[] h = {FRIGATE, DESTROYER, CRUISER, CAPITAL_SHIP};
        // Peak seconds granted per kill, by hull size from frigate to capital.
        float[] r = {6, 16, 30, 50};
        float b = 0, cr = .5f;
        for (int i = 0; i < 4; i++) {
            ShipAPI f = sh(h[i], 1, 500);
            // A 10-damage hit tags the foe, and the kill 7 s later falls inside the 8 s window.
            hit(f, 10, p);
            run(m, n, 7, 1);
            hit(f, 2000, p);
            run(m, n, .1f, 1);
            b += r[i];
            // CR grows by r/12 percent, capped at 0.55: 0.5 to 0.505 to about 0.5183 to about
            // 0.5433, then the capital's +0.0417 is clipped to 0.55. Peak time sums to 6, 22, 52,
            // 102.
            cr = Math.min(.55f, cr + r[i] / 12 * .01f);
            assertEquals(b, peak(n, "gr_nunki_cr_bonus"), 1e-4);
            assertEquals(cr, n.currentCR, 1e-5);
        }
        assertTrue(has(e.fx, "+50.0s") && has(snd, "gr_NunkiCRBonus"));
    }

    // H13: stale (>8 s), one-shot and fighter kills give nothing
    @Test
    void nunkiNoRewardForStaleUnhitOrFighterKills() {
        gr_NunkiCR m = new gr_NunkiCR();
        ShipAPI n = nunki(m), a = sh(FRIGATE, 1, 500), b = sh(FRIGATE, 1, 500), c = sh(FIGHTER, 1, 500);
        // a is hit, then killed 9 s later, past the window. b dies with no earlier hit. c is a
        // fighter. None of them may change peak time or CR.
        hit(a, 10, n);
        run(m, n, 9, 1);
        hit(a, 2000, n);
        hit(b, 2000, n);
        hit(c, 10, n);
        hit(c, 2000, n);
        run(m, n, 1, 1);
        assertFalse(a.isAlive() || b.isAlive() || c.isAlive());
        assertEquals(0, peak(n, "gr_nunki_cr_bonus"));
        assertEquals(.5f, n.currentCR);
    }

    // H13: peak time drains 1 s per s only while the system runs with time sped up
    @Test
    void nunkiDrainsPeakTimeWhileSystemRuns() {
        gr_NunkiCR m = new gr_NunkiCR();
        ShipAPI n = nunki(m);
        n.system.state = ACTIVE;
        // The drain needs the system ACTIVE, time sped up and significant enemies in range. Three
        // 1 s steps give -3 under the fit id.
        n.stats.getTimeMult().modifyMult("sys", 2);
        n.peakTime = 100;
        n.significantEnemiesInRange = true;
        run(m, n, 1, 3);
        assertEquals(-3, peak(n, "gr_NunkiCR"), 1e-5);
        n.system.state = IDLE;
        // One IDLE step, then one ACTIVE step with normal time, both leave the drain at -3.
        run(m, n, 1, 1);
        n.system.state = ACTIVE;
        n.stats.getTimeMult().unmodify("sys");
        run(m, n, 1, 1);
        assertEquals(-3, peak(n, "gr_NunkiCR"), 1e-5);
        // a second ship's drain starts from its own peak time
        ShipAPI b = nunki(m);
        b.system.state = ACTIVE;
        b.stats.getTimeMult().modifyMult("sys", 2);
        b.peakTime = 100;
        b.significantEnemiesInRange = true;
        // The same mod instance drains b from its own start, giving -1, so drain state is kept per
        // ship.
        run(m, b, 1, 1);
        assertEquals(-1, peak(b, "gr_NunkiCR"), 1e-5);
    }

    gr_PleiadesHalo halo() {
        // Registers every ring sprite the halo loads, and assigns a spec carrying the mod's id.
        for (String k : asList("Ring1", "Ring1_core", "Ring2", "Ring2_core", "ring_effect_1", "ring_effect_2",
                "ring_effect_3", "ring_effect_4", "ring_charge"))
            TestHost.sprite("graphics/fx/gr_ring_fx/gr_" + k + ".png");
        gr_PleiadesHalo m = new gr_PleiadesHalo();
        m.spec = new HullModSpecAPI("gr_PleiadesHalo");
        return m;
    }

    /**
     * Reads one stat per target, in fighter-to-capital order: time mult, max speed, turn rate,
     * shield damage taken, and energy flux cost applied to 1.
     */
    static float[] debuffs(ShipAPI... t) {
        return new float[] {t[0].stats.getTimeMult().getModifiedValue(), t[1].stats.getMaxSpeed().getModifiedValue(),
                t[2].stats.getMaxTurnRate().getModifiedValue(), t[3].stats.getShieldDamageTakenMult().getModifiedValue(),
                t[4].stats.getEnergyWeaponFluxCostMod().computeEffective(1)};
    }

    // H14: per-size debuffs grow with exposure (cap 5 s); tallies grow on the carrier and leave with the target
    @Test
    void pleiadesDebuffsAndStolenTallies() {
        gr_PleiadesHalo m = halo();
        ShipAPI c = sh(CAPITAL_SHIP, 0, 0);
        fit(m, c);
        // All targets sit 1000 away, inside the 2000 su range the description param reports.
        ShipAPI[] t = {sh(FIGHTER, 1, 1000), sh(FRIGATE, 1, 1000), sh(DESTROYER, 1, 1000), sh(CRUISER, 1, 1000),
                sh(CAPITAL_SHIP, 1, 1000)};
        run(m, c, 1, 1);
        // After 1 s: time -4%, speed -4%, turn -10%, shield damage +3%, energy flux +2%. The
        // frigate tally is 0.2.
        assertArrayEquals(new float[] {.96f, 96, 90, 1.03f, 1.02f}, debuffs(t), 1e-4f);
        assertEquals(.2f, getCustomFloat(c, stolenFRIGATE), 1e-5);
        run(m, c, 1, 5);
        // After 6 s the values are five times the 1 s ones, since exposure caps at 5 s. Each
        // ship-size tally reaches 1.
        assertArrayEquals(new float[] {.8f, 80, 50, 1.15f, 1.1f}, debuffs(t), 1e-4f);
        for (String k : asList(stolenFRIGATE, stolenDESTROYER, stolenCRUISER, stolenCAPITAL_SHIP))
            assertEquals(1, getCustomFloat(c, k), 1e-4);
        // Moving the frigate to 5000 takes it out of range: its tally drops to 0 and its speed
        // returns to 100, while the other debuffs stay.
        t[1].location.set(5000, 0);
        run(m, c, 1, 1);
        assertEquals(0, getCustomFloat(c, stolenFRIGATE), 1e-5);
        assertArrayEquals(new float[] {.8f, 100, 50, 1.15f, 1.1f}, debuffs(t), 1e-4f);
        // A dead carrier clears every debuff.
        c.alive = false;
        run(m, c, 1, 1);
        assertArrayEquals(new float[] {1, 100, 100, 1, 1}, debuffs(t), 1e-4f);
    }

    // H14: system on lifts debuffs while charging; on cooldown exposed targets overload and debuffs clear
    @Test
    void pleiadesCooldownOverloadsExposedTargets() {
        gr_PleiadesHalo m = halo();
        ShipAPI c = sh(CAPITAL_SHIP, 0, 0), f = sh(FRIGATE, 1, 1000), k = sh(CAPITAL_SHIP, 1, 1000);
        // Flux 600 gives the capital the flux level of 0.6 used in the overload formula below.
        k.fluxTracker.currFlux = 600;
        run(m, c, 1, 5);
        c.system.state = ACTIVE;
        // Two ACTIVE seconds build a charge of 2, and the debuffs are lifted meanwhile.
        run(m, c, 1, 2);
        assertEquals(100, f.stats.getMaxSpeed().getModifiedValue(), 1e-4);
        c.system.state = COOLDOWN;
        c.system.cooldownRemaining = 5;
        // The first cooldown step turns HaloIsOn off and clears the tallies. The overloads appear
        // on the following step.
        run(m, c, 1, 1);
        assertFalse(HaloIsOn);
        assertEquals(0, getCustomFloat(c, stolenFRIGATE));
        run(m, c, 1, 1);
        // 0.5 + charge 2 * (exposure 5 / 5) * (0.5 + flux level / 2)
        assertEquals(1.5f, f.fluxTracker.overloadTimeRemaining, 1e-4);
        // The capital gets 0.5 + 2 x 1 x (0.5 + 0.6/2) = 2.1, and its flux-cost debuff is gone.
        assertEquals(2.1f, k.fluxTracker.overloadTimeRemaining, 1e-4);
        assertEquals(100, f.stats.getMaxSpeed().getModifiedValue(), 1e-4);
        assertEquals(1, k.stats.getEnergyWeaponFluxCostMod().computeEffective(1), 1e-5);
    }

    /**
     * a is advanced by the mod alone and b through run, so the engine moves once per pair of
     * advances.
     */
    void both(gr_PleiadesHalo m, int n, ShipAPI a, ShipAPI b) {
        for (int i = 0; i < n; i++) {
            m.advanceInCombat(a, 1);
            run(m, b, 1, 1);
        }
    }

    // H14: two carriers keep their own charge and cooldown; a cooldown with no target still resets the charge
    @Test
    void pleiadesCarriersKeepOwnState() {
        gr_PleiadesHalo m = halo();
        // b at 9000 is 8000 from fa, so only a exposes fa. fb, added later at 9500, is reached
        // only by b.
        ShipAPI a = sh(CAPITAL_SHIP, 0, 0), b = sh(CAPITAL_SHIP, 0, 9000), fa = sh(FRIGATE, 1, 1000);
        both(m, 5, a, b);
        a.system.state = b.system.state = ACTIVE;
        both(m, 2, a, b);
        a.system.state = COOLDOWN;
        b.system.state = IDLE;
        both(m, 2, a, b);
        // 0.5 + a's own charge 2 * (exposure 5 / 5) * 0.5
        assertEquals(1.5f, fa.fluxTracker.overloadTimeRemaining, 1e-4);
        // b's cooldown with no target in reach still clears its charge of 2.
        b.system.state = COOLDOWN;
        both(m, 1, a, b);
        b.system.state = IDLE;
        ShipAPI fb = sh(FRIGATE, 1, 9500);
        both(m, 5, a, b);
        b.system.state = ACTIVE;
        both(m, 1, a, b);
        b.system.state = COOLDOWN;
        both(m, 2, a, b);
        // fb's overload is 0.5 + 1 x 1 x 0.5 = 1, so b used only the 1 s of charge built after the
        // reset.
        assertEquals(1f, fb.fluxTracker.overloadTimeRemaining, 1e-4);
    }

    // H14: AI fires on a deployment-weighted flux score over 75, and toggles when no enemy is left
    @Test
    void pleiadesAiUsesSystemOnWeightedFlux() {
        gr_PleiadesHalo m = halo();
        ShipAPI c = sh(CAPITAL_SHIP, 0, 0);
        c.shipAI = new ShipAIPlugin();
        List<ShipAPI> foes = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ShipAPI s = sh(DESTROYER, 1, 1000);
            s.fleetMember = new FleetMemberAPI(s.stats);
            // Three foes cost 10 with flux 1000; the fourth costs 30 with none, which pulls down
            // the deployment-weighted mean.
            s.fleetMember.setDeploymentPointsCost(i < 3 ? 10 : 30);
            s.fluxTracker.currFlux = i < 3 ? 1000 : 0;
            foes.add(s);
        }
        // weighted mean 30/60 = .5 -> 50 + 4 * 3 = 62 (an unweighted mean would give 87)
        run(m, c, .5f, 40);
        // At a score of 62, forty checks never fire the system.
        assertEquals(IDLE, c.system.state);
        foes.get(3).fluxTracker.currFlux = 1000;
        // 100 + 12 = 112 -> chance .9 per check
        for (int i = 0; i < 40 && c.system.state == IDLE; i++) run(m, c, .5f, 1);
        assertEquals(IN, c.system.state);
        // With every foe dead, the AI issues the shield/phase toggle command.
        for (ShipAPI s : foes) s.alive = false;
        run(m, c, .5f, 1);
        assertTrue(c.commands.contains(ShipCommand.TOGGLE_SHIELD_OR_PHASE_CLOAK));
    }

    // H14: listed modules slide out with the system level; others stay; tooltip, params, order
    @Test
    void pleiadesModulesAndTooltip() {
        gr_PleiadesHalo m = halo();
        ShipAPI c = sh(CAPITAL_SHIP, 0, 0), l = new ShipAPI(), r = new ShipAPI(), x = new ShipAPI();
        l.getHullSpec().hullId = "gr_Pleiades_L1";
        r.getHullSpec().hullId = "gr_Pleiades_R1";
        // x has no listed hull id, so its preset offset of (7, 7) must stay put.
        x.moduleOffset.set(7, 7);
        c.childModules.addAll(asList(l, r, x));
        for (float v : new float[] {0, .5f, 1}) {
            c.system.effectLevel = v;
            run(m, c, .1f, 1);
            // Any positive effect level gives the full offset after the 0.1 s step: left to (-2,
            // -5), right to (-2, 5). Level 0 keeps both at zero.
            float k = v > 0 ? 1 : 0;
            assertArrayEquals(new float[] {-2 * k, -5 * k, -2 * k, 5 * k, 7},
                    new float[] {l.moduleOffset.x, l.moduleOffset.y, r.moduleOffset.x, r.moduleOffset.y, x.moduleOffset.x}, 1e-5f);
        }
        assertEquals(asList("2000 su", "5", null), asList(m.getDescriptionParam(0, CAPITAL_SHIP, c),
                m.getDescriptionParam(1, CAPITAL_SHIP, c), m.getDescriptionParam(2, CAPITAL_SHIP, c)));
        assertEquals(asList(3, -1), asList(m.getDisplaySortOrder(), m.getDisplayCategoryIndex()));
        TooltipMakerAPI t = tip(m, null);
        // The first tooltip table has six rows; the capital energy flux row reads +10%.
        assertEquals(6, t.tables.get(0).size());
        assertTrue(t.lines.contains("主力舰 | 武器产生幅能 | +10%"));
        assertEquals(2, t.images.size());
    }

    // H15: creation stats, injector removed, ready after 2 s of boost above max speed, burst decays over 2 s
    @Test
    void whiteDesignReadyThenBurst() {
        gr_WhiteDesign m = new gr_WhiteDesign();
        ShipAPI s = sh(FRIGATE, 0, 0);
        // The injector is removed with one warning. Creation also sets a zero-flux minimum level
        // of 0.03 and a recovery mod of 1e4.
        fit(m, s, "unstable_injector");
        assertEquals(.03f, s.stats.getZeroFluxMinimumFluxLevel().getModifiedValue(), 1e-6);
        assertEquals(1e4f, s.stats.getDynamic().getMod("individual_ship_recovery_mod").computeEffective(0), 1e-2);
        assertTrue(s.getVariant().getHullMods().isEmpty() && warn.size() == 1);
        MutableStat boost = s.stats.getZeroFluxSpeedBoost(), speed = s.stats.getMaxSpeed();
        // Flux 30 sits at the 0.03 level, and moving at 50 is under max speed, so those 3 s build
        // nothing.
        s.fluxTracker.currFlux = 30;
        s.velocity.set(50, 0);
        run(m, s, 1, 3);
        // At 150, above max speed, readiness takes 2 s: the boost is 0 after 1 s and 10 after 2 s,
        // with the fever sound.
        s.velocity.set(150, 0);
        run(m, s, 1, 1);
        assertEquals(0, boost.getModifiedValue());
        run(m, s, 1, 1);
        assertEquals(10, boost.getModifiedValue());
        assertTrue(has(snd, "gr_WhiteFeverApply"));
        // Raising flux to 40 ends the zero-flux boost and fires the burst.
        s.fluxTracker.currFlux = 40;
        run(m, s, .5f, 1);
        assertEquals(0, boost.getModifiedValue());
        // With the burst at 0.75 after 0.5 s of its 2 s decay: speed 100 + 200 x 0.75 = 250,
        // energy RoF 1 + 3 x 0.75 = 3.25, ballistic damage 1 + 0.5 x 0.75 = 1.375.
        assertArrayEquals(new float[] {250, 3.25f, 1.375f}, new float[] {speed.getModifiedValue(),
                s.stats.getEnergyRoFMult().getModifiedValue(), s.stats.getBallisticWeaponDamageMult().getModifiedValue()}, 1e-4f);
        // After 1 s the burst is at 0.5, so speed is 200. After 2 s the listener is gone and the
        // stats are back at base.
        run(m, s, .5f, 1);
        assertEquals(200, speed.getModifiedValue(), 1e-3);
        run(m, s, .5f, 4);
        assertTrue(s.getListeners(AdvanceableListener.class).isEmpty());
        assertEquals(100, speed.getModifiedValue());
        assertEquals(1, s.stats.getEnergyRoFMult().getModifiedValue());
    }

    // H15: burst size by hull (destroyer as frigate, cruiser x2, capital x4)
    @Test
    void whiteBurstByHullSize() {
        // Burst percent by hull: the destroyer uses the frigate's 200, the cruiser 400, the
        // capital 800. Each is read at the same 0.75 point.
        float[] pct = {200, 400, 800};
        HullSize[] h = {DESTROYER, CRUISER, CAPITAL_SHIP};
        for (int i = 0; i < 3; i++) {
            gr_WhiteDesign m = new gr_WhiteDesign();
            ShipAPI s = sh(h[i], 0, 0);
            fit(m, s);
            s.velocity.set(150, 0);
            run(m, s, 1, 2);
            s.fluxTracker.currFlux = 40;
            run(m, s, .5f, 1);
            assertEquals(100 + pct[i] * .75f, s.stats.getMaxSpeed().getModifiedValue(), 1e-3);
        }
    }

    // H16: creation stats, shield mods removed, ready after 5 s of fully raised shield, burst on lowering
    @Test
    void darkDesignReadyThenBurst() {
        gr_DarkDesign m = new gr_DarkDesign();
        ShipAPI s = sh(FRIGATE, 0, 0);
        // Both shield mods are removed, with one warning each.
        fit(m, s, "stabilizedshieldemitter", "advancedshieldemitter");
        assertEquals(.75f, s.stats.getShieldUpkeepMult().getModifiedValue(), 1e-6);
        assertEquals(1e4f, s.stats.getDynamic().getMod("individual_ship_recovery_mod").computeEffective(0), 1e-2);
        assertTrue(s.getVariant().getHullMods().isEmpty() && warn.size() == 2);
        MutableStat proj = s.stats.getProjectileSpeedMult(), speed = s.stats.getMaxSpeed();
        s.stats.getFluxDissipation().setBaseValue(100);
        s.shield = new ShieldAPI(s, 180);
        s.shield.toggleOn();
        // An active arc of 90 out of 180 is not fully raised, so the 6 s that follow build
        // nothing.
        s.shield.activeArc = 90;
        run(m, s, 1, 6);
        // Toggling on again raises the shield fully. Readiness then needs 5 s, so projectile speed
        // becomes 1.35 only on the fifth step.
        s.shield.toggleOn();
        run(m, s, 1, 4);
        assertEquals(1, proj.getModifiedValue());
        run(m, s, 1, 1);
        assertEquals(1.35f, proj.getModifiedValue(), 1e-6);
        assertTrue(has(snd, "gr_WhiteFeverApply"));
        // Lowering the shield fires the burst. Projectile speed returns to 1, while speed and
        // dissipation are 100 + 200 x 0.75 = 250 and ammo regen is 3.25.
        s.shield.toggleOff();
        run(m, s, .5f, 1);
        assertArrayEquals(new float[] {1, 250, 250, 3.25f}, new float[] {proj.getModifiedValue(), speed.getModifiedValue(),
                s.stats.getFluxDissipation().getModifiedValue(), s.stats.getBallisticAmmoRegenMult().getModifiedValue()}, 1e-4f);
        run(m, s, .5f, 1);
        assertEquals(200, speed.getModifiedValue(), 1e-3);
        // The burst ends at 2 s, the listener is removed, and speed and dissipation are back at
        // 100.
        run(m, s, .5f, 4);
        assertTrue(s.getListeners(AdvanceableListener.class).isEmpty());
        assertEquals(100, speed.getModifiedValue());
        assertEquals(100, s.stats.getFluxDissipation().getModifiedValue());
    }

    // H16: burst size by hull (cruiser x2, others than frigate/cruiser x4)
    @Test
    void darkBurstByHullSize() {
        // Cruiser 400 and destroyer 800, each read at the 0.75 point after lowering.
        float[] pct = {400, 800};
        HullSize[] h = {CRUISER, DESTROYER};
        for (int i = 0; i < 2; i++) {
            gr_DarkDesign m = new gr_DarkDesign();
            ShipAPI s = sh(h[i], 0, 0);
            fit(m, s);
            s.shield = new ShieldAPI(s, 180);
            s.shield.toggleOn();
            run(m, s, 1, 5);
            s.shield.toggleOff();
            run(m, s, .5f, 1);
            assertEquals(100 + pct[i] * .75f, s.stats.getMaxSpeed().getModifiedValue(), 1e-3);
        }
    }

    // H17
    @Test
    void swapperTargetsSortLateInCategoryThree() {
        // All three swapper target mods sort at 2000 in category 3.
        for (BaseHullMod m : asList(new gr_HyadesSwapperTarget(), new gr_DestinySwapperTarget(), new gr_AldebaranSwapperTarget()))
            assertEquals(asList(2000, 3), asList(m.getDisplaySortOrder(), m.getDisplayCategoryIndex()));
    }
}
