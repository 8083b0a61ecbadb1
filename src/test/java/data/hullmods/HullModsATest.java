/*
 * Tests the hull mods A set on cruisers built by TestHost, each inside a fresh battle engine. The
 * helpers rename a ship's hull id, which the phase-module and dark-series mods go by, and add
 * weapons with a base range of 500. Other helpers build phase stations and render a mod's tooltip.
 * Each test applies a mod, advances it in combat where needed, and checks stats, flux, ammo, phase
 * state, hull-mod lists, sounds and tooltip text.
 */
package data.hullmods;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.*;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import host.TestHost;
import java.util.Arrays;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.util.vector.Vector2f;
import org.magiclib.util.MagicIncompatibleHullmods;

class HullModsATest {
    CombatEngineAPI engine;

    @BeforeEach
    void setUp() {
        // A new engine before each test means effects, renderers and fx counts never carry over
        // between tests.
        engine = TestHost.battle();
    }

    ShipAPI ship(String hullId) {
        ShipAPI s = TestHost.ship(HullSize.CRUISER, 0, 0, 0);
        // Only the hull id changes, so every ship shares the same cruiser hull, with a hull of
        // 1000 as the later damage check implies.
        s.getHullSpec().hullId = hullId;
        return s;
    }

    WeaponAPI weapon(ShipAPI s, WeaponAPI.WeaponType type, boolean beam, int ammo, int maxAmmo) {
        WeaponAPI w = new WeaponAPI();
        w.ship = s;
        w.type = type;
        w.beam = beam;
        w.ammo = ammo;
        w.maxAmmo = maxAmmo;
        // The base range of 500 is what the Ghost Design range checks add 200 to.
        w.spec.maxRange = 500f;
        s.weapons.add(w);
        return w;
    }

    TooltipMakerAPI tooltip(BaseHullMod mod, ShipAPI s) {
        TooltipMakerAPI t = new TooltipMakerAPI();
        mod.addPostDescriptionSection(t, HullSize.CRUISER, s, 400f, false);
        return t;
    }

    ShipAPI station(boolean phased, float level) {
        ShipAPI st = ship("gr_Pleiades");
        // A station's phase state comes from both the phased flag and the phase cloak effect
        // level, so the tests change both together.
        st.phased = phased;
        st.phaseCloak = new ShipSystemAPI();
        st.phaseCloak.effectLevel = level;
        return st;
    }

    // H1: +10% dissipation, repair times x0.75; tooltip only with a ship.
    @Test
    void autoshipIntegration() {
        gr_autoshipintegration mod = new gr_autoshipintegration();
        ShipAPI s = ship("x");
        MutableShipStatsAPI st = s.getMutableStats();
        st.getFluxDissipation().setBaseValue(500f);
        mod.applyEffectsBeforeShipCreation(HullSize.CRUISER, st, "auto");
        // 500 × 1.10 = 550 dissipation. The 0.75 repair-time multiplier is the 25% faster repair
        // in the tooltip.
        assertEquals(550f, st.getFluxDissipation().getModifiedValue(), 1e-3);
        assertEquals(0.75f, st.getCombatEngineRepairTimeMult().getModifiedValue(), 1e-6);
        assertEquals(0.75f, st.getCombatWeaponRepairTimeMult().getModifiedValue(), 1e-6);
        String text = tooltip(mod, s).getText();
        assertTrue(text.contains("增加 10% 舰船基础幅能耗散，增加 25% 在战斗中修复"), text);
        assertTrue(text.contains("最小船员需求 与 最大载员量 均降至 0"), text);
        assertTrue(tooltip(mod, null).lines.isEmpty());
    }

    // H2: shield damage is soft flux, the listener (added once) adds 30% of it as hard; shield down: nothing.
    @Test
    void softFluxShield() {
        gr_SoftFluxShield mod = new gr_SoftFluxShield();
        ShipAPI s = ship("x");
        s.shield = new ShieldAPI(s, 360f);
        s.shield.toggleOn();
        mod.applyEffectsAfterShipCreation(s, "sfs");
        // The mod is applied twice on purpose. A single 30% listener turns 100 shield damage into
        // 30 hard flux, whereas a duplicate would make it 60.
        mod.applyEffectsAfterShipCreation(s, "sfs");
        mod.advanceInCombat(s, 0.1f);
        assertEquals(1f, s.getMutableStats().getShieldSoftFluxConversion().getModifiedValue(), 1e-6);
        engine.applyDamage(s, new Vector2f(100, 0), 100f, DamageType.ENERGY, 0f, false, false, null, false);
        assertEquals(30f, s.getFluxTracker().getHardFlux(), 1e-3);
        // Total flux is 100 soft from the shield plus 30 hard.
        assertEquals(130f, s.getCurrFlux(), 1e-3);
        s.shield.toggleOff();
        engine.applyDamage(s, new Vector2f(100, 0), 100f, DamageType.ENERGY, 0f, false, false, null, false);
        assertEquals(30f, s.getFluxTracker().getHardFlux(), 1e-3);
        // With the shield down, the hit goes to the hull (1000 - 100) and adds no hard flux.
        assertEquals(900f, s.hitpoints, 1e-3);
        ShipAPI bare = ship("x");
        mod.advanceInCombat(bare, 0.1f);
        // On a ship without a shield, advancing leaves the soft-flux conversion at 0.
        assertEquals(0f, bare.getMutableStats().getShieldSoftFluxConversion().getModifiedValue(), 1e-6);
    }

    // H3: at 60 s, ammo missiles below half get half max back, others are filled; other weapons untouched.
    @Test
    void missileAutoForge() {
        gr_MissileAutoForge mod = new gr_MissileAutoForge();
        ShipAPI s = ship("x");
        WeaponAPI low = weapon(s, WeaponAPI.WeaponType.MISSILE, false, 3, 15);
        WeaponAPI high = weapon(s, WeaponAPI.WeaponType.MISSILE, false, 9, 15);
        WeaponAPI noAmmo = weapon(s, WeaponAPI.WeaponType.MISSILE, false, 0, 0);
        WeaponAPI gun = weapon(s, WeaponAPI.WeaponType.BALLISTIC, false, 0, 20);
        // After 59 one-second steps nothing has been refilled yet.
        for (int i = 0; i < 59; i++) mod.advanceInCombat(s, 1f);
        assertEquals(3, low.getAmmo());
        mod.advanceInCombat(s, 1f);
        // On the 60th second, low is below half of 15, so it gains 15 / 2 = 7 and goes from 3 to
        // 10. high goes from 9 to a full 15. The zero-capacity missile and the ballistic gun stay
        // at 0.
        assertEquals(10, low.getAmmo());
        assertEquals(15, high.getAmmo());
        assertEquals(0, noAmmo.getAmmo());
        assertEquals(0, gun.getAmmo());
        mod.advanceInCombat(s, 1f);
        // The 61st second adds nothing, so the timer restarts after each refill.
        assertEquals(10, low.getAmmo());
        assertEquals("60秒", mod.getDescriptionParam(0, HullSize.CRUISER, null));
        assertEquals("一半", mod.getDescriptionParam(1, HullSize.CRUISER, null));
        assertNull(mod.getDescriptionParam(2, HullSize.CRUISER, null));
    }

    // H4: a module follows its live station's phase, alpha and x3 time; a drone its carrier's station, with x5 speed/turn.
    @Test
    void modulePhase() {
        gr_modulephase mod = new gr_modulephase();
        TestHost.sprite("fx", "gr_Pleiades_PhaseL");
        TestHost.sprite("fx", "gr_Pleiades_DronePhase");
        ShipAPI st = station(true, 1f);
        ShipAPI m = ship("gr_Pleiades_L2");
        m.parentStation = st;
        mod.advanceInCombat(m, 0.1f);
        // An engine frame is needed to draw, and the first drawn sprite is expected to be the
        // phase overlay.
        engine.advance(0.1f);
        assertTrue(m.isPhased());
        assertEquals(0.25f, m.alphaMult, 1e-6);
        assertEquals(3f, m.getMutableStats().getTimeMult().getModifiedValue(), 1e-6);
        assertTrue(SpriteAPI.RENDERED.get(0).startsWith("graphics/fx/gr_Pleiades_PhaseL.png"), SpriteAPI.RENDERED.toString());
        st.phased = false;
        st.phaseCloak.effectLevel = 0f;
        mod.advanceInCombat(m, 0.1f);
        assertFalse(m.isPhased());
        assertEquals(1f, m.alphaMult, 1e-6);
        assertEquals(1f, m.getMutableStats().getTimeMult().getModifiedValue(), 1e-6);
        st.alive = false;
        st.phased = true;
        mod.advanceInCombat(m, 0.1f);
        // A dead station no longer passes its phase to the module, even while its flag is set.
        assertFalse(m.isPhased());

        ShipAPI st2 = station(true, 1f);
        ShipAPI carrier = ship("gr_Pleiades_x");
        carrier.parentStation = st2;
        ShipAPI d = ship("gr_Pleiades_drone");
        // The drone has no station of its own. Its phase comes from its carrier's parent station.
        d.droneSource = carrier;
        d.shield = new ShieldAPI(d, 360f);
        d.shield.toggleOn();
        d.getFluxTracker().increaseFlux(100f, false);
        d.getMutableStats().getMaxSpeed().setBaseValue(100f);
        d.getMutableStats().getMaxTurnRate().setBaseValue(20f);
        mod.advanceInCombat(d, 0.1f);
        assertTrue(d.isPhased());
        // Phasing must also drop the drone's shield.
        assertFalse(d.shield.isOn());
        assertEquals(0.25f, d.alphaMult, 1e-6);
        assertEquals(500f, d.getMutableStats().getMaxSpeed().getModifiedValue(), 1e-3);
        // Speed and turn rate are multiplied by 5: 100 becomes 500 and 20 becomes 100. Both return
        // to base once the station unphases.
        assertEquals(100f, d.getMutableStats().getMaxTurnRate().getModifiedValue(), 1e-3);
        st2.phased = false;
        st2.phaseCloak.effectLevel = 0f;
        mod.advanceInCombat(d, 0.1f);
        assertFalse(d.isPhased());
        assertEquals(1f, d.alphaMult, 1e-6);
        assertEquals(100f, d.getMutableStats().getMaxSpeed().getModifiedValue(), 1e-3);
        assertEquals(20f, d.getMutableStats().getMaxTurnRate().getModifiedValue(), 1e-3);
    }

    // H5: the module turns -30 deg/s off its station's facing, +180 deg/s and phased while the station phases; angle wraps at 360.
    @Test
    void sadalsuudCore() {
        gr_Sadalsuud_core mod = new gr_Sadalsuud_core();
        ShipAPI st = station(false, 0f);
        st.facing = 90f;
        ShipAPI m = ship("gr_Sadalsuud_core");
        m.parentStation = st;
        mod.advanceInCombat(m, 1f);
        // Expected facings after each one-second step are 60, 300, 120 and 30. The module is
        // phased only while the station is phased.
        assertEquals(60f, m.getFacing(), 1e-3);
        assertFalse(m.isPhased());
        st.phased = true;
        mod.advanceInCombat(m, 1f);
        assertEquals(300f, m.getFacing(), 1e-3);
        assertTrue(m.isPhased());
        assertEquals(0.99f, m.alphaMult, 1e-6);
        // The phased step adds two fx entries to the engine and leaves alpha at 0.99.
        assertEquals(2, engine.fx.size());
        mod.advanceInCombat(m, 1f);
        assertEquals(120f, m.getFacing(), 1e-3);
        st.phased = false;
        mod.advanceInCombat(m, 1f);
        assertFalse(m.isPhased());
        assertEquals(30f, m.getFacing(), 1e-3);
        st.alive = false;
        mod.advanceInCombat(m, 1f);
        // Once the station is dead, the module's facing stops changing.
        assertEquals(30f, m.getFacing(), 1e-3);
    }

    // H6: creation stats; safetyoverrides removed with a warning; +200 range to non-beam energy/hybrid only.
    @Test
    void ghostDesign() {
        gr_GhostDesign mod = new gr_GhostDesign();
        ShipAPI s = ship("gr_Ghost");
        MutableShipStatsAPI st = s.getMutableStats();
        st.getSensorProfile().setBaseValue(100f);
        mod.applyEffectsBeforeShipCreation(HullSize.CRUISER, st, "gd");
        assertEquals(0f, st.getSensorProfile().getModifiedValue(), 1e-6);
        assertEquals(0f, st.getDynamic().getStat("corona_resistance").getModifiedValue(), 1e-6);
        // The electronic-warfare penalty modifier turns any penalty into 0. For example, 10
        // becomes 0.
        assertEquals(0f, st.getDynamic().getMod("electronic_warfare_penalty_mod").computeEffective(10f), 1e-6);
        assertEquals(1.4f, st.getProjectileSpeedMult().getModifiedValue(), 1e-6);
        assertEquals(0.6f, st.getMaxRecoilMult().getModifiedValue(), 1e-6);
        assertEquals(0.6f, st.getRecoilPerShotMult().getModifiedValue(), 1e-6);
        assertEquals(0.6f, st.getRecoilDecayMult().getModifiedValue(), 1e-6);
        s.getVariant().hullMods.addAll(Arrays.asList("safetyoverrides", "gr_GhostDesign"));
        mod.applyEffectsAfterShipCreation(s, "gd");
        assertFalse(s.getVariant().hasHullMod("safetyoverrides"));
        assertTrue(s.getVariant().hasHullMod("gr_GhostDesign"));
        // Safety overrides are removed with exactly one warning, and the mod's own entry stays.
        assertEquals(1, MagicIncompatibleHullmods.warnings.size());
        // Weapons added after creation still show 500 + 200 = 700 for non-beam energy and hybrid
        // weapons. Beam energy weapons and ballistic weapons stay at 500.
        assertEquals(700f, weapon(s, WeaponAPI.WeaponType.ENERGY, false, 0, 0).getRange(), 1e-3);
        assertEquals(700f, weapon(s, WeaponAPI.WeaponType.HYBRID, false, 0, 0).getRange(), 1e-3);
        assertEquals(500f, weapon(s, WeaponAPI.WeaponType.ENERGY, true, 0, 0).getRange(), 1e-3);
        assertEquals(500f, weapon(s, WeaponAPI.WeaponType.BALLISTIC, false, 0, 0).getRange(), 1e-3);
        ShipAPI clean = ship("gr_Ghost");
        mod.applyEffectsAfterShipCreation(clean, "gd");
        // A ship without safety overrides adds no further warning.
        assertEquals(1, MagicIncompatibleHullmods.warnings.size());
        String text = tooltip(mod, s).getText();
        assertTrue(text.contains("非光束 能量武器与混合武器的基础射程 200") && text.contains("<安全协议超驰>"), text);
    }

    // H7: tooltip with the sync thresholds and the four stance blocks, nothing without a ship.
    @Test
    void ghostRunnerTooltip() {
        gr_GhostRunner mod = new gr_GhostRunner();
        TooltipMakerAPI t = tooltip(mod, ship("gr_Ghost"));
        assertEquals(Arrays.asList("超域同步", "战术系统"), t.headings);
        assertEquals(4, t.images.size());
        // The fourth and last image is expected to be the temporal shell system icon.
        assertEquals("graphics/icons/hullsys/temporal_shell.png", t.images.get(3));
        String text = t.getText();
        assertTrue(text.contains("低于33% 时，会 快速增长 ，反之则 缓慢下降"), text);
        assertTrue(text.contains("当 33% < 超域同步进度 <= 66% 时") && text.contains("姿态:毁灭"), text);
        assertTrue(text.contains("= 100%") && text.contains("默认强化并进入 机动姿态"), text);
        assertTrue(tooltip(mod, null).lines.isEmpty());
    }

    // H8/H9: applicable with a DarkSeries mod and without the other; newcomer removes itself; picker with gr_DarkDesign.
    @Test
    void darkUniversal() {
        BaseHullMod[] mods = {new gr_DarkUniversal_Guard(), new gr_DarkUniversal_Attack()};
        String[] ids = {"gr_DarkUniversal_Guard", "gr_DarkUniversal_Attack"};
        String[] dust = {"[卫戍光尘]", "[星火光尘]"};
        for (int i = 0; i < 2; i++) {
            BaseHullMod mod = mods[i];
            String own = ids[i], other = ids[1 - i];
            ShipAPI s = ship("gr_Tejat_A");
            // Without gr_DarkDesign on the hull, each mod refuses the ship with the
            // built-in-equation reason and is hidden from the picker.
            assertFalse(applicable(mod, s));
            assertEquals("只能安装在内置有 星群塑形方程 的舰船上！", reason(mod, s));
            assertFalse(picker(mod, s));
            s.getVariant().hullMods.add("gr_DarkDesign");
            assertTrue(picker(mod, s));
            for (String base : new String[]{"Sadalsuud", "Tejat", "Alkes", "Sadalmelik"}) {
                // Exactly one dark-series mod is kept at a time, so each base is checked on its
                // own.
                s.getVariant().hullMods.removeIf(h -> h.startsWith("gr_DarkSeries_"));
                s.getVariant().hullMods.add("gr_DarkSeries_" + base);
                assertTrue(applicable(mod, s), base);
            }
            s.getVariant().hullMods.add(own);
            mod.applyEffectsAfterShipCreation(s, own);
            assertTrue(s.getVariant().hasHullMod(own));
            // Installing a mod alone keeps it and plays no sound.
            assertTrue(Global.getSoundPlayer().played.isEmpty());
            s.getVariant().hullMods.remove(own);
            s.getVariant().hullMods.add(other);
            assertFalse(applicable(mod, s));
            assertEquals("不兼容其他星群塑形方案！", reason(mod, s));
            s.getVariant().hullMods.add(own);
            mod.applyEffectsAfterShipCreation(s, own);
            // When the other universal mod is already present, applying this one removes only
            // itself and plays the allied-warning sound.
            assertFalse(s.getVariant().hasHullMod(own));
            assertTrue(s.getVariant().hasHullMod(other));
            // Removing the logged sound also empties the log, so the next loop's no-sound check
            // starts clean.
            assertEquals("ui cr_allied_warning pitch=1.0 volume=1.0", Global.getSoundPlayer().played.remove(0));
            TooltipMakerAPI t = tooltip(mod, s);
            // On this gr_Tejat_A hull the tooltip is expected to show a single image, the Tejat
            // series icon.
            assertEquals(Arrays.asList("graphics/hullmods/gr_DarkSeries_Tejat.png"), t.images);
            assertTrue(t.getText().contains("接口触发时，生成 " + dust[i]), t.getText());
        }
    }

    /**
     * The helpers below cast to the concrete class, so each test line can call the method on
     * either universal mod.
     */
    boolean applicable(BaseHullMod m, ShipAPI s) {
        return m instanceof gr_DarkUniversal_Guard ? ((gr_DarkUniversal_Guard) m).isApplicableToShip(s)
                : ((gr_DarkUniversal_Attack) m).isApplicableToShip(s);
    }

    String reason(BaseHullMod m, ShipAPI s) {
        return m instanceof gr_DarkUniversal_Guard ? ((gr_DarkUniversal_Guard) m).getUnapplicableReason(s)
                : ((gr_DarkUniversal_Attack) m).getUnapplicableReason(s);
    }

    boolean picker(BaseHullMod m, ShipAPI s) {
        return m instanceof gr_DarkUniversal_Guard ? ((gr_DarkUniversal_Guard) m).showInRefitScreenModPickerFor(s)
                : ((gr_DarkUniversal_Attack) m).showInRefitScreenModPickerFor(s);
    }
}
