// Stand-in for the host game's RelationshipAPI: a relation value from -1 to 1.
package com.fs.starfarer.api.characters;

public class RelationshipAPI {
    private float rel;

    public void setRel(float rel) { this.rel = Math.max(-1f, Math.min(1f, rel)); }

    // Host side.
    public float getRel() { return rel; }
}
