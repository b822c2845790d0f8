// Stand-in for Minecraft's Blocks: the ordinary blocks the code and the example host use, registered by name.
package net.minecraft.world.level.block;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().noCollission().replaceable()));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5f, 6f)));
    public static final Block DEEPSLATE = register("deepslate", new Block(Properties.of().strength(3f, 6f)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().strength(2f, 6f)));
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", new Block(Properties.of().strength(2f, 6f)));
    public static final Block COBBLED_DEEPSLATE = register("cobbled_deepslate", new Block(Properties.of().strength(3.5f, 6f)));
    public static final Block BLACKSTONE = register("blackstone", new Block(Properties.of().strength(1.5f, 6f)));
    public static final Block OBSIDIAN = register("obsidian", new Block(Properties.of().strength(50f, 1200f)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1f, 3600000f)));
    public static final Block BARRIER = register("barrier", new Block(Properties.of().strength(-1f, 3600000f)));
    public static final Block GLASS = register("glass", new Block(Properties.of().strength(0.3f).sound(SoundType.GLASS)));
    public static final Block GRASS_BLOCK = register("grass_block", new GrassBlock(Properties.of().randomTicks().strength(0.6f).sound(SoundType.GRASS)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5f).sound(SoundType.GRAVEL)));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.of().strength(0.5f).sound(SoundType.GRAVEL)));
    public static final Block ROOTED_DIRT = register("rooted_dirt", new Block(Properties.of().strength(0.5f).sound(SoundType.GRAVEL)));
    public static final Block DIRT_PATH = register("dirt_path", new Block(Properties.of().strength(0.65f).sound(SoundType.GRASS)));
    /**
     * Minecraft's farmland has its own class with a moisture level; as a plain Block this one has
     * no state properties, so it has a single state.
     */
    public static final Block FARMLAND = register("farmland", new Block(Properties.of().randomTicks().strength(0.6f).sound(SoundType.GRAVEL)));
    /**
     * Sand and gravel are plain Block here, not the falling-block classes Minecraft uses for them.
     */
    public static final Block SAND = register("sand", new Block(Properties.of().strength(0.5f).sound(SoundType.SAND)));
    public static final Block GRAVEL = register("gravel", new Block(Properties.of().strength(0.6f).sound(SoundType.GRAVEL)));
    public static final Block SUSPICIOUS_SAND = register("suspicious_sand", new BrushableBlock(SAND, Properties.of().strength(0.25f).sound(SoundType.SAND)));
    /**
     * Minecraft's logs carry an axis property; plain Block gives these logs none, so each has one
     * state whichever way it is placed.
     */
    public static final Block OAK_LOG = register("oak_log", new Block(Properties.of().strength(2f).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block BIRCH_LOG = register("birch_log", new Block(Properties.of().strength(2f).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block SPRUCE_LOG = register("spruce_log", new Block(Properties.of().strength(2f).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().strength(2f, 3f).sound(SoundType.WOOD).ignitedByLava()));
    /**
     * Minecraft's leaves carry distance and persistent properties; as plain Block these have
     * neither.
     */
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Properties.of().strength(0.2f).randomTicks().noOcclusion().sound(SoundType.GRASS).ignitedByLava()));
    public static final Block BIRCH_LEAVES = register("birch_leaves", new Block(Properties.of().strength(0.2f).randomTicks().noOcclusion().sound(SoundType.GRASS).ignitedByLava()));
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(Properties.of().noCollission().randomTicks().instabreak().sound(SoundType.GRASS)));
    /**
     * In Minecraft short grass and fern can take bone meal; as plain Block here they do not
     * implement BonemealableBlock.
     */
    public static final Block SHORT_GRASS = register("short_grass", new Block(Properties.of().replaceable().noCollission().instabreak().sound(SoundType.GRASS)));
    public static final Block FERN = register("fern", new Block(Properties.of().replaceable().noCollission().instabreak().sound(SoundType.GRASS)));
    public static final Block TALL_GRASS = register("tall_grass", new DoublePlantBlock(Properties.of().replaceable().noCollission().instabreak().sound(SoundType.GRASS)));
    public static final Block DANDELION = register("dandelion", new Block(Properties.of().noCollission().instabreak().sound(SoundType.GRASS)));
    public static final Block POPPY = register("poppy", new Block(Properties.of().noCollission().instabreak().sound(SoundType.GRASS)));
    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of().noCollission().randomTicks().instabreak().sound(SoundType.CROP)));
    public static final Block BROWN_MUSHROOM = register("brown_mushroom", new Block(Properties.of().noCollission().randomTicks().instabreak().sound(SoundType.GRASS)));
    public static final Block RED_MUSHROOM = register("red_mushroom", new Block(Properties.of().noCollission().randomTicks().instabreak().sound(SoundType.GRASS)));
    /**
     * Minecraft's mushroom blocks have a property for each of the six faces; here each has one
     * state.
     */
    public static final Block BROWN_MUSHROOM_BLOCK = register("brown_mushroom_block", new Block(Properties.of().strength(0.2f).sound(SoundType.WOOD)));
    public static final Block RED_MUSHROOM_BLOCK = register("red_mushroom_block", new Block(Properties.of().strength(0.2f).sound(SoundType.WOOD)));
    public static final Block MUSHROOM_STEM = register("mushroom_stem", new Block(Properties.of().strength(0.2f).sound(SoundType.WOOD)));
    public static final Block HANGING_ROOTS = register("hanging_roots", new Block(Properties.of().replaceable().noCollission().instabreak().sound(SoundType.GRASS)));
    public static final Block BAMBOO_SAPLING = register("bamboo_sapling", new Block(Properties.of().randomTicks().noCollission().strength(1f).sound(SoundType.GRASS)));
    /**
     * Minecraft's bamboo carries age, leaves and stage properties; this plain Block carries none.
     */
    public static final Block BAMBOO = register("bamboo", new Block(Properties.of().randomTicks().strength(1f).noOcclusion().sound(SoundType.WOOD)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().replaceable().noCollission().strength(100f).liquid()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().replaceable().noCollission().randomTicks().strength(100f).liquid().lightLevel(s -> 15)));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().strength(2.5f).sound(SoundType.WOOD).ignitedByLava()));
    /**
     * Minecraft's campfire gives light level 15 while lit; no light level is set here.
     */
    public static final Block CAMPFIRE = register("campfire", new CampfireBlock(Properties.of().strength(2f).sound(SoundType.WOOD).noOcclusion().ignitedByLava()));
    public static final Block TNT = register("tnt", new TntBlock(Properties.of().instabreak().sound(SoundType.GRASS).ignitedByLava()));
    public static final Block FIRE = register("fire", new FireBlock(Properties.of().replaceable().noCollission().instabreak().lightLevel(s -> 15)));
    public static final Block SNOW = register("snow", new SnowLayerBlock(Properties.of().replaceable().forceSolidOff().randomTicks().strength(0.1f).sound(SoundType.SNOW)));
    public static final Block SNOW_BLOCK = register("snow_block", new Block(Properties.of().strength(0.2f).sound(SoundType.SNOW)));
    public static final Block POWDER_SNOW = register("powder_snow", new Block(Properties.of().strength(0.25f).noCollission().sound(SoundType.SNOW)));
    public static final Block ICE = register("ice", new Block(Properties.of().friction(0.98f).randomTicks().strength(0.5f).sound(SoundType.GLASS).noOcclusion()));
    public static final Block PACKED_ICE = register("packed_ice", new Block(Properties.of().friction(0.98f).strength(0.5f).sound(SoundType.GLASS)));
    public static final Block FROSTED_ICE = register("frosted_ice", new Block(Properties.of().friction(0.98f).randomTicks().strength(0.5f).sound(SoundType.GLASS).noOcclusion()));
    public static final Block COBWEB = register("cobweb", new Block(Properties.of().noCollission().strength(4f)));
    /**
     * Ladder, scaffolding, vine, chain, lightning rod, piston, bed and turtle egg are plain Block
     * here with no state properties, unlike Minecraft's, which carry facing, axis, distance and
     * similar states.
     */
    public static final Block LADDER = register("ladder", new Block(Properties.of().strength(0.4f).sound(SoundType.WOOD).noOcclusion()));
    public static final Block SCAFFOLDING = register("scaffolding", new Block(Properties.of().noCollission().sound(SoundType.WOOD)));
    public static final Block VINE = register("vine", new Block(Properties.of().replaceable().noCollission().strength(0.2f).sound(SoundType.GRASS).ignitedByLava()));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(Properties.of().strength(1.5f, 6f)));
    public static final Block BEEHIVE = register("beehive", new BeehiveBlock(Properties.of().strength(0.6f).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block BLUE_ICE = register("blue_ice", new Block(Properties.of().strength(2.8f).friction(0.989f).sound(SoundType.GLASS)));
    public static final Block BONE_BLOCK = register("bone_block", new Block(Properties.of().strength(2f)));
    public static final Block CHAIN = register("chain", new Block(Properties.of().strength(5f, 6f).noOcclusion()));
    public static final Block DRIPSTONE_BLOCK = register("dripstone_block", new Block(Properties.of().strength(1.5f, 1f)));
    public static final Block LIGHTNING_ROD = register("lightning_rod", new Block(Properties.of().strength(3f, 6f).noOcclusion()));
    public static final Block LODESTONE = register("lodestone", new Block(Properties.of().strength(3.5f)));
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(Properties.of().strength(0.5f).lightLevel(s -> 3)));
    public static final Block PISTON = register("piston", new Block(Properties.of().strength(1.5f)));
    public static final Block PUMPKIN = register("pumpkin", new Block(Properties.of().strength(1f).sound(SoundType.WOOD)));
    public static final Block RED_BED = register("red_bed", new Block(Properties.of().strength(0.2f).sound(SoundType.WOOD).noOcclusion()));
    public static final Block SLIME_BLOCK = register("slime_block", new Block(Properties.of().friction(0.8f).noOcclusion()));
    public static final Block SUNFLOWER = register("sunflower", new DoublePlantBlock(Properties.of().replaceable().noCollission().instabreak().sound(SoundType.GRASS)));
    public static final Block TURTLE_EGG = register("turtle_egg", new Block(Properties.of().strength(0.5f).randomTicks().noOcclusion()));
    public static final Block WITHER_ROSE = register("wither_rose", new Block(Properties.of().noCollission().instabreak().sound(SoundType.GRASS)));
    /** One carpet per dye colour, registered as "<colour>_carpet". */
    public static final Map<DyeColor, Block> CARPETS = carpets();
    public static final Block WHITE_CARPET = CARPETS.get(DyeColor.WHITE);

    private Blocks() {}

    private static Map<DyeColor, Block> carpets() {
        Map<DyeColor, Block> out = new EnumMap<>(DyeColor.class);
        for (DyeColor c : DyeColor.values())
            out.put(c, register(c.getName() + "_carpet", new CarpetBlock(Properties.of().strength(0.1f).sound(SoundType.WOOL).ignitedByLava())));
        return out;
    }

    public static <T extends Block> T register(String name, T block) {
        return Registry.register(BuiltInRegistries.BLOCK, name, block);
    }
}
