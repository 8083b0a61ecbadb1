/*
 * Holds four ship skill effects, each a nested class whose apply sets a stat modifier under the
 * given id and whose unapply removes that id's modifier. unapply does not repeat apply's
 * condition, so it clears the key whether or not apply added it. Level1 depends on hull size,
 * Level2 applies to every ship, and Level3 and Level4 apply only when the variant carries the
 * gr_DarkSeries_Alkes hull mod. All four report PILOTED_SHIP scope, return fixed description text
 * whatever the level, and give no per-level text.
 */
package data.skills;

import com.fs.starfarer.api.characters.LevelBasedEffect;
import com.fs.starfarer.api.characters.ShipSkillEffect;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;

public class gr_AlkesChosen {
    public static class Level1 implements ShipSkillEffect {

        public void apply(MutableShipStatsAPI stats, ShipAPI.HullSize hullSize, String id, float level) {
            // A flat bonus is added to the base, so a capital ship with a top speed of 60 gets 67;
            // every other hull size gets nothing.
            if (hullSize == ShipAPI.HullSize.CAPITAL_SHIP) stats.getMaxSpeed().modifyFlat(id, 7);
        }

        public void unapply(MutableShipStatsAPI stats, ShipAPI.HullSize hullSize, String id) {
            // Runs whatever the hull size, since apply's check is not repeated here.
            stats.getMaxSpeed().unmodifyFlat(id);
        }

        public String getEffectDescription(float level) {
            return "当驾驶舰船为 主力舰 时，+10 最高航速";
        }

        public String getEffectPerLevelDescription() {
            return null;
        }

        public LevelBasedEffect.ScopeDescription getScopeDescription() {
            return LevelBasedEffect.ScopeDescription.PILOTED_SHIP;
        }
    }

    public static class Level2 implements ShipSkillEffect  {

        public void apply(MutableShipStatsAPI stats, ShipAPI.HullSize hullSize, String id, float level) {
            // Percent modifiers on one stat are summed and then applied to the multiplier, so with
            // no others a projectile speed of 1000 becomes 1300.
            stats.getProjectileSpeedMult().modifyPercent(id, 30);
        }

        public void unapply(MutableShipStatsAPI stats, ShipAPI.HullSize hullSize, String id) {
            stats.getProjectileSpeedMult().unmodifyPercent(id);
        }

        public String getEffectDescription(float level) {
            return "提高武器射弹飞行速度 30%";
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
            // The check reads the variant's hull mods, not the hull size. With no other modifiers,
            // -50 percent halves the multiplier, so 100 EMP damage lands as 50.
            if (stats.getVariant().hasHullMod("gr_DarkSeries_Alkes")) stats.getEmpDamageTakenMult().modifyPercent(id, -50);
        }

        public void unapply(MutableShipStatsAPI stats, ShipAPI.HullSize hullSize, String id) {
            stats.getEmpDamageTakenMult().unmodifyPercent(id);
        }

        public String getEffectDescription(float level) {
            return "当驾驶舰船为 翼宿-级 时，减少 50% 受到的 EMP 伤害";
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
            if (stats.getVariant().hasHullMod("gr_DarkSeries_Alkes")) {
                // A percent modifier, so it adds to any other percent bonuses on unfold rate
                // instead of multiplying them; alone it turns a rate of 1 into 1.5.
                stats.getShieldUnfoldRateMult().modifyPercent(id, 50);
                // A -35 percent change cuts the repair-time multiplier to 0.65, so a 10 second
                // weapon or engine repair takes 6.5 seconds.
                stats.getCombatWeaponRepairTimeMult().modifyPercent(id, -35);
                stats.getCombatEngineRepairTimeMult().modifyPercent(id, -35);
            }
        }

        public void unapply(MutableShipStatsAPI stats, ShipAPI.HullSize hullSize, String id) {
            // All three keys are cleared together, matching the three that apply sets under the
            // hull mod check.
            stats.getShieldUnfoldRateMult().unmodifyPercent(id);
            stats.getCombatWeaponRepairTimeMult().unmodifyPercent(id);
            stats.getCombatEngineRepairTimeMult().unmodifyPercent(id);
        }

        public String getEffectDescription(float level) {
            return "当驾驶舰船为 翼宿-级 时，提高 50% 护盾展开速度，降低 35% 在战斗中修复受损武器及引擎的时间";
        }

        public String getEffectPerLevelDescription() {
            return null;
        }

        public LevelBasedEffect.ScopeDescription getScopeDescription() {
            return LevelBasedEffect.ScopeDescription.PILOTED_SHIP;
        }
    }

}
