// Stand-in for GraphicsLib's DistortionShader: keeps the distortions it is given.
package org.dark.shaders.distortion;

import java.util.ArrayList;
import java.util.List;

public class DistortionShader {
    public static final List<Object> distortions = new ArrayList<Object>();

    public static void addDistortion(RippleDistortion distortion) {
        distortions.add(distortion);
    }

    public static void addDistortion(WaveDistortion distortion) {
        distortions.add(distortion);
    }
}
