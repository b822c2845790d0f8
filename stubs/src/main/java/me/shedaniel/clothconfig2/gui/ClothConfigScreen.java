// Stand-in for Cloth Config's ClothConfigScreen: the built config screen; keeps its categories, saveAll() saves every entry then runs the saving runnable.
package me.shedaniel.clothconfig2.gui;

import java.util.List;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
    private final Screen parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    public ClothConfigScreen(Screen parent, Component title, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = List.copyOf(categories);
        this.savingRunnable = savingRunnable;
    }

    public Screen getParent() { return parent; }

    public List<ConfigCategory> getCategories() { return categories; }

    /** The category whose title reads [title], or null. */
    public ConfigCategory getCategory(String title) {
        for (ConfigCategory c : categories) if (c.getCategoryKey().getString().equals(title)) return c;
        return null;
    }

    /** The entry whose field name reads [name] in the category titled [category], or null. */
    public AbstractConfigListEntry<?> getEntry(String category, String name) {
        ConfigCategory c = getCategory(category);
        if (c == null) return null;
        for (AbstractConfigListEntry<?> e : c.getEntries()) if (e.getFieldName().getString().equals(name)) return e;
        return null;
    }

    /** The Save button: every entry's save consumer in order, then the saving runnable; then back to the parent if asked. */
    public void saveAll(boolean openOtherScreens) {
        for (ConfigCategory c : categories) for (AbstractConfigListEntry<?> e : c.getEntries()) e.save();
        if (savingRunnable != null) savingRunnable.run();
        if (openOtherScreens && minecraft != null) minecraft.setScreen(parent);
    }

    /** Closing (Esc, Cancel) goes back to the parent without saving. */
    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
