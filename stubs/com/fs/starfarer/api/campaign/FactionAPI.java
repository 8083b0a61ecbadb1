// Stand-in for the host game's FactionAPI: a faction id and its relations to other factions (-1..1).
package com.fs.starfarer.api.campaign;

import java.util.HashMap;
import java.util.Map;

public class FactionAPI {
    private final String id;
    private final Map<String, Float> relations = new HashMap<String, Float>();

    public FactionAPI(String id) { this.id = id; }

    public String getId() { return id; }
    public void setRelationship(String factionId, float rel) { relations.put(factionId, Math.max(-1f, Math.min(1f, rel))); }
    public float getRelationship(String factionId) {
        Float r = relations.get(factionId);
        return r == null ? 0f : r;
    }
}
