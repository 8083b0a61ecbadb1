/*
 * Runs as one shared combat plugin per engine that hands each projectile in play to every
 * registered Filter on each unpaused frame. getFilter creates it on first use, adds it to the
 * engine and stores it in the engine's custom data under a fixed key, so later callers get the
 * same instance. Filters join through addProjFilter. In advance, each filter is asked shouldRemove
 * before each projectile; a filter that answers true gets beforeRemove and is dropped after that
 * projectile's pass.
 */
package data.shipsystems.AI;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.EveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.ViewportAPI;
import com.fs.starfarer.api.input.InputEventAPI;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProjFilter implements EveryFrameCombatPlugin {
    CombatEngineAPI engine;
    /**
     * A HashSet, so adding the same filter twice keeps one entry, and filters run in no fixed
     * order.
     */
    private final Set<Filter> filters = new HashSet<>();
    private static final String FilterKey = "GC_FluxReversalProjFilter";

    public ProjFilter(CombatEngineAPI engine) {
        this.engine = engine;
    }

    public void advance(float amount, List<InputEventAPI> events) {
        if (engine == null || engine.isPaused()) {
            return;
        }

        // Stays true only for the first projectile's pass, which lets a filter reset per-frame
        // state there.
        boolean first = true;
        Set<Filter> shouldRemove = new HashSet<>();
        List<DamagingProjectileAPI> projs = engine.getProjectiles();
        // With no filters or no projectiles nothing is called, so removal checks also wait for a
        // frame with projectiles.
        if (!filters.isEmpty() && !projs.isEmpty()) {
            for (DamagingProjectileAPI proj : projs) {
                for (Filter filter : filters) {
                    if (filter.shouldRemove()) {
                        filter.beforeRemove();
                        shouldRemove.add(filter);
                        continue;
                    }
                    filter.check(proj, first, amount);
                }

                // Removal waits until the inner loop ends because removing from the set while
                // iterating it would throw ConcurrentModificationException.
                if (!shouldRemove.isEmpty()) filters.removeAll(shouldRemove);
                shouldRemove.clear();

                if (first) first = false;
            }
        }
    }
    public void addProjFilter(Filter filter) {
        filters.add(filter);
    }

    public interface Filter {
        void check(DamagingProjectileAPI projectile, boolean isFirstRunInThisFrame, float amount);

        boolean shouldRemove();

        void beforeRemove();
    }

    public void processInputPreCoreControls(float amount, List<InputEventAPI> events) {
    }
    public void renderInWorldCoords(ViewportAPI viewport) {
    }
    public void renderInUICoords(ViewportAPI viewport) {
    }
    public void init(CombatEngineAPI engine) {
    }
    /**
     * Looks up by key first so that repeated calls never add a second plugin to the same engine.
     */
    public static ProjFilter getFilter(CombatEngineAPI engine) {
        if (engine.getCustomData().containsKey(FilterKey)) {
            return (ProjFilter) engine.getCustomData().get(FilterKey);
        }

        ProjFilter filter = new ProjFilter(engine);
        engine.addPlugin(filter);
        engine.getCustomData().put(FilterKey, filter);
        return filter;
    }
}
