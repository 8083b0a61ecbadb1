/*
 * Holds four ship skill effects, each a nested class that sets stat modifiers under the given id
 * in apply and removes them in unapply without repeating apply's condition. Level1 depends on hull
 * size, Level2 applies to every ship, and Level3 and Level4 apply only when the variant carries
 * the gr_DarkSeries_Tejat hull mod. All four report PILOTED_SHIP scope and return fixed
 * description text, ignoring the level argument.
 */
package data.skills;

import com.fs.starfarer.api.characters.LevelBasedEffect;
import com.fs.starfarer.api.characters.ShipSkillEffect;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;

public class gr_TejatChosen {
    public static class Level1 implements ShipSkillEffect {

        public void apply(MutableShipStatsAPI stats, ShipAPI.HullSize hullSize, String id, float level) {
            // modifyMult multiplies instead of adding to percent bonuses, so a capital ship's
            // dissipation of 500 becomes 550, and other multiplicative modifiers compound with it.
            if (hullSize == ShipAPI.HullSize.CAPITAL_SHIP) stats.getFluxDissipation().modifyMult(id, 1.1f);
        }

        public void unapply(MutableShipStatsAPI stats, ShipAPI.HullSize hullSize, String id) {
            stats.getFluxDissipation().unmodifyMult(id);
        }

        public String getEffectDescription(float level) {
            return "当驾驶舰船为 主力舰 时，+10% 幅能耗散";
        }

        public String getEffectPerLevelDescription() {
            return null;
        }

        public LevelBasedEffect.ScopeDescription getScopeDescription() {
            return LevelBasedEffect.ScopeDescription.PILOTED_SHIP;
        }
    }

    public static class Level2 implements ShipSkillEffect {

        public void apply(MutableShipStatsAPI stats, ShipAPI.HullSize hullSize, String id, float level) {
            // Adds 60 degrees to the arc, so a 180 degree shield covers 240.
            stats.getShieldArcBonus().modifyFlat(id, 60);
        }

        public void unapply(MutableShipStatsAPI stats, ShipAPI.HullSize hullSize, String id) {
            stats.getShieldArcBonus().unmodifyFlat(id);
        }

        public String getEffectDescription(float level) {
            return "提高护盾覆盖角度 60 度";
        }

        public String getEffectPerLevelDescription() {
            return null;
        }

        public LevelBasedEffect.ScopeDescription getScopeDescription() {
            return LevelBasedEffect.ScopeDescription.PILOTED_SHIP;
        }
    }

    public static class Level3 implements ShipSkillEffect {

        public void apply(MutableShipStatsAPI stats, ShipAPI.HullSize hullSize, String id, float level) {
            // A flat 0.08 is added to the conversion fraction, which starts unchanged for every
            // other ship because apply does nothing without the hull mod.
            if (stats.getVariant().hasHullMod("gr_DarkSeries_Tejat")) stats.getShieldSoftFluxConversion().modifyFlat(id, 0.08f);
        }

        public void unapply(MutableShipStatsAPI stats, ShipAPI.HullSize hullSize, String id) {
            stats.getShieldSoftFluxConversion().unmodifyFlat(id);
        }

        public String getEffectDescription(float level) {
            return "当驾驶舰船为 井宿-级 时，将护盾承受的 8% 硬幅能伤害转化为软幅能";
        }

        public String getEffectPerLevelDescription() {
            return null;
        }

        public LevelBasedEffect.ScopeDescription getScopeDescription() {
            return LevelBasedEffect.ScopeDescription.PILOTED_SHIP;
        }
    }

    public static class Level4 implements ShipSkillEffect {

        public void apply(MutableShipStatsAPI stats, ShipAPI.HullSize hullSize, String id, float level) {
            if (stats.getVariant().hasHullMod("gr_DarkSeries_Tejat")) {
                // If Level2's flat bonus is also present under a different id, the two add, so a
                // 180 degree arc reaches 300.
                stats.getShieldArcBonus().modifyFlat(id, 60);
                // Unlike the percent change on unfold rate in gr_AlkesChosen, this is a
                // multiplier, so it compounds with other multipliers; alone, a rate of 1 becomes
                // 1.5.
                stats.getShieldUnfoldRateMult().modifyMult(id, 1.5f);
            }
        }

        public void unapply(MutableShipStatsAPI stats, ShipAPI.HullSize hullSize, String id) {
            stats.getShieldArcBonus().unmodifyFlat(id);
            // Both keys are cleared even when the hull mod was absent and apply set nothing.
            stats.getShieldUnfoldRateMult().unmodifyMult(id);
        }

        public String getEffectDescription(float level) {
            return "当驾驶舰船为 井宿-级 时，提高护盾覆盖角度 60 度，提高护盾展开速度 50%";
        }

        public String getEffectPerLevelDescription() {
            return null;
        }

        public LevelBasedEffect.ScopeDescription getScopeDescription() {
            return LevelBasedEffect.ScopeDescription.PILOTED_SHIP;
        }
    }
}
