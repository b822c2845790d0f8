// Stand-in for DataFixerUpper's DynamicOps: builds values of one format and converts them to another.
package com.mojang.serialization;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

/**
 * Only the building half is here; DataFixerUpper's DynamicOps also reads numbers, strings, lists
 * and maps back out.
 */
public interface DynamicOps<T> {
    T empty();
    T createNumeric(Number value);
    T createString(String value);
    T createList(Stream<T> input);
    T createMap(Map<T, T> map);

    /** Rebuilds [input] in [outOps]' format. */
    <U> U convertTo(DynamicOps<U> outOps, T input);

    default T createByte(byte v) { return createNumeric(v); }
    default T createShort(short v) { return createNumeric(v); }
    default T createInt(int v) { return createNumeric(v); }
    default T createLong(long v) { return createNumeric(v); }
    default T createFloat(float v) { return createNumeric(v); }
    default T createDouble(double v) { return createNumeric(v); }
    default T createBoolean(boolean v) { return createByte((byte) (v ? 1 : 0)); }
    default T createByteList(ByteBuffer input) {
        Stream.Builder<T> b = Stream.builder();
        for (int i = input.position(); i < input.limit(); i++) b.add(createByte(input.get(i)));
        return createList(b.build());
    }
    default T createIntList(IntStream input) { return createList(input.mapToObj(this::createInt)); }
    default T createLongList(LongStream input) { return createList(input.mapToObj(this::createLong)); }
}
