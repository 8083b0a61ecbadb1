// Stand-in for the host game's EveryFrameScript: a script the sector runs on each campaign frame.
package com.fs.starfarer.api;

public interface EveryFrameScript {
    boolean isDone();
    boolean runWhilePaused();
    void advance(float amount);
}
