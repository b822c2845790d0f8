// Stand-in for Minecraft's TagKey: names a tag of a registry; membership is the registry's fixed list.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Whether [value] is in this tag, per the list bound to it in its registry. */
    public boolean contains(T value) {
        return RegistryAccess.INSTANCE.<T>registryOrThrow(registry).isInTag(this, value);
    }
}
