// Stand-in for Minecraft's DimensionDataStorage: a level's SavedData by name, saved to in-memory NBT bytes and read back through each Factory.
package net.minecraft.world.level.storage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    /** The "files": each saved data's NBT, as bytes. */
    private final Map<String, byte[]> files = new HashMap<>();
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(HolderLookup.Provider registries) { this.registries = registries; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = get(factory, name);
        if (data != null) return data;
        data = factory.constructor().get();
        set(name, data);
        return data;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData cached = cache.get(name);
        if (cached != null) return (T) cached;
        byte[] bytes = files.get(name);
        if (bytes == null) return null;
        try {
            CompoundTag root = NbtIo.read(new DataInputStream(new ByteArrayInputStream(bytes)));
            T data = factory.deserializer().apply(root.getCompound("data"), registries);
            cache.put(name, data);
            return data;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void set(String name, SavedData data) { cache.put(name, data); }

    /** Writes every dirty data to its file. */
    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty() && files.containsKey(name)) return;
            files.put(name, encode(data.save(new CompoundTag(), registries)));
            data.setDirty(false);
        });
    }

    /** Host helper: forgets the loaded data, so the next lookup reads the files back (a restart). */
    public void clearCache() { cache.clear(); }

    /** Host helper: the saved NBT of [name], or null if it was never saved. */
    public CompoundTag readFile(String name) {
        byte[] bytes = files.get(name);
        if (bytes == null) return null;
        try {
            return NbtIo.read(new DataInputStream(new ByteArrayInputStream(bytes))).getCompound("data");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Host helper: writes [tag] as the file of [name] (e.g. an old save), dropping the loaded copy. */
    public void writeFile(String name, CompoundTag tag) {
        files.put(name, encode(tag));
        cache.remove(name);
    }

    private static byte[] encode(CompoundTag data) {
        CompoundTag root = new CompoundTag();
        root.put("data", data);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            NbtIo.write(root, new DataOutputStream(bytes));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
