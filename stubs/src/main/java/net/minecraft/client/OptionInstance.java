// Stand-in for Minecraft's OptionInstance: one option value (the field `value`, read by a mixin accessor).
package net.minecraft.client;

public class OptionInstance<T> {
    private final String caption;
    T value;

    public OptionInstance(String caption, T initial) {
        this.caption = caption;
        this.value = initial;
    }

    public T get() { return value; }

    public void set(T value) { this.value = value; }

    public String getCaption() { return caption; }
}
