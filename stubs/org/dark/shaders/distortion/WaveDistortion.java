// Stand-in for GraphicsLib's WaveDistortion: a wave that holds the values set on it.
package org.dark.shaders.distortion;

import org.lwjgl.util.vector.Vector2f;

public class WaveDistortion {
    public Vector2f location;
    public Vector2f velocity;
    public float size;
    public float intensity;
    public boolean flipped;
    public float fadeInIntensityTime;
    public float fadeOutIntensityTime;

    public WaveDistortion(Vector2f location, Vector2f velocity) {
        this.location = new Vector2f(location);
        this.velocity = new Vector2f(velocity);
    }

    public void setLocation(Vector2f location) {
        this.location.set(location);
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void flip(boolean flipped) {
        this.flipped = flipped;
    }

    /**
     * Only stores the time; unlike in GraphicsLib, the wave's intensity never fades.
     */
    public void fadeInIntensity(float time) {
        fadeInIntensityTime = time;
    }

    public void fadeOutIntensity(float time) {
        fadeOutIntensityTime = time;
    }
}
