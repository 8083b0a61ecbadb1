// Stand-in for the host game's text alignment.
package com.fs.starfarer.api.ui;

public enum Alignment {
    MID
}
