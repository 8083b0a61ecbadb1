// Stand-in for the host game's IntervalUtil: a timer that fires once per randomly drawn interval.
package com.fs.starfarer.api.util;

public class IntervalUtil {
    private final float minInterval;
    private final float maxInterval;
    private float interval;
    private float elapsed;
    private boolean elapsedThisFrame;

    public IntervalUtil(float minInterval, float maxInterval) {
        this.minInterval = minInterval;
        this.maxInterval = maxInterval;
        interval = nextInterval();
    }

    private float nextInterval() {
        return minInterval + (float) Math.random() * (maxInterval - minInterval);
    }

    public void advance(float amount) {
        elapsedThisFrame = false;
        elapsed += amount;
        if (elapsed >= interval) {
            elapsed -= interval;
            interval = nextInterval();
            elapsedThisFrame = true;
        }
    }

    public boolean intervalElapsed() {
        return elapsedThisFrame;
    }
}
