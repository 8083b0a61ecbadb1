// Stand-in for the host game's HullModSpecAPI: a hull mod's loaded data (content given by the host).
package com.fs.starfarer.api.loading;

public class HullModSpecAPI {
    public String id;

    public HullModSpecAPI(String id) { this.id = id; }

    public String getId() { return id; }
}
