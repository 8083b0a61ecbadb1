/*
 * Runs a ship system that speeds up the user's own time flow, boosts its turning and acceleration
 * and, for the player's ship, slows the whole battle, while fighters launched from the ship get a
 * smaller time boost. apply runs each frame while the system is active, sets a per-ship
 * custom-data flag to true and adds a layered rendering plugin once per activation; unapply clears
 * the modifiers and sets the flag to false. The nested plugin reads that flag each frame to decide
 * whether to keep stamping red afterimages of the hull and weapons, how fast to fade them, and
 * when to remove itself from the engine.
 */
package data.shipsystems;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseCombatLayeredRenderingPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEngineLayers;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ViewportAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript;

import java.awt.Color;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

import util.zouyx_Math;

public class gr_NunkiDrive extends BaseShipSystemScript {
    /**
     * Overwritten with the stats' entity on every apply and unapply; it is the carrier whose
     * fighters are boosted and the ship handed to each new plugin.
     */
    private ShipAPI ship;
    private static String ID="gr_NunkiDrive";
    /**
     * Joined with ID as the custom-data key shared with the plugin: missing means the system never
     * ran on this ship, true means active, false means switched off.
     */
    private static String IS_ON="IS_ON";
    /**
     * True once the rendering plugin has been added for the current activation; unapply resets it
     * so the next activation adds a fresh plugin.
     */
    private boolean init = false;
    protected boolean isAdditive;

    /**
     * Tint for afterimage sprites and fighter engine flames, at alpha 165 of 255.
     */
    public static final Color COLOR = new Color(236,70,51,165);
    public static final Color JITTERCOLOR = new Color(236,70,51,80);

    public void apply(MutableShipStatsAPI stats, String id, ShipSystemStatsScript.State state, float effectLevel) {
        CombatEngineAPI engine = Global.getCombatEngine();
        ship = (ShipAPI) stats.getEntity();

        if (ship != null) {
            boolean player = ship == Global.getCombatEngine().getPlayerShip();
            // Ship time runs 4x relative to the engine; for the player the engine itself runs at
            // 0.33, so the ship moves at about 1.32x real time while everything else runs at
            // 0.33x, still a 4x gap.
            stats.getTimeMult().modifyMult(id, 4f);
            stats.getMaxTurnRate().modifyPercent(id, 50);
            stats.getTurnAcceleration().modifyPercent(id, 100f);
            stats.getAcceleration().modifyPercent(id, 100f);
            stats.getDeceleration().modifyPercent(id, 100f);
            if (player) {
                Global.getCombatEngine().getTimeMult().modifyMult(id, 0.33f);
            } else {
                // Only the player's ship slows the battle; for AI users any engine modifier under
                // this id is removed so game speed is untouched.
                Global.getCombatEngine().getTimeMult().unmodify(id);
            }
            ship.setJitterUnder(ship, JITTERCOLOR, effectLevel, 5, 5f, 9f);
            ship.setJitter( ship, JITTERCOLOR, effectLevel, 2, 0f, 5f);
            ship.setJitterShields(false);
            // A missing flag means this ship has never run the system, so the plugin must be added
            // on this frame.
            if(ship.getCustomData().get(ID+IS_ON)==null){
                init=false;
            }
            // Set on every frame, so the plugin sees the system as active until unapply writes
            // false.
            ship.setCustomData(ID+IS_ON,true);

            //speed rings
            Vector2f partstartloc = MathUtils.getPointOnCircumference(ship.getLocation(),
                    ship.getCollisionRadius()*MathUtils.getRandomNumberInRange(0.5f,1.5f),
                    zouyx_Math.RANDOM.nextFloat()*360);

            // Velocity is twice the offset from the ship centre, so particles fly outward: with
            // collision radius 100 and factor 1.2 the start point is 120 units out and the speed
            // 240 units per second.
            Vector2f partvec = Vector2f.sub(partstartloc, ship.getLocation(), null);
            partvec.scale(2f);

            float size = MathUtils.getRandomNumberInRange(0.5f,1.5f);
            float duration = MathUtils.getRandomNumberInRange(0.3f,0.8f);
            float brightness = MathUtils.getRandomNumberInRange(0.1f, 0.5f);


            // Each particle lasts 0.3 to 0.8 seconds.
            engine.addSmoothParticle(partstartloc, partvec, size, brightness, duration, Color.red);
            // Same position, velocity, size and timing as the red particle, so the two overlap.
            engine.addSmoothParticle(partstartloc, partvec, size, brightness, duration, Color.white);




            // Runs on the first frame of each activation only, because init is set true below and
            // reset only by unapply or a missing flag.
            if(!init){
                engine.addLayeredRenderingPlugin(new gr_NunkiDriveCombatPlugin(ship));
            }
            if (!(stats.getEntity() instanceof ShipAPI)) return;



            // Fighter modifiers use a key suffixed with the carrier id; unapply builds the same
            // key to remove them, while the ship and engine modifiers above keep the bare id.
            id += "_" + ship.getId();
            init=true;

            // getFighters scans every ship in the engine on each frame, so cost grows with battle
            // size.
            for (ShipAPI fighter : getFighters(ship)) {
                if (fighter.isHulk()) continue;
                MutableShipStatsAPI fStats = fighter.getMutableStats();
                if (ship != null) {
                    // Fighter time grows with charge: effectLevel 0.5 gives 1.5x, full power 2x.
                    fStats.getTimeMult().modifyMult(id, (1f + 1 * (effectLevel)));
                }
                fighter.setJitter(fighter, Color.RED,0.3f,2,0f,5);
                fighter.getEngineController().fadeToOtherColor(this, COLOR, new Color(0, 0, 0, 0), effectLevel, 0.5f);
                fighter.getEngineController().extendFlame(this, 0.25f, 0.25f, 0.25f);
            }
        }
    }

    /**
     * Called when the system turns off; writing false rather than removing the flag keeps the
     * plugin alive to fade the remaining afterimages at the faster rate.
     */
    public void unapply(MutableShipStatsAPI stats, String id) {
        ship = (ShipAPI) stats.getEntity();
        if (ship != null) {
            ship.setCustomData(ID+IS_ON,false);
            init=false;

            Global.getCombatEngine().getTimeMult().unmodify(id);
            stats.getTimeMult().unmodifyMult(id);
            stats.getMaxTurnRate().unmodifyPercent(id);
            stats.getTurnAcceleration().unmodifyPercent(id);
            stats.getAcceleration().unmodifyPercent(id);
            stats.getDeceleration().unmodifyPercent(id);
            for (ShipAPI fighter : getFighters(ship)) {
                if (fighter.isHulk()) continue;
                MutableShipStatsAPI fStats = fighter.getMutableStats();
                // Rebuilds the suffixed key used in apply so each fighter's time modifier is
                // removed.
                fStats.getTimeMult().unmodifyMult(id + "_" + ship.getId());
            }
        }
    }
    /**
     * Shows one status entry, not flagged as a debuff, at index 0; every other index returns null.
     */
    public StatusData getStatusData(int index, State state, float effectLevel) {
        if (index == 0) {
            return new StatusData("时间流速极大加快", false);
        }
        return null;
    }

    /**
     * Collects fighters whose wing reports carrier as its source ship; fighters with no wing are
     * skipped.
     */
    private List<ShipAPI> getFighters(ShipAPI carrier) {
        List<ShipAPI> result = new ArrayList<>();
        for (ShipAPI ship : Global.getCombatEngine().getShips()) {
            if (!ship.isFighter() || ship.getWing() == null) continue;
            if (ship.getWing().getSourceShip() == carrier) result.add(ship);
        }
        return result;
    }
    /**
     * Draws fading red afterimages of the ship. advance decays and prunes snapshots and adds new
     * ones on a 0.25 second timer, render draws whatever remains, and isExpired drops the plugin
     * once the system is off and nothing is left.
     */
    public static class gr_NunkiDriveCombatPlugin extends BaseCombatLayeredRenderingPlugin {
        private final ShipAPI ship;
        private float timer = 0f;
        /**
         * Makes the first snapshot of this plugin's life a brighter 1.5-alpha one; never reset,
         * because each activation gets a new plugin.
         */
        private boolean Shadowonce=false;
        private CombatEngineAPI engine;
        /**
         * Refilled in place by advance each frame; render iterates the same list.
         */
        List<ShadowMap> shadowList = new ArrayList<>();


        public gr_NunkiDriveCombatPlugin(ShipAPI ship) {
            this.ship = ship;
            this.engine=Global.getCombatEngine();
        }

        @Override
        public void advance(float amount) {
            if (engine == null) {
                return;
            }
            if (engine.isPaused()) {
                return;
            }
            if(ship.isAlive()==false){
                return;
            }
            if(ship.getCustomData().get(ID+IS_ON)==null){
                return;
            }
            float maxAlphaMult = 0.0f;

            // Fade rate is 0.5 alpha per second while active and 2 per second once off: a 0.85
            // snapshot lasts 1.7 s while active, so about seven overlap with the 0.25 s timer.
            float alphaMultCut = amount * 0.5f;
                if ((boolean) ship.getCustomData().get(ID+IS_ON) == false) {
                alphaMultCut = amount * 2f;
            }

            List<ShadowMap> newShadowList = new ArrayList<>();

            for (ShadowMap m : shadowList) {
                m.alphaMult -= alphaMultCut;
                if (m.alphaMult > maxAlphaMult) {
                    maxAlphaMult = m.alphaMult;
                }
                if (m.alphaMult > 0.0f) {
                    newShadowList.add(m);
                }
            }
            shadowList.clear();
            shadowList.addAll(newShadowList);
            if ((boolean) ship.getCustomData().get(ID+IS_ON)) {
                if(!Shadowonce){
                    addShadowMap(1.5f);
                    Shadowonce=true;
                }
                // The frame that adds a snapshot resets the timer without adding amount, so
                // spacing is slightly over 0.25 s.
                if (timer > 0.25f) {
                    addShadowMap(0.85f);
                    timer = 0.0f;
                } else {
                    timer += amount;
                }
            } else {
                // After switch-off, new snapshots copy the strongest remaining alpha; since that
                // value keeps falling by 2 per second, the trail ends within maxAlphaMult/2
                // seconds, for example 0.425 s from 0.85.
                if (timer > 0.25f && maxAlphaMult>0.0f) {
                    addShadowMap(maxAlphaMult);
                    timer = 0.0f;
                } else {
                    if(maxAlphaMult > 0.0f){
                        timer += amount;
                    }

                }
            }
        }

        /**
         * Snapshots the hull and weapons at their current angles and copied positions; stored
         * angles subtract 90 degrees from facing for sprite rotation.
         */
        public void addShadowMap(float maxAlphaMult) {
            ShadowMap shadowMap = new ShadowMap(maxAlphaMult, new ArrayList<Shadow>(),new ArrayList<Shadow>(),new ArrayList<Shadow>(), null);
            shadowMap.ship = new Shadow(ship.getFacing() - 90.0f, new Vector2f(ship.getLocation()), ship.getHullSpec().getSpriteName(), null);
            for (WeaponAPI w : ship.getAllWeapons()) {
                // Only turret slots get base and under sprites, inserted at the front so each list
                // holds weapons in reverse order of getAllWeapons.
                if (w.getSlot().isTurret()) {
                    shadowMap.weapons.add(0, new Shadow(w.getCurrAngle() - 90.0f, new Vector2f(w.getLocation()), w.getSpec().getTurretSpriteName(),false));
                    shadowMap.unders.add(0, new Shadow(w.getCurrAngle() - 90.0f, new Vector2f(w.getLocation()), w.getSpec().getTurretUnderSpriteName(),false));
                }
                // Barrels are stored as the live weapon, so render reuses its current barrel
                // sprite with the snapshot angle and position.
                if (w.getBarrelSpriteAPI()!= null) {
                    shadowMap.barrels.add(0, new Shadow(w.getCurrAngle() - 90.0f, new Vector2f(w.getLocation()), w));
                }

            }
            shadowList.add(shadowMap);
        }

        @Override
        public float getRenderRadius() {
            // Large radius so the engine never culls the plugin by distance from the view.
            return 1000000;
        }



        @Override
        public EnumSet<CombatEngineLayers> getActiveLayers() {
            // Afterimages draw beneath ships, so the live ship covers its own latest snapshot.
            return EnumSet.of(CombatEngineLayers.UNDER_SHIPS_LAYER);
        }

        @Override
        public void render(CombatEngineLayers layer, ViewportAPI viewport) {
            // Nothing is drawn once the ship dies; isExpired removes the plugin then as well.
            if (ship.isAlive() == true) {



            for (Iterator<ShadowMap> shadowIter = shadowList.iterator(); shadowIter.hasNext();) {
                ShadowMap m = shadowIter.next();
                // Drawing order per snapshot is hull, under sprites, barrels, then turret sprites,
                // so later layers sit on top.
                if (m.ship.spriteName != null) {
                    SpriteAPI w = Global.getSettings().getSprite(m.ship.spriteName);
                    w.setAngle(m.ship.facing);
                    w.setAlphaMult(m.alphaMult);
                    w.setColor(COLOR);
                    w.renderAtCenter(m.ship.location.getX(), m.ship.location.getY());
                }
                for (Iterator<Shadow> iter = m.unders.iterator(); iter.hasNext();) {          //shipUnder
                    Shadow s = iter.next();
                    if (s.spriteName != null) {
                        SpriteAPI w = Global.getSettings().getSprite(s.spriteName);
                        w.setAngle(s.facing);
                        w.setAlphaMult(m.alphaMult);
                        w.setColor(COLOR);
                        w.renderAtCenter(s.location.getX(), s.location.getY());
                    }
                }

                for (Iterator<Shadow> iter = m.barrels.iterator(); iter.hasNext();) {      //barrel
                    Shadow s = iter.next();
                    if(s.weapon!=null){
                        WeaponAPI weapon = s.weapon;
                        SpriteAPI sprite1 = weapon.getBarrelSpriteAPI();

                        sprite1.setAlphaMult(m.alphaMult);
                        // The barrel sprite belongs to the weapon, so its colour is saved here and
                        // restored after drawing.
                        Color oldColor = sprite1.getColor();
                        sprite1.setAngle(s.facing);
                        sprite1.setColor(COLOR);
                        // Pivot at the middle, or at a quarter of the height for hardpoints.
                        sprite1.setCenter(sprite1.getWidth()/2, sprite1.getHeight()/2);
                        if(weapon.getSlot().isHardpoint()){
                            sprite1.setCenter(sprite1.getWidth()/2, sprite1.getHeight()/4);
                        }
                        sprite1.renderAtCenter(s.location.x, s.location.y);
                        sprite1.setColor(oldColor);
                    }
                }

                for (Iterator<Shadow> iter = m.weapons.iterator(); iter.hasNext();) {
                    Shadow s = iter.next();
                    if (s.spriteName != null) {
                        SpriteAPI w = Global.getSettings().getSprite(s.spriteName);
                        w.setAngle(s.facing);
                        w.setAlphaMult(m.alphaMult);
                        w.setColor(COLOR );


                        w.setCenter(w.getWidth()/2, w.getHeight()/2);
                        if(s.isHardpoint){
                            w.setCenter(w.getWidth()/2, w.getHeight()/4);
                        }
                        w.renderAtCenter(s.location.x, s.location.y);
                    }
                }
            }
        }
        }

        @Override
        public boolean isExpired() {
            // The plugin expires when the ship is dead or the flag is missing, or when the flag is
            // false and every shadow has faded.
            if(ship.isAlive() && ship.getCustomData().get(ID+IS_ON)!=null){
            // Until unapply writes false the plugin stays even with an empty list; after that it
            // lasts only until advance prunes the last snapshot.
            if (shadowList.size()==0 && (((boolean) ship.getCustomData().get(ID+IS_ON))==false)) {
               return true;
            }
            else
            {
                return false;
            }
            }
            else{
                return true;
            }
        }

        /**
         * One snapshot whose sprites all share a single alphaMult that advance lowers each frame.
         */
        public class ShadowMap {

            float alphaMult;

            List<gr_NunkiDriveCombatPlugin.Shadow> weapons;
            List<gr_NunkiDriveCombatPlugin.Shadow> barrels;
            List<gr_NunkiDriveCombatPlugin.Shadow> unders;
            gr_NunkiDriveCombatPlugin.Shadow ship;

            public ShadowMap(float alphaMult, List<gr_NunkiDriveCombatPlugin.Shadow> weapons,List<gr_NunkiDriveCombatPlugin.Shadow> barrels, List<gr_NunkiDriveCombatPlugin.Shadow> unders, gr_NunkiDriveCombatPlugin.Shadow ship) {
                this.alphaMult = alphaMult;
                this.weapons = weapons;
                this.barrels=barrels;
                this.unders = unders;
                this.ship = ship;
            }
        }

        public class Shadow {

            float facing;
            Vector2f location;
            String spriteName;
            WeaponAPI weapon;
            Boolean isHardpoint;

            /**
             * Sprite form, used for hull and turret sprites; weapon stays null.
             */
            public Shadow(float facing, Vector2f location, String spriteName,Boolean isHardpoint) {
                this.facing = facing;
                this.location = location;
                this.spriteName = spriteName;
                this.isHardpoint=isHardpoint;
            }


            /**
             * Barrel form: spriteName and isHardpoint stay null, so render draws it only through
             * the weapon.
             */
            public Shadow(float facing, Vector2f location, WeaponAPI weapon) {
                this.facing = facing;
                this.location = location;
                this.weapon = weapon;
            }
        }
    }
}
