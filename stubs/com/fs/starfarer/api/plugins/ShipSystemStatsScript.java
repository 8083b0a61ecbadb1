// Stand-in for the host game's ShipSystemStatsScript: a ship system's script, applied with the system's state and level.
package com.fs.starfarer.api.plugins;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;

public interface ShipSystemStatsScript {
    enum State { IDLE, IN, ACTIVE, OUT, COOLDOWN }

    class StatusData {
        public final String text;
        public final boolean isDebuff;
        public StatusData(String text, boolean isDebuff) { this.text = text; this.isDebuff = isDebuff; }
    }

    void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel);
    void unapply(MutableShipStatsAPI stats, String id);
    StatusData getStatusData(int index, State state, float effectLevel);
}
