/*
 * Burst-movement system. In every state but OUT, apply adds flat speed, acceleration and turning
 * plus harder braking, all scaled by effect level. In OUT it swaps those flat boosts for percent
 * boosts that fade with the level. Each frame it also draws flares, outward particles and a
 * trailing afterimage, and unapply removes every modifier under the same id.
 */
package data.shipsystems;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;
import org.magiclib.util.MagicLensFlare;

import util.zouyx_Math;

public class gr_SadalmelikDrive extends BaseShipSystemScript {
  private ShipAPI ship;
  /**
   * Translucent red used for both the afterimages and the flare fringe.
   */
  private static final Color COLOR_AFTERIMAGE = new Color(255, 0, 60, 100);
  @Override
  public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
    ship = (ShipAPI) stats.getEntity();
    final CombatEngineAPI engine = Global.getCombatEngine();
    // In OUT, the deceleration multiplier is 1 - 0.5 * level. It starts at 0.5 and returns to 1,
    // so the ship coasts out of the burst. The flat boosts of charging and active are dropped.
    if(state == State.OUT){
      stats.getMaxSpeed().unmodifyFlat(id);
      stats.getAcceleration().unmodifyFlat(id);
      stats.getMaxTurnRate().unmodifyFlat(id);
      // The percent boosts are full as OUT begins and fade to nothing with the level, while turn
      // acceleration keeps its flat boost.
      stats.getMaxSpeed().modifyPercent(id,100f * effectLevel);
      stats.getMaxTurnRate().modifyPercent(id,100f*effectLevel);
      stats.getDeceleration().modifyMult(id,1f-effectLevel*0.5f);
      stats.getTurnAcceleration().modifyFlat(id, 1000f * effectLevel);
    }
    else {
      // At full level: +200 max speed, +2500 acceleration, deceleration ×3, +1000 turn
      // acceleration, and turn rate +40 flat with +100%.
      stats.getMaxSpeed().modifyFlat(id,200f * effectLevel);
      stats.getAcceleration().modifyFlat(id,2500f * effectLevel);
      stats.getDeceleration().modifyMult(id,1f+effectLevel *2f);
      stats.getTurnAcceleration().modifyFlat(id, 1000f * effectLevel);
      stats.getMaxTurnRate().modifyFlat(id,40f * effectLevel);
      stats.getMaxTurnRate().modifyPercent(id,100f*effectLevel);
    }

    if(ship != null){
      if (zouyx_Math.rollChance(0.1f * effectLevel)) {
        final float length = MathUtils.getRandomNumberInRange(80f, 150f);
        MagicLensFlare.createSharpFlare(Global.getCombatEngine(), ship,
                MathUtils.getRandomPointInCircle(ship.getLocation(), ship.getCollisionRadius() * 0.8f), 5f, length, 0f, COLOR_AFTERIMAGE,
                Color.white);
      }
      final Vector2f partstartloc = MathUtils.getPointOnCircumference(
              ship.getLocation(), ship.getCollisionRadius() * MathUtils.getRandomNumberInRange(0.1f, 0.8f),
              zouyx_Math.RANDOM.nextFloat() * 360f);
      Vector2f partvec = Vector2f.sub(partstartloc, ship.getLocation(), null);
      partvec.scale(1.5f);
      float size = MathUtils.getRandomNumberInRange(1f, 5f);
      float duration = MathUtils.getRandomNumberInRange(0.6f, 1f);
      float brightness = MathUtils.getRandomNumberInRange(0.1f, 0.5f);
      engine.addSmoothParticle(partstartloc, partvec, size, brightness, duration, Color.red);
      engine.addSmoothParticle(partstartloc, partvec, size, 1f, duration, Color.white);

      ship = (ShipAPI) stats.getEntity();
      // The afterimage drifts backward at half the ship's velocity; its spread and fade scale with
      // level.
      ship.addAfterimage(COLOR_AFTERIMAGE,0f,0f,-ship.getVelocity().x*0.5f,-ship.getVelocity().y*0.5f,0.75f*effectLevel,0,0.1f,0.5f*effectLevel,false,false,false);

    }


  }

  @Override
  public StatusData getStatusData(int index, State state, float effectLevel) {
    // Two status entries, at indices 0 and 1, neither flagged as a debuff.
    if(index == 0){
      return new StatusData("机动性提升",false);
    }
    if(index==1){
      return new StatusData("最高航速提升",false);
    } else {
      return null;
    }
  }

  @Override
  public void unapply(MutableShipStatsAPI stats, String id) {
    // unmodify clears flat, percent and mult modifiers alike for the id.
    stats.getMaxSpeed().unmodify(id);
    stats.getMaxTurnRate().unmodify(id);
    stats.getTurnAcceleration().unmodify(id);
    stats.getAcceleration().unmodify(id);
    stats.getDeceleration().unmodify(id);
  }
}
