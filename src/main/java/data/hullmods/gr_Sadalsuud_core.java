/*
 * Drives a module ship from its parent station's phase state. While the parent is alive and
 * phased, the module phases too, emits particles that converge on its centre, and turns at 180
 * degrees per second relative to the parent. Otherwise it leaves phase and turns the other way at
 * 30 degrees per second. The running angle persists between frames in the module's custom data
 * under "angle".
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

import util.zouyx_Math;

public class gr_Sadalsuud_core extends BaseHullMod {

	@Override
	public void advanceInCombat(ShipAPI ship, float amount) {	

		if (!ship.isAlive()) return;
		ShipAPI source=ship.getParentStation();
		if(source==null||!source.isAlive()){return;}		
		float addangle =0;
		if(ship.getCustomData().containsKey("angle")){
			addangle = (float)ship.getCustomData().get("angle");
		}
		if(source.isPhased()){
			CombatEngineAPI engine = Global.getCombatEngine();
			float particleSize = MathUtils.getRandomNumberInRange(1f,5f);
					float duration = MathUtils.getRandomNumberInRange(0.4f,0.7f);
					float brightness = MathUtils.getRandomNumberInRange(0.3f,0.7f);
					Vector2f partstartloc = MathUtils.getPointOnCircumference(ship.getShieldCenterEvenIfNoShield(), MathUtils.getRandomNumberInRange(200f,300f),zouyx_Math.RANDOM.nextFloat() * 360f); 
					Vector2f partvec = Vector2f.sub(partstartloc, ship.getShieldCenterEvenIfNoShield(), null);
					// Scaling start minus centre by -1.5 aims each particle inward at 1.5 radii
					// per second. At radius 200 that is 300 units per second, so over its 0.4 to
					// 0.7 second life a particle travels 0.6 to 1.05 radii.
					partvec.scale(-1.5f);
					engine.addSmoothParticle(partstartloc, partvec,  particleSize, brightness, duration, Color.green);
					engine.addSmoothParticle(partstartloc, partvec,  particleSize, 1f, duration, Color.white);
			if(!ship.isPhased()) ship.setPhased(true);
			ship.setAlphaMult(0.99f);
			addangle+=amount*180f;
			if(addangle>360){addangle=addangle-360;}			
			ship.setFacing(ship.getParentStation().getFacing()+addangle);
			ship.setCustomData("angle", addangle);
		}
		else{
			if(ship.isPhased()) ship.setPhased(false);
			addangle+=amount*30f;
			if(addangle>360){addangle=addangle-360;}			
			// Subtracting the angle reverses the direction of turn, and both branches share the
			// same stored angle.
			ship.setFacing(ship.getParentStation().getFacing()-addangle);
			ship.setCustomData("angle", addangle);
			}		
	}

}
