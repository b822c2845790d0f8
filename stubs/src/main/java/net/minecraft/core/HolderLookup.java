// Stand-in for Minecraft's HolderLookup: access to the registries by key.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> {
    /** Every registry the game knows, looked up by the registry's key. */
    interface Provider {
        <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key);

        default <V> com.mojang.serialization.DynamicOps<V> createSerializationContext(com.mojang.serialization.DynamicOps<V> ops) { return ops; }

        default <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            return this.<T>lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
        }
    }
}
