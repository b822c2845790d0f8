// Stand-in for Minecraft's HolderSet: a fixed list of holders.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    int size();
    Holder<T> get(int i);
    Stream<Holder<T>> stream();
    boolean contains(Holder<T> holder);

    static <T> Direct<T> direct(List<? extends Holder<T>> holders) { return new Direct<>(List.copyOf(holders)); }

    class Direct<T> implements HolderSet<T> {
        protected final List<Holder<T>> contents;
        public Direct(List<Holder<T>> contents) { this.contents = contents; }
        @Override public int size() { return contents.size(); }
        @Override public Holder<T> get(int i) { return contents.get(i); }
        @Override public Stream<Holder<T>> stream() { return contents.stream(); }
        @Override public boolean contains(Holder<T> h) { return contents.contains(h); }
        @Override public Iterator<Holder<T>> iterator() { return contents.iterator(); }
    }

    /** A holder set named by a tag. */
    class Named<T> extends Direct<T> {
        private final net.minecraft.tags.TagKey<T> key;
        /**
         * Named extends Direct here, so it passes instanceof Direct checks, which Minecraft's
         * named sets do not.
         */
        public Named(net.minecraft.tags.TagKey<T> key, List<Holder<T>> contents) { super(contents); this.key = key; }
        public net.minecraft.tags.TagKey<T> key() { return key; }
    }
}
