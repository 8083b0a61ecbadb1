/*
 * Runs a phase-style ship system that cloaks the ship, speeds up its time and movement, and
 * deletes nearby enemy projectiles while it fades in or out. On exit it grants a four-second
 * stance buff whose tier comes from a sync value kept in the ship's custom data. apply runs every
 * frame: it reads sync, draws HUD bars for the player ship, raises or lowers sync by state, and
 * runs the buff state machine. Only for the IN, ACTIVE and OUT states does it then apply the phase
 * effects. The ActiveSound, OutTrigger and isPhased flags make the activation sound, the exit
 * burst and the entry burst fire once per use, and unapplybuffs clears the first two when the
 * system goes idle or cools down. getInfoText previews the coming tier from the same sync value.
 */
package data.shipsystems;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;
import com.fs.starfarer.api.impl.combat.NegativeExplosionVisual;
import com.fs.starfarer.api.impl.combat.RiftCascadeMineExplosion;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript;
import com.fs.starfarer.api.util.IntervalUtil;

import data.Plugin.gr_CombatRenderer;
import data.Plugin.gr_ShadowRenderer;

import java.awt.Color;
import java.util.List;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lazywizard.lazylib.ext.VectorExtensionsKt;
import org.lwjgl.util.vector.Vector2f;
import org.magiclib.util.MagicLensFlare;
import org.magiclib.util.MagicUI;

import util.gr_ColorData;
import util.zouyx_Math;

/**
 * Buff tier, timers and one-shot flags are instance fields, so they persist between apply calls
 * and are shared by every call made on this instance.
 */
public class gr_VoidDive extends BaseShipSystemScript {
    //参数
    private final float SHIP_ALPHA_MULT = 0.25f;//透明度
    private final float VULNERABLE_FRACTION = 0.5f;//脆弱时长
    /**
     * Peak ship time multiplier at effectLevel 1. The player's view only gets 65% of the extra, so
     * 3 gives the ship time x3 and a perceived x2.3.
     */
    private final float MAX_TIME_MULT = 3f;//流速2f bonus

    //状态标识
    private boolean isPhased = false;

    //残影获取
    private final IntervalUtil ShadowInterval = new IntervalUtil(0.05f, 0.05F);
    /**
     * While the system is in IN, ACTIVE or OUT, a lens flare fires every 0.2 seconds, with its
     * length scaled by effectLevel.
     */
    private final IntervalUtil FlareInterval = new IntervalUtil(0.2F, 0.2F);

    //BUFF相关变量
    private float buffTimer = 0f;
    /**
     * Buff length in seconds; also the divisor for the remaining-time bar and the glow intensity.
     */
    private final float maxBuffTimer = 4f;

    private static final Color FLARE_COLOR = new Color(75, 38, 201);

    /**
     * Set on the first OUT frame so tier selection and the exit burst happen once per use;
     * unapplybuffs clears it.
     */
    private boolean OutTrigger = false;
    /**
     * Set on the first non-idle frame so the activation sound plays once per use; unapplybuffs
     * clears it.
     */
    private boolean ActiveSound = false;

    //BUFF
    private boolean inBuffState = false; // 标记是否处于BUFF状态
    /**
     * Buff tier from 0 to 3, chosen from sync on exit; it is reset to 0 when the buff ends.
     */
    private int currentBuffLevel = 0;
    private float currentBuffStrength = 1f; // 0.0-1.0
    /**
     * Most recent tier below 3. It picks which level 3 variant applies and which gr_CannonPower
     * value is written.
     */
    private int lastNonLevel3Buff = 0;

    //同步率变量
    private final float NATURAL_DECAY = 0.05f; // 每秒自然下降5%
    /**
     * Sync loss per second while buffed, scaled by BUFF_DECAY_MULT when the tier is above 0.
     */
    private final float BUFF_DECAY_MULT = 2f;  // BUFF状态下加速2倍
    /**
     * Idle sync gain per second, capped at 0.33; from 0 the cap is reached in 0.33 / 0.075 = 4.4
     * seconds.
     */
    private final float NATURAL_GAIN = 0.075f; // 每秒自然上升

    //其它
    private float syncLockTimer = 0f;       // 锁定计时器
    /**
     * When another writer sets gr_VoidSyncLock to 1, idle decay above 0.33 pauses for this many
     * seconds.
     */
    private final float SYNC_LOCK_DURATION = 1f; // 锁定1秒


    @Override
    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
        // The entity may not be a ship, and the cast on the next line only succeeds for ships;
        // null ends the frame.
        ShipAPI ship = (ShipAPI) stats.getEntity();
        if (ship == null) return;

        //同步率
        Float sync = (Float) ship.getCustomData().get("gr_VoidSyncProgress");
        // A missing key counts as 0, so a ship without stored sync starts at tier 0.
        if (sync == null) {
            sync = 0f;
        }

        // The player check decides whether HUD bars, status entries and the global time change are
        // applied.
        boolean player = ship == Global.getCombatEngine().getPlayerShip();

        String fullId = "gr_VoidSystemId";

        if (player) {
            maintainStatus(ship, state, effectLevel);

            // The percentage is truncated to one decimal, e.g. sync 0.4567 gives 456.7, then int
            // 456, shown as 45.6%.
            MagicUI.drawHUDStatusBar(ship, sync, null, null, 0f, "虚空同步",
                    (int) (sync * 100 * 10) / 10f + "%", false);

            // The switch also writes lastNonLevel3Buff as a side effect, but only for the player
            // ship, since this block sits inside the player check.
            if (inBuffState) {
                // 在状态条上显示缓冲类型和剩余时间
                String modeName;
                // 优先显示真正的Buff状态
                switch (currentBuffLevel) {
                    case 0:
                        modeName = "姿态:机动";
                        lastNonLevel3Buff = 0;
                        break;
                    case 1:
                        modeName = "姿态:毁灭";
                        lastNonLevel3Buff = 1;
                        break;
                    case 2:
                        modeName = "姿态:超载";
                        lastNonLevel3Buff = 2;
                        break;
                    case 3:
                        // 3级增幅只根据上次Buff显示
                        switch (lastNonLevel3Buff) {
                            case 0:
                                modeName = "强化机动";
                                break;
                            case 1:
                                modeName = "强化毁灭";
                                break;
                            case 2:
                                modeName = "强化超载";
                                break;
                            default:
                                modeName = "超域模式";
                        }
                        break;
                    default:
                        modeName = "未知姿态";
                }

                // The bar shows the fraction of buff time left, and the text truncates to 0.1 s,
                // e.g. 2.37 shows as 2.3s.
                MagicUI.drawHUDStatusBar(ship, buffTimer / maxBuffTimer, null, null, 0f,
                        modeName,
                        (int) (buffTimer * 10) / 10f + "s", // "效果时长"
                        true);
            }
        }


        // The HUD is drawn before this return so the bars stay visible while paused, but sync,
        // timers and effects do not change.
        if (Global.getCombatEngine().isPaused()) return;

        // Consumes the lock request by resetting the key to 0 and starting the one-second lock;
        // this is ignored while buffed.
        if (!inBuffState && ship.getCustomData().get("gr_VoidSyncLock") != null
                && ship.getCustomData().get("gr_VoidSyncLock").equals(1f)) {
            ship.setCustomData("gr_VoidSyncLock", 0f);
            syncLockTimer = SYNC_LOCK_DURATION;
        }

        // Snapshot of sync before this frame's changes, for other code that compares frames.
        ship.setCustomData("gr_VoidSyncProgress_Prev", sync);

        //后效象限解锁
        if (state == State.IDLE && !inBuffState && sync < 0.33f) {
            sync += NATURAL_GAIN * Global.getCombatEngine().getElapsedInLastFrame();
            sync = Math.min(sync, 0.33f);
            ship.setCustomData("gr_VoidSyncProgress", sync);
        }
        //后效锁定
        if (state == State.IDLE && !inBuffState && sync > 0.33f) {
            // The lock timer only counts down in this branch, so it is frozen while the system
            // runs or the buff is active.
            if (syncLockTimer > 0f) {
                syncLockTimer -= Global.getCombatEngine().getElapsedInLastFrame();
            }
            if (syncLockTimer <= 0f) {
                // Idle above 0.33: once unlocked, sync drains at 5% per second back down to 0.33,
                // never below it.
                sync -= NATURAL_DECAY * Global.getCombatEngine().getElapsedInLastFrame();
                sync = Math.max(sync, 0.33f);
                ship.setCustomData("gr_VoidSyncProgress", sync);
            }
        }

        // 状态机处理
        if (inBuffState) {
            // These flags are held every buffed frame and flipped back in the else branch, which
            // other code reads as the buff switch.
            ship.setCustomData("gr_LightControl", 0f);
            ship.setCustomData("VoidBuff", 1f);
            gr_CombatRenderer renderer = gr_CombatRenderer.getInstance(ship);
            // Glow strength follows the square root of time left, e.g. 2 of 4 seconds left gives
            // about 0.707, so it fades slowly at first.
            renderer.requestFX("fx", "gr_VoidGlow", (float) Math.sqrt(buffTimer / maxBuffTimer));

            buffTimer -= Global.getCombatEngine().getElapsedInLastFrame();
            // The buff ends when time runs out or when the system is active again; its stat
            // modifiers are only removed on the next frame, in the else branch.
            if (buffTimer <= 0f || state == State.ACTIVE) { // 如果在BUFF期间再次按下了虚空潜行，则BUFF立即结束
                inBuffState = false;
                currentBuffLevel = 0; // 结束时清除所有BUFF效果
            } else {
                // Modifiers are cleared and reapplied every frame under one id, so the stats never
                // stack.
                applyBuffEffects(stats, currentBuffLevel, currentBuffStrength, buffTimer / maxBuffTimer);
                // 开启游弋
                if (ship.getShipAI() != null) {
                    ship.getShipAI().getConfig().alwaysStrafeOffensively = true;
                }
                // Tier 3 adds a dust particle burst and a second glow, and sets gr_MaxBuff, which
                // the else branch resets to 0.
                if (currentBuffLevel == 3) {
                    Vector2f partstartloc = MathUtils.getPointOnCircumference(
                            ship.getLocation(),
                            ship.getCollisionRadius() * MathUtils.getRandomNumberInRange(0.1f, 0.8f),
                            zouyx_Math.RANDOM.nextFloat() * 360f
                    );
                    // The particle's velocity is its offset from the ship times 1.5, e.g. a
                    // particle spawned 40 units out moves outward at 60 units per second.
                    Vector2f partvec = Vector2f.sub(partstartloc, ship.getLocation(), null);
                    partvec.scale(1.5f);
                    float size = MathUtils.getRandomNumberInRange(1f, 3f);
                    float duration = MathUtils.getRandomNumberInRange(0.5f, 0.8f);
                    float brightness = MathUtils.getRandomNumberInRange(0.1f, 0.5f);
                    Global.getCombatEngine().addSmoothParticle(partstartloc, partvec, size, brightness, duration, gr_ColorData.DUST_PURPLE);
                    Global.getCombatEngine().addSmoothParticle(partstartloc, partvec, size, brightness * 0.75f, duration * 0.75f, gr_ColorData.WHITE);

                    renderer.requestFX("fx", "gr_VoidGlow2", (float) Math.sqrt(buffTimer / maxBuffTimer));
                    ship.setCustomData("gr_MaxBuff", 1f);
                }

                // Maps the last tier 0, 1, 2 to gr_CannonPower 1, 2, 3; maintainStatus reads that
                // value to pick the player's fire-mode text.
                if (lastNonLevel3Buff == 2) {
                    ship.setCustomData("gr_CannonPower", 3f);
                } else if (lastNonLevel3Buff == 1) {
                    ship.setCustomData("gr_CannonPower", 2f);
                } else if (lastNonLevel3Buff == 0) {
                    ship.setCustomData("gr_CannonPower", 1f);
                }

                // A tier above 0 drains twice as fast, e.g. 0.1 per second, which costs 0.4 sync
                // over a full 4-second buff; tier 0 loses 0.2.
                float effectiveDecay = NATURAL_DECAY;
                if (currentBuffLevel > 0) {
                    effectiveDecay *= BUFF_DECAY_MULT;
                } else { // BUFF为空
                    effectiveDecay = NATURAL_DECAY;
                }

                sync -= effectiveDecay * Global.getCombatEngine().getElapsedInLastFrame();
                // The floor of 0 keeps sync from going negative during long buffs.
                sync = Math.max(sync, 0f);
                ship.setCustomData("gr_VoidSyncProgress", sync);
            }
        } else {
            // 游弋取消
            if (ship.getShipAI() != null) {
                // Outside the buff, AI strafing is switched off and every gr_VoidBuff modifier is
                // removed.
                ship.getShipAI().getConfig().alwaysStrafeOffensively = false;
            }
            ship.setCustomData("VoidBuff", 0f);
            ship.setCustomData("gr_LightControl", 1f);
            ship.setCustomData("gr_MaxBuff", 0f);

            stats.getMaxSpeed().unmodify("gr_VoidBuff");
            stats.getEnergyWeaponRangeBonus().unmodify("gr_VoidBuff");
            stats.getBallisticWeaponRangeBonus().unmodify("gr_VoidBuff");
            stats.getMissileWeaponRangeBonus().unmodify("gr_VoidBuff");
            stats.getEnergyWeaponDamageMult().unmodify("gr_VoidBuff");
            stats.getBallisticWeaponDamageMult().unmodify("gr_VoidBuff");
            stats.getMissileWeaponDamageMult().unmodify("gr_VoidBuff");
            stats.getSystemRegenBonus().unmodify("gr_VoidBuff");
            stats.getShieldDamageTakenMult().unmodify("gr_VoidBuff");
            stats.getArmorDamageTakenMult().unmodify("gr_VoidBuff");
            stats.getHullDamageTakenMult().unmodify("gr_VoidBuff");
            stats.getFluxDissipation().unmodify("gr_VoidBuff");
            stats.getMaxTurnRate().unmodify("gr_VoidBuff");
            stats.getTurnAcceleration().unmodify("gr_VoidBuff");
            stats.getAcceleration().unmodify("gr_VoidBuff");
            stats.getDeceleration().unmodify("gr_VoidBuff");
        }

        //效果
        if (state == State.COOLDOWN || state == State.IDLE) { //冷却和闲置时重置所有效果
            // Idle and cooldown stop here, so everything below only runs for IN, ACTIVE and OUT.
            isPhased = false;
            // Removes the phase modifiers under fullId and re-arms the one-shot flags for the next
            // use.
            unapplybuffs(stats, fullId);
            return;
        }

        // The first non-idle frame of a use also cancels any buff still running from the previous
        // use.
        if (!ActiveSound) {
            //结束上一次的缓冲状态
            inBuffState = false;
            Global.getSoundPlayer().playSound("gr_VoidDiveActive", 1f, 0.55f, ship.getLocation(), ship.getVelocity());
            ActiveSound = true;
        }

        // Needs sync to be exactly 1; a value like 0.999 does not turn on strafing.
        if (sync == 1f && ship.getShipAI() != null) {
            // 开启游弋
            ship.getShipAI().getConfig().alwaysStrafeOffensively = true;
        }

        FlareInterval.advance(Global.getCombatEngine().getElapsedInLastFrame());
        if (FlareInterval.intervalElapsed()) {
            float length = 500f * effectLevel;
            MagicLensFlare.createSharpFlare(Global.getCombatEngine(), ship, ship.getLocation(), 5f, length, 0f, FLARE_COLOR, Color.white);
        }

        // Afterimages spawn every 0.05 seconds only while the system reports itself active.
        if (ship.getSystem().isActive()) {
            ShadowInterval.advance(Global.getCombatEngine().getElapsedInLastFrame());
            if (ShadowInterval.intervalElapsed()) gr_ShadowRenderer.createAfterimage(ship, new Color(196, 20, 20, 35), new Color(95, 44, 255, 45),
                    1, 0.5f, VectorExtensionsKt.plus(new Vector2f(), ship.getLocation()), true);
        }

        // At full effect, max speed and turn rate rise 75% and acceleration, deceleration and turn
        // acceleration rise 150%.
        stats.getMaxSpeed().modifyPercent(fullId, 75f * effectLevel);
        stats.getMaxTurnRate().modifyPercent(fullId, 75f * effectLevel);
        stats.getTurnAcceleration().modifyPercent(fullId, 150f * effectLevel);
        stats.getAcceleration().modifyPercent(fullId, 150f * effectLevel);
        stats.getDeceleration().modifyPercent(fullId, 150f * effectLevel);

        // Tier choice on the first OUT frame: sync 0.8 gives tier 2 with strength (0.8 - 0.66) /
        // 0.33 ≈ 0.42; sync 0.5 gives tier 1 with strength ≈ 0.52; exactly 0.66 stays tier 1 with
        // strength 1.
        if (state == State.OUT && !OutTrigger) {
            triggerOutEffects(ship);
            OutTrigger = true;
            if (sync >= 1f) {
                // Tier 3 keeps the previous strength and lastNonLevel3Buff, so its variant follows
                // whichever lower tier came last.
                currentBuffLevel = 3;
            } else if (sync > 0.66f) {
                currentBuffLevel = 2;
                currentBuffStrength = (sync - 0.66f) / 0.33f;

            } else if (sync > 0.33f) {
                currentBuffLevel = 1;
                currentBuffStrength = (sync - 0.33f) / 0.33f;
            } else {
                currentBuffLevel = 0;
                currentBuffStrength = (sync - 0f) / 0.33f;
            }
            if (currentBuffLevel < 3) lastNonLevel3Buff = currentBuffLevel;

            // 激活 BUFF 状态
            inBuffState = true;
            // The buff starts while OUT is still fading, so the stance effects overlap the end of
            // the phase.
            buffTimer = maxBuffTimer;
        }

        //剔除虚幽体效果
        if (effectLevel < 1f && effectLevel > 0f) {
            // During fades only, the same fullId key is rewritten at 1000%, replacing the 150%
            // above.
            stats.getAcceleration().modifyPercent(fullId, 1000f);
            stats.getDeceleration().modifyPercent(fullId, 1000f);
            // Enemy shots near the ship are deleted every frame of fade-in and fade-out, but not
            // while fully ACTIVE.
            eraseEnemyProj(ship);
        }

        if (state == State.OUT) {
            // While fading out, the ship stays phased until effectLevel drops to 0.25.
            ship.setPhased(effectLevel > 0.25f);
            if (!ship.isPhased() && isPhased) {
                isPhased = false;
            }
        } else if (state == State.ACTIVE || state == State.IN) {
            // isPhased makes the entry burst fire once, on the first IN or ACTIVE frame of a use.
            ship.setPhased(true);
            if (!isPhased) {
                triggerEntryEffects(ship);
                isPhased = true;
            }
        }

        // Alpha falls linearly from 1 to SHIP_ALPHA_MULT, e.g. 0.625 at effectLevel 0.5.
        ship.setExtraAlphaMult(1f - (1f - SHIP_ALPHA_MULT) * effectLevel);
        ship.setApplyExtraAlphaToEngines(false);
        ship.getEngineController().fadeToOtherColor(this, new Color(165, 79, 250, 155), gr_ColorData.NONE, effectLevel, 1f);
        ship.getEngineController().extendFlame(this, -0.1F * effectLevel, -0.1F * effectLevel, 0.0F);

        // At effectLevel 1, ship time is x3. The player's global time is scaled by 1 / 2.3 ≈ 0.43,
        // so the player still sees their ship sped up relative to the world.
        float shipTimeMult = 1f + (MAX_TIME_MULT - 1f) * effectLevel;
        float perceptionMult = player ?
                1f + (MAX_TIME_MULT - 1f) * 0.65f * effectLevel :
                shipTimeMult;

        stats.getTimeMult().modifyMult(fullId, shipTimeMult);
        if (player) {
            // The engine key includes the ship id, so each ship's entry can be removed separately.
            // Non-player ships clear it, so only their own time changes.
            Global.getCombatEngine().getTimeMult().modifyMult(fullId + "_" + ship.getId(), 1f / perceptionMult);
        } else {
            Global.getCombatEngine().getTimeMult().unmodify(fullId + "_" + ship.getId());
        }
    }

    //释放buff
    public void unapplybuffs(MutableShipStatsAPI stats, String buffid) {
        // Public cleanup for the fullId modifiers, time multipliers, phase state and alpha. It
        // leaves the gr_VoidBuff modifiers, which apply removes.
        if (stats == null) return;
        OutTrigger = false;
        ActiveSound = false;

        if (stats.getEntity() instanceof ShipAPI) {
            ShipAPI ship = (ShipAPI) stats.getEntity();

            // The engine key is built from buffid and the ship id, matching the key apply writes.
            Global.getCombatEngine().getTimeMult().unmodify(buffid + "_" + ship.getId());
            stats.getTimeMult().unmodify(buffid);
            ship.setPhased(false);
            ship.setExtraAlphaMult(1f);

            stats.getMaxSpeed().unmodify(buffid);
            stats.getMaxTurnRate().unmodify(buffid);
            stats.getTurnAcceleration().unmodify(buffid);
            stats.getAcceleration().unmodify(buffid);
            stats.getDeceleration().unmodify(buffid);
            stats.getFluxDissipation().unmodify(buffid);
        }
    }

    /**
     * Applies the stance for a tier under the gr_VoidBuff id. apply calls it every buffed frame
     * with the stored tier.
     */
    private void applyBuffEffects(MutableShipStatsAPI stats, int level, float buffstrength, float timer) {
        String id = "gr_VoidBuff";

        // 每次应用效果前，先清除旧的调整，以防叠加
        stats.getMaxSpeed().unmodify(id);
        // Clearing all sixteen stats first means a tier change never leaves the previous tier's
        // modifiers behind.
        stats.getEnergyWeaponRangeBonus().unmodify(id);
        stats.getBallisticWeaponRangeBonus().unmodify(id);
        stats.getMissileWeaponRangeBonus().unmodify(id);
        stats.getEnergyWeaponDamageMult().unmodify(id);
        stats.getBallisticWeaponDamageMult().unmodify(id);
        stats.getMissileWeaponDamageMult().unmodify(id);
        stats.getSystemRegenBonus().unmodify(id);
        stats.getShieldDamageTakenMult().unmodify(id);
        stats.getArmorDamageTakenMult().unmodify(id);
        stats.getHullDamageTakenMult().unmodify(id);
        stats.getFluxDissipation().unmodify(id);
        stats.getMaxTurnRate().unmodify(id);
        stats.getTurnAcceleration().unmodify(id);
        stats.getAcceleration().unmodify(id);
        stats.getDeceleration().unmodify(id);

        // 按等级应用Buff
        if (level == 0) {
            // 机动Buff
            stats.getMaxSpeed().modifyPercent(id, 25f);
            // Tier 0 raises speed, turning and acceleration by 25%.
            stats.getMaxTurnRate().modifyPercent(id, 25f);
            stats.getTurnAcceleration().modifyPercent(id, 25f);
            stats.getAcceleration().modifyPercent(id, 25f);
            stats.getDeceleration().modifyPercent(id, 25f);
        } else if (level == 1) {
            // 毁灭Buff
            stats.getShieldDamageTakenMult().modifyPercent(id, 15f);
            // Tier 1 raises the shield, armor and hull damage-taken multipliers by 15% each.
            stats.getArmorDamageTakenMult().modifyPercent(id, 15f);
            stats.getHullDamageTakenMult().modifyPercent(id, 15f);
        } else if (level == 2) {
            // 超载Buff
            stats.getFluxDissipation().modifyPercent(id, 100f);
            // Tier 2 doubles flux dissipation but multiplies max speed by 0.7.
            stats.getMaxSpeed().modifyMult(id, 0.7f);
        } else if (level == 3) {
            // 【强化Buff】：根据上次的Buff类型来赋予不同效果
            switch (lastNonLevel3Buff) {
                // After tier 1, tier 3 raises the damage-taken multipliers by 30%.
                case 1: // 上次是毁灭Buff 1级，强化效果为受到伤害+30%
                    stats.getShieldDamageTakenMult().modifyPercent(id, 30f);
                    stats.getArmorDamageTakenMult().modifyPercent(id, 30f);
                    stats.getHullDamageTakenMult().modifyPercent(id, 30f);
                    break;
                // After tier 2, tier 3 triples flux dissipation and cuts max speed to 0.4 times.
                case 2: // 上次是超载Buff 2级，强化效果为高强度幅能耗散
                    stats.getFluxDissipation().modifyPercent(id, 200f);
                    stats.getMaxSpeed().modifyMult(id, 0.4f);
                    break;
                // After tier 0, or for any other value, tier 3 raises mobility by 50%.
                case 0: // 上次是机动Buff 0级，强化效果为极限机动
                default: // 默认或者什么都没发生，也按机动Buff处理
                    stats.getMaxSpeed().modifyPercent(id, 50f);
                    stats.getMaxTurnRate().modifyPercent(id, 50f);
                    stats.getTurnAcceleration().modifyPercent(id, 50f);
                    stats.getAcceleration().modifyPercent(id, 50f);
                    stats.getDeceleration().modifyPercent(id, 50f);
                    break;
            }
        }
    }

    /**
     * Entry burst: sound, shadow fog, a rift explosion visual sized to the shield radius, and a
     * ripple distortion.
     */
    private void triggerEntryEffects(ShipAPI ship) {
        Global.getSoundPlayer().playSound("riftcascade_rift", 1f, 0.7f, ship.getLocation(), ship.getVelocity());
        gr_ShadowRenderer.addShadowFog(ship, new Color(115, 73, 222, 155), new Color(47, 8, 145, 175));

        NegativeExplosionVisual.NEParams p = RiftCascadeMineExplosion.createStandardRiftParams(
                new Color(149, 73, 222, 155), ship.getShieldRadiusEvenIfNoShield());
        p.fadeOut = 0.15F;
        p.hitGlowSizeMult = 0.25f;
        p.underglow = new Color(95, 44, 255, 45);
        p.withHitGlow = false;
        p.noiseMag = 1.25f;

        CombatEntityAPI entity = Global.getCombatEngine().addLayeredRenderingPlugin(new NegativeExplosionVisual(p));
        // The rendering plugin's entity starts at its own location; copying the ship's position
        // places the visual on the ship.
        entity.getLocation().set(ship.getLocation()); // 确保位置设置被应用

        // 生成冲击波效果
        RippleDistortion ripple = new RippleDistortion(ship.getLocation(), ship.getVelocity());
        // The ripple's intensity and size scale with collision radius, e.g. radius 100 gives
        // intensity 50 and size 75.
        ripple.setIntensity(ship.getCollisionRadius() * 0.5f);
        ripple.setSize(ship.getCollisionRadius() * 0.75f);
        ripple.fadeInSize(0.1f);
        ripple.fadeOutIntensity(0.35f);
        DistortionShader.addDistortion(ripple);
    }

    /**
     * The same visuals as the entry burst but without the sound, fired once on the first OUT
     * frame.
     */
    private void triggerOutEffects(ShipAPI ship) {

        gr_ShadowRenderer.addShadowFog(ship, new Color(115, 73, 222, 155), new Color(47, 8, 145, 175));
        NegativeExplosionVisual.NEParams p = RiftCascadeMineExplosion.createStandardRiftParams(new Color(149, 73, 222, 155), ship.getShieldRadiusEvenIfNoShield());
        p.fadeOut = 0.15F;
        p.hitGlowSizeMult = 0.25f;
        p.underglow = new Color(95, 44, 255, 45);
        p.withHitGlow = false;
        p.noiseMag = 1.25f;

        CombatEntityAPI entity = Global.getCombatEngine().addLayeredRenderingPlugin(new NegativeExplosionVisual(p));
        entity.getLocation().set(ship.getLocation()); // 确保位置设置被应用

        RippleDistortion ripple2 = new RippleDistortion(ship.getLocation(), ship.getVelocity());
        ripple2.setIntensity(ship.getCollisionRadius() * 0.5f);
        ripple2.setSize(ship.getCollisionRadius() * 0.75f);
        ripple2.fadeInSize(0.1f);
        ripple2.fadeOutIntensity(0.35f);
        DistortionShader.addDistortion(ripple2);
    }

    private void eraseEnemyProj(ShipAPI ship) {
        // The search radius is twice the shield radius even on unshielded ships.
        List<CombatEntityAPI> entities = CombatUtils.getEntitiesWithinRange(ship.getLocation(), ship.getShieldRadiusEvenIfNoShield() * 2f);

        for (CombatEntityAPI entity : entities) {
            // Skips anything that is not a projectile and anything with the ship's own owner, so
            // friendly shots survive.
            if (!(entity instanceof DamagingProjectileAPI) || entity.getOwner() == ship.getOwner())
                continue;

            DamagingProjectileAPI proj = (DamagingProjectileAPI) entity;

            // Glow size grows with the square root of damage, e.g. 100 damage gives 5 × 10 + 5 =
            // 55.
            float HittingGlowMult = (float) Math.sqrt(proj.getDamageAmount());
            Global.getCombatEngine().addHitParticle(proj.getLocation(), new Vector2f(0, 0),
                    5f * HittingGlowMult + 5f, 0.5f, 0.5f, new Color(95, 44, 255, 45));

            // The projectile is removed outright, so it never deals its damage.
            Global.getCombatEngine().removeEntity(entity);
        }
    }

    /**
     * Keeps the player's status entries alive; apply calls it every frame for the player ship,
     * paused or not.
     */
    private void maintainStatus(ShipAPI ship, State state, float effectLevel) {
        if (ship == null) return;

        // A missing or 0 gr_CannonPower shows the default fire mode; values 1 to 3 select the
        // other texts, and any other value shows nothing.
        if (ship.getCustomData().get("gr_CannonPower") != null && !ship.getCustomData().get("gr_CannonPower").equals(0F)) {
            if (ship.getCustomData().get("gr_CannonPower").equals(1f)) {
                Global.getCombatEngine().maintainStatusForPlayerShip("gr_CannonStats",
                        "graphics/icons/hullsys/ammo_feeder.png", "止暴", "开火模式:近炸", false);
            } else if (ship.getCustomData().get("gr_CannonPower").equals(2f)) {
                Global.getCombatEngine().maintainStatusForPlayerShip("gr_CannonStats",
                        "graphics/icons/hullsys/ammo_feeder.png", "止暴", "开火模式:强力", false);
            } else if (ship.getCustomData().get("gr_CannonPower").equals(3f)) {
                Global.getCombatEngine().maintainStatusForPlayerShip("gr_CannonStats",
                        "graphics/icons/hullsys/ammo_feeder.png", "止暴", "开火模式:炮击", false);
            }
        } else {
            Global.getCombatEngine().maintainStatusForPlayerShip("gr_CannonStats",
                    "graphics/icons/hullsys/ammo_feeder.png", "止暴", "开火模式:常规", false);
        }

        // The time-flow status entry only appears past half effect.
        if (effectLevel > 0.5f) {
            Global.getCombatEngine().maintainStatusForPlayerShip("gr_VoidDiveTimeStatsTime",
                    "graphics/icons/hullsys/phase_cloak.png", "潜入虚空", "时间流速改变", false);
        }
    }

    @Override
    public String getInfoText(ShipSystemAPI system, ShipAPI ship) {
        // No text is shown when out of charges or while the system is active.
        if (system.isOutOfAmmo()) return null;
        if (!system.isActive()) {
            Float sync = (Float) ship.getCustomData().get("gr_VoidSyncProgress");
            if (sync == null) {
                sync = 0f;
            }
            // Thresholds roughly match the exit tiers: up to 0.33 is tier 0, up to 0.66 tier 1,
            // below 1 tier 2, and 1 or more previews the tier 3 variant.
            if (sync <= 0.33f) {
                return "姿态:机动";
            } else if (sync <= 0.66f) {
                return "姿态:毁灭";
            } else if (sync < 1f) {
                return "姿态:超载";
            } else {
                // 返回增幅Buff的具体名称
                if (lastNonLevel3Buff == 0) {
                    return "强化:机动";
                } else if (lastNonLevel3Buff == 1) {
                    return "强化:毁灭";
                } else if (lastNonLevel3Buff == 2) {
                    return "强化:超载";
                }
                // Reached only when lastNonLevel3Buff holds a value outside 0 to 2.
                return "姿态：无";
            }
        }
        return null;
    }

    @Override
    public boolean isUsable(ShipSystemAPI system, ShipAPI ship) {
        // Usable for any non-null ship; charges and cooldown are not checked here.
        if (ship != null) return true;
        return false;
    }
}
