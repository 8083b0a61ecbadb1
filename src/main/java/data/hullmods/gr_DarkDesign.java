/*
 * Implements a two-stage combat buff driven by how the ship uses its shield. In combat,
 * advanceInCombat keeps two per-ship values in the ship's custom data: holding a fully extended
 * shield for 5 seconds sets a ready flag that raises projectile speed. Lowering the shield while
 * ready clears the flag and attaches a gr_DarkDesignFeverBurst listener. That listener grants
 * speed, maneuverability, dissipation and ammo-regeneration bonuses that shrink to zero over about
 * two seconds, then removes them and itself. Before combat, the class lowers shield upkeep, strips
 * two conflicting shield hull mods, and builds a tooltip whose heading color depends on the hull
 * ID prefix.
 */
package data.hullmods;

import com.fs.starfarer.api.GameState;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.listeners.AdvanceableListener;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.magiclib.util.MagicIncompatibleHullmods;
import org.magiclib.util.MagicLensFlare;

import util.zouyx_Math;

public class gr_DarkDesign extends BaseHullMod
{
    private static final IntervalUtil FxInterval = new IntervalUtil(0.35f, 0.35f);
    /**
     * Dark gray background shared by the three section headings of the tooltip.
     */
    private Color gr_bgtextcolor = new Color(33,33,33,255);
    /**
     * Heading color for the tooltip; it starts as the player color and is overwritten on this
     * instance for the two hull ID groups checked in addPostDescriptionSection.
     */
    private Color gr_headtextcolor = Misc.getBasePlayerColor();
    /**
     * Static, so the hull mod and every burst listener read and overwrite one shared color; each
     * path assigns it for its hull groups just before drawing afterimages or flares.
     */
    private static Color COLOR_AFTERIMAGE = new Color(79, 79, 79, 200);
    /**
     * Pure red target color used for engine flames when the Sadalmelik hull mod and safety
     * overrides are both installed.
     */
    private Color gr_redenginecolor = new Color(255,0,0,255);
    
    /**
     * 提示控制
     */

    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
            // With no ship, such as a tooltip shown for the mod spec alone, nothing beyond the
            // base description is added.
            if (ship==null) return;

            // 根据船体ID，修改配色
            if (ship.getHullSpec().getHullId().startsWith("gr_Sadalsuud") ||
                ship.getHullSpec().getHullId().startsWith("gr_Tejat") ||
                ship.getHullSpec().getHullId().startsWith("gr_Algenib")){
                // Hulls starting with gr_Sadalsuud, gr_Tejat or gr_Algenib get green headings;
                // gr_Alkes and gr_Sadalmelik get red; any other hull keeps the color this field
                // already holds.
                gr_headtextcolor=new Color(79,234,118,255);
            }else if(ship.getHullSpec().getHullId().startsWith("gr_Alkes") ||
                ship.getHullSpec().getHullId().startsWith("gr_Sadalmelik")){
                gr_headtextcolor=new Color(253,100,100,255);
            }
            tooltip.addSectionHeading("舰体效果", gr_headtextcolor, gr_bgtextcolor, Alignment.MID, 10);
            // The 75% shown here matches the 0.75 shield upkeep multiplier applied in
            // applyEffectsBeforeShipCreation.
            tooltip.addPara("-护盾维持产生的软幅能降低至 %s ;", 10,Misc.getPositiveHighlightColor(), "75%");
            tooltip.addPara("-护盾完全展开持续 5 秒后，舰船进入 %s 状态;", 2,Misc.getHighlightColor(), "整备就绪");
            // Two highlight colors are set because the format string has two %s slots, the state
            // name and the 35% speed bonus.
            tooltip.addPara("-在 %s 状态下，武器射弹飞行速度提高 %s ;", 2,Misc.getHighlightColor(), "整备就绪","35%").setHighlightColors(Misc.getHighlightColor(),Misc.getPositiveHighlightColor());
         
            tooltip.addPara("-当舰船关闭护盾时，整备就绪 %s ，并进入 %s 状态;", 2,Misc.getHighlightColor(), "结束","整备").setHighlightColors(Misc.getNegativeHighlightColor(),Misc.getHighlightColor());
           
            tooltip.addSectionHeading("状态：整备", gr_headtextcolor, gr_bgtextcolor, Alignment.MID, 10);
            tooltip.addPara("-最高航速与机动性 %s ;", 10,Misc.getPositiveHighlightColor(), "大幅提高");
            // The 200% and 300% figures are the values the burst listener applies at its start,
            // when countdown is 2 and countdown*0.5 is 1.
            tooltip.addPara("-舰船幅能耗散增加 %s ;", 2,Misc.getPositiveHighlightColor(), "200%");
            tooltip.addPara("-舰船武器备弹回复速率增加 %s ;", 2,Misc.getPositiveHighlightColor(), "300%");
            tooltip.addPara("-整备 状态提供的加成将在 %s 内持续衰减直至消失。", 2,Misc.getNegativeHighlightColor(), "2s");
            

            // These two entries describe the hull mods that applyEffectsAfterShipCreation removes
            // from the variant.
            tooltip.addSectionHeading("不兼容插件", gr_headtextcolor, gr_bgtextcolor, Alignment.MID, 10);
            tooltip.addPara("-不兼容 %s ;", 10,Misc.getNegativeHighlightColor(), "<稳定护盾>");
            tooltip.addPara("-不兼容 %s ;", 2,Misc.getNegativeHighlightColor(), "<敏捷护盾>");
            
    }

    /**
     * 效果与属性：建造前
     */
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
        
        // Adds a flat 10000 under this hull mod's id to the dynamic stat keyed
        // individual_ship_recovery_mod.
        stats.getDynamic().getMod("individual_ship_recovery_mod").modifyFlat(id, 10000f);
        // Multiplies shield upkeep by 0.75, so shield upkeep costs a quarter less.
        stats.getShieldUpkeepMult().modifyMult(id,0.75f);
    }
    
    /**
     * 效果与属性：建造后
     */
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        
        // Each conflicting hull mod is removed through MagicLib, with a warning naming this mod,
        // rather than being allowed to coexist.
        if (ship.getVariant().getHullMods().contains("stabilizedshieldemitter")) { 
            MagicIncompatibleHullmods.removeHullmodWithWarning(ship.getVariant(), 
                        "stabilizedshieldemitter", "gr_DarkDesign");
        }
        if (ship.getVariant().getHullMods().contains("advancedshieldemitter")) { 
            MagicIncompatibleHullmods.removeHullmodWithWarning(ship.getVariant(), 
                        "advancedshieldemitter", "gr_DarkDesign");
        }
    }
    


    /**
     * 每帧运行
     */
    @Override
    public void advanceInCombat(ShipAPI ship, float amount)
    {
        // Guards run in order: no ship, no combat engine, or a destroyed ship all skip every
        // effect for this frame.
        if (ship == null) return;
        CombatEngineAPI engine = Global.getCombatEngine();
        if (engine == null) return;
        if (ship.isAlive()==false)  return;

        // 根据船体ID，修改残影颜色
        if (ship.getHullSpec().getHullId().startsWith("gr_Sadalsuud") ||
            ship.getHullSpec().getHullId().startsWith("gr_Tejat") ||
            ship.getHullSpec().getHullId().startsWith("gr_Algenib")){
                // Afterimage color is picked per frame from the hull ID prefix, using the same two
                // groups as the tooltip, but written into the shared static field.
                COLOR_AFTERIMAGE =new Color(131,237,113,255);
        }else if(ship.getHullSpec().getHullId().startsWith("gr_Alkes") ||
            ship.getHullSpec().getHullId().startsWith("gr_Sadalmelik")){
                COLOR_AFTERIMAGE =new Color(220,40,40,255);
        }
        // If either key is missing, both are reset to 0; later lines cast these values to float,
        // so they must stay Float objects.
        if ((ship.getCustomData().containsKey("gr_DarkDesignTimer") == false)||
            ship.getCustomData().containsKey("gr_DarkDesignFever") == false){
                ship.setCustomData("gr_DarkDesignTimer", 0f);
                ship.setCustomData("gr_DarkDesignFever", 0f);
        }

        if (ship.getShield() != null )//护盾非空
        {
            if (ship.getShield().isOn() == true )//护盾开启
            {
                //护盾完全展开计时
                if (ship.getShield().getActiveArc() >= ship.getShield().getArc()) {
                    // Time only accumulates while the active arc has reached the full shield arc;
                    // a shield that is on but still unfolding neither adds time nor resets it.
                    float totaltime = (float) ship.getCustomData().get("gr_DarkDesignTimer") + amount;
                    ship.getCustomData().put("gr_DarkDesignTimer", totaltime);
                }
                // The Fever check makes the transition fire once: the sound plays on the frame the
                // flag goes from 0 to 1, not every frame after 5 seconds.
                if ((float) ship.getCustomData().get("gr_DarkDesignTimer")>=5f && (float) ship.getCustomData().get("gr_DarkDesignFever")==0f) {
                    ship.getCustomData().put("gr_DarkDesignFever",1f);
                    Global.getSoundPlayer().playSound("gr_WhiteFeverApply", 1.5f, 0.5f, ship.getLocation(), ship.getVelocity());

                }
                if ((float) ship.getCustomData().get("gr_DarkDesignFever")==1f) {

                    // Afterimages are skipped while phased or while the ship system is active, but
                    // the projectile speed bonus below is still applied in those frames.
                    if (ship.isPhased() == false && ship.getSystem().isActive() == false) {
                        IntervalUtil Fevertimer = (IntervalUtil) ship.getCustomData().computeIfAbsent("gr_DarkDesignFevertimer", k -> new IntervalUtil(0.8f, 0.8f));
                        Fevertimer.advance(amount);
                        // Fevertimer has a fixed 0.8 s interval and is kept per ship, so one
                        // afterimage per 0.8 s of that ship's ready state.
                        if (Fevertimer.intervalElapsed())
                        {
                            // Frigates get a shorter trail, offset backward by 0.2 of their
                            // velocity, against 0.4 and longer fade times for every other hull
                            // size.
                            if(ship.getHullSize() == ShipAPI.HullSize.FRIGATE){
                                ship.addAfterimage(COLOR_AFTERIMAGE,
                                            0f, 0f,
                                            -ship.getVelocity().x * 0.2f,
                                            -ship.getVelocity().y * 0.2f, 0.2f, 0f, 0.05f, 0.25f, false, false, false);
                            }else{
                                ship.addAfterimage(COLOR_AFTERIMAGE,
                                            0f, 0f,
                                            -ship.getVelocity().x * 0.4f,
                                            -ship.getVelocity().y * 0.4f, 0.4f, 0f, 0.2f, 0.5f, false, false, false);
                            }
                        }
                    }
                    
                    // Re-applied every frame under the same id, so the multiplier is replaced each
                    // time and stays at 1.35 rather than stacking.
                    ship.getMutableStats().getProjectileSpeedMult().modifyMult("DarkDesignbuff", 1.35f);
                }
            }
            else
            {
                // Lowering the shield always resets the 5-second count, so the next ready state
                // needs another uninterrupted full-shield period.
                ship.getCustomData().put("gr_DarkDesignTimer", 0f);
                if ((float) ship.getCustomData().get("gr_DarkDesignFever")==1f) {
                    Global.getSoundPlayer().playSound("gr_WhiteFever", 1f, 0.4f, ship.getLocation(), ship.getVelocity());
                    // A new burst listener is attached only when the ready flag was set, and the
                    // flag is cleared right after, so each ready period produces one burst.
                    ship.addListener(new gr_DarkDesignFeverBurst(ship));
                    ship.getCustomData().put("gr_DarkDesignFever",0f);
                }
                // Clears every DarkDesignbuff multiplier on these stats, including the projectile
                // speed bonus set while ready.
                ship.getMutableStats().getEnergyWeaponFluxCostMod().unmodifyMult("DarkDesignbuff");
                ship.getMutableStats().getBallisticWeaponFluxCostMod().unmodifyMult("DarkDesignbuff");
                ship.getMutableStats().getMissileWeaponFluxCostMod().unmodifyMult("DarkDesignbuff");
                ship.getMutableStats().getRecoilPerShotMult().unmodifyMult("DarkDesignbuff");
                ship.getMutableStats().getRecoilDecayMult().unmodifyMult("DarkDesignbuff");
                ship.getMutableStats().getProjectileSpeedMult().unmodifyMult("DarkDesignbuff");
            }
        }


        //状态提示
        if (ship == Global.getCombatEngine().getPlayerShip() && (float) ship.getCustomData().get("gr_DarkDesignFever")==1f) {
            Global.getCombatEngine().maintainStatusForPlayerShip("gr_DarkDesign",
            "graphics/icons/hullsys/gr_DesignFever.png",
            "玄青舰体：整备就绪",
            "武器射弹飞行速度提高",false);
        }
        

        //Sadalmelik 船体插件配合安全超驰时，尾焰变红并缩短
        if (ship.getVariant().hasHullMod("gr_DarkSeries_Sadalmelik") && ship.getVariant().getHullMods().contains("safetyoverrides"))
        {
            // Both calls use this hull mod as the source key; the negative extendFlame values
            // shorten the flame while the fade turns it red.
            ship.getEngineController().fadeToOtherColor(this, gr_redenginecolor, null, 5f, 0.3f);
            ship.getEngineController().extendFlame(this, -0.15f, -0.25f, -0.3f);
        }
            
        
            
    }

    /**
     * The sort order and category index are fixed values returned to the game's hull mod display.
     */
    @Override
    public int getDisplaySortOrder() {
        return 0;
    }

    @Override
    public int getDisplayCategoryIndex() {
        return -1;
    }

    /**
     * Per-ship listener that runs the burst state; it is created with its ship on each shield drop
     * from ready and removes itself once its countdown goes below zero.
     */
    public static class gr_DarkDesignFeverBurst implements AdvanceableListener {
        /**
         * Set after the first advance so the large afterimage is drawn only once per burst.
         */
        private boolean FeverFX = false;
        protected ShipAPI ship;
        /**
         * Seconds of burst left; bonuses scale by countdown*0.5, so they start at full strength
         * and fall linearly to zero over 2 seconds.
         */
        private float countdown=2f;

        public gr_DarkDesignFeverBurst(ShipAPI ship) {
            this.ship = ship;
        }

        public void advance(float amount) 
        {
            // The effect branch runs only in combat with an engine and a non-negative countdown;
            // in any other case the else branch clears every bonus and detaches the listener.
            if (Global.getCurrentState() == GameState.COMBAT && Global.getCombatEngine() != null && countdown>=0f)
            {
                // The countdown is reduced before use, so the first frame's bonuses are already
                // slightly below full.
                countdown-=amount;

                // 根据船体ID，修改配色
            if (ship.getHullSpec().getHullId().startsWith("gr_Sadalsuud") ||
                ship.getHullSpec().getHullId().startsWith("gr_Tejat") ||
                ship.getHullSpec().getHullId().startsWith("gr_Algenib")){
                    COLOR_AFTERIMAGE =new Color(95,171,84,200);
            }else if(ship.getHullSpec().getHullId().startsWith("gr_Alkes") ||
                ship.getHullSpec().getHullId().startsWith("gr_Sadalmelik")){
                    COLOR_AFTERIMAGE =new Color(220,40,40,200);
            }
            // The argument shrinks with the countdown, from 0.1*2*0.25 = 0.05 at the start to 0 at
            // the end, so flares thin out as the burst fades.
            if(zouyx_Math.rollChance(0.1f*countdown*0.25f)) {

                float length = MathUtils.getRandomNumberInRange(80f, 120f);
                MagicLensFlare.createSharpFlare(    Global.getCombatEngine(),
                                                    ship,
                                                    MathUtils.getRandomPointInCircle(ship.getLocation(), (ship.getCollisionRadius()*0.8f)),
                                                    5f,
                                                    length, 0f,
                                                    COLOR_AFTERIMAGE, Color.white);
            }

                if (FeverFX == false) {
                    // Trail offset grows with size: 0.1 of velocity for frigates, 0.2 for
                    // cruisers, 0.3 for all other sizes.
                    if(ship.getHullSize() == ShipAPI.HullSize.FRIGATE){
                        ship.addAfterimage(COLOR_AFTERIMAGE,
                                        0f, 0f,
                                        -ship.getVelocity().x * 0.1f,
                                        -ship.getVelocity().y * 0.1f, 1f, 0f, 0f, 1.5f, false, false, true);
                    }else if(ship.getHullSize() == ShipAPI.HullSize.CRUISER){
                        ship.addAfterimage(COLOR_AFTERIMAGE,
                                        0f, 0f,
                                        -ship.getVelocity().x * 0.2f,
                                        -ship.getVelocity().y * 0.2f, 1f, 0f, 0f, 1.5f, false, false, true);
                    }else{
                    ship.addAfterimage(COLOR_AFTERIMAGE,
                                        0f, 0f,
                                        -ship.getVelocity().x * 0.3f,
                                        -ship.getVelocity().y * 0.3f, 1f, 0f, 0f, 1.5f, false, false, true);
                    }
                    FeverFX = true;
                }


            // Frigates use the base percentages, cruisers double them, and every other size,
            // destroyers and capitals included, gets four times; for example max speed at
            // countdown 1 is 200*1*0.5 = 100% for a frigate and 400% for a capital.
            if(ship.getHullSize() == ShipAPI.HullSize.FRIGATE){
                ship.getMutableStats().getMaxSpeed().modifyPercent("DarkDesignbuff", 200f*countdown*0.5f);
                ship.getMutableStats().getAcceleration().modifyPercent("DarkDesignbuff", 400f*countdown*0.5f);
                ship.getMutableStats().getDeceleration().modifyPercent("DarkDesignbuff", 500f*countdown*0.5f);
                ship.getMutableStats().getMaxTurnRate().modifyPercent("DarkDesignbuff", 75f*countdown*0.5f);
                ship.getMutableStats().getTurnAcceleration().modifyPercent("DarkDesignbuff", 150f*countdown*0.5f);
            } else if(ship.getHullSize() == ShipAPI.HullSize.CRUISER){
                ship.getMutableStats().getMaxSpeed().modifyPercent("DarkDesignbuff", 400f*countdown*0.5f);
                ship.getMutableStats().getAcceleration().modifyPercent("DarkDesignbuff", 800f*countdown*0.5f);
                ship.getMutableStats().getDeceleration().modifyPercent("DarkDesignbuff", 1000f*countdown*0.5f);
                ship.getMutableStats().getMaxTurnRate().modifyPercent("DarkDesignbuff", 150f*countdown*0.5f);
                ship.getMutableStats().getTurnAcceleration().modifyPercent("DarkDesignbuff", 300f*countdown*0.5f);
            } else {
                ship.getMutableStats().getMaxSpeed().modifyPercent("DarkDesignbuff", 800f*countdown*0.5f);
                ship.getMutableStats().getAcceleration().modifyPercent("DarkDesignbuff", 1600f*countdown*0.5f);
                ship.getMutableStats().getDeceleration().modifyPercent("DarkDesignbuff", 2000f*countdown*0.5f);
                ship.getMutableStats().getMaxTurnRate().modifyPercent("DarkDesignbuff", 300f*countdown*0.5f);
                ship.getMutableStats().getTurnAcceleration().modifyPercent("DarkDesignbuff", 600f*countdown*0.5f);
            }
            // The flame extension is keyed to this listener and does not scale with the countdown.
            ship.getEngineController().extendFlame(this, 0.2f, 0.2f, 0.2f);
            // Dissipation and ammo regeneration use the same decay, for example 300*2*0.5 = 300%
            // regeneration at the start and 150% one second later.
            ship.getMutableStats().getFluxDissipation().modifyPercent("DarkDesignbuff", 200f*countdown*0.5f);
            ship.getMutableStats().getBallisticAmmoRegenMult().modifyPercent("DarkDesignbuff", 300f*countdown*0.5f);
            ship.getMutableStats().getEnergyAmmoRegenMult().modifyPercent("DarkDesignbuff", 300f*countdown*0.5f);
            ship.getMutableStats().getMissileAmmoRegenMult().modifyPercent("DarkDesignbuff", 300f*countdown*0.5f);

            //状态提示
            if (ship == Global.getCombatEngine().getPlayerShip()) {
                Global.getCombatEngine().maintainStatusForPlayerShip("gr_DarkDesign",
                "graphics/icons/hullsys/gr_DesignFever.png",
                "玄青舰体：整备",
                "获得持续衰减的最高航速、机动性、幅能耗散与弹药回复速率",false);
            }
            
            }
            else
            {
                // The ids removed here match every percent modifier the effect branch applied, so
                // the ship returns to its stats from before the burst.
                ship.getMutableStats().getMaxSpeed().unmodifyPercent("DarkDesignbuff");
                ship.getMutableStats().getAcceleration().unmodifyPercent("DarkDesignbuff");
                ship.getMutableStats().getDeceleration().unmodifyPercent("DarkDesignbuff");
                ship.getMutableStats().getMaxTurnRate().unmodifyPercent("DarkDesignbuff");
                ship.getMutableStats().getTurnAcceleration().unmodifyPercent("DarkDesignbuff");
                ship.getMutableStats().getFluxDissipation().unmodifyPercent("DarkDesignbuff");
                ship.getMutableStats().getBallisticAmmoRegenMult().unmodifyPercent("DarkDesignbuff");
                ship.getMutableStats().getEnergyAmmoRegenMult().unmodifyPercent("DarkDesignbuff");
                ship.getMutableStats().getMissileAmmoRegenMult().unmodifyPercent("DarkDesignbuff");
                // Detaching ends the per-frame calls; a later burst arrives as a new listener with
                // a fresh countdown.
                ship.removeListener(this);
            }
        }
    }
}
