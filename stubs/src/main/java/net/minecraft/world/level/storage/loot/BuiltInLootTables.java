// Stand-in for Minecraft's BuiltInLootTables: keys of the vanilla chest loot tables the mod uses.
package net.minecraft.world.level.storage.loot;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds only three of Minecraft's chest tables, keyed with the same vanilla paths.
 */
public class BuiltInLootTables {
    public static final ResourceKey<LootTable> SPAWN_BONUS_CHEST = key("chests/spawn_bonus_chest");
    public static final ResourceKey<LootTable> SIMPLE_DUNGEON = key("chests/simple_dungeon");
    public static final ResourceKey<LootTable> ABANDONED_MINESHAFT = key("chests/abandoned_mineshaft");

    private static ResourceKey<LootTable> key(String path) {
        return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.withDefaultNamespace(path));
    }
}
