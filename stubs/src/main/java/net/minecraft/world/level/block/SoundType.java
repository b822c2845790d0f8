// Stand-in for Minecraft's SoundType: the sounds a block makes; nothing is ever heard.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Every constant here has volume and pitch 1 and new events named block.<name>.<kind>. They are
 * therefore not the same objects as Minecraft's SoundEvents entries.
 */
public class SoundType {
    public static final SoundType STONE = of("stone");
    public static final SoundType WOOD = of("wood");
    public static final SoundType GRAVEL = of("gravel");
    public static final SoundType GRASS = of("grass");
    public static final SoundType SAND = of("sand");
    public static final SoundType SNOW = of("snow");
    public static final SoundType GLASS = of("glass");
    public static final SoundType WOOL = of("wool");
    public static final SoundType CROP = of("crop");

    public final float volume;
    public final float pitch;
    private final SoundEvent breakSound, stepSound, placeSound, hitSound, fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume; this.pitch = pitch;
        this.breakSound = breakSound; this.stepSound = stepSound; this.placeSound = placeSound; this.hitSound = hitSound; this.fallSound = fallSound;
    }

    private static SoundType of(String name) {
        return new SoundType(1f, 1f, ev("block." + name + ".break"), ev("block." + name + ".step"), ev("block." + name + ".place"), ev("block." + name + ".hit"), ev("block." + name + ".fall"));
    }
    private static SoundEvent ev(String path) { return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path)); }

    public float getVolume() { return volume; }
    public float getPitch() { return pitch; }
    public SoundEvent getBreakSound() { return breakSound; }
    public SoundEvent getStepSound() { return stepSound; }
    public SoundEvent getPlaceSound() { return placeSound; }
    public SoundEvent getHitSound() { return hitSound; }
    public SoundEvent getFallSound() { return fallSound; }
}
