// Stand-in for Minecraft's ParticleTypes: the particle kinds the mod sends.
package net.minecraft.core.particles;

/**
 * These kinds are plain objects, never entered in any registry, unlike the game, which registers
 * each particle type.
 */
public class ParticleTypes {
    public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType(false, "electric_spark");
    public static final SimpleParticleType ENCHANTED_HIT = new SimpleParticleType(false, "enchanted_hit");
    public static final SimpleParticleType END_ROD = new SimpleParticleType(false, "end_rod");
    public static final SimpleParticleType POOF = new SimpleParticleType(false, "poof");
    public static final SimpleParticleType SNOWFLAKE = new SimpleParticleType(false, "snowflake");
    public static final SimpleParticleType FLAME = new SimpleParticleType(false, "flame");
    public static final SimpleParticleType SMOKE = new SimpleParticleType(false, "smoke");
    public static final SimpleParticleType HEART = new SimpleParticleType(false, "heart");
    public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType(false, "happy_villager");
    public static final SimpleParticleType CLOUD = new SimpleParticleType(false, "cloud");
}
