/*
 * Runs a combat hull mod in which each carrier gathers every living enemy ship or fighter within
 * 2050 units into a target set kept in its custom data. While the field is on and the ship system
 * is not active, it debuffs each target by hull size, scaled by that target's time in the field.
 * While the system is active, the debuffs are lifted and a charge timer grows. On the frame after
 * cooldown is first seen, each remaining target is overloaded for a time built from the charge,
 * its field time and its flux, and the set is emptied. advanceInCombat does all of this each frame
 * in a fixed order: AI system use, module offsets, halo drawing, target gathering, per-target
 * effects, detonation, then saving state through the custom-float helpers.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipCommand;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.Plugin.gr_CombatRenderer;

import java.awt.Color;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lwjgl.util.vector.Vector2f;
import org.magiclib.util.MagicAnim;

import util.gr_ColorData;
import util.zouyx_Math;

public class gr_PleiadesHalo extends BaseHullMod {
	/**
	 * Maps child module hull IDs to the offsets they slide out to. It is static but refilled by
	 * every constructor call, and put on the same four keys leaves the same four entries. Modules
	 * whose hull ID is absent are left where they are.
	 */
	private static final Map<String, PleiadesModule> Data = new HashMap<>();

	/**
	 * Holds the full offset a child module reaches as the system engages. rangex is negated into x
	 * and rangey is used as y, so L1 ends at (-2, -5) and R2 at (-13, 4). As a non-static inner
	 * class, each instance is tied to the hull mod instance that made it.
	 */
	public class PleiadesModule {
		private float rangex;
		private float rangey;
		private String id;

		public PleiadesModule(float rangex, float rangey, String id) {
			this.rangex = rangex;
			this.rangey = rangey;
			this.id = id;
		}

	}

	/**
	 * Fills the module table, loads the ring sprites from the settings once per instance, and sets
	 * the AI weights and the per-frame scratch values.
	 */
	public gr_PleiadesHalo() {
		Data.put("gr_Pleiades_L1", new PleiadesModule(2f, -5f, "L1"));
		Data.put("gr_Pleiades_L2", new PleiadesModule(10f, -4f, "L2"));
		Data.put("gr_Pleiades_R1", new PleiadesModule(2f, 5f, "R1"));
		Data.put("gr_Pleiades_R2", new PleiadesModule(13f, 4f, "R2"));
		// 常量
		HaloRing1 = Global.getSettings().getSprite("graphics/fx/gr_ring_fx/gr_Ring1.png");
		HaloRing1_core = Global.getSettings().getSprite("graphics/fx/gr_ring_fx/gr_Ring1_core.png");
		HaloRing2 = Global.getSettings().getSprite("graphics/fx/gr_ring_fx/gr_Ring2.png");
		HaloRing2_core = Global.getSettings().getSprite("graphics/fx/gr_ring_fx/gr_Ring2_core.png");
		gr_ring_effect_1 = Global.getSettings().getSprite("graphics/fx/gr_ring_fx/gr_ring_effect_1.png");
		gr_ring_effect_2 = Global.getSettings().getSprite("graphics/fx/gr_ring_fx/gr_ring_effect_2.png");
		gr_ring_effect_3 = Global.getSettings().getSprite("graphics/fx/gr_ring_fx/gr_ring_effect_3.png");
		gr_ring_effect_4 = Global.getSettings().getSprite("graphics/fx/gr_ring_fx/gr_ring_effect_4.png");
		gr_ring_charge = Global.getSettings().getSprite("graphics/fx/gr_ring_fx/gr_ring_charge.png");
		SYSTEM_ACTIVATION_THRESHOLD = 75f;
		ENEMY_FLUX_WEIGHT = 1.0f;
		ENEMY_COUNT_WEIGHT = 3.0f;
		DEPLOYMENT_WEIGHT = 0.10f;
		// 0 常量
		chargetimer = 0f;
		gr_Holoangle = 0f;
		shipCheckTimer = 0f;
	}

	/**
	 * Builds the tooltip: a per-hull-size table of debuff caps, two image blocks for the system's
	 * start and end, and a grey line giving the overload formula. It never reads ship or hullSize,
	 * so its output is the same for any ship.
	 */
	@Override
	public void addPostDescriptionSection(TooltipMakerAPI tooltip, HullSize hullSize, ShipAPI ship, float width,
			boolean isForModSpec) {
		final float pad = 5f;
		final Color h = Misc.getHighlightColor();
		final Color g = Misc.getGrayColor();
		final Color bad = Misc.getNegativeHighlightColor();
		final Color good = Misc.getPositiveHighlightColor();
		// Leaves a 5-pixel margin, and the three columns then take 25, 50 and 25 percent of the
		// rest.
		float tableWidth = width - pad;
		// 描述
		tooltip.addSectionHeading("力场效果", gr_ColorData.gr_whiteheadtextcolor, gr_ColorData.gr_whitebgtextcolor,
				Alignment.MID, 10f);
		// Columns are hull type, debuffed stat and cap. Each addRow below fills them left to
		// right, with only the cap in the negative color.
		tooltip.beginTable(Misc.getBasePlayerColor(), Misc.getDarkPlayerColor(), Misc.getBrightPlayerColor(), 20f,
				"舰船类型", tableWidth * 0.25f, "减益属性", tableWidth * 0.5f, "减益上限",
					tableWidth * 0.25f);
		tooltip.addRow(h, "战机", "时间流速", bad, "-20%");
		tooltip.addRow(h, "护卫舰", "最高航速", bad, "-20%");
		tooltip.addRow(h, "驱逐舰", "加/减/转向速度", bad, "-60%");
		tooltip.addRow(h, "巡洋舰", "装甲减伤/护盾效率", bad, "-15%");
		tooltip.addRow(h, "主力舰", "武器产生幅能", bad, "+10%");
		// The first argument is the text shown for an empty table; five rows are always added
		// above.
		tooltip.addTable("N/A", 0, pad);
		// 主动
		tooltip.addSectionHeading("主动系统-日居月诸", gr_ColorData.gr_whiteheadtextcolor,
				gr_ColorData.gr_whitebgtextcolor, Alignment.MID, 10f);
		// Each beginImageWithText block gathers paragraphs in project beside a 64-pixel image. The
		// block is placed only by the next addImageWithText call, so the two calls must stay
		// paired.
		TooltipMakerAPI project = tooltip.beginImageWithText("graphics/fx/gr_ring_fx/gr_ring_effect_full.png", 64);
		project.addPara("-当 昴宿-级 主动系统 %s 时，", pad, Misc.getHighlightColor(), "[启动]");
		project.addPara("昴宿-级 开始进行 %s ，", pad, Misc.getPositiveHighlightColor(), "充能");
		project.addPara("充能期间，力场不再 %s 敌舰属性，", 2f, Misc.getNegativeHighlightColor(),
				"减益");
		project.addPara("可以通过潜入相位空间来 %s ;", 2f, Misc.getPositiveHighlightColor(),
				"提前结束充能");
		tooltip.addImageWithText(pad);
		project = tooltip.beginImageWithText("graphics/fx/gr_ring_fx/gr_ring_charge_full.png", 64);
		project.addPara("-当 昴宿-级 主动系统 %s 时，", pad, Misc.getHighlightColor(),
				"[结束]");
		project.addPara(
				"力场中的 每艘敌舰 将根据其 幅能水平、受影响时长 与 力场充能时长 而 %s 秒;", pad,
				Misc.getPositiveHighlightColor(), "强制过载 0.5 - 4.5");
		project.addPara("随后力场 %s ，直到主动系统冷却完毕。;", 2f, Misc.getNegativeHighlightColor(),
				"关闭");
		tooltip.addImageWithText(pad);
		// 其他
		tooltip.addPara(
				"过载时间计算方法为：0.5(最短时间) + (敌舰幅能水平/2 + 0.5) *  力场充能时长(最大为4) * 受影响时长(最大为5)/5",
				Misc.getGrayColor(), pad);
	}

	/**
	 * The large ring set shows while the system is idle and fades back in over the last second of
	 * cooldown. The small set shows while the system is coming in, active or going out.
	 */
	private SpriteAPI HaloRing1;// 光环大圈
	private SpriteAPI HaloRing1_core;// 核心
	private SpriteAPI HaloRing2;// 光环小圈
	private SpriteAPI HaloRing2_core;// 核心

	/**
	 * effect_1 and effect_2 draw a target's field time while the system is not active, and
	 * effect_3 and effect_4 draw it while the system is active. gr_ring_charge draws the charge
	 * timer.
	 */
	private SpriteAPI gr_ring_effect_1;// 标记
	private SpriteAPI gr_ring_effect_2;// 标记
	private SpriteAPI gr_ring_effect_3;// 标记
	private SpriteAPI gr_ring_effect_4;// 标记
	private SpriteAPI gr_ring_charge;// 标记

	/**
	 * This field is static, so every carrier shares it. advanceInCombat reloads it from the ship's
	 * custom data on entry and writes it back on exit, so during a call it holds that ship's
	 * value. When false, gathering stops and the detonation branch runs.
	 */
	public static boolean HaloIsOn = true;

	/**
	 * Custom-data keys for per-class tallies. On the carrier, each key holds the sum taken from
	 * all targets of that class, capped at 10, 6, 5 and 3. On a target, it holds that target's own
	 * share, capped at 1.
	 */
	public static final String stolenFRIGATE = "stolenFRIGATE";
	public static final String stolenDESTROYER = "stolenDESTROYER";
	public static final String stolenCRUISER = "stolenCRUISER";
	public static final String stolenCAPITAL_SHIP = "stolenCAPITAL_SHIP";

	/**
	 * AI weights: the flux term adds 1 point per percent of weighted average enemy flux, and each
	 * counted enemy adds 3 more.
	 */
	float SYSTEM_ACTIVATION_THRESHOLD;
	float ENEMY_FLUX_WEIGHT;
	float ENEMY_COUNT_WEIGHT;
	float DEPLOYMENT_WEIGHT;

	/**
	 * Reads a float from custom data. A missing key is stored as 0 and returns 0, so later reads
	 * find it. A null ship yields 0 and nothing is stored. The stored value must be a Float for
	 * the cast to succeed.
	 */
	public static float getCustomFloat(ShipAPI CoreShip, String key) {
		if (CoreShip != null) {
			if (CoreShip.getCustomData().containsKey(key)) {
				return (float) CoreShip.getCustomData().get(key);
			} else {
				CoreShip.setCustomData(key, 0f);
				return 0f;
			}
		} else {
			return 0f;
		}
	}

	/**
	 * Adds to the stored float, reading through getCustomFloat so a missing key starts at 0. A
	 * negative add that would go below 0 leaves the value at 0, so 0.3 plus -0.5 gives 0. With add
	 * equal to 0, nothing happens even when clear is set.
	 */
	private static void addCustomFloat(ShipAPI CoreShip, String key, float add, boolean clear) {
		if (CoreShip != null && add != 0) {
			if (clear) {
				CoreShip.getCustomData().remove(key);
			} else {
				CoreShip.setCustomData(key, getCustomFloat(CoreShip, key) + add);
				if (add < 0f) {
					if (getCustomFloat(CoreShip, key) < 0f)
						setCustomFloat(CoreShip, key, 0f, false);
				}
			}
		}
	}

	/**
	 * Writes set under key, or removes the key when clear is true and ignores set. A later
	 * getCustomFloat then recreates the key at 0.
	 */
	private static void setCustomFloat(ShipAPI CoreShip, String key, float set, boolean clear) {
		if (CoreShip != null) {
			if (clear) {
				CoreShip.getCustomData().remove(key);
			} else {
				CoreShip.setCustomData(key, set);
			}
		}
	}

	/**
	 * Custom-data key under which the carrier keeps its Set of current targets.
	 */
	private static final String targetsKey = "targetsKey";// 参与LIST
	/**
	 * Seconds the system has charged, normally 0 to just over 4. It sets the overload length and
	 * which charge rings are drawn on targets.
	 */
	private float chargetimer;
	/**
	 * Halo rotation in degrees. Rings and target marks are drawn at its negative, the marks at
	 * twice the angle.
	 */
	private float gr_Holoangle;
	/**
	 * Time since the last range scan for new targets.
	 */
	private float shipCheckTimer;

	/**
	 * With a zero delay, the scan runs on every frame where amount is positive, because
	 * shipCheckTimer then exceeds 0.
	 */
	private static final float SHIP_CHECK_DELAY = 0f;

	/**
	 * Returns the ship's target set. The first call creates and stores an empty HashSet, so every
	 * later call gets the same object, which callers change in place. A null ship yields null.
	 */
	@SuppressWarnings("unchecked")
	private static Set<ShipAPI> getHaloTargets(ShipAPI CoreShip, String key) {
		if (CoreShip != null) {
			if (CoreShip.getCustomData().containsKey(key)) {
				return (Set<ShipAPI>) CoreShip.getCustomData().get(key);
			} else {
				Set<ShipAPI> targets = new HashSet<>();
				CoreShip.setCustomData(key, targets);
				return targets;
			}
		} else {
			return null;
		}
	}

	/**
	 * Fills the description placeholders: index 0 with the field range text and index 1 with 5,
	 * the same number as the cap on each target's field timer. Any other index gets null.
	 */
	@Override
	public String getDescriptionParam(int index, HullSize hullSize, ShipAPI ship) {
		if (index == 0) {
			return "2000 su";
		}
		if (index == 1) {
			return "5";
		}
		return null;
	}

	/**
	 * The order of steps matters. State is loaded first, and the detonation reads chargetimer
	 * before resetting it. The cooldown check at the end turns the field off only after this
	 * frame's target pass, and saving comes last so the next frame sees the results.
	 */
	@Override
	public void advanceInCombat(ShipAPI ship, float amount) {
		CombatEngineAPI engine = Global.getCombatEngine();
		// No engine, a paused game or a dead carrier ends the frame here; only the dead case
		// changes anything.
		if (engine == null || engine.isPaused() || !ship.isAlive()) {
			// A destroyed carrier lifts its debuffs from the ships still in its field, once.
			if (!ship.isAlive()) {
				// getHaloTargets stores an empty set if none existed, so a carrier that never
				// gathered anything just loops over nothing.
				Set<ShipAPI> left = getHaloTargets(ship, targetsKey);
				for (ShipAPI target : left) {
					target.getMutableStats().getTimeMult().unmodify("PleiadesHaloBuff");
					target.getMutableStats().getMaxSpeed().unmodify("PleiadesHaloBuff");
					target.getMutableStats().getTurnAcceleration().unmodify("PleiadesHaloBuff");
					target.getMutableStats().getMaxTurnRate().unmodify("PleiadesHaloBuff");
					target.getMutableStats().getAcceleration().unmodify("PleiadesHaloBuff");
					target.getMutableStats().getDeceleration().unmodify("PleiadesHaloBuff");
					target.getMutableStats().getShieldDamageTakenMult().unmodify("PleiadesHaloBuff");
					target.getMutableStats().getArmorDamageTakenMult().unmodify("PleiadesHaloBuff");
					target.getMutableStats().getEnergyWeaponFluxCostMod().unmodify("PleiadesHaloBuff");
					target.getMutableStats().getBallisticWeaponFluxCostMod().unmodify("PleiadesHaloBuff");
				}
				// Clearing the set means later frames of the dead carrier find nothing left to
				// undo.
				left.clear();
			}
			return;
		}
		// The hull mod instance is shared by every ship carrying it, so these fields hold this ship's
		// values, loaded from its custom data here and saved back at the end of the frame.
		HaloIsOn = !Boolean.FALSE.equals(ship.getCustomData().get("HaloIsOn"));
		chargetimer = getCustomFloat(ship, "chargetimer");
		gr_Holoangle = getCustomFloat(ship, "gr_Holoangle");
		shipCheckTimer = getCustomFloat(ship, "shipCheckTimer");
		// Only the player's own carrier draws the debuff particles and rings; the charge visuals
		// further down are drawn for every carrier.
		boolean player = ship == Global.getCombatEngine().getPlayerShip();
		// Read once, this drives both the module slide and the IN and OUT ring fades.
		float effectLevel = ship.getSystem().getEffectLevel();
		// The AI block runs only for ships with an AI that are not phased.
		if (ship.getShipAI() != null && !ship.isPhased()) {
			float aiCheckTimer = getCustomFloat(ship, "aiCheckTimer");
			aiCheckTimer += amount;

			// The timer is kept in custom data so each carrier checks on its own half-second
			// rhythm. On other frames, the running sum is just stored back.
			if (aiCheckTimer >= 0.5f) {
				setCustomFloat(ship, "aiCheckTimer", 0f, false);// 每0.5秒计算一次
				// The decision scans 1750 units, inside the 2050 field radius.
				List<ShipAPI> nearbyShips = CombatUtils.getShipsWithinRange(ship.getLocation(), 1750f);
				float weightedFluxSum = 0f;
				int validEnemyCount = 0;
				float totalDeployment = 0f;

				for (ShipAPI s : nearbyShips) {
					// Counts living, non-fighter enemies that have a fleet member; enemies without
					// one are skipped entirely.
					if (s.isAlive() && s.getOwner() != ship.getOwner() && s.getHullSize() != HullSize.FIGHTER) {
						// Overloaded enemies are left out of both the count and the flux average.
						if (s.getFluxTracker().isOverloaded())
							continue;
						FleetMemberAPI member = s.getFleetMember();
						if (member != null) {
							// Each enemy's weight is a tenth of its deployment cost, so larger
							// ships pull the average toward their own flux level.
							float deploymentFactor = member.getDeploymentPointsCost() * DEPLOYMENT_WEIGHT;// 有效的可部署点数
							weightedFluxSum += s.getFluxTracker().getFluxLevel() * deploymentFactor;
							totalDeployment += deploymentFactor;
							validEnemyCount++;
						}
					}
				}
				// Example: three enemies of 10 deployment points (weight 1 each) at flux 0.5, 0.7
				// and 0.9 average 0.7. With no counted enemies, the average is 0 instead of a
				// divide by zero.
				float averageWeightedFlux = totalDeployment > 0 ? (weightedFluxSum / totalDeployment) : 0f;
				// Continuing the example: 0.7 × 100 × 1 + 3 × 3 = 79.
				float weight = averageWeightedFlux * 100f * ENEMY_FLUX_WEIGHT + validEnemyCount * ENEMY_COUNT_WEIGHT;
				// This return leaves advanceInCombat, so on a check frame during cooldown the
				// module, halo, target and save steps below are skipped for that frame.
				if (ship.getSystem().isCoolingDown()) {
					return;
				}
				// When the system is engaged and no counted enemy is nearby, the ship is told to
				// toggle its shield or phase cloak.
				if (ship.getSystem().isActive()) {
					if (validEnemyCount == 0) {
						ship.giveCommand(ShipCommand.TOGGLE_SHIELD_OR_PHASE_CLOAK, null, 0);
					}
				}
				if (weight > SYSTEM_ACTIVATION_THRESHOLD) {
					// Continuing: (79 − 75) / 40 = 0.1, so the system is used on about one check
					// in ten. The chance reaches its 0.9 cap at a weight of 111.
					final float probability = Math.min(0.9f, (weight - SYSTEM_ACTIVATION_THRESHOLD) / 40f);
					if (Math.random() < probability) {
						ship.useSystem();
					}
				}
			} else {
				setCustomFloat(ship, "aiCheckTimer", aiCheckTimer, false);
			}
		}
		// The loop works on a copy of the module list, so the list cannot change while it runs.
		List<ShipAPI> children = ship.getChildModulesCopy();
		for (ShipAPI m : children) {
			if (m == null) {
				continue;
			}
			PleiadesModule moduleData = Data.get(m.getHullSpec().getHullId());
			if (moduleData != null) {
				// Up to half effect level, effectLevel × 2 runs from 0 to 1, so the slide
				// completes by half level. x only starts moving once that input passes 0.15, and y
				// is fully out by 0.75. As the level falls, the same calls bring the module back.
				if (effectLevel <= 0.5) {
					m.getModuleOffset().set(
							-(MagicAnim.smoothNormalizeRange(effectLevel * 2, 0.15f, 1f) * moduleData.rangex),
							MagicAnim.smoothNormalizeRange(effectLevel * 2, 0, 0.75f) * moduleData.rangey);
				} else {
					// 区域fx
					gr_CombatRenderer renderer2 = gr_CombatRenderer.getInstance(m);
					// Past half level, the two rear modules request their area effect every frame.
					if (m.getHullSpec().getHullId().equals("gr_Pleiades_L2")) {
						renderer2.requestFX("fx", "gr_Pleiades_RampageL", 1f);
					}
					if (m.getHullSpec().getHullId().equals("gr_Pleiades_R2")) {
						renderer2.requestFX("fx", "gr_Pleiades_RampageR", 1f);
					}
					// An input of 1 gives the full offset, so every listed module stays fully out
					// above half level.
					m.getModuleOffset().set(-(MagicAnim.smoothNormalizeRange(1, 0.15f, 1f) * moduleData.rangex),
							MagicAnim.smoothNormalizeRange(1, 0, 0.75f) * moduleData.rangey);
				}
			}
		}

		ShipSystemAPI system = ship.getSystem();
		ShipSystemAPI.SystemState state = system.getState();

		// At 8 degrees per second, one full turn takes 45 seconds. Subtracting 360 keeps the angle
		// small without a visible jump.
		gr_Holoangle += 8f * amount;
		if (gr_Holoangle > 360f)
			gr_Holoangle -= 360f;

		// Base alphas for the large and small ring sets, scaled below according to the system
		// state.
		float alphaMultOuter = .5f;
		float alphaMultInner = .75f;

		// During IN, the two sets cross-fade: at effect level 0.4 the outer alpha is 0.5 × 0.6 =
		// 0.3 and the inner is 0.75 × 0.4 = 0.3.
		switch (state) {
		case IDLE:
			alphaMultInner = 0f;
			break;
		case IN:
			alphaMultOuter *= 1 - effectLevel;
			alphaMultInner *= effectLevel;
			break;
		case ACTIVE:
			alphaMultOuter = 0f;
			break;
		case OUT:
			alphaMultInner *= effectLevel;
			alphaMultOuter = 0f;
			break;
		case COOLDOWN:
			// In the last second of cooldown, the outer ring fades back in: with 0.4 s left, its
			// alpha is 0.5 × 0.6 = 0.3.
			float cooldown = system.getCooldownRemaining();

			if (cooldown <= 1f) {
				alphaMultOuter *= 1 - cooldown;
				alphaMultInner = 0f;
			} else {
				alphaMultOuter = alphaMultInner = 0f;
			}
			break;
		// Any other state keeps both base alphas.
		default:
			break;
		}

		gr_CombatRenderer renderer = gr_CombatRenderer.getInstance(ship);
		// The large core's alpha is divided by the carrier's own time multiplier, so at a
		// multiplier of 2 it draws at half the outer alpha. The other three sprites use their
		// alpha unchanged.
		renderer.requestFX2below(HaloRing1_core, alphaMultOuter / ship.getMutableStats().getTimeMult().getModifiedValue(), null, 0f,
				ship.getLocation(), false, 1100, 1025);
		// The 4000-unit rings are close to the 4100-unit field diameter. They turn with the
		// negative halo angle, while the cores stay fixed.
		renderer.requestFX2below(HaloRing1, alphaMultOuter, null, 0f - gr_Holoangle, ship.getLocation(), false, 4000,
				4000);
		renderer.requestFX2below(HaloRing2_core, alphaMultInner, null, 0f, ship.getLocation(), false, 1100, 1025);
		renderer.requestFX2below(HaloRing2, alphaMultInner, null, 0f - gr_Holoangle, ship.getLocation(), false, 4000,
				4000);
		// Charge grows only while the system is active and the ship is not phased. It stops once
		// it passes 4, and it can overshoot by one frame's amount. It is reset after the detonation
		// and when the cooldown ends.
		if (ship.getSystem().isActive() && chargetimer <= 4f) {
			if (!ship.isPhased())
				chargetimer = chargetimer + amount;
		}
		// The set is fetched even with the field off, so the pass below can detonate and clear
		// whatever it still holds.
		Set<ShipAPI> targets = getHaloTargets(ship, targetsKey);
		if (HaloIsOn) {
			shipCheckTimer += amount;
			if (shipCheckTimer > SHIP_CHECK_DELAY) {
				shipCheckTimer = 0f;
				Vector2f ship_point = ship.getLocation();
				// Gathering takes any living enemy in range, fighters included.
				List<ShipAPI> inRange = CombatUtils.getShipsWithinRange(ship_point, 2050f);
				if (!inRange.isEmpty()) {
					for (ShipAPI t : inRange) {
						if (t != null && t.isAlive() && t.getOwner() != ship.getOwner()) {
							// 战机自由出入，补充状态
							if (!targets.contains(t)) {
								// A new target starts clean: its tallies and field timer from an
								// earlier stay are removed so they regrow from 0. Targets already
								// in the set keep theirs.
								targets.add(t);
								t.getCustomData().remove(stolenFRIGATE);
								t.getCustomData().remove(stolenDESTROYER);
								t.getCustomData().remove(stolenCRUISER);
								t.getCustomData().remove(stolenCAPITAL_SHIP);
								t.getCustomData().remove(spec.getId() + "HaloEffectTimer");
							}
						}
					}
				}
			}
		}
		// With the field on, each target is either dropped or updated; with it off, the set is
		// detonated and emptied.
		if (!targets.isEmpty()) {
			if (HaloIsOn) {
				// Removals are collected and applied after the loop, because removing from a
				// HashSet while iterating over it throws ConcurrentModificationException.
				Set<ShipAPI> rm = new HashSet<>();
				for (ShipAPI target : targets) {
					// A target leaves when it dies, leaves play or moves beyond 2050 units, the
					// same range used for gathering.
					if (!target.isAlive() || !engine.isEntityInPlay(target)
							|| Misc.getDistance(ship.getLocation(), target.getLocation()) > 2050f) {
						rm.add(target);
						// Fighters get no key, so nothing is refunded for them.
						String key = null;
						if (target.getHullSize() == HullSize.FRIGATE) {
							key = stolenFRIGATE;
						} else if (target.getHullSize() == HullSize.DESTROYER) {
							key = stolenDESTROYER;
						} else if (target.getHullSize() == HullSize.CRUISER) {
							key = stolenCRUISER;
						} else if (target.getHullSize() == HullSize.CAPITAL_SHIP) {
							key = stolenCAPITAL_SHIP;
						}
						if (key != null) {
							// The leaving target's share is taken off the carrier's tally, which
							// addCustomFloat keeps from going below 0. The target's own value
							// stays until it is gathered again.
							float remove = getCustomFloat(target, key);
							if (remove != 0) {
								addCustomFloat(ship, key, -remove, false);
							}
						}
						// Removing the shared source ID lifts every debuff this mod placed on the
						// target, whatever its hull size.
						target.getMutableStats().getTimeMult().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getMaxSpeed().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getTurnAcceleration().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getMaxTurnRate().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getAcceleration().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getDeceleration().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getShieldDamageTakenMult().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getArmorDamageTakenMult().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getEnergyWeaponFluxCostMod().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getBallisticWeaponFluxCostMod().unmodify("PleiadesHaloBuff");
						continue;
					}
					float add = 0f;
					String key = null;
					// The field timer grows by the frame time up to 5 seconds, so every debuff
					// below reaches its cap after 5 seconds in the field.
					setCustomFloat(target, spec.getId() + "HaloEffectTimer", Math.min(5f,
							getCustomFloat(target, spec.getId() + "HaloEffectTimer") + amount), false);
					// Each target adds 0.2 per second until the carrier's tally for its class
					// reaches the cap. For example, a carrier at 4.999 of the cruiser cap of 5
					// takes only 0.001 on a 0.016 s frame, and at the cap itself the add is 0.
					if (target.getHullSize() == HullSize.FRIGATE) {
						if (getCustomFloat(ship, stolenFRIGATE) <= 10f) {
							key = stolenFRIGATE;
							add = Math.min(amount * 0.2f, 10f - getCustomFloat(ship, key));
						}
					}
					if (target.getHullSize() == HullSize.DESTROYER) {
						if (getCustomFloat(ship, stolenDESTROYER) <= 6f) {
							key = stolenDESTROYER;
							add = Math.min(amount * 0.2f, 6f - getCustomFloat(ship, key));
						}
					}
					if (target.getHullSize() == HullSize.CRUISER) {
						if (getCustomFloat(ship, stolenCRUISER) <= 5f) {
							key = stolenCRUISER;
							add = Math.min(amount * 0.2f, 5f - getCustomFloat(ship, key));
						}
					}
					if (target.getHullSize() == HullSize.CAPITAL_SHIP) {
						if (getCustomFloat(ship, stolenCAPITAL_SHIP) <= 3f) {
							key = stolenCAPITAL_SHIP;
							add = Math.min(amount * 0.2f, 3f - getCustomFloat(ship, key));
						}
					}
					if (key != null && add != 0) {
						// A target's own share is capped at 1. At 0.9995 it gives at most 0.0005
						// more, and at 1 it gives nothing, so reaching the frigate cap of 10 takes
						// at least ten frigates.
						add = Math.min(1f - getCustomFloat(target, key), add);
						if (add != 0) {
							// The same amount goes to both sides, so the refund when the target
							// leaves takes back exactly what it added.
							addCustomFloat(ship, key, add, false);
							addCustomFloat(target, key, add, false);
						}
					}
					float timer = getCustomFloat(target, spec.getId() + "HaloEffectTimer");
					// Marker rings span 35 percent of the target's collision radius; the charge
					// ring is also given 0.366 and 0.183 of that size.
					float targetRadius = target.getCollisionRadius() * 0.35f;
					float targetRadius2 = targetRadius * 0.366f;
					float targetRadius3 = targetRadius * 0.183f;
					// Debuffs apply only while the system is not active. They all use one source
					// ID, so each frame replaces the last value instead of stacking. At the
					// 5-second cap: fighters −20% time rate, frigates −20% top speed, destroyers
					// −50% turning and acceleration, cruisers +15% shield and armor damage taken,
					// capitals ×1.1 weapon flux cost.
					if (!ship.getSystem().isActive()) {
						if (target.getHullSize() == HullSize.FIGHTER)
							target.getMutableStats().getTimeMult().modifyPercent("PleiadesHaloBuff", -4f * timer);
						if (target.getHullSize() == HullSize.FRIGATE)
							target.getMutableStats().getMaxSpeed().modifyPercent("PleiadesHaloBuff", -4f * timer);
						if (target.getHullSize() == HullSize.DESTROYER) {
							target.getMutableStats().getTurnAcceleration().modifyPercent("PleiadesHaloBuff", -10f * timer);
							target.getMutableStats().getMaxTurnRate().modifyPercent("PleiadesHaloBuff", -10f * timer);
							target.getMutableStats().getAcceleration().modifyPercent("PleiadesHaloBuff", -10f * timer);
							target.getMutableStats().getDeceleration().modifyPercent("PleiadesHaloBuff", -10f * timer);
						}
						if (target.getHullSize() == HullSize.CRUISER) {
							target.getMutableStats().getShieldDamageTakenMult().modifyPercent("PleiadesHaloBuff",
									3f * timer);
							target.getMutableStats().getArmorDamageTakenMult().modifyPercent("PleiadesHaloBuff",
									3f * timer);
						}
						if (target.getHullSize() == HullSize.CAPITAL_SHIP) {
							target.getMutableStats().getEnergyWeaponFluxCostMod().modifyMult("PleiadesHaloBuff",
									1f + 0.02f * timer);
							target.getMutableStats().getBallisticWeaponFluxCostMod().modifyMult("PleiadesHaloBuff",
									1f + 0.02f * timer);
						}
						// These particles and marker rings are drawn only for the player's own
						// carrier, and never on fighters.
						if (player && target.getHullSize() != HullSize.FIGHTER) {
							// Each particle starts at a random angle, between 10 and 50 percent of
							// the target's collision radius from its center.
							Vector2f partstartloc = MathUtils.getPointOnCircumference(target.getLocation(),
									target.getCollisionRadius() * MathUtils.getRandomNumberInRange(0.1f, 0.5f),
									zouyx_Math.RANDOM.nextFloat() * 360f);
							// Velocity points from the particle toward the core ship, at a speed
							// equal to that distance. The particle lasts 0.3 to 0.5 s, so it
							// covers 30 to 50 percent of the gap.
							Vector2f partvec = Vector2f.sub(partstartloc, ship.getLocation(), null);
							partvec.scale(-1f);
							// The range is 3 to 3, so the size is always 3.
							float size = MathUtils.getRandomNumberInRange(3f, 3f);
							float duration = MathUtils.getRandomNumberInRange(0.3f, 0.5f);
							float brightness = MathUtils.getRandomNumberInRange(1f, 2f);
							engine.addSmoothParticle(partstartloc, partvec, size, brightness, duration, Color.cyan);
							engine.addSmoothParticle(partstartloc, partvec, size, 1f, duration, Color.white);
							// 力场环
							gr_CombatRenderer renderer2 = gr_CombatRenderer.getInstance(target);
							// One ring segment fills in per second of field time. At a timer of
							// 2.5, effect_1 and the first effect_2 segment are full, and the next
							// segment, turned −90 degrees, shows at alpha 0.5. The last branch
							// covers 4 to 5, so no alpha passes 1.
							if (timer <= 1f) {
								renderer2.requestFX2(gr_ring_effect_1, timer, null, 0f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius);
							} else if (timer <= 2f) {
								renderer2.requestFX2(gr_ring_effect_1, 1f, null, 0f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius);
								renderer2.requestFX2(gr_ring_effect_2, timer - 1f, null, 0f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius,
										targetRadius, 0f);
							} else if (timer <= 3f) {
								renderer2.requestFX2(gr_ring_effect_1, 1f, null, 0f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius);
								renderer2.requestFX2(gr_ring_effect_2, 1f, null, 0f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius,
										targetRadius, 0f);
								renderer2.requestFX2(gr_ring_effect_2, timer - 2f, null, -90f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius,
										targetRadius, 0f);
							} else if (timer <= 4f) {
								renderer2.requestFX2(gr_ring_effect_1, 1f, null, 0f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius);
								renderer2.requestFX2(gr_ring_effect_2, 1f, null, 0f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius,
										targetRadius, 0f);
								renderer2.requestFX2(gr_ring_effect_2, 1f, null, -90f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius,
										targetRadius, 0f);
								renderer2.requestFX2(gr_ring_effect_2, timer - 3f, null, -180f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius,
										targetRadius, 0f);
							} else {
								renderer2.requestFX2(gr_ring_effect_1, 1f, null, 0f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius);
								renderer2.requestFX2(gr_ring_effect_2, 1f, null, 0f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius,
										targetRadius, 0f);
								renderer2.requestFX2(gr_ring_effect_2, 1f, null, -90f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius,
										targetRadius, 0f);
								renderer2.requestFX2(gr_ring_effect_2, 1f, null, -180f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius,
										targetRadius, 0f);
								renderer2.requestFX2(gr_ring_effect_2, timer - 4f, null, -270f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius,
										targetRadius, 0f);
							}
						}
					} else {
						// While the system is active, every debuff is dropped each frame, so
						// charging and debuffing never overlap.
						target.getMutableStats().getTimeMult().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getMaxSpeed().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getTurnAcceleration().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getMaxTurnRate().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getAcceleration().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getDeceleration().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getShieldDamageTakenMult().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getArmorDamageTakenMult().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getEnergyWeaponFluxCostMod().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getBallisticWeaponFluxCostMod().unmodify("PleiadesHaloBuff");

						// These charge visuals, with orange particles, are drawn on every
						// non-fighter target, whether or not this carrier is the player's ship.
						if (target.getHullSize() != HullSize.FIGHTER) {
							Vector2f partstartloc = MathUtils.getPointOnCircumference(target.getLocation(),
									target.getCollisionRadius() * MathUtils.getRandomNumberInRange(0.1f, 0.5f),
									zouyx_Math.RANDOM.nextFloat() * 360f);
							Vector2f partvec = Vector2f.sub(partstartloc, ship.getLocation(), null);
							partvec.scale(-1f);
							float size = MathUtils.getRandomNumberInRange(2f, 4f);
							float duration = MathUtils.getRandomNumberInRange(0.35f, 0.7f);
							float brightness = MathUtils.getRandomNumberInRange(1f, 2f);
							engine.addSmoothParticle(partstartloc, partvec, size, brightness, duration, Color.orange);
							engine.addSmoothParticle(partstartloc, partvec, size, 1f, duration, Color.white);
							gr_CombatRenderer renderer2 = gr_CombatRenderer.getInstance(target);
							// Uses the same one-segment-per-second build as above, with effect_3
							// as the base ring and effect_4 as the turned segments.
							if (timer <= 1f) {
								renderer2.requestFX2(gr_ring_effect_3, timer, null, 0f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius);
							} else if (timer <= 2f) {
								renderer2.requestFX2(gr_ring_effect_3, 1f, null, 0f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius);
								renderer2.requestFX2(gr_ring_effect_2, timer - 1f, null, 0f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius,
										targetRadius, 0f);
							} else if (timer <= 3f) {
								renderer2.requestFX2(gr_ring_effect_3, 1f, null, 0f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius);
								renderer2.requestFX2(gr_ring_effect_4, 1f, null, 0f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius,
										targetRadius, 0f);
								renderer2.requestFX2(gr_ring_effect_4, timer - 2f, null, -90f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius,
										targetRadius, 0f);
							} else if (timer <= 4f) {
								renderer2.requestFX2(gr_ring_effect_3, 1f, null, 0f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius);
								renderer2.requestFX2(gr_ring_effect_4, 1f, null, 0f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius,
										targetRadius, 0f);
								renderer2.requestFX2(gr_ring_effect_4, 1f, null, -90f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius,
										targetRadius, 0f);
								renderer2.requestFX2(gr_ring_effect_4, timer - 3f, null, -180f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius,
										targetRadius, 0f);
							} else {
								renderer2.requestFX2(gr_ring_effect_3, 1f, null, 0f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius);
								renderer2.requestFX2(gr_ring_effect_4, 1f, null, 0f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius,
										targetRadius, 0f);
								renderer2.requestFX2(gr_ring_effect_4, 1f, null, -90f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius,
										targetRadius, 0f);
								renderer2.requestFX2(gr_ring_effect_4, 1f, null, -180f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius,
										targetRadius, 0f);
								renderer2.requestFX2(gr_ring_effect_4, timer - 4f, null, -270f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius, targetRadius,
										targetRadius, 0f);
							}
							// The charge ring adds one segment per second of charge. The last
							// branch also takes any overshoot past 4, so its alpha, chargetimer −
							// 3, can exceed 1 by one frame's time.
							if (chargetimer <= 1f) {
								renderer2.requestFX2(gr_ring_charge, chargetimer, null, 0f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius2, targetRadius,
										targetRadius3, 0f);
							} else if (chargetimer <= 2f) {
								renderer2.requestFX2(gr_ring_charge, 1f, null, 0f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius2, targetRadius,
										targetRadius3, 0f);
								renderer2.requestFX2(gr_ring_charge, chargetimer - 1f, null, -90f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius2, targetRadius,
										targetRadius3, 0f);
							} else if (chargetimer <= 3f) {
								renderer2.requestFX2(gr_ring_charge, 1f, null, 0f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius2, targetRadius,
										targetRadius3, 0f);
								renderer2.requestFX2(gr_ring_charge, 1f, null, -90f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius2, targetRadius,
										targetRadius3, 0f);
								renderer2.requestFX2(gr_ring_charge, chargetimer - 2f, null, -180f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius2, targetRadius,
										targetRadius3, 0f);
							} else {
								renderer2.requestFX2(gr_ring_charge, 1f, null, 0f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius2, targetRadius,
										targetRadius3, 0f);
								renderer2.requestFX2(gr_ring_charge, 1f, null, -90f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius2, targetRadius,
										targetRadius3, 0f);
								renderer2.requestFX2(gr_ring_charge, 1f, null, -180f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius2, targetRadius,
										targetRadius3, 0f);
								renderer2.requestFX2(gr_ring_charge, chargetimer - 3f, null, -270f - gr_Holoangle * 2.0f,
										target.getShieldCenterEvenIfNoShield(), false, targetRadius2, targetRadius,
										targetRadius3, 0f);
							}
						}
					}
				}

				if (!rm.isEmpty())
					targets.removeAll(rm);
			} else {
				// This branch runs once the field is off, which the previous frame set on seeing
				// cooldown. It fires on the first such frame; after that, the set is empty.
				setCustomFloat(ship, stolenFRIGATE, 0f, true);
				setCustomFloat(ship, stolenDESTROYER, 0f, true);
				setCustomFloat(ship, stolenCRUISER, 0f, true);
				setCustomFloat(ship, stolenCAPITAL_SHIP, 0f, true);

				for (ShipAPI target : targets) {
					if (target != null) {
						// A target with no field time is only cleaned up, not overloaded.
						float timer = getCustomFloat(target, spec.getId() + "HaloEffectTimer");
						if (timer > 0) {
							// The target must still be alive, in play and in range. Example:
							// charge 4, field time 5 and flux 1 give 0.5 + 4 × 1 × 1 = 4.5 s. At
							// flux 0 the same gives 2.5 s. Charge 1 after 2.5 s at flux 0.5 gives
							// 0.5 + 1 × 0.5 × 0.75 = 0.875 s.
							if (target.isAlive() && engine.isEntityInPlay(target)
									&& Misc.getDistance(ship.getLocation(), target.getLocation()) <= 2050f) {
								// 爆炸
								target.getFluxTracker().beginOverloadWithTotalBaseDuration(0.5f
										+ chargetimer * (timer / 5f) * (0.5f + (target.getFluxLevel() * 0.5f)));

								// The arc runs between the target's location and the carrier. With
								// zero damage and zero EMP it only marks the hit, and its
								// 1,000,000 range lets it reach from anywhere in the field.
								Global.getCombatEngine().spawnEmpArcPierceShields(ship, target.getLocation(), ship,
										ship, DamageType.ENERGY, 0f, 0f, 1000000f, null, 30f,
										gr_ColorData.DEEP_ORANGE, Color.white);
							}
						}
						target.getMutableStats().getTimeMult().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getMaxSpeed().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getTurnAcceleration().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getMaxTurnRate().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getAcceleration().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getDeceleration().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getShieldDamageTakenMult().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getArmorDamageTakenMult().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getEnergyWeaponFluxCostMod().unmodify("PleiadesHaloBuff");
						target.getMutableStats().getBallisticWeaponFluxCostMod().unmodify("PleiadesHaloBuff");
					}
				}
				// Emptying the set and zeroing the charge ends the cycle; gathering stays off
				// until the cooldown ends.
				targets.clear();
				chargetimer = 0f;
			}
		}

		// HaloIsOn is this ship's flag, saved below with its other per-ship values. The stolen
		// tallies are also cleared here, which keeps them at zero for the whole cooldown.
		if (ship.getSystem().isCoolingDown()) {
			HaloIsOn = false;
			setCustomFloat(ship, stolenFRIGATE, 0f, true);
			setCustomFloat(ship, stolenDESTROYER, 0f, true);
			setCustomFloat(ship, stolenCRUISER, 0f, true);
			setCustomFloat(ship, stolenCAPITAL_SHIP, 0f, true);
		} else if (!ship.getSystem().isCoolingDown() && !HaloIsOn) {
			HaloIsOn = true;
			chargetimer = 0f;
		}
		// The values are saved last so the next call for this ship restores them, since another
		// carrier's call overwrites the shared fields in between.
		ship.setCustomData("HaloIsOn", HaloIsOn);
		setCustomFloat(ship, "chargetimer", chargetimer, false);
		setCustomFloat(ship, "gr_Holoangle", gr_Holoangle, false);
		setCustomFloat(ship, "shipCheckTimer", shipCheckTimer, false);
	}

	/**
	 * Fixed placement values the game uses when listing this hull mod.
	 */
	@Override
	public int getDisplaySortOrder() {
		return 3;
	}

	@Override
	public int getDisplayCategoryIndex() {
		return -1;
	}
}
