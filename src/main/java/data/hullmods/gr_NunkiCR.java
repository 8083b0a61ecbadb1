/*
 * Ties a ship's peak-performance time to kills and to its tactical system. One damage listener per
 * combat engine records when ships with this mod hit another ship. If that ship is found dead
 * within 8 seconds of the recorded hit, the attacker gains peak time by hull size plus a small
 * combat-readiness restore. Per-ship CRTrackingData in the ship's custom data holds the timestamps
 * and the earned bonus, and advanceInCombat reapplies that bonus every frame. While the system
 * raises the ship's time rate near enemies, a second modifier drains peak time.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.listeners.ApplyDamageResultAPI;
import com.fs.starfarer.api.combat.listeners.DamageListener;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.magiclib.util.MagicIncompatibleHullmods;

import util.gr_ColorData;

public class gr_NunkiCR extends BaseHullMod {

    /**
     * Serves as the custom-data key for CRTrackingData and as the modifier id of the kill bonus.
     * The system drain uses KEY instead, so the two flat modifiers on peak duration stay separate.
     */
    private static final String DATA_KEY = "gr_nunki_cr_bonus";
    /**
     * Maximum seconds between the last recorded hit and the kill for a reward to be granted; it is
     * also the age at which cleanup drops entries.
     */
    private static final float TIME_WINDOW = 8f;

    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        if (ship == null) return;

        tooltip.addSectionHeading("插件效果", gr_ColorData.gr_whiteheadtextcolor, gr_ColorData.gr_whitebgtextcolor, Alignment.MID, 5f);
        tooltip.addPara("在使用战术系统期间，舰船峰值时间将以 %s 的速度衰减。", 10f, Misc.getNegativeHighlightColor(), "2倍");
        tooltip.addPara("当 斗宿-级 参与击毁敌舰时，将重新校正自身因果稳定性，从而根据敌舰大小增加 %s 秒的峰值时间。",2f,
                Misc.getHighlightColor(), "6/16/30/50");
        tooltip.addPara("当峰值时间耗尽时，还会恢复部分战备值。", 2f);
        tooltip.addSectionHeading("不兼容插件", gr_ColorData.gr_whiteheadtextcolor, gr_ColorData.gr_whitebgtextcolor, Alignment.MID, 10f);
        tooltip.addPara("-不兼容 %s ;", 10f,Misc.getNegativeHighlightColor(),"<安全协议超驰>");
    }

    @Override
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        // MagicLib removes safetyoverrides from the variant and shows a warning, so the two mods
        // cannot stay installed together.
        if (ship.getVariant().getHullMods().contains("safetyoverrides")) {
            MagicIncompatibleHullmods.removeHullmodWithWarning(
                ship.getVariant(),
                "safetyoverrides",
                "gr_NunkiCR"
            );
        }
    }

    /**
     * Peak-time seconds granted per killed hull size; fighters map to 0 and so never trigger a
     * reward.
     */
    private static final Map<ShipAPI.HullSize, Float> REWARD_MAP = new HashMap<>();
    static {
        REWARD_MAP.put(ShipAPI.HullSize.FIGHTER, 0f);
        REWARD_MAP.put(ShipAPI.HullSize.FRIGATE, 6f);
        REWARD_MAP.put(ShipAPI.HullSize.DESTROYER, 16f);
        REWARD_MAP.put(ShipAPI.HullSize.CRUISER, 30f);
        REWARD_MAP.put(ShipAPI.HullSize.CAPITAL_SHIP, 50f);
    }
    private float curr=0f;
    protected static final String KEY = "gr_NunkiCR";
    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        CombatEngineAPI engine = Global.getCombatEngine();
        if (engine.isPaused() || !ship.isAlive()) return;
        // The check is by class on the engine's listener manager, so one tracker serves every ship
        // with this mod. Only the ship whose call adds the tracker has its drain modifier cleared.
        if (!engine.getListenerManager().hasListenerOfClass(CRDamageTracker.class)) {
            curr = 0f;
            ship.getMutableStats().getPeakCRDuration().unmodify(KEY);
            engine.getListenerManager().addListener(new CRDamageTracker());
        }
        CRTrackingData data = (CRTrackingData) ship.getCustomData().get(DATA_KEY);
        if (data == null) {
            data = new CRTrackingData();
            ship.setCustomData(DATA_KEY, data);
        }
        // Cleanup runs before the bonus is reapplied. modifyFlat with the same id replaces the
        // earlier value, so reapplying every frame does not stack.
        data.update(engine);
        applyCRBonus(ship, data);            
        MutableStat time=ship.getMutableStats().getTimeMult();
        // The drain runs only while the system is active and the time multiplier is above its
        // base, and it stops once no peak time remains or no significant enemies are in range.
        if(ship.getSystem().isActive()&&time.getModifiedValue()>time.getBaseValue()&&ship.getPeakTimeRemaining()>0f&&ship.areSignificantEnemiesInRange()){
            curr = 0f;
            if(ship.getMutableStats().getPeakCRDuration().getFlatBonus(KEY)!=null){
                curr = ship.getMutableStats().getPeakCRDuration().getFlatBonus(KEY).getValue();
            }
        // Lowering the existing flat bonus by the frame time drains one extra second per elapsed
        // second. For example, after 3 active seconds the modifier stands at -3.
        ship.getMutableStats().getPeakCRDuration().modifyFlat(KEY, curr-amount);
        }
        
    }
    private static class CRTrackingData {
        Map<ShipAPI, Float> damagedShips = new HashMap<>();
        float crBonus = 0f;
        IntervalUtil cleanupInterval = new IntervalUtil(1f, 1f);

        void update(CombatEngineAPI engine) {
            cleanupInterval.advance(engine.getElapsedInLastFrame());
            
            if (cleanupInterval.intervalElapsed()) {
                float now = engine.getTotalElapsedTime(false);
                Iterator<Map.Entry<ShipAPI, Float>> iter = damagedShips.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<ShipAPI, Float> entry = iter.next();
                    // Runs once per second and drops entries older than TIME_WINDOW, so a hit at
                    // 10 s is removed by the first cleanup after 18 s.
                    if (now - entry.getValue() > TIME_WINDOW) {
                        iter.remove();
                    }
                }
            }
        }
    }

    private static class CRDamageTracker implements DamageListener {
        private static final String ENEMY_MARKER = "gr_nunkicr_processed";
    
        @Override
        public void reportDamageApplied(Object damageSource, CombatEntityAPI target, ApplyDamageResultAPI result) {
            // 快速验证目标有效性
            if (!(target instanceof ShipAPI)) return;
            ShipAPI enemy = (ShipAPI) target;
        
            // The marker is set on the victim after its death is processed, so later hits on the
            // wreck, from this ship or another with the mod, grant nothing more.
            if (enemy.getCustomData().containsKey(ENEMY_MARKER)) return;
        
            // 解析伤害来源
            ShipAPI sourceShip = getDamageSourceShip(damageSource);
            if (sourceShip == null || !sourceShip.getVariant().hasHullMod("gr_NunkiCR")) return;
        
            CRTrackingData data = (CRTrackingData) sourceShip.getCustomData().get(DATA_KEY);
            if (data == null) return;
        
            // 记录有效的受害者时间戳
            if (enemy.isAlive()) {
                // Only hits on living targets write a timestamp, so a kill is judged by the time
                // of an earlier hit that this ship recorded.
                float timestamp = Global.getCombatEngine().getTotalElapsedTime(false);
                data.damagedShips.put(enemy, timestamp);
            }
        
            // 处理舰船死亡事件
            if (!enemy.isAlive()) {
                processShipDeath(sourceShip, enemy);
                enemy.setCustomData(ENEMY_MARKER, true); // 标记已处理
            }
        }
    
        /**
         * Resolves the ship behind the damage: the ship itself, or the source of a missile or
         * projectile. Any other source yields null and the hit is ignored.
         */
        private ShipAPI getDamageSourceShip(Object damageSource) {
            if (damageSource instanceof ShipAPI) {
                return (ShipAPI) damageSource;
            }
            if (damageSource instanceof MissileAPI) {
                return ((MissileAPI) damageSource).getSource();
            }
            if (damageSource instanceof DamagingProjectileAPI) {
                return ((DamagingProjectileAPI) damageSource).getSource();
            }
            return null;
        }
    
        private void processShipDeath(ShipAPI sourceShip, ShipAPI enemy) {
            CRTrackingData data = (CRTrackingData) sourceShip.getCustomData().get(DATA_KEY);
            if (data == null) return;
        
            Float damageTime = data.damagedShips.get(enemy);
            if (damageTime == null) return;
        
            float deathTime = Global.getCombatEngine().getTotalElapsedTime(false);
            // For example, a last hit at 20 s and a death at 27 s give 7 <= 8, so the reward
            // applies; the entry is removed either way.
            if (deathTime - damageTime <= TIME_WINDOW) {
                applyReward(sourceShip, data, enemy);
            }
        
            data.damagedShips.remove(enemy);
        }
    
        private void applyReward(ShipAPI ship, CRTrackingData data, ShipAPI enemy) {
            // A hull size missing from the map also yields 0, and a zero reward gives no peak
            // time, CR, text or sound.
            float reward = REWARD_MAP.getOrDefault(enemy.getHullSize(), 0f);
            if (reward > 0) {
                data.crBonus += reward;
                
                // CR is raised only while below its deployment level and is capped there.
                // reward/12 percent gives 0.005 for a frigate (6 s) and about 0.042 for a capital
                // (50 s).
                if (ship.getCurrentCR() < ship.getCRAtDeployment()) {
                    ship.setCurrentCR(Math.min(
                        ship.getCRAtDeployment(), 
                        ship.getCurrentCR() + reward/12 * 0.01f
                    ));
                }
                data.damagedShips.remove(enemy);
                
                Global.getCombatEngine().addFloatingText(
                    ship.getLocation(), 
                    "+" + reward + "s 峰值时间",
                    20f, 
                    Misc.getPositiveHighlightColor(), 
                    ship, 
                    0f, 0f
                );
                Global.getSoundPlayer().playSound(
                    "gr_NunkiCRBonus",
                    1f, 1f,
                    ship.getLocation(),
                    ship.getVelocity()
                );
            }
        }
    }
    
    // CR应用逻辑
    private void applyCRBonus(ShipAPI ship, CRTrackingData data) {
        // Sets the accumulated bonus under DATA_KEY rather than adding to it, so calling this
        // every frame keeps one modifier equal to crBonus.
        ship.getMutableStats().getPeakCRDuration().modifyFlat(
            DATA_KEY,
            data.crBonus
        );
    }
}
