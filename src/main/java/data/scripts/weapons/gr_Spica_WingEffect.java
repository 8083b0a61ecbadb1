/*
 * Swings a ship's wing modules while its weapon fires. Child modules whose hull id is in Data get
 * their facing turned by the listed angle on each frame. They turn by the full angle while
 * Firstshot is set, or by the angle times the charge level while firing otherwise. Firstshot turns
 * on at full charge and off once onFire has raised timer to 1, after about ten shots.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.OnFireEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import java.util.HashMap;
import java.util.Map;

public class gr_Spica_WingEffect implements OnFireEffectPlugin,EveryFrameWeaponEffectPlugin {

    /**
     * Data is static, so each new instance writes the same eight entries again.
     */
    public gr_Spica_WingEffect(){
        Data.put("gr_Spica_Wing_L3", new WingMod(-14f, "WingL3"));
        Data.put("gr_Spica_Wing_L2", new WingMod(-30f, "WingL2"));
        Data.put("gr_Spica_Wing_L1", new WingMod(-27f, "WingL1"));
        Data.put("gr_Spica_Wing_L0", new WingMod(-17f, "WingL0"));
        Data.put("gr_Spica_Wing_R3", new WingMod( 14f, "WingR3"));
        Data.put("gr_Spica_Wing_R2", new WingMod( 30f, "WingR2"));
        Data.put("gr_Spica_Wing_R1", new WingMod( 27f, "WingR1"));
        Data.put("gr_Spica_Wing_R0", new WingMod( 17f, "WingR0"));
    }

    boolean Firstshot = false;
    float timer = 0;
    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
        if (engine.isPaused()){
            return;
        }
        if(!weapon.getShip().isAlive()){
            return;
        }
        ShipAPI ship = weapon.getShip();
        float chargelevel = weapon.getChargeLevel();
        if (chargelevel == 1) {
            Firstshot = true;
        }
        // timer resets together with Firstshot, so the next full charge starts a new count.
        if (timer >= 1) {
            Firstshot = false;
            timer=0;
        }
        if (Firstshot) {
            for (ShipAPI m : ship.getChildModulesCopy()){
                if(m == null){
                    continue;
                }
                WingMod wing = Data.get(m.getHullSpec().getHullId());
                if (wing != null){
                    // The offset is added on top of the current facing every frame rather than set
                    // once, so at -30 a module turns 30 degrees per frame.
                    m.setFacing(m.getFacing() + wing.angle);
                }
            }
            return;
        }
        if (weapon.isFiring() && !Firstshot) {
            for (ShipAPI m : ship.getChildModulesCopy()){
                if(m == null){
                    continue;
                }
                WingMod wing = Data.get(m.getHullSpec().getHullId());
                if (wing != null){
                    // The turn is scaled by charge, so at 0.5 a module with angle 14 turns 7 per
                    // frame.
                    m.setFacing(m.getFacing() + wing.angle*chargelevel);
                }
            }
            return;
        }

    }

    public void onFire(DamagingProjectileAPI projectile, WeaponAPI weapon, CombatEngineAPI engine) {
        if (timer < 1) {
            timer+=0.1f;
        }
    }

    public class WingMod {
        private float angle;
        private String id;
        public WingMod(float angle, String id){
            this.angle = angle;
            this.id = id;
        }
    }
    private static final Map<String, WingMod> Data = new HashMap<>();
}
