// Stand-in for Minecraft's Registry: values keyed by ResourceLocation, in registration order.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Minecraft's Registry is an interface implemented by mapped registries; here one class serves for
 * all of them, and a non-null defaultKey gives the defaulted behaviour.
 */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<T, Holder.Reference<T>> holders = new IdentityHashMap<>();
    private final List<T> byNumber = new ArrayList<>();
    private final Map<TagKey<T>, List<T>> tags = new HashMap<>();

    /** A registry; {@code defaultKey}, when set, names the value get() returns for unknown ids. */
    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
        RegistryAccess.add(this);
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        registry.add(id, value);
        return value;
    }
    public static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, ResourceLocation.parse(id), value);
    }
    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        return register(registry, key.location(), value);
    }
    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        return registry.add(id, value);
    }
    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) {
        return registry.add(key.location(), value);
    }

    private Holder.Reference<T> add(ResourceLocation id, T value) {
        // A repeated id replaces the old value, and removing that value from byNumber moves each
        // later value's numeric id down by one; Minecraft's registry throws on a duplicate key.
        T old = byId.put(id, value);
        if (old != null) { byValue.remove(old); holders.remove(old); byNumber.remove(old); }
        byValue.put(value, id);
        byNumber.add(value);
        Holder.Reference<T> ref = new Holder.Reference<>(ResourceKey.create(key, id), value);
        holders.put(value, ref);
        return ref;
    }

    public ResourceLocation getKey(T value) {
        ResourceLocation id = byValue.get(value);
        return id != null || defaultKey == null ? id : defaultKey;
    }
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        ResourceLocation id = byValue.get(value);
        return id == null ? Optional.empty() : Optional.of(ResourceKey.create(key, id));
    }
    public int getId(T value) { return byNumber.indexOf(value); }
    public T byId(int id) { return id >= 0 && id < byNumber.size() ? byNumber.get(id) : get(defaultKey); }

    public T get(ResourceLocation id) {
        T v = id == null ? null : byId.get(id);
        return v != null || defaultKey == null ? v : byId.get(defaultKey);
    }
    public T get(ResourceKey<T> k) { return get(k.location()); }
    public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }
    public Optional<T> getOptional(ResourceKey<T> k) { return getOptional(k.location()); }
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    public Set<ResourceLocation> keySet() { return byId.keySet(); }
    public Set<Map.Entry<ResourceLocation, T>> entrySet() { return byId.entrySet(); }
    public Stream<T> stream() { return byNumber.stream(); }
    public int size() { return byNumber.size(); }
    @Override public Iterator<T> iterator() { return byNumber.iterator(); }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        T v = byId.get(id);
        return v == null ? Optional.empty() : Optional.of(holders.get(v));
    }
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) { return getHolder(k.location()); }
    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> k) { return getHolder(k).orElseThrow(() -> new IllegalStateException("Missing key " + k)); }
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = holders.get(value);
        return ref != null ? ref : Holder.direct(value);
    }
    public Stream<Holder.Reference<T>> holders() { return byNumber.stream().map(holders::get); }

    /** Sets which values a tag holds (the stand-in's tags are fixed lists). */
    public void bindTag(TagKey<T> tag, List<T> values) { tags.put(tag, List.copyOf(values)); }
    public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) {
        List<T> values = tags.get(tag);
        if (values == null) return Optional.empty();
        List<Holder<T>> list = new ArrayList<>();
        for (T v : values) list.add(wrapAsHolder(v));
        return Optional.of(new HolderSet.Named<>(tag, list));
    }
    public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        return getTag(tag).<Iterable<Holder<T>>>map(s -> s).orElse(List.of());
    }
    public boolean isInTag(TagKey<T> tag, T value) {
        List<T> values = tags.get(tag);
        return values != null && values.contains(value);
    }
}
