// Stand-in for the host game's Script: a callback the host runs once.
package com.fs.starfarer.api;

public interface Script {
    void run();
}
