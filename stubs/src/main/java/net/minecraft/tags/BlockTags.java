// Stand-in for Minecraft's BlockTags: the block tags the mod asks about, each a fixed list of the stand-in's blocks.
package net.minecraft.tags;

import static net.minecraft.world.level.block.Blocks.*;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> LOGS = bind("logs", OAK_LOG, BIRCH_LOG, SPRUCE_LOG);
    public static final TagKey<Block> LEAVES = bind("leaves", OAK_LEAVES, BIRCH_LEAVES);
    public static final TagKey<Block> FLOWERS = bind("flowers", DANDELION, POPPY);
    public static final TagKey<Block> CLIMBABLE = bind("climbable", LADDER, VINE, SCAFFOLDING);
    public static final TagKey<Block> BEEHIVES = bind("beehives", BEEHIVE);
    public static final TagKey<Block> BASE_STONE_OVERWORLD = bind("base_stone_overworld", STONE, DEEPSLATE);
    public static final TagKey<Block> STONE_BRICKS = bind("stone_bricks", net.minecraft.world.level.block.Blocks.STONE_BRICKS);
    public static final TagKey<Block> SWORD_EFFICIENT = bind("sword_efficient",
            SHORT_GRASS, FERN, TALL_GRASS, DANDELION, POPPY, BROWN_MUSHROOM, RED_MUSHROOM, VINE);
    public static final TagKey<Block> MINEABLE_WITH_AXE = bind("mineable/axe",
            OAK_LOG, BIRCH_LOG, SPRUCE_LOG, OAK_PLANKS, CHEST, CAMPFIRE, LADDER, BAMBOO, BEEHIVE,
            BROWN_MUSHROOM_BLOCK, RED_MUSHROOM_BLOCK, MUSHROOM_STEM);
    public static final TagKey<Block> MINEABLE_WITH_SHOVEL = bind("mineable/shovel",
            DIRT, GRASS_BLOCK, COARSE_DIRT, ROOTED_DIRT, DIRT_PATH, FARMLAND, SAND, GRAVEL, SUSPICIOUS_SAND,
            SNOW, SNOW_BLOCK, POWDER_SNOW);

    private BlockTags() {}

    /**
     * The tag gets exactly the listed blocks, whereas in Minecraft tag contents load from data
     * packs and hold many more blocks.
     */
    private static TagKey<Block> bind(String name, Block... blocks) {
        TagKey<Block> tag = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name));
        BuiltInRegistries.BLOCK.bindTag(tag, List.of(blocks));
        return tag;
    }
}
