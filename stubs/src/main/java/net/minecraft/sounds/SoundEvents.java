// Stand-in for Minecraft's SoundEvents: the named sounds the mod plays (and the block sounds of the stand-in blocks).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_CHIME = register("block.amethyst_block.chime");
    public static final SoundEvent BEACON_ACTIVATE = register("block.beacon.activate");
    public static final SoundEvent BEACON_DEACTIVATE = register("block.beacon.deactivate");
    public static final SoundEvent BRUSH_GENERIC = register("item.brush.brushing.generic");
    public static final SoundEvent BUCKET_EMPTY_LAVA = register("item.bucket.empty_lava");
    public static final SoundEvent BUCKET_FILL = register("item.bucket.fill");
    public static final SoundEvent ENDERMAN_TELEPORT = register("entity.enderman.teleport");
    public static final SoundEvent ENDER_EYE_DEATH = register("entity.ender_eye.death");
    public static final SoundEvent ENDER_EYE_LAUNCH = register("entity.ender_eye.launch");
    public static final SoundEvent FIRE_EXTINGUISH = register("block.fire.extinguish");
    public static final SoundEvent FLINTANDSTEEL_USE = register("item.flintandsteel.use");
    public static final SoundEvent ILLUSIONER_CAST_SPELL = register("entity.illusioner.cast_spell");
    public static final SoundEvent IRON_DOOR_CLOSE = register("block.iron_door.close");
    public static final SoundEvent IRON_DOOR_OPEN = register("block.iron_door.open");
    public static final SoundEvent ITEM_PICKUP = register("entity.item.pickup");
    public static final SoundEvent PLAYER_HURT_FREEZE = register("entity.player.hurt_freeze");
    public static final SoundEvent PLAYER_LEVELUP = register("entity.player.levelup");
    public static final SoundEvent ROOTED_DIRT_BREAK = register("block.rooted_dirt.break");
    public static final SoundEvent SHIELD_BLOCK = register("item.shield.block");
    public static final SoundEvent SLIME_BLOCK_PLACE = register("block.slime_block.place");
    public static final SoundEvent SNOWBALL_THROW = register("entity.snowball.throw");
    public static final SoundEvent VILLAGER_NO = register("entity.villager.no");
    public static final SoundEvent VILLAGER_YES = register("entity.villager.yes");
    public static final SoundEvent WOOD_HIT = register("block.wood.hit");
    public static final SoundEvent WOOL_BREAK = register("block.wool.break");
    public static final SoundEvent WOOL_PLACE = register("block.wool.place");
    public static final SoundEvent STONE_PLACE = register("block.stone.place");
    public static final SoundEvent STONE_BREAK = register("block.stone.break");
    public static final SoundEvent WOOD_PLACE = register("block.wood.place");
    public static final SoundEvent WOOD_BREAK = register("block.wood.break");
    public static final SoundEvent GRASS_PLACE = register("block.grass.place");
    public static final SoundEvent GRASS_BREAK = register("block.grass.break");
    public static final SoundEvent SAND_PLACE = register("block.sand.place");
    public static final SoundEvent GRAVEL_PLACE = register("block.gravel.place");
    public static final SoundEvent SNOW_PLACE = register("block.snow.place");
    public static final SoundEvent GLASS_PLACE = register("block.glass.place");
    public static final SoundEvent GLASS_BREAK = register("block.glass.break");
    public static final SoundEvent GENERIC_HURT = register("entity.generic.hurt");
    public static final SoundEvent FIREWORK_ROCKET_LAUNCH = register("entity.firework_rocket.launch");
    public static final SoundEvent TNT_PRIMED = register("entity.tnt.primed");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = register("entity.lightning_bolt.thunder");
    public static final SoundEvent ARMOR_STAND_BREAK = register("entity.armor_stand.break");
    /**
     * Minecraft holds this as a registry reference, but here it is a direct holder built from the
     * bare event.
     */
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(register("entity.generic.explode"));

    /**
     * Minecraft registers each sound in the sound-event registry, but this stub only builds the
     * event and registers nothing.
     */
    private static SoundEvent register(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path));
    }
}
