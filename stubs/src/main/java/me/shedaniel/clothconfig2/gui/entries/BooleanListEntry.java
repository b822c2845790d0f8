// Stand-in for Cloth Config's BooleanListEntry: an on/off entry.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.List;
import java.util.function.Consumer;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public class BooleanListEntry extends AbstractConfigListEntry<Boolean> {
    public BooleanListEntry(Component fieldName, Boolean value, Boolean defaultValue, List<Component> tooltip, Consumer<Boolean> saveConsumer) {
        super(fieldName, value, defaultValue, tooltip, saveConsumer);
    }

    /** A click on the button. */
    public void toggle() { setValue(!getValue()); }
}
