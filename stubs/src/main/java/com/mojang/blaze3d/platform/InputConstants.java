// Stand-in for Blaze3D's InputConstants: key codes, key types and the set of keys held down right now.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class InputConstants {
    public static final int KEY_SPACE = 32;
    public static final int KEY_A = 65;
    public static final int KEY_D = 68;
    public static final int KEY_E = 69;
    public static final int KEY_H = 72;
    public static final int KEY_J = 74;
    public static final int KEY_K = 75;
    public static final int KEY_S = 83;
    public static final int KEY_W = 87;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_LSHIFT = 340;
    public static final int KEY_LCONTROL = 341;
    public static final int MOUSE_BUTTON_LEFT = 0;
    public static final int MOUSE_BUTTON_RIGHT = 1;
    public static final int PRESS = 1;
    public static final int RELEASE = 0;

    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    /** Keyboard keys held down, kept by the stand-in KeyboardHandler. */
    private static final Set<Integer> DOWN = new HashSet<>();

    private InputConstants() {}

    /**
     * The window is ignored and the answer comes from the set filled by setKeyDown; Minecraft asks
     * GLFW for the key's state.
     */
    public static boolean isKeyDown(long window, int key) {
        return DOWN.contains(key);
    }

    public static void setKeyDown(int key, boolean down) {
        if (down) DOWN.add(key); else DOWN.remove(key);
    }

    /**
     * The scan code is always ignored; Minecraft uses it when the key code is unknown.
     */
    public static Key getKey(int keyCode, int scanCode) {
        return Type.KEYSYM.getOrCreate(keyCode);
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key getOrCreate(int value) {
            return keys.computeIfAbsent(value, v -> new Key(this, v));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() { return type; }

        public int getValue() { return value; }

        public String getName() { return type + "." + value; }

        @Override
        public String toString() { return getName(); }
    }
}
