// Stand-in for Cloth Config's ConfigBuilder: collects title, parent, saving runnable and categories; build() makes the screen.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigBuilder {
    private Screen parent;
    private Component title = Component.literal("Config");
    private Runnable savingRunnable;
    private final List<ConfigCategory> categories = new ArrayList<>();
    private final ConfigEntryBuilder entryBuilder = ConfigEntryBuilder.create();

    public static ConfigBuilder create() { return new ConfigBuilder(); }

    public ConfigBuilder setParentScreen(Screen parent) {
        this.parent = parent;
        return this;
    }

    public ConfigBuilder setTitle(Component title) {
        this.title = title;
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    public ConfigEntryBuilder entryBuilder() { return entryBuilder; }

    /** The category with this title (compared by its text), made and added at the end if new. */
    public ConfigCategory getOrCreateCategory(Component title) {
        for (ConfigCategory c : categories) {
            if (c.getCategoryKey().getString().equals(title.getString())) return c;
        }
        ConfigCategory c = new ConfigCategory(title);
        categories.add(c);
        return c;
    }

    public Screen build() {
        return new ClothConfigScreen(parent, title, categories, savingRunnable);
    }
}
