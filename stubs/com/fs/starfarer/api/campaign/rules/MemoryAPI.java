// Stand-in for the host game's MemoryAPI: a key/value store of "$"-keys.
package com.fs.starfarer.api.campaign.rules;

import java.util.HashMap;
import java.util.Map;

public class MemoryAPI {
    private final Map<String, Object> values = new HashMap<String, Object>();

    public Object get(String key) { return values.get(key); }
    public void set(String key, Object value) { values.put(key, value); }
}
