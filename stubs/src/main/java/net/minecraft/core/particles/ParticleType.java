// Stand-in for Minecraft's ParticleType: a kind of particle, known by name.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;
    private final String name;

    protected ParticleType(boolean overrideLimiter, String name) {
        this.overrideLimiter = overrideLimiter;
        this.name = name;
    }

    public boolean getOverrideLimiter() { return overrideLimiter; }

    public String name() { return name; }

    @Override public String toString() { return "ParticleType[" + name + "]"; }
}
