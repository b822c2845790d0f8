// Stand-in for Minecraft's NbtOps: DynamicOps over NBT tags.
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {}

    @Override public Tag empty() { return EndTag.INSTANCE; }

    @Override public Tag createNumeric(Number v) {
        if (v instanceof Byte b) return ByteTag.valueOf(b);
        if (v instanceof Short s) return ShortTag.valueOf(s);
        if (v instanceof Integer i) return IntTag.valueOf(i);
        if (v instanceof Long l) return LongTag.valueOf(l);
        if (v instanceof Float f) return FloatTag.valueOf(f);
        return DoubleTag.valueOf(v.doubleValue());
    }

    @Override public Tag createString(String value) { return StringTag.valueOf(value); }

    /**
     * This always builds a ListTag, so mixed element types throw from ListTag.add; the game
     * instead turns all-byte, all-int or all-long input into the matching array tag.
     */
    @Override public Tag createList(Stream<Tag> input) {
        ListTag list = new ListTag();
        input.forEach(list::add);
        return list;
    }

    @Override public Tag createMap(Map<Tag, Tag> map) {
        CompoundTag tag = new CompoundTag();
        map.forEach((k, v) -> tag.put(k.getAsString(), v));
        return tag;
    }

    @Override public Tag createIntList(IntStream input) { return new IntArrayTag(input.toArray()); }
    @Override public Tag createLongList(LongStream input) { return new LongArrayTag(input.toArray()); }

    @Override public <U> U convertTo(DynamicOps<U> out, Tag input) {
        if (input instanceof NumericTag n) {
            return switch (n.getId()) {
                case Tag.TAG_BYTE -> out.createByte(n.getAsByte());
                case Tag.TAG_SHORT -> out.createShort(n.getAsShort());
                case Tag.TAG_INT -> out.createInt(n.getAsInt());
                case Tag.TAG_LONG -> out.createLong(n.getAsLong());
                case Tag.TAG_FLOAT -> out.createFloat(n.getAsFloat());
                default -> out.createDouble(n.getAsDouble());
            };
        }
        if (input instanceof StringTag s) return out.createString(s.getAsString());
        if (input instanceof ByteArrayTag a) return out.createByteList(java.nio.ByteBuffer.wrap(a.getAsArray()));
        if (input instanceof IntArrayTag a) return out.createIntList(IntStream.of(a.getAsArray()));
        if (input instanceof LongArrayTag a) return out.createLongList(LongStream.of(a.getAsArray()));
        if (input instanceof ListTag l) {
            List<U> items = new ArrayList<>();
            for (Tag t : l) items.add(convertTo(out, t));
            return out.createList(items.stream());
        }
        if (input instanceof CompoundTag c) {
            Map<U, U> map = c.getAllKeys().stream().collect(Collectors.toMap(out::createString, k -> convertTo(out, c.get(k))));
            return out.createMap(map);
        }
        return out.empty();
    }
}
