// Stand-in for GraphicsLib's RippleDistortion: a ripple that holds the values set on it.
package org.dark.shaders.distortion;

import org.lwjgl.util.vector.Vector2f;

public class RippleDistortion {
    public Vector2f location;
    public Vector2f velocity;
    public float size;
    public float intensity;
    public float frameRate;
    public float fadeInSizeTime;
    public float fadeOutIntensityTime;

    public RippleDistortion(Vector2f location, Vector2f velocity) {
        this.location = new Vector2f(location);
        this.velocity = new Vector2f(velocity);
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setFrameRate(float frameRate) {
        this.frameRate = frameRate;
    }

    /**
     * Only stores the time; unlike in GraphicsLib, the ripple never grows or fades.
     */
    public void fadeInSize(float time) {
        fadeInSizeTime = time;
    }

    public void fadeOutIntensity(float time) {
        fadeOutIntensityTime = time;
    }
}
