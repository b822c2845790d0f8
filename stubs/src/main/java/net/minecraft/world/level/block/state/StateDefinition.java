// Stand-in for Minecraft's StateDefinition: the properties a block's states carry.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final O owner;
    private final List<Property<?>> properties;
    private final S any;

    @SuppressWarnings("unchecked")
    private StateDefinition(O owner, List<Property<?>> properties) {
        this.owner = owner;
        this.properties = List.copyOf(properties);
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : properties) values.put(p, p.getPossibleValues().iterator().next());
        this.any = (S) new BlockState((Block) owner, values);
    }

    public O getOwner() { return owner; }
    public S any() { return any; }
    public List<Property<?>> getProperties() { return properties; }
    public Property<?> getProperty(String name) {
        for (Property<?> p : properties) if (p.getName().equals(name)) return p;
        return null;
    }

    /** Every combination of the property values, each as a state. */
    @SuppressWarnings("unchecked")
    public List<S> getPossibleStates() {
        // Each call builds new BlockState objects, while Minecraft builds every state once and
        // returns those same objects.
        List<BlockState> states = new ArrayList<>(List.of((BlockState) any));
        for (Property<?> p : properties) {
            List<BlockState> next = new ArrayList<>();
            for (BlockState s : states) for (Object v : p.getPossibleValues()) next.add(s.withRaw(p, (Comparable<?>) v));
            states = next;
        }
        return (List<S>) states;
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... props) {
            // The same property object given twice is skipped quietly; Minecraft throws on a
            // duplicate property name.
            for (Property<?> p : props) if (!properties.contains(p)) properties.add(p);
            return this;
        }

        public StateDefinition<O, S> create() { return new StateDefinition<>(owner, properties); }
    }
}
