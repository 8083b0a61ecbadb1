// Stand-in for GraphicsLib's ShaderLib: records that the shaders were initialised.
package org.dark.shaders.util;

import java.util.ArrayList;
import java.util.List;

public class ShaderLib {
    public static final List<String> calls = new ArrayList<String>();

    public static void init() {
        calls.add("init");
    }
}
