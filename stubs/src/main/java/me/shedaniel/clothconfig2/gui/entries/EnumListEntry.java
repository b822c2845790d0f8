// Stand-in for Cloth Config's EnumListEntry: picks one constant of an enum; names come from the name provider.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public class EnumListEntry<T extends Enum<?>> extends AbstractConfigListEntry<T> {
    private final Class<T> type;
    private final Function<Enum, Component> enumNameProvider;

    public EnumListEntry(Component fieldName, Class<T> type, T value, T defaultValue, List<Component> tooltip,
                         Consumer<T> saveConsumer, Function<Enum, Component> enumNameProvider) {
        super(fieldName, value, defaultValue, tooltip, saveConsumer);
        this.type = type;
        this.enumNameProvider = enumNameProvider;
    }

    public T[] getValues() { return type.getEnumConstants(); }

    /** What the button shows for [value]. */
    public Component getTextFor(T value) { return enumNameProvider.apply(value); }

    /** A click on the button: the next constant, wrapping round. */
    public void cycle() {
        T[] values = getValues();
        setValue(values[(getValue().ordinal() + 1) % values.length]);
    }
}
