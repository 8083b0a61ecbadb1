/*
 * Frame-driven ship system: the engine calls apply with a rising and falling effect level and
 * calls unapply when the system ends. apply caches the ship and records in shieldDropped whether
 * it lowered a raised shield. unapply reads both, so its cleanup runs only after apply has seen a
 * ship. Ship stat modifiers use the id passed in. The drones' time boost uses that id with the
 * ship id appended, and unapply's cleanup branch builds the same suffix before clearing them. The
 * sound flag makes the activation sound play once per use, and unapply resets it.
 */
package data.shipsystems;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;

import data.Plugin.gr_CombatRenderer;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;
import org.magiclib.util.MagicAnim;
import org.magiclib.util.MagicLensFlare;

import util.gr_ColorData;
import util.zouyx_Math;

/**
 * Ship system that phases the ship and multiplies its mobility and time flow while the effect
 * level is above 0.1, and also drives every gr_Hyades_drone on the field. At or below 0.1 it takes
 * the ship out of phase and draws only particles, jitter and engine flame.
 */
public class gr_Overdrive extends BaseShipSystemScript {
  /**
   * Dark red fringe of the random lens flares; the flare core is white.
   */
  private static final Color FLARE_COLOR = new Color(0x75, 0x00, 0x1d);
  /**
   * ID + IS_ON forms the custom-data key that marks the system as on; apply sets it true and
   * unapply sets it false.
   */
  private static String ID = "gr_Overdrive";
  private static String IS_ON = "IS_ON";
  private boolean init = false;
  private ShipAPI ship;
  protected boolean isAdditive;
  /**
   * Set once the activation sound has played; unapply clears it so the next use plays it again.
   */
  private boolean sound = false;
  /**
   * True only while this script is holding down a shield that was up when phasing began; each path
   * that unphases turns that shield back on and clears the flag.
   */
  private boolean shieldDropped=false;


  @Override
  public void apply(MutableShipStatsAPI stats, String id, State state, float effectlevel) {
    final CombatEngineAPI engine = Global.getCombatEngine();
    // While paused, apply returns at once, so paused frames get no stat, phase or visual changes.
    if (engine.isPaused()) {
      return;
    }
    ship =(ShipAPI) stats.getEntity();
    if (ship != null) {
      if (effectlevel > 0.1f) {
        // three staggered smooth-return curves blended and clamped to 0..1
        final float Drifteffect = Math.min(1f, Math.max(0f,
                (MagicAnim.smoothReturnNormalizeRange(effectlevel, 0f, 1f) / 2f)
                        + (MagicAnim.smoothReturnNormalizeRange(effectlevel * 1.5f, 0f, 1f) / 2f)
                        + (MagicAnim.smoothReturnNormalizeRange(effectlevel * 2f, 0f, 1f) / 2f)));
        // Any exception in this block is logged at info level and swallowed, so the drone loop
        // below still runs that frame.
        try {
          // Only an absent key resets init; a key left false by unapply does not.
          if(ship.getCustomData().get(ID+IS_ON) == null) {
            init = false;
          }
          ship.setCustomData(ID+IS_ON, true);


          ShieldAPI shield = ship.getShield();
          // Phasing follows Drifteffect crossing 0.2, not the raw effect level. shieldDropped
          // records that this script dropped a raised shield.
          if (Drifteffect > 0.2f) {
            if (!ship.isPhased()) {
              ship.setPhased(true);
              if (shield != null) {
                if (shield.isOn()) {
                  shieldDropped=true;
                  shield.toggleOff();
                }
              }
            }
          } else {
            if (ship.isPhased()) {
              ship.setPhased(false);
              if (shieldDropped){
                // Triples shield unfold rate so the restored shield comes up quickly; unapply
                // removes it under the same id.
                ship.getMutableStats().getShieldUnfoldRateMult().modifyMult(id,3f);
                shield.toggleOn();
                shieldDropped=false;
              }

              }
          }
          if (!sound){
            Global.getSoundPlayer().playSound("gr_Overdrive_active", 1f, 0.8f, ship.getLocation(), ship.getVelocity());
            sound=true;}

          // Four boosts scale with Drifteffect and two do not. At Drifteffect 1, max speed gets
          // +700% (8× base) and time flow +500% (6×); at 0.5 these become +350% and +250%.
          // Acceleration's flat +1400 and deceleration's +400% stay fixed for the whole branch.
          stats.getTurnAcceleration().modifyPercent(id, 6f * 100f * Drifteffect);
          stats.getMaxTurnRate().modifyPercent(id, 3f * 100f * Drifteffect);
          stats.getMaxSpeed().modifyPercent(id, 7f * 100f * Drifteffect);
          stats.getAcceleration().modifyFlat(id, 14f * 100f);
          stats.getDeceleration().modifyPercent(id, 4f * 100f);
          stats.getTimeMult().modifyPercent(id, 5f * 100f * Drifteffect);


          final gr_CombatRenderer renderer = gr_CombatRenderer.getInstance(ship);
          // Burst overlay strength is 0.75 × √Drifteffect, e.g. 0.75 at full and about 0.53 at
          // 0.5.
          renderer.requestFX("fx", "gr_Overdrive_burst", (float) Math.sqrt(Drifteffect) * 0.75f);
          // Flare chance per frame is passed as 0.1 × effect level.
          if (zouyx_Math.rollChance(0.1f * effectlevel)) {
            final float length = MathUtils.getRandomNumberInRange(120f, 200f);
            MagicLensFlare.createSharpFlare(Global.getCombatEngine(), ship,
                    MathUtils.getRandomPointInCircle(ship.getLocation(), ship.getCollisionRadius() * 0.8f), 5f, length, 0f, FLARE_COLOR,
                    Color.white);
          }
          // Roughly one frame in ten leaves a red afterimage drifting against the ship's motion;
          // its spread and fade scale with Drifteffect.
          if (Math.random() > 0.90f) {
            ship.addAfterimage(gr_ColorData.DUST_RED, 0f, 0f,
                    -ship.getVelocity().x, -ship.getVelocity().y, 5f * Drifteffect, 0, 0, 0.2f * Drifteffect, false, false, false);
          }
          // The particle starts 0.1–0.8 collision radii from the center at a random angle, and its
          // velocity is 1.5× that offset, so it flies outward; the red and white copies share one
          // path.
          Vector2f partstartloc = MathUtils.getPointOnCircumference(
                  ship.getLocation(), ship.getCollisionRadius() * MathUtils.getRandomNumberInRange(0.1f, 0.8f),
                  zouyx_Math.RANDOM.nextFloat() * 360f);
          Vector2f partvec = Vector2f.sub(partstartloc, ship.getLocation(), null);
          partvec.scale(1.5f);
          float size = MathUtils.getRandomNumberInRange(1f, 5f);
          float duration = MathUtils.getRandomNumberInRange(0.6f, 1f);
          float brightness = MathUtils.getRandomNumberInRange(0.1f, 0.5f);
          engine.addSmoothParticle(partstartloc, partvec, size, brightness, duration, Color.red);
          engine.addSmoothParticle(partstartloc, partvec, size, 1f, duration, Color.white);
          // Jitter intensity is 1 − effect level, so it is strongest just above 0.1 and gone at
          // full level.
          ship.setJitter(ship, Color.RED, 1f - effectlevel, 3, 0f, 5f);

          if (!(stats.getEntity() instanceof ShipAPI)) {
            return;
          }
          ship = (ShipAPI) stats.getEntity();
          // From here id carries the ship-id suffix, so the drones' time boost below is keyed
          // apart from the ship's own stats.
          id = id + "_" + ship.getId();
          ship.getEngineController().extendFlame(this, 0.5f, 0.5f, 0.5f);

          init = true;
        } catch (Exception e) {
          Global.getLogger(this.getClass()).info(e);
        }

        if (this.ship != null){
        // Acts on every live gr_Hyades_drone on the field, not only this ship's, on each frame the
        // level is above 0.1.
        for (ShipAPI Drone : getgrDrones()) {
          if (!Drone.isHulk()) {
            MutableShipStatsAPI fStats = Drone.getMutableStats();
            fStats.getTimeMult().modifyPercent(id, 5f * 100f * Drifteffect);
            // A drone still on cooldown has it cleared and gets crimson jitter of |level − 0.5| ×
            // 1.5, e.g. 0.75 at either end and 0 at 0.5. useSystem is then called every frame
            // either way.
            if (Drone.getSystem().getCooldownRemaining() > 0.01) {
              Drone.getSystem().setCooldownRemaining(0.0f);
            Drone.setJitterShields(false);
            Drone.setJitter(Drone, gr_ColorData.LIGHT_CRIMSON,Math.abs(effectlevel-0.5f)*1.5f, 2, 0f, 3f );}

            Drone.useSystem();
          }
        }}


      } else {
        // The stat modifiers set in the branch above are not touched here, so they keep their last
        // values until unapply.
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
        // Low-level branch: jitter 0.4 * level, flame 2 * level. The ship leaves phase here, and
        // a shield this script dropped comes back on.
        if (ship.isPhased()) {
          ship.setPhased(false);
          if (shieldDropped) {
            ship.getShield().toggleOn();
            shieldDropped = false;
          }
        }
        ship.setJitter(ship, Color.RED, 0.4f * effectlevel, 8, 0f, 5f);
        ship.getEngineController().extendFlame(this, 2f * effectlevel, 2f * effectlevel, 2f * effectlevel);

      }
      // Fires a zero-damage arc from the ship to itself on each frame the level lies between 0.09
      // and 0.11, the band where the two branches meet.
      if(effectlevel < 0.11 && effectlevel > 0.09){
        Global.getCombatEngine().spawnEmpArcPierceShields(ship,new Vector2f(ship.getLocation()),ship,ship, DamageType.ENERGY,
                0,
                0,
                500f,
                null,
                50f,
                gr_ColorData.DUST_RED,
                Color.white);
      }
    }
  }

  @Override
  public void unapply(MutableShipStatsAPI stats, String id) {
    final CombatEngineAPI engine = Global.getCombatEngine();
    // Stat cleanup, un-phasing and the shield's return run only when not paused and apply has
    // seen a ship.
    if (!engine.isPaused() && this.ship != null) {
      this.ship.setCustomData(ID + IS_ON, false);
    init = false;

    ShipAPI ship = null;
    if (!(stats.getEntity() instanceof ShipAPI)) {
      return;
    }   stats.getShieldUnfoldRateMult().unmodify(id);
      stats.getMaxTurnRate().unmodify(id);
      stats.getTurnAcceleration().unmodify(id);
      stats.getMaxSpeed().unmodify(id);
      stats.getAcceleration().unmodify(id);
      stats.getDeceleration().unmodify(id);
    stats.getTimeMult().unmodify(id);
    ship = (ShipAPI) stats.getEntity();
    if (ship.isPhased()) ship.setPhased(false);
    if (shieldDropped) {
      ship.getShield().toggleOn();
      shieldDropped = false;
    }
    // The suffix matches the id apply used for the drones' time boost.
    id = id + "_" + ship.getId();
    sound=false;}
    for (ShipAPI Drone : getgrDrones()) {
      if (!Drone.isHulk()) {
        MutableShipStatsAPI fStats = Drone.getMutableStats();
        fStats.getTimeMult().unmodify(id);
      }
    }
  }
  @Override
  public StatusData getStatusData(int index, State state, float effectlevel) {
    // One status entry, flagged as not a debuff; every other index returns null.
    if (index == 0) {
      return new StatusData("核心供能切换以进行爆发机动", false);
    }
    return null;
  }
  /**
   * Builds a fresh list on each call from every ship on the field that is a drone with hull id
   * gr_Hyades_drone, with no check on owner or side.
   */
  private List<ShipAPI> getgrDrones() {
    List<ShipAPI> result = new ArrayList<>();
    for (ShipAPI ship : Global.getCombatEngine().getShips()) {
      if (ship.isDrone() && ship.getHullSpec().getHullId().equals("gr_Hyades_drone")) {
        result.add(ship);
      }
    }
    return result;
  }

  @Override
  public String getInfoText(ShipSystemAPI system, ShipAPI ship) {
    return null;
  }

  @Override
  public boolean isUsable(ShipSystemAPI system, ShipAPI ship) {
    return true;
  }
}
