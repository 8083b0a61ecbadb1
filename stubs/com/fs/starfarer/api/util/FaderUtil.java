// Stand-in for the host game's FaderUtil: a brightness value that fades between 0 and 1 over set durations.
package com.fs.starfarer.api.util;

public class FaderUtil {
    private enum State { IDLE, IN, OUT }

    private float brightness;
    private final float durationIn;
    private final float durationOut;
    // bounceDown: a finished fade-in starts a fade-out; bounceUp: a finished fade-out starts a fade-in.
    private final boolean bounceDown;
    private final boolean bounceUp;
    private State state = State.IDLE;

    public FaderUtil(float brightness, float durationIn, float durationOut, boolean bounceDown, boolean bounceUp) {
        this.brightness = brightness;
        this.durationIn = durationIn;
        this.durationOut = durationOut;
        this.bounceDown = bounceDown;
        this.bounceUp = bounceUp;
    }

    public void fadeIn() {
        state = brightness >= 1f ? State.IDLE : State.IN;
    }

    public void fadeOut() {
        state = brightness <= 0f ? State.IDLE : State.OUT;
    }

    public void advance(float amount) {
        if (state == State.IN) {
            brightness = durationIn <= 0f ? 1f : Math.min(1f, brightness + amount / durationIn);
            if (brightness >= 1f) {
                state = State.IDLE;
                if (bounceDown) fadeOut();
            }
        } else if (state == State.OUT) {
            brightness = durationOut <= 0f ? 0f : Math.max(0f, brightness - amount / durationOut);
            if (brightness <= 0f) {
                state = State.IDLE;
                if (bounceUp) fadeIn();
            }
        }
    }

    public float getBrightness() {
        return brightness;
    }

    // Not fading either way.
    public boolean isIdle() {
        return state == State.IDLE;
    }

    public boolean isFadedOut() {
        return brightness <= 0f && state != State.IN;
    }
}
