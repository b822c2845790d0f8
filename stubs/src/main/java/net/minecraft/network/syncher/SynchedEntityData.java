// Stand-in for Minecraft's SynchedEntityData: an entity's synced fields as a map from accessor to value.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

    public <T> void define(EntityDataAccessor<T> key, T value) { values.putIfAbsent(key, value); }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) { return (T) values.get(key); }

    public <T> void set(EntityDataAccessor<T> key, T value) { values.put(key, value); }

    public boolean has(EntityDataAccessor<?> key) { return values.containsKey(key); }
}
