// Stand-in for Minecraft's SimpleParticleType: a particle kind that is its own options.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter, String name) { super(overrideLimiter, name); }

    @Override public SimpleParticleType getType() { return this; }
}
