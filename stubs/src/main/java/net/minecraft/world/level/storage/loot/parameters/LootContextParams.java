// Stand-in for Minecraft's LootContextParams: the loot-roll inputs the mod passes.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Holds only two of Minecraft's loot-context parameters.
 */
public class LootContextParams {
    public static final LootContextParam<Vec3> ORIGIN = new LootContextParam<>(ResourceLocation.withDefaultNamespace("origin"));
    public static final LootContextParam<Entity> THIS_ENTITY = new LootContextParam<>(ResourceLocation.withDefaultNamespace("this_entity"));
}
