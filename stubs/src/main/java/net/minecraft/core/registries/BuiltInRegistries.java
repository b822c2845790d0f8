// Stand-in for Minecraft's BuiltInRegistries: the game's built-in registries, filled by Blocks/Items/EntityType.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK, ResourceLocation.withDefaultNamespace("air"));
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, ResourceLocation.withDefaultNamespace("air"));
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE, null);
    public static final Registry<net.minecraft.world.level.material.Fluid> FLUID = new Registry<>(Registries.FLUID, ResourceLocation.withDefaultNamespace("empty"));
    public static final Registry<net.minecraft.world.effect.MobEffect> MOB_EFFECT = new Registry<>(Registries.MOB_EFFECT, null);
    public static final Registry<net.minecraft.world.entity.ai.attributes.Attribute> ATTRIBUTE = new Registry<>(Registries.ATTRIBUTE, null);

    private BuiltInRegistries() {}

    /** Loads the vanilla entries (blocks, items, entity types) into the registries. */
    public static void bootstrap() {
        // This only forces these classes to load so their static entries register; the game's
        // bootstrap also freezes the registries, which this does not.
        net.minecraft.world.level.block.Blocks.AIR.getClass();
        net.minecraft.world.item.Items.AIR.getClass();
        EntityType.PLAYER.getClass();
        net.minecraft.world.level.material.Fluids.EMPTY.getClass();
        net.minecraft.world.effect.MobEffects.POISON.getClass();
        net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH.getClass();
    }
}
