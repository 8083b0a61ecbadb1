// Stand-in for GraphicsLib's TextureData: records the texture CSV paths it is asked to read.
package org.dark.shaders.util;

import java.util.ArrayList;
import java.util.List;

public class TextureData {
    public static final List<String> calls = new ArrayList<String>();

    public static void readTextureDataCSV(String path) {
        calls.add("readTextureDataCSV " + path);
    }
}
