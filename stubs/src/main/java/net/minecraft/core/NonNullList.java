// Stand-in for Minecraft's NonNullList: a fixed-size list filled with a default value.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    private final E defaultValue;

    protected NonNullList(List<E> list, E defaultValue) {
        this.list = list;
        this.defaultValue = defaultValue;
    }

    public static <E> NonNullList<E> create() { return new NonNullList<>(new ArrayList<>(), null); }
    public static <E> NonNullList<E> withSize(int size, E fill) {
        Object[] a = new Object[size];
        Arrays.fill(a, fill);
        @SuppressWarnings("unchecked") List<E> l = (List<E>) Arrays.asList(a);
        return new NonNullList<>(l, fill);
    }
    @SafeVarargs
    public static <E> NonNullList<E> of(E fill, E... values) { return new NonNullList<>(Arrays.asList(values), fill); }

    @Override public E get(int i) { return list.get(i); }
    /**
     * There are no null checks here: set, add and withSize accept null, while Minecraft's versions
     * throw.
     */
    @Override public E set(int i, E v) { return list.set(i, v); }
    @Override public void add(int i, E v) { list.add(i, v); }
    @Override public E remove(int i) { return list.remove(i); }
    @Override public int size() { return list.size(); }
    @Override public void clear() {
        if (defaultValue == null) list.clear();
        else for (int i = 0; i < size(); i++) set(i, defaultValue);
    }
}
