/*
 * Phases the ship and drops its shield while the system is active, bending and pulling hostile
 * projectiles inward and consuming any that come within collision radius to cut the ship's flux
 * and boost its mobility. Each frame, apply sets movement bonuses from the last consumption,
 * requests a glow, keeps a wave distortion on the ship and scans nearby projectiles. During
 * State.OUT nothing is consumed, hostile shots are pushed outward, the distortion fades,
 * powerAbsorbed resets and a shield the system dropped is turned back on. unapply removes every
 * stat modifier and ends phasing.
 */
package data.shipsystems;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript;

import data.Plugin.gr_CombatRenderer;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.WaveDistortion;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lwjgl.util.vector.Vector2f;

public class gr_FluxReversal extends BaseShipSystemScript {
    private static final Color Consume_Color = new Color(207, 231, 207, 255);
    private static final Color Hit_Color = new Color(178, 248, 192, 197);
    private static final Color Fluxcount_Color = new Color(82, 180, 115, 197);
    private static final Vector2f Center = new Vector2f();
    private CombatEngineAPI engine;
    private ShipAPI ship;
    private WaveDistortion Consuming = null;
    protected boolean isAdditive;
    /**
     * Overwritten, not summed, by each consumed projectile, so it holds only the latest value; a
     * 200-damage hostile shot gives 200 * 0.0005 = 0.1.
     */
    float powerAbsorbed = 0f;
    private boolean shieldDropped = false;
    /**
     * Per-point-of-damage factors; hostile shots are worth twice as much as friendly ones.
     */
    private static final float POWER_FROM_FRIENDLY_PROJ = 0.00025f;
    private static final float POWER_FROM_HOSTILE_PROJ = 0.0005f;

    @Override
    public void apply(MutableShipStatsAPI stats, String id, ShipSystemStatsScript.State state, float effectLevel) {
        if (!(stats.getEntity() instanceof ShipAPI)) return;

        // The two branches meet at 0.5, where the factor 10 * 0.5 = 5 gives acceleration 900 * 5 =
        // 4500, deceleration 9000, turn acceleration 2500, max speed 530 and turn rate 500, the
        // same as the fixed values; at 0.1 acceleration gets +900% and max speed +130%.
        if(powerAbsorbed >= 0.5f)
        {
            stats.getAcceleration().modifyPercent(id, (500 + 4000));
            stats.getDeceleration().modifyPercent(id, (1000 + 8000));
            stats.getTurnAcceleration().modifyPercent(id, (200 + 2300));
            stats.getMaxSpeed().modifyPercent(id, (30 + 500));
            stats.getMaxTurnRate().modifyPercent(id, (100 + 400));
        }
        else
        {
            stats.getAcceleration().modifyPercent(id, (300 + 600) * (10f * powerAbsorbed));
            stats.getDeceleration().modifyPercent(id, (600 + 1200) * (10f * powerAbsorbed));
            stats.getTurnAcceleration().modifyPercent(id, (200 + 300) * (10f * powerAbsorbed));
            stats.getMaxSpeed().modifyPercent(id, 30 + 100 * (10f * powerAbsorbed));
            stats.getMaxTurnRate().modifyPercent(id, (100 ) * (10f * powerAbsorbed));
        }

        // The cast is safe because of the instanceof guard above; shield can be null, so it is
        // only touched when known non-null or after shieldDropped was set.
        ship = (ShipAPI) stats.getEntity();
        final ShieldAPI shield = ship.getShield();

        if(ship!= null)
        {
            gr_CombatRenderer cr = gr_CombatRenderer.getInstance(ship);
            // Squaring effectLevel makes the glow fade faster than the system, e.g. level 0.5
            // gives 0.15.
            cr.requestFXBelow("fx", "gr_Sadalsuud_glow2",0.6f * effectLevel * effectLevel);
        }

        engine = Global.getCombatEngine();

        // 创建或更新扭曲效果
        if (Consuming == null && state != State.OUT) {
            // Made once per activation and never during OUT, so it does not reappear while winding
            // down; later frames only move it with the ship.
            Consuming = new WaveDistortion(ship.getLocation(), Center);
            Consuming.setIntensity(15);
            Consuming.setSize(300f);
            Consuming.flip(true);
            Consuming.fadeInIntensity(0.1f);
            DistortionShader.addDistortion(Consuming);
        } else if (Consuming != null) {
            Consuming.setLocation(ship.getLocation());
        }
        // Projectiles are looked at up to ten collision radii away, though AttractProj only
        // applies force within 500 units.
        List<CombatEntityAPI> entities = CombatUtils.getEntitiesWithinRange(ship.getLocation(), (ship.getCollisionRadius() * 10f));
        int size = entities.size();
        for (int i = 0; i < size; i++) {
            CombatEntityAPI entity = entities.get(i);

            if (!(entity instanceof DamagingProjectileAPI) )
                continue;
            DamagingProjectileAPI proj = (DamagingProjectileAPI) entity;
            // During OUT every projectile takes the attract path, so none are consumed; otherwise
            // those within collision radius are eaten and the rest pulled.
            if (state == State.OUT || MathUtils.getDistance(ship, proj) > ship.getCollisionRadius() ) {
                AttractProj(proj,state,effectLevel);
            }
            else
            {
                ConsumeProj(proj);
                continue;
            }
        }

        if (state == State.OUT) {
            if (Consuming != null) {
                Consuming.fadeOutIntensity(0.5f);
                Consuming = null;
            }
            ship.setPhased(false);
            // As effectLevel falls from 1 to 0, opacity rises from 0.35, the active value, back to
            // 1.
            ship.setAlphaMult(1f - 0.65f * effectLevel);
            powerAbsorbed = 0f;

            if(shieldDropped)
            {
                // Faster shield unfold, held until unapply removes it by id.
                ship.getMutableStats().getShieldUnfoldRateMult().modifyMult(id, 1.75f);
                shield.toggleOn();
                shieldDropped = false;
            }
        }
        else
        {
            ship.setPhased(true);
            ship.setAlphaMult(0.35f);
            // Records that the system turned the shield off, so OUT restores only a shield it
            // dropped itself.
            if (shield != null && shield.isOn()) {
                shieldDropped = true;
                shield.toggleOff();
            }
        }

    }

    @Override
    public ShipSystemStatsScript.StatusData getStatusData(int index, ShipSystemStatsScript.State state, float effectLevel) {
        if (index == 0) {
            return new ShipSystemStatsScript.StatusData("偏转并吸收射弹，转化为硬幅能耗散与航速、机动性", false);
        }
        return null;
    }

    @Override
    public void unapply(MutableShipStatsAPI stats, String id) {
        ship = (ShipAPI) stats.getEntity();
        stats.getShieldUnfoldRateMult().unmodify(id);
        stats.getAcceleration().unmodifyPercent(id);
        stats.getDeceleration().unmodifyPercent(id);
        stats.getTurnAcceleration().unmodifyPercent(id);
        stats.getMaxSpeed().unmodifyPercent(id);
        stats.getMaxTurnRate().unmodifyPercent(id);
        ship.setPhased(false);
    }

    /**
     * Every listed type maps to 1, so damage type does not change the absorbed amount at present.
     */
    private static final Map<DamageType, Float> DamageType_ConsumeEfficiency = new HashMap<DamageType, Float>(5);

    static {// Damage Consume Efficiency
        DamageType_ConsumeEfficiency.put(DamageType.ENERGY, 1f);
        DamageType_ConsumeEfficiency.put(DamageType.FRAGMENTATION, 1f);
        DamageType_ConsumeEfficiency.put(DamageType.HIGH_EXPLOSIVE, 1f);
        DamageType_ConsumeEfficiency.put(DamageType.KINETIC, 1f);
        DamageType_ConsumeEfficiency.put(DamageType.OTHER, 1f);
    }

    // 抛射物运动逻辑
    private void AttractProj(DamagingProjectileAPI proj, ShipSystemStatsScript.State state, float effectLevel) {
        if (ship == null)return;

        float fromToAngle = VectorUtils.getAngle(ship.getLocation(), proj.getLocation());
        // How far the projectile's heading is from pointing straight at the ship's centre.
        float angleDif = MathUtils.getShortestRotation(fromToAngle, MathUtils.clampAngle(proj.getFacing() + 180f));
        float amount = Global.getCombatEngine().getElapsedInLastFrame();
        float distance = MathUtils.getDistance(ship.getLocation(), proj.getLocation());
        float force = 0f;
        if (distance <= 500f) {
            // Force grows as projectiles get closer; radius 50 at distance 250 with full effect
            // gives 50 / 250 * 0.1 = 0.02, and at 1/60 s per frame a 30-degree offset turns by
            // 0.01 degrees.
            force = ship.getCollisionRadius() / distance * effectLevel * 0.1f;
        } else {
            force = 0;
        }
        float dAngle = angleDif * amount * force;

        fromToAngle = (float) (fromToAngle * (Math.PI / 180));
        // Unit vector along the ship-to-projectile bearing, scaled by frame time and 150, adds 150
        // units per second squared outward.
        Vector2f speedUp = new Vector2f((float) Math.cos(fromToAngle) * amount, (float) Math.sin(fromToAngle) * amount);
        speedUp.scale(150f);

        if (state != State.OUT) {
            // Flipping both signs while active draws projectiles toward the ship; during OUT they
            // are pushed away.
            dAngle = -dAngle;
            speedUp.scale(-1);
        }

        // Only projectiles whose owner differs from the ship's are moved or rotated.
        if (proj.getOwner() != ship.getOwner()) {
            Vector2f.add(proj.getVelocity(), speedUp, proj.getVelocity());
            VectorUtils.rotate(proj.getVelocity(), dAngle, proj.getVelocity());
            proj.setFacing(MathUtils.clampAngle(proj.getFacing() + dAngle));
        }
    }

    private void ConsumeProj(DamagingProjectileAPI proj) {
        if (ship == null || engine == null)return;
        // A 500-damage hostile shot gives 0.25: floating text 250, an explosion 87.5 wide lasting
        // 0.125 s, and 250 flux removed.
        powerAbsorbed = proj.getDamageAmount();//Gets projectile's damage amount. 用来消耗能量
        powerAbsorbed *= (proj.getOwner() == ship.getOwner() ? POWER_FROM_FRIENDLY_PROJ : POWER_FROM_HOSTILE_PROJ);
        powerAbsorbed *= DamageType_ConsumeEfficiency.get(proj.getDamageType());

        engine.addFloatingDamageText(ship.getLocation(), powerAbsorbed * 1000f, Fluxcount_Color, ship, proj);

        // Above 0.5 the explosion is held at the size and duration that 0.5 would give.
        if(powerAbsorbed > 0.5f)
        {
            engine.spawnExplosion(ship.getLocation(), ship.getVelocity(), Consume_Color, 175f, 0.25f);
        }
        else
        {
            engine.spawnExplosion(ship.getLocation(), ship.getVelocity(), Consume_Color, 350f * powerAbsorbed, 0.5f * powerAbsorbed);
        }
        // With hard flux present, a negative hard-flux increase removes it; otherwise soft flux is
        // reduced.
        if(ship.getFluxTracker().getHardFlux() > 0f){
            ship.getFluxTracker().increaseFlux(-1000f * powerAbsorbed, true);
        }
        else {
            ship.getFluxTracker().decreaseFlux(1000f * powerAbsorbed);
        }

        // 命中火花效果
        float sparkAngle = VectorUtils.getAngle(proj.getLocation(), ship.getLocation());
        sparkAngle = (float) (sparkAngle * (Math.PI / 180));
        Vector2f sparkVect = new Vector2f((float) Math.cos(sparkAngle), (float) Math.sin(sparkAngle));
        float distance = MathUtils.getDistance(proj, ship);
        // Spark velocity points from the projectile to the ship, with speed 2 * distance / 0.3.
        sparkVect.scale((2f * distance) / 0.3f);
        // Square root of the flux removed, so 250 gives about 15.8, used as sound volume and for a
        // particle about 84 across.
        float HittingGlowMult = (float) Math.sqrt(powerAbsorbed * 1000f);
        Global.getSoundPlayer().playSound("gr_Sadalsuud_phase_consume", 1f, HittingGlowMult, proj.getLocation(), sparkVect);
        engine.addHitParticle(proj.getLocation(), sparkVect, 5f * HittingGlowMult + 5f, 0.7f, 0.2f, Hit_Color);
        // Removed last, because the sound and particle above still read its location.
        engine.removeEntity(proj);
    }

}
