// Stand-in for the host game's StarSystemAPI: a star system with id, layout type, central star, tags, entities and memory.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.impl.campaign.procgen.StarSystemGenerator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StarSystemAPI {
    private final String id;
    private final StarSystemGenerator.StarSystemType type;
    private PlanetAPI star;
    private final Set<String> tags = new HashSet<String>();
    private final List<SectorEntityToken> entities = new ArrayList<SectorEntityToken>();
    private final MemoryAPI memory = new MemoryAPI();

    public StarSystemAPI(String id, StarSystemGenerator.StarSystemType type) {
        this.id = id;
        this.type = type;
    }

    public String getId() { return id; }
    public StarSystemGenerator.StarSystemType getType() { return type; }
    public PlanetAPI getStar() { return star; }
    public boolean hasTag(String tag) { return tags.contains(tag); }

    // Host side, and what entity placement uses.
    public void setStar(PlanetAPI star) {
        this.star = star;
        if (star != null) addEntity(star);
    }
    public void addTag(String tag) { tags.add(tag); }
    public void addEntity(SectorEntityToken entity) {
        entities.add(entity);
        entity.setContainingLocation(this);
    }
    public List<SectorEntityToken> getAllEntities() { return entities; }
    public MemoryAPI getMemoryWithoutUpdate() { return memory; }
}
