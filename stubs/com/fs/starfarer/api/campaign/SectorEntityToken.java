// Stand-in for the host game's SectorEntityToken: a plain campaign entity (name, location, orbit, faction, type, memory).
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.combat.MutableStat;

import org.lwjgl.util.vector.Vector2f;

public class SectorEntityToken {
    private String name;
    private final Vector2f location = new Vector2f();
    private OrbitAPI orbit;
    private boolean discoverable;
    // Multiplier on the range at which the entity is detected.
    private final MutableStat detectedRangeMod = new MutableStat(1f);
    private final MemoryAPI memory = new MemoryAPI();
    private String factionId;
    private String customEntityType;
    private Object customPluginParams;
    private StarSystemAPI containingLocation;

    public Vector2f getLocation() { return location; }
    public void setName(String name) { this.name = name; }
    public void setDiscoverable(boolean discoverable) { this.discoverable = discoverable; }
    public MutableStat getDetectedRangeMod() { return detectedRangeMod; }
    public MemoryAPI getMemoryWithoutUpdate() { return memory; }

    // Puts the entity on the orbit, at the orbit's current point around its focus.
    public void setOrbit(OrbitAPI orbit) {
        this.orbit = orbit;
        if (orbit != null) location.set(orbit.getPosition());
    }

    // Host side: read or set what the entity is.
    public String getName() { return name; }
    public OrbitAPI getOrbit() { return orbit; }
    public boolean isDiscoverable() { return discoverable; }
    public String getFactionId() { return factionId; }
    public void setFactionId(String factionId) { this.factionId = factionId; }
    public String getCustomEntityType() { return customEntityType; }
    public void setCustomEntityType(String type) { customEntityType = type; }
    public Object getCustomPluginParams() { return customPluginParams; }
    public void setCustomPluginParams(Object params) { customPluginParams = params; }
    public StarSystemAPI getContainingLocation() { return containingLocation; }
    public void setContainingLocation(StarSystemAPI system) { containingLocation = system; }
}
