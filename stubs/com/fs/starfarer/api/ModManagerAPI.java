// Stand-in for the host game's mod manager: the set of enabled mod ids.
package com.fs.starfarer.api;

import java.util.HashSet;
import java.util.Set;

public class ModManagerAPI {
    private final Set<String> enabled = new HashSet<String>();

    public boolean isModEnabled(String id) { return enabled.contains(id); }

    // Host side.
    public void setModEnabled(String id, boolean on) {
        if (on) enabled.add(id); else enabled.remove(id);
    }
}
