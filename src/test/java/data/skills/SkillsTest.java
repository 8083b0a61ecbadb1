/*
 * Checks four levels each of two skill effects against bare mutable stats. Each level is applied
 * to a capital or a cruiser, with or without a named hull mod, and then unapplied, with the
 * figures read back each time. Each description checked at level 1 must quote the figure tested.
 */
package data.skills;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.characters.ShipSkillEffect;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import org.junit.jupiter.api.Test;

class SkillsTest {
    /**
     * A fresh ship's stats, with an optional hull mod on its variant; dissipation 1000 and speed
     * 100 make percentages easy to read.
     */
    static MutableShipStatsAPI stats(String hullMod) {
        MutableShipStatsAPI st = new ShipAPI().getMutableStats();
        if (hullMod != null) st.getVariant().hullMods.add(hullMod);
        st.getFluxDissipation().setBaseValue(1000f);
        st.getMaxSpeed().setBaseValue(100f);
        return st;
    }

    /**
     * The level-1 description must contain the figure text, and there must be no per-level
     * description.
     */
    static void check(ShipSkillEffect k, String num) {
        assertTrue(k.getEffectDescription(1f).contains(num));
        assertNull(k.getEffectPerLevelDescription());
    }

    // K1: capital-only dissipation, shield arc, and the gr_DarkSeries_Tejat soft flux / arc+unfold; unapply removes; descriptions.
    @Test
    void tejatChosen() {
        MutableShipStatsAPI cap = stats(null), cru = stats(null), mod = stats("gr_DarkSeries_Tejat"), plain = stats(null);
        ShipSkillEffect l1 = new gr_TejatChosen.Level1(), l2 = new gr_TejatChosen.Level2(),
                l3 = new gr_TejatChosen.Level3(), l4 = new gr_TejatChosen.Level4();
        // Level 1 acts on capitals only: 1000 dissipation becomes 1100, and the cruiser stays at
        // 1000.
        l1.apply(cap, CAPITAL_SHIP, "k", 1f);
        l1.apply(cru, CRUISER, "k", 1f);
        assertEquals(1100f, cap.getFluxDissipation().getModifiedValue(), 1e-3);
        assertEquals(1000f, cru.getFluxDissipation().getModifiedValue());
        l1.unapply(cap, CAPITAL_SHIP, "k");
        assertEquals(1000f, cap.getFluxDissipation().getModifiedValue());
        l2.apply(cru, CRUISER, "k2", 1f);
        // Level 2 adds 60 to a 120-degree arc, giving 180.
        assertEquals(180f, cru.getShieldArcBonus().computeEffective(120f));
        l2.unapply(cru, CRUISER, "k2");
        assertEquals(120f, cru.getShieldArcBonus().computeEffective(120f));
        // Levels 3 and 4 need gr_DarkSeries_Tejat: with it, soft flux conversion is 0.08, the arc
        // reaches 180 and unfold is 1.5; without it, nothing changes.
        l3.apply(mod, CRUISER, "k", 1f);
        l3.apply(plain, CRUISER, "k", 1f);
        assertEquals(0.08f, mod.getShieldSoftFluxConversion().getModifiedValue(), 1e-6);
        assertEquals(0f, plain.getShieldSoftFluxConversion().getModifiedValue());
        l3.unapply(mod, CRUISER, "k");
        assertEquals(0f, mod.getShieldSoftFluxConversion().getModifiedValue());
        l4.apply(mod, CRUISER, "k4", 1f);
        l4.apply(plain, CRUISER, "k4", 1f);
        assertEquals(180f, mod.getShieldArcBonus().computeEffective(120f));
        assertEquals(1.5f, mod.getShieldUnfoldRateMult().getModifiedValue(), 1e-6);
        assertEquals(120f, plain.getShieldArcBonus().computeEffective(120f));
        assertEquals(1f, plain.getShieldUnfoldRateMult().getModifiedValue());
        l4.unapply(mod, CRUISER, "k4");
        assertEquals(120f, mod.getShieldArcBonus().computeEffective(120f));
        assertEquals(1f, mod.getShieldUnfoldRateMult().getModifiedValue());
        check(l1, "10%");
        check(l2, "60");
        check(l3, "8%");
        check(l4, "50%");
    }

    // K2: capital-only speed, projectile speed, and the gr_DarkSeries_Alkes EMP / unfold and repair times; unapply removes; descriptions.
    @Test
    void alkesChosen() {
        MutableShipStatsAPI cap = stats(null), cru = stats(null), mod = stats("gr_DarkSeries_Alkes"), plain = stats(null);
        ShipSkillEffect l1 = new gr_AlkesChosen.Level1(), l2 = new gr_AlkesChosen.Level2(),
                l3 = new gr_AlkesChosen.Level3(), l4 = new gr_AlkesChosen.Level4();
        // Capital speed 100 becomes 107, and the cruiser stays at 100.
        l1.apply(cap, CAPITAL_SHIP, "k", 1f);
        l1.apply(cru, CRUISER, "k", 1f);
        assertEquals(107f, cap.getMaxSpeed().getModifiedValue(), 1e-3);
        assertEquals(100f, cru.getMaxSpeed().getModifiedValue());
        l1.unapply(cap, CAPITAL_SHIP, "k");
        assertEquals(100f, cap.getMaxSpeed().getModifiedValue());
        // Projectile speed is 1.3 on a cruiser.
        l2.apply(cru, CRUISER, "k", 1f);
        assertEquals(1.3f, cru.getProjectileSpeedMult().getModifiedValue(), 1e-6);
        l2.unapply(cru, CRUISER, "k");
        assertEquals(1f, cru.getProjectileSpeedMult().getModifiedValue());
        // Levels 3 and 4 need gr_DarkSeries_Alkes: EMP damage taken halves, then unfold becomes
        // 1.5 and both repair times 0.65.
        l3.apply(mod, CRUISER, "k", 1f);
        l3.apply(plain, CRUISER, "k", 1f);
        assertEquals(0.5f, mod.getEmpDamageTakenMult().getModifiedValue(), 1e-6);
        assertEquals(1f, plain.getEmpDamageTakenMult().getModifiedValue());
        l3.unapply(mod, CRUISER, "k");
        assertEquals(1f, mod.getEmpDamageTakenMult().getModifiedValue());
        l4.apply(mod, CRUISER, "k", 1f);
        l4.apply(plain, CRUISER, "k", 1f);
        assertEquals(1.5f, mod.getShieldUnfoldRateMult().getModifiedValue(), 1e-6);
        assertEquals(0.65f, mod.getCombatWeaponRepairTimeMult().getModifiedValue(), 1e-6);
        assertEquals(0.65f, mod.getCombatEngineRepairTimeMult().getModifiedValue(), 1e-6);
        assertEquals(1f, plain.getShieldUnfoldRateMult().getModifiedValue());
        l4.unapply(mod, CRUISER, "k");
        assertEquals(1f, mod.getShieldUnfoldRateMult().getModifiedValue());
        assertEquals(1f, mod.getCombatWeaponRepairTimeMult().getModifiedValue());
        assertEquals(1f, mod.getCombatEngineRepairTimeMult().getModifiedValue());
        check(l2, "30%");
        check(l3, "50%");
        check(l4, "35%");
        // Level 1 gets no figure check, only a non-null description.
        assertNotNull(l1.getEffectDescription(1f));
    }
}
