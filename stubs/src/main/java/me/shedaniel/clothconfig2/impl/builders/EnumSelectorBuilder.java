// Stand-in for Cloth Config's EnumSelectorBuilder: builds an entry that picks one constant of an enum.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Function;
import me.shedaniel.clothconfig2.gui.entries.EnumListEntry;
import net.minecraft.network.chat.Component;

public class EnumSelectorBuilder<T extends Enum<?>> extends FieldBuilder<T, EnumListEntry<T>, EnumSelectorBuilder<T>> {
    private final Class<T> type;
    /**
     * Shows name() as literal text; Cloth Config's default translates toString() or the constant's
     * Translatable key.
     */
    private Function<Enum, Component> enumNameProvider = e -> Component.literal(e.name());

    public EnumSelectorBuilder(Component fieldName, Class<T> type, T value) {
        super(fieldName, value);
        this.type = type;
    }

    public EnumSelectorBuilder<T> setEnumNameProvider(Function<Enum, Component> enumNameProvider) {
        this.enumNameProvider = enumNameProvider;
        return this;
    }

    @Override
    public EnumListEntry<T> build() {
        return new EnumListEntry<>(fieldName, type, value, defaultValue, tooltip, saveConsumer, enumNameProvider);
    }
}
