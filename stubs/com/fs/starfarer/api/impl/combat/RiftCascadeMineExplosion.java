// Stand-in for the host game's RiftCascadeMineExplosion: here only its standard rift visual parameters.
package com.fs.starfarer.api.impl.combat;

import java.awt.Color;

public class RiftCascadeMineExplosion {
    public static NegativeExplosionVisual.NEParams createStandardRiftParams(Color color, float radius) {
        NegativeExplosionVisual.NEParams p = new NegativeExplosionVisual.NEParams();
        p.color = color;
        p.radius = radius;
        return p;
    }
}
