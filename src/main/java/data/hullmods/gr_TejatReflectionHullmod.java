/*
 * Lets a ship leave a three-second shadow that swallows projectiles and later releases them as an
 * explosion. When the ship system enters its IN state and the ship has no shadow, advanceInCombat
 * stores one at the ship's position in a map shared through engine custom data. On each later
 * frame it counts the shadow down and asks gr_CombatRenderer to draw it. It also deletes damaging
 * projectiles within 150 units, banking their damage and venting ship flux. When the shadow
 * expires or the system re-triggers, it calls triggerExplosion with the banked total.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.loading.DamagingExplosionSpec;
import com.fs.starfarer.api.util.Misc;

import data.Plugin.gr_CombatRenderer;

import java.awt.Color;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lwjgl.util.vector.Vector2f;

public class gr_TejatReflectionHullmod extends BaseHullMod {
    private static final Color Hit_Color = new Color(178, 248, 192, 197);

    /**
     * Engine custom-data key for the per-ship shadow map, so the map lasts only for one combat.
     */
    private static final String DATA_KEY = "gr_TejatReflection_data";
 
    private static final float SHADOW_LIFETIME = 3.0f;
 
    private static final float DAMAGE_ABSORB_RADIUS = 150f;
 
    private static final float FLUX_REDUCTION_RATIO = 0.5f;
 
    private static final float EXPLOSION_DAMAGE_RATIO = 0.75f; 
    private SpriteAPI gr_TejatReflection = Global.getSettings().getSprite("graphics/fx/systemsfx/gr_ExtremingBurn_glow2.png");
 
    private static class ShadowData {
        Vector2f location;
        float angle;
        float timeRemaining;
        float absorbedDamage;
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        if (Global.getCombatEngine().isPaused() || !ship.isAlive()) return;

        Map<ShipAPI, ShadowData> dataMap = getDataMap();
        ShipSystemAPI system = ship.getSystem();
        // Read before a new shadow is made below, so a shadow created this frame is first
        // processed on the next frame.
        ShadowData currentShadow = dataMap.get(ship);
 
        if (system.getState() == ShipSystemAPI.SystemState.IN && !dataMap.containsKey(ship)) {
             ShadowData newShadow = new ShadowData();
            newShadow.location = new Vector2f(ship.getLocation());
            newShadow.angle = ship.getFacing() - 90f; 
            newShadow.timeRemaining = SHADOW_LIFETIME;
            newShadow.absorbedDamage = 0f;
            dataMap.put(ship, newShadow);
        }

        if (currentShadow != null) {
             CombatEngineAPI engine = Global.getCombatEngine();
            currentShadow.timeRemaining -= amount;

            gr_CombatRenderer renderer = gr_CombatRenderer.getInstance(ship);
            // The fraction of life left fades the effect, e.g. 1.5 s left gives 0.5.
            renderer.requestFX2(gr_TejatReflection, currentShadow.timeRemaining / SHADOW_LIFETIME, null, currentShadow.angle, currentShadow.location, false, 327f, 369f);

            List<CombatEntityAPI> entities = CombatUtils.getEntitiesWithinRange(currentShadow.location, DAMAGE_ABSORB_RADIUS);
            for (CombatEntityAPI entity : entities) {
            if (entity instanceof DamagingProjectileAPI) {
                    DamagingProjectileAPI proj = (DamagingProjectileAPI) entity;

                    // Each projectile adds its full damage to the total and lowers the ship's flux
                    // by half of it, e.g. 300 damage vents 150.
                    currentShadow.absorbedDamage += proj.getDamageAmount();
                ship.getFluxTracker().decreaseFlux(proj.getDamageAmount() * FLUX_REDUCTION_RATIO);

             // The floating text shows the running total, not this projectile's damage.
             engine.addFloatingDamageText(ship.getLocation(), (int) currentShadow.absorbedDamage, Misc.getPositiveHighlightColor(), ship, proj);

                    
                    // Angle in degrees from the projectile toward the shadow, converted to radians
                    // for cos and sin.
                    float sparkAngle = VectorUtils.getAngle(proj.getLocation(), currentShadow.location);
                    sparkAngle = (float) (sparkAngle * (Math.PI/180));
                    Vector2f sparkVect = new Vector2f((float) Math.cos(sparkAngle), (float) Math.sin(sparkAngle));
                    float distance = MathUtils.getDistance(proj, currentShadow.location);
                    // Speed grows with distance: a projectile 60 units away gives a spark speed of
                    // 400.
                    sparkVect.scale((2 * distance )/ (0.3f));
                    // Square root of the total so far; at 400 absorbed it is 20, giving sound
                    // volume 20 and a particle size of 105.
                    float HittingGlowMult = (float) Math.sqrt(currentShadow.absorbedDamage);

                    Global.getSoundPlayer().playSound("gr_Sadalsuud_phase_consume",1f, HittingGlowMult,  proj.getLocation(), sparkVect);
                   
                    engine.addHitParticle(proj.getLocation(), sparkVect, 5 * HittingGlowMult + 5, 0.7f, 0.2f, Hit_Color);
                   Global.getCombatEngine().removeEntity(entity);
                    
                }
            }


           // Ends the shadow when its time runs out, or when the system is IN again with less than
           // 2.5 s left, i.e. at least 0.5 s after creation. The 0.5 s gap keeps the same IN state
           // that created the shadow from ending it at once.
           if (dataMap.containsKey(ship) && (currentShadow.timeRemaining <= 0 || (system.getState() == ShipSystemAPI.SystemState.IN && currentShadow.timeRemaining > 0.01f && currentShadow.timeRemaining < SHADOW_LIFETIME-0.5f))) {
                 
                if (currentShadow.absorbedDamage > 0) {
                    triggerExplosion(currentShadow.location, currentShadow.absorbedDamage, ship);
                }
                dataMap.remove(ship);
             
            }
        }
    }

  

 private Map<ShipAPI, ShadowData> getDataMap() {
        // Created on first use per combat engine; weak keys let ships that are gone drop out.
        Map<ShipAPI, ShadowData> dataMap = (Map<ShipAPI, ShadowData>) Global.getCombatEngine().getCustomData().get(DATA_KEY);
        if (dataMap == null) {
            dataMap = new WeakHashMap<>();
            Global.getCombatEngine().getCustomData().put(DATA_KEY, dataMap);
        }
        return dataMap;
    }

    private void triggerExplosion(Vector2f location, float absorbedDamage, ShipAPI ship) {
        // For 1000 absorbed, the explosion deals 750 inside its 200-unit core, falling to 562.5
        // toward its 300-unit edge, as energy damage credited to the ship.
        float damage = absorbedDamage * EXPLOSION_DAMAGE_RATIO;
        DamagingExplosionSpec TejatExplosion = new DamagingExplosionSpec(1,300f,200f, damage, 0.75f*damage, CollisionClass.PROJECTILE_NO_FF, CollisionClass.PROJECTILE_FIGHTER, 3f, 15f, 1f, 100, new Color(255,255,255,255), new Color(0,136,69,213));
        TejatExplosion.setDamageType(DamageType.ENERGY);
        TejatExplosion.setUseDetailedExplosion(false);
        TejatExplosion.setSoundSetId(null);
        Global.getCombatEngine().spawnDamagingExplosion(TejatExplosion, ship, location,false);
       
    }
}
