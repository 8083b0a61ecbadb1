// Stand-in for the host game's StarSystemGenerator: only its system layout types.
package com.fs.starfarer.api.impl.campaign.procgen;

public class StarSystemGenerator {
    public enum StarSystemType {
        SINGLE, BINARY_FAR, TRINARY_2FAR
    }
}
