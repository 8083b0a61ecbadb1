/*
 * Gives a hull 10% more flux dissipation and 25% shorter combat repair times for weapons and
 * engines. These stat changes are applied to the stats before the ship is built, and a tooltip
 * section describing them is drawn only when a ship is present.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

public class gr_autoshipintegration extends BaseHullMod {
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        if (ship == null) return;
        tooltip.addSectionHeading("插件效果", Alignment.MID, 5f);
        // Lines after the first use a 2f pad, so they sit tight under this one.
        tooltip.addPara("-舰船 %s 与 %s 均降至 %s 。", 10f, Misc.getHighlightColor(), "最小船员需求", "最大载员量", "0");

        tooltip.addPara("-增加 %s 舰船基础幅能耗散，增加 %s 在战斗中修复受损武器及引擎的速率。", 2f, Misc.getHighlightColor(), "10%", "25%");
        tooltip.addPara("-无需AI核心或无人舰船技能即可正常维护该舰船。", 2f);

    }

    public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
        // Percent mods add to the base value, so a base dissipation of 300 becomes 330.
        stats.getFluxDissipation().modifyPercent(id, 10f);
        // A -25 percent mod on a time multiplier shortens repairs: a multiplier of 1.0 becomes
        // 0.75, which the tooltip reports as 25% faster repair.
        stats.getCombatEngineRepairTimeMult().modifyPercent(id, -25f);
        stats.getCombatWeaponRepairTimeMult().modifyPercent(id, -25f);
    }

    public int getDisplaySortOrder() {
        return 2;
    }

    public int getDisplayCategoryIndex() {
        return -1;
    }
}
