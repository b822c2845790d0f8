// Stand-in for Minecraft's RegistryAccess: every registry, by key (the built-in ones plus data ones).
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {
    /** The one set of registries the stand-in game has. */
    public static final RegistryAccess INSTANCE = new RegistryAccess();
    private static final Map<ResourceKey<?>, Registry<?>> REGISTRIES = new LinkedHashMap<>();

    static void add(Registry<?> registry) { REGISTRIES.put(registry.key(), registry); }

    @SuppressWarnings("unchecked")
    public <T> Optional<Registry<T>> registry(ResourceKey<? extends Registry<? extends T>> key) {
        net.minecraft.core.registries.BuiltInRegistries.bootstrap();
        return Optional.ofNullable((Registry<T>) REGISTRIES.get(key));
    }

    /** A registry by key; data registries the stand-in lacks are made empty on first use. */
    @SuppressWarnings("unchecked")
    public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        net.minecraft.core.registries.BuiltInRegistries.bootstrap();
        // A new Registry adds itself, so it is not made inside computeIfAbsent.
        Registry<?> r = REGISTRIES.get(key);
        return (Registry<T>) (r != null ? r : new Registry<>((ResourceKey<Registry<T>>) key, null));
    }

    @Override public <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) { return Optional.of(registryOrThrow(key)); }
}
