// Stand-in for GraphicsLib's LightShader: keeps the lights currently added.
package org.dark.shaders.light;

import java.util.ArrayList;
import java.util.List;

public class LightShader {
    public static final List<StandardLight> lights = new ArrayList<StandardLight>();

    public static void addLight(StandardLight light) {
        lights.add(light);
    }

    public static void removeLight(StandardLight light) {
        lights.remove(light);
    }
}
