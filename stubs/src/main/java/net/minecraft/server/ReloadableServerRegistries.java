// Stand-in for Minecraft's ReloadableServerRegistries: the server's loot tables, by key.
package net.minecraft.server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    public static class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> lootTables = new HashMap<>();

        public Holder() {
            lootTables.put(BuiltInLootTables.ABANDONED_MINESHAFT, new LootTable(
                    List.of(new ItemStack(Items.COAL, 4), new ItemStack(Items.STICK, 3), new ItemStack(Items.COBBLESTONE, 8)), 5));
            lootTables.put(BuiltInLootTables.SIMPLE_DUNGEON, new LootTable(
                    List.of(new ItemStack(Items.BONE, 3), new ItemStack(Items.APPLE, 2), new ItemStack(Items.WHEAT_SEEDS, 4)), 4));
            lootTables.put(BuiltInLootTables.SPAWN_BONUS_CHEST, new LootTable(
                    List.of(new ItemStack(Items.APPLE, 3), new ItemStack(Items.STICK, 6), new ItemStack(Items.EGG, 2)), 3));
        }

        /** The table under [key]; an unknown key gives the empty table, as in the game. */
        public LootTable getLootTable(ResourceKey<LootTable> key) { return lootTables.getOrDefault(key, LootTable.EMPTY); }

        /** Puts (or replaces) a table, as a data pack would. */
        public void register(ResourceKey<LootTable> key, LootTable table) { lootTables.put(key, table); }
    }
}
