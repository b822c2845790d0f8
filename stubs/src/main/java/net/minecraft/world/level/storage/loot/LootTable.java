// Stand-in for Minecraft's LootTable: a pool of stacks; each roll copies one at random into a free slot.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of(), 0);
    private final List<ItemStack> pool;
    private final int rolls;

    public LootTable(List<ItemStack> pool, int rolls) {
        this.pool = List.copyOf(pool);
        this.rolls = rolls;
    }

    /** The stacks one roll of this table gives, drawn with [seed]. */
    public List<ItemStack> getRandomItems(LootParams params, long seed) {
        Random random = new Random(seed);
        List<ItemStack> out = new ArrayList<>();
        for (int i = 0; i < rolls && !pool.isEmpty(); i++) out.add(pool.get(random.nextInt(pool.size())).copy());
        return out;
    }

    /** Puts this table's items into random empty slots of [container]. */
    public void fill(Container container, LootParams params, long seed) {
        Random random = new Random(seed ^ 0x5DEECE66DL);
        List<Integer> free = new ArrayList<>();
        for (int i = 0; i < container.getContainerSize(); i++) if (container.getItem(i).isEmpty()) free.add(i);
        for (ItemStack stack : getRandomItems(params, seed)) {
            if (free.isEmpty()) break;
            container.setItem(free.remove(random.nextInt(free.size())), stack);
        }
    }
}
