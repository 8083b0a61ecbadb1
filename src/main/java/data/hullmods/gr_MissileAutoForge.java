/*
 * Reloads a ship's missile weapons at intervals during combat. Each living ship gets its own
 * 60-second timer, kept in the combat engine's custom data. When the timer fires, each ammo-using
 * missile weapon below half capacity gains half its maximum, and the others are filled to maximum.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.IntervalUtil;

public class gr_MissileAutoForge extends BaseHullMod {
	
	public static class gr_MissileReloadData {
		/**
		 * Equal minimum and maximum give a fixed 60-second interval rather than a randomised one.
		 */
		IntervalUtil interval = new IntervalUtil(60f, 60f);
		}
	public static String GRM_DATA_KEY = "core_reload_data_key";

	public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
	}

	public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
		if (index == 0) return "60秒";
		if (index == 1) return "一半";
		return  null;
	}
	
	@Override
	public void advanceInCombat(ShipAPI ship, float amount) {
		
		super.advanceInCombat(ship, amount);
		if (!ship.isAlive()) return;
		
		CombatEngineAPI engine = Global.getCombatEngine();
        // Keying by ship id keeps a separate timer for each ship that carries the mod in the same
        // battle.
        String key = GRM_DATA_KEY + "_" + ship.getId();
        gr_MissileReloadData data = (gr_MissileReloadData) engine.getCustomData().get(key);
        if (data == null) {
            data = new gr_MissileReloadData();
            engine.getCustomData().put(key, data);
        }
		data.interval.advance(amount);
		if(data.interval.intervalElapsed()){
        for (WeaponAPI w : ship.getAllWeapons()) {
            if (w.getType() != WeaponAPI.WeaponType.MISSILE) {
                continue;
            }
            // Half is truncated to an int. With max 5 the threshold is 2, so ammo 1 becomes 3
            // while ammo 3 is set to 5.
            if(w.usesAmmo() && w.getAmmo()<(int) (w.getMaxAmmo()* 0.5f)){
				w.setAmmo(w.getAmmo() + (int) (w.getMaxAmmo()* 0.5f));
			}
			else if(w.usesAmmo() && w.getAmmo()>=(int) (w.getMaxAmmo()* 0.5f)){
				w.setAmmo(w.getMaxAmmo());
			}
		}
}
	}
	
		public int getDisplaySortOrder() {
			return 3;
		}

		public int getDisplayCategoryIndex() {
			return -1;
		}
	
}
