/*
 * Beam effect that rewards the firing ship while its beam hits another ship. Each frame it clears
 * the damage multiplier, then reapplies it and widens the beam as the target's flux rises above
 * 50%. On hull hits it keeps a SadalmelikLaserTakenMod listener on the firing ship fed with the
 * weapon. Ten times a second it moves a share of the firer's hard flux onto the target and may
 * spawn arcs and hit effects. The listener, advanced by the ship, raises flux dissipation during
 * system use and fills the system reload until hits stop for EFFECT_DUR seconds, then removes
 * itself.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.BeamEffectPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.listeners.AdvanceableListener;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.api.util.TimeoutTracker;

import java.awt.Color;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

import util.gr_ColorData;
import util.zouyx_Math;

public class gr_SadalmelikLaser_BeamEffect implements BeamEffectPlugin {
    /**
     * Seconds a hull hit stays tracked by the listener.
     */
    public static float EFFECT_DUR = 1f;
    /**
     * This timer belongs to each beam instance, so each beam keeps its own tick.
     */
    private IntervalUtil fireInterval = new IntervalUtil(0.1f, 0.1f);
    public void advance(float amount, CombatEngineAPI engine, BeamAPI beam) {
        if(engine == null  || engine.isPaused() || beam == null){
            return;
        }
        // 目标
        CombatEntityAPI target = beam.getDamageTarget();
        // 本船
        ShipAPI ship = beam.getSource();
        // The flux bonus is set again below on each frame it applies, so it never outlives the
        // high flux or the target.
        beam.getDamage().getModifier().unmodify(MOD_KEY);
        // With no target, the last else branch resets the width and clears the "targeting" flag.
        if (target != null){
            // A target that is not a ship gets no effect here and keeps the current width.
            if (target instanceof ShipAPI){
                // 类型转换
                ShipAPI targetship = (ShipAPI) target;
                // 标记正在瞄准状态
                ship.setCustomData("targeting",1f);
                // 检测是否打在护盾上
                boolean hitShield = target.getShield() != null && target.getShield().isWithinArc(beam.getTo());
                // A hit counts as a shield hit when the beam's end lies inside the shield arc.
                if (!hitShield) {
                    // 如果未打在护盾上，添加一个监听者
                    if (!ship.hasListenerOfClass(SadalmelikLaserTakenMod.class))
                        ship.addListener(new SadalmelikLaserTakenMod(ship));
                    List<SadalmelikLaserTakenMod> listeners = ship.getListeners(SadalmelikLaserTakenMod.class);
                    if (listeners.isEmpty()) return;
                    // The hasListenerOfClass check keeps this code from adding more than one
                    // listener, so the first is the one fed.
                    SadalmelikLaserTakenMod listener = listeners.get(0);
                    listener.notifyHit(beam.getWeapon());
                }

                // 获取目标幅能状态并计算伤害加成
                if (targetship.getFluxLevel() >= 0.5){
                    // The multiplier is 1 + (flux − 0.5) and the width runs from 50 to 90. For
                    // example, flux 0.8 gives 1.3× damage, width 74 and a "30%" status line for
                    // the player ship.
                    beam.getDamage().getModifier().modifyMult(MOD_KEY,1f + (targetship.getFluxLevel() - 0.5f));
                    beam.setWidth(50f + 40f * (targetship.getFluxLevel() - 0.5f)/ 0.5f);
                    if(ship == Global.getCombatEngine().getPlayerShip())
                    Global.getCombatEngine().maintainStatusForPlayerShip("gr_SadalmelikLaser_buff","graphics/icons/hullsys/gr_DesignFever.png","溃散","目标幅能状态不佳，溃散 伤害提高"+ (int) (((targetship.getFluxLevel() - 0.5f)) * 100) +"%", false);
                }
                else
                {
                    // 目标幅能在50%以下，恢复默认光束宽度
                    beam.setWidth(50f);
                }
                fireInterval.advance(amount);
                // 每秒运行10次
                if (fireInterval.intervalElapsed()){
                    // 将本船部分硬幅能转移给目标
                    targetship.getFluxTracker().increaseFlux(ship.getFluxTracker().getHardFlux() * 0.004f,true);
                    // Both lines read the firer's hard flux before it is reduced, so the target
                    // gains what the firer loses: 10000 hard flux moves 40 per tick.
                    ship.getFluxTracker().increaseFlux(ship.getFluxTracker().getHardFlux() * -0.004f,true);

                    // 按概率释放EMP闪电
                    if (zouyx_Math.rollChance(0.05f)){
                        // Both arcs use 0 damage and 0 EMP, so they are only for show; the second
                        // one ignores shields to reach the target's hit point.
                        engine.spawnEmpArc(ship,new Vector2f(beam.getFrom()),ship,ship, DamageType.ENERGY, 0f, 0f,1000f, null, 5f, gr_ColorData.DUST_RED, gr_ColorData.DUST_RED);
                        // 电击目标舰船
                        Global.getCombatEngine().spawnEmpArcPierceShields(targetship,new Vector2f(beam.getTo()),targetship,targetship, DamageType.ENERGY, 0f, 0f,1000000f, null, 80f, gr_ColorData.DUST_RED, Color.white);
                        // 命中位置爆炸和粒子效果
                        engine.spawnExplosion(new Vector2f(beam.getTo()),new Vector2f(),gr_ColorData.DUST_RED,100f,0.05f);
                        engine.addHitParticle(new Vector2f(beam.getTo()),Misc.ZERO,300f,0.6f,0.05f,gr_ColorData.DUST_RED);
                        engine.addSmoothParticle(new Vector2f(beam.getTo()),Misc.ZERO,300f,0.8f,0.05f,gr_ColorData.DUST_RED);


                    }
                }
            }
        }
        else{
            beam.setWidth(50f);
            // The "targeting" flag is only cleared here, when the beam has no target at all.
            ship.removeCustomData("targeting");
        }
    }

    // 记录激光命中数据的监听器，挂在发射激光的舰船上
    public static class SadalmelikLaserTakenMod implements AdvanceableListener {
        // 创建它的舰船
        protected ShipAPI ship;
        // TimeoutTracker由本监听器的advance()更新
        protected TimeoutTracker<WeaponAPI> recentHits = new TimeoutTracker<WeaponAPI>();
        public SadalmelikLaserTakenMod(ShipAPI ship) {
            this.ship = ship;
        }

        // 被beam武器每帧命中时，传递数据
        public void notifyHit(WeaponAPI w) {
            // Time and cap are both EFFECT_DUR, so each hit resets the weapon's timer to 1 s, and
            // the entry expires 1 s after its last hull hit.
            recentHits.add(w, EFFECT_DUR, EFFECT_DUR);
        }

        public void advance(float amount) {
            // 自主检测，并且更新数据
            recentHits.advance(amount);
            // Only exactly one tracked weapon gives a bonus; none, or two or more, take the else
            // branch and remove the listener.
            int beams = recentHits.getItems().size();
            float bonus = 0f;
            if (beams == 1) bonus = 1f;

            // 存在激光命中
            if(bonus > 0){
                // 系统运行期间提高幅能耗散
                if(ship.getSystem().isChargeup() || ship.getSystem().isActive() || ship.getSystem().isChargedown()){
                    // BEAMBUFF_FLUX_DIS_BUFF adds 50% dissipation while the system charges up, is
                    // active or charges down, and the bonus is removed otherwise.
                    ship.getMutableStats().getFluxDissipation().modifyPercent("SadalmelikLaserbuff", BEAMBUFF_FLUX_DIS_BUFF);
                } else {
                    ship.getMutableStats().getFluxDissipation().unmodify("SadalmelikLaserbuff");
                }

                // 系统充能过半时直接充满
                if(ship.getSystem().getAmmoReloadProgress() >= 0.5){
                    // This is checked every frame, so any reload at half or more jumps to full,
                    // each time with an afterimage and a sound.
                    ship.getSystem().setAmmoReloadProgress(1f);

                    // 效果
                    ship.addAfterimage(gr_ColorData.LIGHT_CRIMSON, 0,0,-ship.getVelocity().x * 1f,-ship.getVelocity().y * 1f,0.1f,0f, 0.1f, 0.5f,false, true, true);
                    Global.getSoundPlayer().playSound("gr_HyadesshotgunReload", 1f, 0.4f, ship.getLocation(), ship.getVelocity());
                }
            }
            else{
                // 没有激光命中，移除耗散加成并删除监听者
                ship.getMutableStats().getFluxDissipation().unmodify("SadalmelikLaserbuff");
                // The listener removes itself. The next hull hit adds a new one in advance.
                ship.removeListener(this);
            }
        }
    }

    public static final float BEAMBUFF_FLUX_DIS_BUFF = 50;
    /**
     * Key for the damage multiplier, which is cleared at the start of every beam frame.
     */
    public static final String MOD_KEY = "gr_SadalmelikLaser_BonusDamage";
}
