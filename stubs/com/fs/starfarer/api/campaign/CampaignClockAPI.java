// Stand-in for the host game's campaign clock: elapsed game days, set by the host. Timestamps here count days.
package com.fs.starfarer.api.campaign;

public class CampaignClockAPI {
    private float elapsedDays;

    public float getElapsedDaysSince(long timestamp) { return elapsedDays - timestamp; }

    // Host side.
    public void setElapsedDays(float days) { elapsedDays = days; }
}
