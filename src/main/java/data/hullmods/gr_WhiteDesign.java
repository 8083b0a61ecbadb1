/*
 * Turns sustained zero-flux boosting into a timed combat burst, after raising the flux level at
 * which the zero-flux boost still works and removing a conflicting hull mod. advanceInCombat runs
 * a per-ship state machine stored in the ship's custom data. A timer counts seconds of boosting
 * above the ship's unboosted top speed, and a 0f/1f flag marks the ready state. When boosting
 * stops while the ship is ready, it attaches a gr_WhiteDesignFeverBurst listener. That listener
 * applies speed, handling, fire-rate and damage bonuses that fade over two seconds, then clears
 * them and detaches itself.
 */
package data.hullmods;

import com.fs.starfarer.api.GameState;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.listeners.AdvanceableListener;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.magiclib.util.MagicIncompatibleHullmods;
import org.magiclib.util.MagicLensFlare;

import util.gr_ColorData;
import util.zouyx_Math;

public class gr_WhiteDesign extends BaseHullMod
{
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec)
    {
        // The tooltip sections are added only when a ship is supplied; with a null ship nothing
        // extra is shown.
        if (ship == null) return;
        tooltip.addSectionHeading("舰体效果", gr_ColorData.gr_whiteheadtextcolor, gr_ColorData.gr_whitebgtextcolor, Alignment.MID, 5f);
        // The highlighted numbers here are display text only; the real values are the 0.03 set in
        // applyEffectsBeforeShipCreation and the +10 applied in advanceInCombat.
        tooltip.addPara("-零幅能加速的阈值提高至幅能容量的 %s ;", 10f, Misc.getPositiveHighlightColor(), "3%");
        tooltip.addPara("-零幅能加速持续 2 秒后，舰船进入 %s 状态;", 2f, Misc.getHighlightColor(), "闪击预备");
        tooltip.addPara("-在 %s 状态下，舰船零幅能航速提高 %s ;", 2f, Misc.getHighlightColor(), "闪击预备", "10").setHighlightColors(Misc.getHighlightColor(), Misc.getPositiveHighlightColor());
        tooltip.addPara("-当舰船失去零幅能加速时，闪击预备 %s ，并进入 %s 状态;", 2f, Misc.getHighlightColor(), "结束","闪击").setHighlightColors(Misc.getNegativeHighlightColor(),Misc.getHighlightColor());
        tooltip.addSectionHeading("状态：闪击", gr_ColorData.gr_whiteheadtextcolor, gr_ColorData.gr_whitebgtextcolor, Alignment.MID, 10f);
        tooltip.addPara("-最高航速与机动性 %s ;", 10f, Misc.getPositiveHighlightColor(), "大幅提高");
        // The 300%, 50% and 2s figures in this section match the burst's peak percentages and its
        // starting countdown.
        tooltip.addPara("-舰船武器射速增加 %s ;", 2f, Misc.getPositiveHighlightColor(), "300%");
        tooltip.addPara("-舰船武器伤害提高 %s ;", 2f, Misc.getPositiveHighlightColor(), "50%");
        tooltip.addPara("-闪击 状态提供的加成将在 %s 内持续衰减直至消失。", 2f, Misc.getNegativeHighlightColor(), "2s");
        tooltip.addSectionHeading("不兼容插件", gr_ColorData.gr_whiteheadtextcolor, gr_ColorData.gr_whitebgtextcolor, Alignment.MID, 10f);
        tooltip.addPara("-不兼容 %s ;", 10f, Misc.getNegativeHighlightColor(), "<不稳定推进器>");
    }
    /**
     * Shared by the ready-state afterimages, the one-time burst afterimage and the lens flares.
     */
    private static final Color COLOR_AFTERIMAGE = new Color(134, 120, 255, 200);
    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) 
    {
        // Adds 0.03 to the minimum flux level, so the zero-flux boost keeps working up to 3% flux,
        // as the tooltip states.
        stats.getZeroFluxMinimumFluxLevel().modifyFlat(id, 0.03f);
        stats.getDynamic().getMod("individual_ship_recovery_mod").modifyFlat(id, 10000f);
    }
    @Override
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) 
    {
        // Checking first means the removal warning appears only when the conflicting mod is
        // actually installed.
        if (ship.getVariant().getHullMods().contains("unstable_injector")) 
        {
            MagicIncompatibleHullmods.removeHullmodWithWarning(ship.getVariant(), "unstable_injector", "gr_WhiteDesign");
        }
    }
    @Override
    public void advanceInCombat(ShipAPI ship, float amount) 
    {
        if (ship == null) return;
        CombatEngineAPI engine = Global.getCombatEngine();
        if(engine == null) return;
        if (ship.isAlive()) 
        {
            // Both keys are reset together if either is missing. This guarantees the float casts
            // below never unbox a null, and a fresh ship starts with timer 0 and not ready.
            if (!ship.getCustomData().containsKey("gr_WhiteDesignTimer") || !ship.getCustomData().containsKey("gr_WhiteDesignFever")) {
                ship.setCustomData("gr_WhiteDesignTimer", 0f);
                ship.setCustomData("gr_WhiteDesignFever", 0f);
            }
            if(ship.isEngineBoostActive())
            {
                // Time accrues only while the ship moves faster than its unboosted maximum.
                // Slowing down while still boosting pauses the timer without resetting it. For
                // example, 1.5s fast, then 1s slow, then 0.5s fast makes the ship ready after 3s.
                if (ship.getVelocity().length() > ship.getMaxSpeedWithoutBoost()) 
                {
                    float totaltime = (float) ship.getCustomData().get("gr_WhiteDesignTimer") + amount;
                    ship.getCustomData().put("gr_WhiteDesignTimer", totaltime);
                }
                // The flag == 0 test makes the ready sound play once per entry into the ready
                // state, not every frame after 2s.
                if ((float) ship.getCustomData().get("gr_WhiteDesignTimer") >= 2f && (float) ship.getCustomData().get("gr_WhiteDesignFever") == 0f) 
                {
                    ship.getCustomData().put("gr_WhiteDesignFever", 1f);
                    Global.getSoundPlayer().playSound("gr_WhiteFeverApply", 1.5f, 0.5f, ship.getLocation(), ship.getVelocity());
                }            
                if ((float) ship.getCustomData().get("gr_WhiteDesignFever") == 1f) 
                {
                    // Phase or an active ship system suppresses only the flame and afterimage
                    // visuals; the speed bonus below still applies.
                    if(!ship.isPhased() && !ship.getSystem().isActive())
                    {
                        ship.getEngineController().extendFlame(this, 0.25f, 0.1f, 0.1f);
                        // Fixed 0.8 second interval, kept per ship, so one afterimage is drawn per
                        // 0.8 seconds of that ship's ready time.
                        IntervalUtil Fevertimer = (IntervalUtil) ship.getCustomData().computeIfAbsent("gr_WhiteDesignFevertimer", k -> new IntervalUtil(0.8f, 0.8f));
                        // The interval is stored in custom data and never reset, so after
                        // re-entering the ready state the first afterimage may come sooner than
                        // 0.8s.
                        Fevertimer.advance(amount);
                        if (Fevertimer.intervalElapsed()) 
                        {
                            // Frigates and destroyers get a shorter trail offset (0.2 of velocity)
                            // and a shorter fade. Every other size uses 0.4 and longer timings.
                            if (ship.getHullSize() == HullSize.FRIGATE || ship.getHullSize() == HullSize.DESTROYER) 
                            {
                                ship.addAfterimage(COLOR_AFTERIMAGE, 0, 0, -ship.getVelocity().x * 0.2f, -ship.getVelocity().y * 0.2f, 0.2f, 0, 0.1f, 0.3f, false, false, false);
                            } 
                            else 
                            {
                                ship.addAfterimage(COLOR_AFTERIMAGE, 0, 0, -ship.getVelocity().x * 0.4f, -ship.getVelocity().y * 0.4f, 0.4f, 0, 0.2f, 0.5f, false, false, false);
                            }
                        }
                    }    
                    // Reapplied every ready frame under the same id, so the bonus stays at +10
                    // instead of stacking. It is removed on the first frame without boost.
                    ship.getMutableStats().getZeroFluxSpeedBoost().modifyFlat("WhiteDesignbuff", 10f);
                }
            }
            else
            {
                // Any frame without the zero-flux boost resets the timer, so a full 2 seconds of
                // fast boosting must be accumulated again.
                ship.getCustomData().put("gr_WhiteDesignTimer", 0f);
                // This is the only transition into the burst. Clearing the flag right after adding
                // the listener stops a second listener from being attached on the next frame.
                if ((float) ship.getCustomData().get("gr_WhiteDesignFever") == 1f) 
                {
                    Global.getSoundPlayer().playSound("gr_WhiteFever", 1f, 0.4f, ship.getLocation(), ship.getVelocity());
                    ship.addListener(new gr_WhiteDesignFeverBurst(ship));
                    ship.getCustomData().put("gr_WhiteDesignFever", 0f);
                }
                ship.getMutableStats().getZeroFluxSpeedBoost().unmodifyFlat("WhiteDesignbuff");
            }
            // This uses the same status key as the burst status. On the player's ship, the burst's
            // entry therefore takes over the same slot once the burst starts.
            if(ship == Global.getCombatEngine().getPlayerShip() && (float) ship.getCustomData().get("gr_WhiteDesignFever") == 1f)
            {
                Global.getCombatEngine().maintainStatusForPlayerShip("gr_WhiteDesign", "graphics/icons/hullsys/gr_DesignFever.png",
                "皓玉舰体：闪击预备", 
                "零幅能航速提高，可进入闪击状态", false);
            }
        }
    }
    @Override
    public int getDisplaySortOrder() 
    {
        // Sort order 0 and category index -1 are fixed values that position this mod in the hull
        // mod list display.
        return 0;
    }
    @Override
    public int getDisplayCategoryIndex() 
    {
        return -1;
    }
    /**
     * A self-expiring listener added by advanceInCombat when a ready ship loses its boost. It
     * rewrites all bonuses every frame from the remaining countdown and removes them together with
     * itself when time runs out.
     */
    public static class gr_WhiteDesignFeverBurst implements AdvanceableListener 
    {
        protected ShipAPI ship;
        /**
         * Seconds remaining in the burst. The fade factor countdown * 0.5 goes from 1 at the start
         * toward 0 at the end.
         */
        private float countdown = 2f;
        /**
         * Ensures the long-lived burst afterimage is spawned only on the first frame.
         */
        private boolean FeverFX = false;
        public gr_WhiteDesignFeverBurst(ShipAPI ship) 
        {
            this.ship = ship;
        }
        @Override
        public void advance(float amount) 
        {
            // Any failed condition (countdown below zero, leaving combat, or no engine) takes the
            // cleanup branch, so the stats are never left modified after the listener stops.
            if (Global.getCurrentState() == GameState.COMBAT && Global.getCombatEngine() != null && countdown>=0f) 
            {
                // The countdown is decremented before the factor is computed, so even the first
                // frame applies slightly less than the full peak bonus.
                countdown -= amount;
                float length = MathUtils.getRandomNumberInRange(80f, 120f);
                // The value passed to rollChance shrinks with the countdown. At countdown 2 it is
                // 0.01 while phased (with flares a third as long) and 0.05 otherwise.
                if(ship.isPhased() && zouyx_Math.rollChance(0.02f * countdown * 0.25f))
                {
                    MagicLensFlare.createSharpFlare(Global.getCombatEngine(), ship, MathUtils.getRandomPointInCircle(ship.getLocation(), ship.getCollisionRadius() * 0.8f), 5, length * 1f / 3f, 0, COLOR_AFTERIMAGE, Color.white);
                }
                else if(!ship.isPhased() && zouyx_Math.rollChance(0.1f * countdown * 0.25f))
                {
                    MagicLensFlare.createSharpFlare(Global.getCombatEngine(), ship, MathUtils.getRandomPointInCircle(ship.getLocation(), ship.getCollisionRadius() * 0.8f), 5, length, 0, COLOR_AFTERIMAGE, Color.white);
                }
                if(!FeverFX)
                {
                    // The afterimage lasts 5 seconds, longer than the burst itself. Its trailing
                    // offset grows with hull size: 0.1, 0.2 and then 0.4 of velocity.
                    if (ship.getHullSize() == HullSize.FRIGATE || ship.getHullSize() == HullSize.DESTROYER) 
                    {
                        ship.addAfterimage(COLOR_AFTERIMAGE, 0, 0, -ship.getVelocity().x * 0.1f, -ship.getVelocity().y * 0.1f, 5f, 0, 0, 1.5f, false, false, true);
                    } 
                    else if (ship.getHullSize() == HullSize.CRUISER)
                    {
                        ship.addAfterimage(COLOR_AFTERIMAGE, 0, 0, -ship.getVelocity().x * 0.2f, -ship.getVelocity().y * 0.2f, 5f, 0, 0, 1.5f, false, false, true);
                    }
                    else 
                    {
                        ship.addAfterimage(COLOR_AFTERIMAGE, 0, 0, -ship.getVelocity().x * 0.4f, -ship.getVelocity().y * 0.4f, 5f, 0, 0, 1.5f, false, false, true);
                    }
                    FeverFX = true;
                }
                // Percentages scale with countdown * 0.5. A frigate's top speed gets +200% at
                // countdown 2 and +100% at countdown 1. Cruisers use double these figures, and
                // every other size (the else branch) uses four times the frigate figures.
                if (ship.getHullSize() == HullSize.FRIGATE || ship.getHullSize() == HullSize.DESTROYER) 
                {
                    ship.getMutableStats().getMaxSpeed().modifyPercent("WhiteDesignbuff", 200f * countdown * 0.5f);
                    ship.getMutableStats().getAcceleration().modifyPercent("WhiteDesignbuff", 400f * countdown * 0.5f);
                    ship.getMutableStats().getDeceleration().modifyPercent("WhiteDesignbuff", 500f * countdown * 0.5f);
                    ship.getMutableStats().getMaxTurnRate().modifyPercent("WhiteDesignbuff", 75f * countdown * 0.5f);
                    ship.getMutableStats().getTurnAcceleration().modifyPercent("WhiteDesignbuff", 150f * countdown * 0.5f);
                }
                else if (ship.getHullSize() == HullSize.CRUISER)
                {
                    ship.getMutableStats().getMaxSpeed().modifyPercent("WhiteDesignbuff", 400f * countdown * 0.5f);
                    ship.getMutableStats().getAcceleration().modifyPercent("WhiteDesignbuff", 800f * countdown * 0.5f);
                    ship.getMutableStats().getDeceleration().modifyPercent("WhiteDesignbuff", 1000f * countdown * 0.5f);
                    ship.getMutableStats().getMaxTurnRate().modifyPercent("WhiteDesignbuff", 150f * countdown * 0.5f);
                    ship.getMutableStats().getTurnAcceleration().modifyPercent("WhiteDesignbuff", 300f * countdown * 0.5f);
                }
                else 
                {
                    ship.getMutableStats().getMaxSpeed().modifyPercent("WhiteDesignbuff", 800f * countdown * 0.5f);
                    ship.getMutableStats().getAcceleration().modifyPercent("WhiteDesignbuff", 1600f * countdown * 0.5f);
                    ship.getMutableStats().getDeceleration().modifyPercent("WhiteDesignbuff", 2000f * countdown * 0.5f);
                    ship.getMutableStats().getMaxTurnRate().modifyPercent("WhiteDesignbuff", 300f * countdown * 0.5f);
                    ship.getMutableStats().getTurnAcceleration().modifyPercent("WhiteDesignbuff", 600f * countdown * 0.5f);
                }     
                // The flame extension does not fade; it stays constant for the whole burst.
                ship.getEngineController().extendFlame(this, 0.2f, 0.2f, 0.2f);  
                // Fire-rate and damage bonuses do not depend on hull size: +300% and +50% at the
                // start, and +150% and +25% with one second left.
                ship.getMutableStats().getEnergyRoFMult().modifyPercent("WhiteDesignbuff", 300f * countdown * 0.5f);
                ship.getMutableStats().getBallisticRoFMult().modifyPercent("WhiteDesignbuff", 300f * countdown * 0.5f);
                ship.getMutableStats().getMissileRoFMult().modifyPercent("WhiteDesignbuff", 300f * countdown * 0.5f);
                ship.getMutableStats().getBallisticWeaponDamageMult().modifyPercent("WhiteDesignbuff", 50f * countdown * 0.5f);
                ship.getMutableStats().getEnergyWeaponDamageMult().modifyPercent("WhiteDesignbuff", 50f * countdown * 0.5f);
                ship.getMutableStats().getMissileWeaponDamageMult().modifyPercent("WhiteDesignbuff", 50f * countdown * 0.5f);
                // This shows the burst status under the same key the ready state used, replacing
                // that entry on the player's ship.
                if(ship == Global.getCombatEngine().getPlayerShip())
                {
                    Global.getCombatEngine().maintainStatusForPlayerShip("gr_WhiteDesign", "graphics/icons/hullsys/gr_DesignFever.png",
                    "皓玉舰体：闪击", 
                    "获得持续衰减的最高航速、机动性、武器伤害与射速", false);
                }
            } 
            else 
            {
                // Removes every modifier the active branch sets, all under the same id. Removing
                // the listener last means this cleanup runs only once.
                ship.getMutableStats().getMaxSpeed().unmodifyPercent("WhiteDesignbuff");
                ship.getMutableStats().getAcceleration().unmodifyPercent("WhiteDesignbuff");
                ship.getMutableStats().getDeceleration().unmodifyPercent("WhiteDesignbuff");
                ship.getMutableStats().getMaxTurnRate().unmodifyPercent("WhiteDesignbuff");
                ship.getMutableStats().getTurnAcceleration().unmodifyPercent("WhiteDesignbuff");
                ship.getMutableStats().getEnergyRoFMult().unmodifyPercent("WhiteDesignbuff");
                ship.getMutableStats().getBallisticRoFMult().unmodifyPercent("WhiteDesignbuff");
                ship.getMutableStats().getBallisticWeaponDamageMult().unmodifyPercent("WhiteDesignbuff");
                ship.getMutableStats().getMissileRoFMult().unmodifyPercent("WhiteDesignbuff");
                ship.getMutableStats().getEnergyWeaponDamageMult().unmodifyPercent("WhiteDesignbuff");
                ship.getMutableStats().getMissileWeaponDamageMult().unmodifyPercent("WhiteDesignbuff");
                ship.removeListener(this);
            }
        }
    }
}
