// Stand-in for the host game's DamagingExplosionSpec: what a damaging explosion deals, where, and how it looks.
package com.fs.starfarer.api.loading;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.DamageType;
import java.awt.Color;

public class DamagingExplosionSpec {
    public float duration, radius, coreRadius, maxDamage, minDamage, particleSizeMin, particleSizeRange, particleDuration;
    public CollisionClass collisionClass, collisionClassByFighter;
    public int particleCount;
    public Color particleColor, explosionColor;
    public DamageType damageType = DamageType.ENERGY;
    public boolean useDetailedExplosion = true;
    public String soundSetId;

    public DamagingExplosionSpec(float duration, float radius, float coreRadius, float maxDamage, float minDamage,
                                 CollisionClass collisionClass, CollisionClass collisionClassByFighter,
                                 float particleSizeMin, float particleSizeRange, float particleDuration, int particleCount,
                                 Color particleColor, Color explosionColor) {
        this.duration = duration; this.radius = radius; this.coreRadius = coreRadius;
        this.maxDamage = maxDamage; this.minDamage = minDamage;
        this.collisionClass = collisionClass; this.collisionClassByFighter = collisionClassByFighter;
        this.particleSizeMin = particleSizeMin; this.particleSizeRange = particleSizeRange;
        this.particleDuration = particleDuration; this.particleCount = particleCount;
        this.particleColor = particleColor; this.explosionColor = explosionColor;
    }

    public void setDamageType(DamageType damageType) { this.damageType = damageType; }
    public void setUseDetailedExplosion(boolean use) { useDetailedExplosion = use; }
    public void setSoundSetId(String soundSetId) { this.soundSetId = soundSetId; }
}
