// Stand-in for the host game's TimeoutTracker: items that stay listed until their timeout runs out.
package com.fs.starfarer.api.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TimeoutTracker<T> {
    private final Map<T, Float> remaining = new LinkedHashMap<T, Float>();

    // Adds the time to the item's remaining time (a new item starts at 0), capped at maxTimeout.
    public void add(T item, float timeout, float maxTimeout) {
        Float left = remaining.get(item);
        remaining.put(item, Math.min((left == null ? 0f : left) + timeout, maxTimeout));
    }

    public void advance(float amount) {
        Iterator<Map.Entry<T, Float>> it = remaining.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<T, Float> e = it.next();
            e.setValue(e.getValue() - amount);
            if (e.getValue() <= 0f) it.remove();
        }
    }

    public List<T> getItems() {
        return new ArrayList<T>(remaining.keySet());
    }
}
