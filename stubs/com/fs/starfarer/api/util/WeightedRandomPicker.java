// Stand-in for the host game's WeightedRandomPicker: picks an added item with probability proportional to its weight.
package com.fs.starfarer.api.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WeightedRandomPicker<T> {
    private final List<T> items = new ArrayList<T>();
    private final List<Float> weights = new ArrayList<Float>();
    private final Random random = new Random();

    public void add(T item, float weight) {
        items.add(item);
        weights.add(weight);
    }

    // Returns null when nothing was added.
    public T pick() {
        float total = 0f;
        for (float w : weights) total += w;
        float roll = random.nextFloat() * total;
        for (int i = 0; i < items.size(); i++) {
            roll -= weights.get(i);
            if (roll < 0f) return items.get(i);
        }
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }
}
