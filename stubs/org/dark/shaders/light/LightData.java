// Stand-in for GraphicsLib's LightData: records the light CSV paths it is asked to read.
package org.dark.shaders.light;

import java.util.ArrayList;
import java.util.List;

public class LightData {
    public static final List<String> calls = new ArrayList<String>();

    public static void readLightDataCSV(String path) {
        calls.add("readLightDataCSV " + path);
    }
}
