// Stand-in for Cloth Config's IntegerSliderEntry: an integer entry clamped to [min, max].
package me.shedaniel.clothconfig2.gui.entries;

import java.util.List;
import java.util.function.Consumer;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public class IntegerSliderEntry extends AbstractConfigListEntry<Integer> {
    private final int min;
    private final int max;

    public IntegerSliderEntry(Component fieldName, int min, int max, Integer value, Integer defaultValue,
                              List<Component> tooltip, Consumer<Integer> saveConsumer) {
        super(fieldName, Math.max(min, Math.min(max, value)), defaultValue, tooltip, saveConsumer);
        this.min = min;
        this.max = max;
    }

    @Override
    public void setValue(Integer value) {
        super.setValue(Math.max(min, Math.min(max, value)));
    }

    public int getMin() { return min; }

    public int getMax() { return max; }
}
