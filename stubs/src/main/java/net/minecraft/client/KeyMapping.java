// Stand-in for Minecraft's KeyMapping: a named binding with a held flag and a queue of clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.LinkedHashMap;
import java.util.Map;

public class KeyMapping {
    /** Every mapping made, by name (as the game keeps them). */
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private final String category;
    private final InputConstants.Key defaultKey;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.defaultKey = type.getOrCreate(keyCode);
        this.key = defaultKey;
        ALL.put(name, this);
    }

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    /** Marks every mapping bound to [key] held or released. */
    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping m : ALL.values()) if (m.key == key) m.setDown(down);
    }

    /** Queues one click on every mapping bound to [key]. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping m : ALL.values()) if (m.key == key) m.clickCount++;
    }

    public static void releaseAll() {
        for (KeyMapping m : ALL.values()) m.release();
    }

    public static Map<String, KeyMapping> all() { return ALL; }

    /** True once per queued click. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean isDown() { return isDown; }

    public void setDown(boolean down) { this.isDown = down; }

    /** Lets go of the key; queued clicks stay. */
    public void release() {
        this.isDown = false;
    }

    public InputConstants.Key getKey() { return key; }

    public void setKey(InputConstants.Key key) { this.key = key; }

    public InputConstants.Key getDefaultKey() { return defaultKey; }

    public boolean isUnbound() { return key == InputConstants.UNKNOWN; }

    public String getName() { return name; }

    public String getCategory() { return category; }
}
