// Stand-in for the host game's CombatListenerManagerAPI: holds listeners of any kind (ship or engine level).
package com.fs.starfarer.api.combat.listeners;

import java.util.ArrayList;
import java.util.List;

public class CombatListenerManagerAPI {
    public final List<Object> listeners = new ArrayList<>();

    public void addListener(Object listener) { listeners.add(listener); }
    public void removeListener(Object listener) { listeners.remove(listener); }
    public boolean hasListenerOfClass(Class<?> c) { return !getListeners(c).isEmpty(); }
    public <T> List<T> getListeners(Class<T> c) {
        List<T> out = new ArrayList<>();
        for (Object l : listeners) if (c.isInstance(l)) out.add(c.cast(l));
        return out;
    }
}
