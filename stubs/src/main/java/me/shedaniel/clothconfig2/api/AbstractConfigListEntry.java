// Stand-in for Cloth Config's AbstractConfigListEntry: one config entry holding a value, its default, tooltip and save consumer.
package me.shedaniel.clothconfig2.api;

import java.util.List;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

public abstract class AbstractConfigListEntry<T> {
    private final Component fieldName;
    private T value;
    private final T defaultValue;
    private final List<Component> tooltip;
    private final Consumer<T> saveConsumer;

    protected AbstractConfigListEntry(Component fieldName, T value, T defaultValue, List<Component> tooltip, Consumer<T> saveConsumer) {
        this.fieldName = fieldName;
        this.defaultValue = defaultValue;
        this.tooltip = tooltip;
        this.saveConsumer = saveConsumer;
        this.value = value;
    }

    public Component getFieldName() { return fieldName; }

    public T getValue() { return value; }

    /** What the player typed, clicked or dragged. */
    public void setValue(T value) { this.value = value; }

    public T getDefaultValue() { return defaultValue; }

    public void resetToDefault() { setValue(defaultValue); }

    public List<Component> getTooltip() { return tooltip; }

    /** Hands the value to the save consumer, if there is one. */
    public void save() {
        if (saveConsumer != null) saveConsumer.accept(value);
    }
}
