/*
 * Fades a decorative weapon sprite in and out on a repeating cycle and, if tagged, moves an
 * attached light with it. A FaderUtil gives a brightness from 0 to 1 that becomes the sprite's
 * alpha (0 to 255). One IntervalUtil holds the lit state before the fade-out, and another waits in
 * the dark before the next fade-in. Spec tags set the cycle length on the first frame in combat,
 * and the ship's "gr_LightControl" custom data value can blank the sprite and the light.
 */
package data.scripts.weapons.Deco;

import com.fs.starfarer.api.GameState;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.FaderUtil;
import com.fs.starfarer.api.util.IntervalUtil;

import java.awt.Color;

import org.dark.shaders.light.LightShader;
import org.dark.shaders.light.StandardLight;
import org.lwjgl.util.vector.Vector2f;

import util.gr_ids;

public class gr_DecoLightEffect implements EveryFrameWeaponEffectPlugin {

    /**
     * True until the first advance() in combat builds the timers, fader and light.
     */
    private boolean once = true;
    private FaderUtil blinker;
    private IntervalUtil gaptimer;
    private IntervalUtil idletime;
    private boolean withL = false;
    private StandardLight light;
    private Color c;
    private int extraAlpha = 1;

    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
        // 带GR_NODEFAULT标签的灯在战斗外隐藏
        if (weapon.getSpec().getTags().contains(gr_ids.SPECIAL_TAG.NO_DEFAULT_ALPHA) && !Global.getCurrentState().equals(GameState.COMBAT)) {
            weapon.getSprite().setColor(new Color(weapon.getSprite().getColor().getRed(), weapon.getSprite().getColor().getGreen(),
                    weapon.getSprite().getColor().getBlue(),0));
            // Returning here also skips the setup below, so the timers and light are only built
            // once combat runs.
            return;
        }
        if (once) { // 初始化
            // 熄灭后的等待间隔 默认2
            float interval = 2f;
            gaptimer = new IntervalUtil(interval, interval);
            // 闪烁持续时间，默认为5
            float blinkTime = 5f;
            // Short and default both give 5 s, and rapid also shortens the dark gap to 0.01 s.
            // Tags are checked in this order, so the first match wins.
            if (weapon.getSpec().getTags().contains(gr_ids.SPECIAL_TAG.SHORT_INTERVAL_BLINKER)) {
                blinkTime = 5f;
            } else if (weapon.getSpec().getTags().contains(gr_ids.SPECIAL_TAG.LONG_INTERVAL_BLINKER)) {
                blinkTime = 10f;
            } else if (weapon.getSpec().getTags().contains(gr_ids.SPECIAL_TAG.RAPID_INTERVAL_BLINKER)) {
                blinkTime = 0.6f;
                interval = 0.01f;
                gaptimer = new IntervalUtil(interval, interval);
            }

            // The hold is a fifth of blinkTime and each fade is 0.4 × blinkTime. So 5 s gives 2 s
            // in, 1 s lit, 2 s out, then the 2 s gap, and 0.6 s gives 0.24 s fades with a 0.12 s
            // hold.
            idletime = new IntervalUtil(blinkTime / 5f, blinkTime / 5f);
            withL = weapon.getSpec().getTags().contains(gr_ids.SPECIAL_TAG.WITH_LIGHT);
            blinker = new FaderUtil(0f, blinkTime * 0.4f, blinkTime * 0.4f, false, false);
            // The fader starts at brightness 0 and fades in at once, so the first cycle begins
            // dark.
            blinker.fadeIn();

            if (withL) {
                light = new StandardLight(weapon.getLocation(), new Vector2f(0, 0), new Vector2f(0, 0), weapon.getShip());
                // The light is permanent, so it stays until it is removed when the ship dies.
                light.makePermanent();
                LightShader.addLight(light);
            }
            once = false;
        }

        // After the ship dies the light is removed, and every later frame returns here before the
        // sprite is touched.
        if((withL && !weapon.getShip().isAlive()) ){
            LightShader.removeLight(light);
            light = null;
            return;
        }

        {
            // Exactly 1f sets alpha 0, but the fader and timers below keep running, so the sprite
            // reappears mid-cycle once the value changes.
            if (weapon.getShip().getCustomData().get("gr_LightControl") != null && weapon.getShip().getCustomData().get("gr_LightControl").equals(1f)) {
                weapon.getSprite().setColor(new Color(weapon.getSprite().getColor().getRed(), weapon.getSprite().getColor().getGreen(),
                        weapon.getSprite().getColor().getBlue(), (int) (blinker.getBrightness() * 0)));
            } else {
                weapon.getSprite().setColor(new Color(weapon.getSprite().getColor().getRed(), weapon.getSprite().getColor().getGreen(),
                        weapon.getSprite().getColor().getBlue(), (int) (blinker.getBrightness() * 255)));
            }

            // 常亮效果
            if (blinker.isIdle()) {
                idletime.advance(amount);
                // When the hold elapses, the fade-out starts.
                if (idletime.intervalElapsed()) {
                    blinker.fadeOut();
                }
            }
            // 熄灭后等待间隔再亮起
            if (blinker.isFadedOut()) {
                gaptimer.advance(amount);
                if (gaptimer.intervalElapsed()) {
                    blinker.fadeIn();
                }
            }
            // 亮度渐变
            else {
                // The fader only advances here and not while fully faded out, so the gap timer
                // alone decides when it starts again.
                blinker.advance(amount);
                if (withL && light!=null) {
                    // The light switches off for any non-null value other than 0f, which is a
                    // wider condition than the sprite's check above.
                    if (weapon.getShip().getCustomData().get("gr_LightControl") != null && !weapon.getShip().getCustomData().get("gr_LightControl").equals(0f)) {
                        light.setIntensity(0);
                    } else {
                        // The light follows brightness linearly: at 0.5 it gets intensity 0.4 and
                        // size 125, and at 1 it gets intensity 0.7 and size 200. While faded out
                        // this block is skipped, so the light keeps its last values.
                        float intensity = 0.1f + 0.6f * blinker.getBrightness();
                        float size = 50f + 150f * blinker.getBrightness();
                        if (c != null) {
                            light.setColor(c);
                        }
                        light.setIntensity(intensity);
                        light.setSize(size);
                        light.setLocation(weapon.getLocation());
                    }
                }
            }
        }
    }
}
