// Stand-in for the host game's PlanetAPI: a planet or star with a type id and a radius.
package com.fs.starfarer.api.campaign;

public class PlanetAPI extends SectorEntityToken {
    private final String typeId;
    private final float radius;

    public PlanetAPI(String typeId, float radius) {
        this.typeId = typeId;
        this.radius = radius;
    }

    public boolean isBlackHole() { return "black_hole".equals(typeId); }

    // Host side.
    public String getTypeId() { return typeId; }
    public float getRadius() { return radius; }
}
