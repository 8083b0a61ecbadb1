// Stand-in for the host game's GameState: which screen the game is in.
package com.fs.starfarer.api;

public enum GameState {
    CAMPAIGN, COMBAT
}
