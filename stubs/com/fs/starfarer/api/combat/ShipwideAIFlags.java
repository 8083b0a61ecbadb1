// Stand-in for the host game's ShipwideAIFlags: the AI flag set handed to system AIs (opaque here).
package com.fs.starfarer.api.combat;

public class ShipwideAIFlags {
}
