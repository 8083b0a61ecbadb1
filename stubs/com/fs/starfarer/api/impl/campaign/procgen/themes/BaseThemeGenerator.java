// Stand-in for the host game's BaseThemeGenerator: finds free orbits in a system and adds salvage entities to it.
package com.fs.starfarer.api.impl.campaign.procgen.themes;

import com.fs.starfarer.api.campaign.OrbitAPI;
import com.fs.starfarer.api.campaign.PlanetAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.lwjgl.util.vector.Vector2f;

public class BaseThemeGenerator {
    public enum LocationType {
        NEAR_STAR
    }

    public static class EntityLocation {
        public LocationType type;
        public OrbitAPI orbit;
    }

    // One candidate per weighted type the system offers, weighted as given. NEAR_STAR: an orbit
    // around the star, between minGap and 2 * minGap beyond its surface, at a random angle; dropped
    // when it would sit within minGap of an entity already in the system.
    public static WeightedRandomPicker<EntityLocation> getLocations(Random random, StarSystemAPI system, float minGap,
                                                                   LinkedHashMap<LocationType, Float> weights) {
        WeightedRandomPicker<EntityLocation> picker = new WeightedRandomPicker<EntityLocation>();
        for (Map.Entry<LocationType, Float> e : weights.entrySet()) {
            PlanetAPI star = system.getStar();
            if (e.getKey() != LocationType.NEAR_STAR || star == null) continue;
            float radius = star.getRadius() + minGap * (1f + random.nextFloat());
            OrbitAPI orbit = new OrbitAPI(star, random.nextFloat() * 360f, radius);
            Vector2f p = orbit.getPosition();
            boolean free = true;
            for (SectorEntityToken other : system.getAllEntities()) {
                if (other == star) continue;
                Vector2f o = other.getLocation();
                if (Math.hypot(o.x - p.x, o.y - p.y) < minGap) free = false;
            }
            if (!free) continue;
            EntityLocation loc = new EntityLocation();
            loc.type = e.getKey();
            loc.orbit = orbit;
            picker.add(loc, e.getValue());
        }
        return picker;
    }

    public static SectorEntityToken addSalvageEntity(StarSystemAPI system, String type, String factionId) {
        return addSalvageEntity(system, type, factionId, null);
    }

    // Adds a new custom entity of the given type and faction, carrying the plugin params, to the system.
    public static SectorEntityToken addSalvageEntity(StarSystemAPI system, String type, String factionId, Object pluginParams) {
        SectorEntityToken entity = new SectorEntityToken();
        entity.setCustomEntityType(type);
        entity.setFactionId(factionId);
        entity.setCustomPluginParams(pluginParams);
        system.addEntity(entity);
        return entity;
    }
}
