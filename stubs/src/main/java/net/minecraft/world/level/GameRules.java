// Stand-in for Minecraft's GameRules: named boolean and whole-number rules with their values.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key<BooleanValue> RULE_DAYLIGHT = new Key<>("doDaylightCycle", new BooleanValue(true));
    public static final Key<BooleanValue> RULE_WEATHER_CYCLE = new Key<>("doWeatherCycle", new BooleanValue(true));
    public static final Key<BooleanValue> RULE_NATURAL_REGENERATION = new Key<>("naturalRegeneration", new BooleanValue(true));
    public static final Key<BooleanValue> RULE_MOBGRIEFING = new Key<>("mobGriefing", new BooleanValue(true));
    public static final Key<BooleanValue> RULE_DOMOBSPAWNING = new Key<>("doMobSpawning", new BooleanValue(true));
    public static final Key<BooleanValue> RULE_KEEPINVENTORY = new Key<>("keepInventory", new BooleanValue(false));
    public static final Key<BooleanValue> RULE_DOBLOCKDROPS = new Key<>("doTileDrops", new BooleanValue(true));
    public static final Key<IntegerValue> RULE_PLAYERS_SLEEPING_PERCENTAGE = new Key<>("playersSleepingPercentage", new IntegerValue(100));
    public static final Key<IntegerValue> RULE_RANDOMTICKING = new Key<>("randomTickSpeed", new IntegerValue(3));

    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) {
        return (T) rules.computeIfAbsent(key, k -> k.defaultValue.copy());
    }
    public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }
    public int getInt(Key<IntegerValue> key) { return getRule(key).get(); }

    public static final class Key<T extends Value<T>> {
        final String id;
        final T defaultValue;
        Key(String id, T defaultValue) { this.id = id; this.defaultValue = defaultValue; }
        public String getId() { return id; }
        @Override public String toString() { return id; }
    }

    public abstract static class Value<T extends Value<T>> {
        abstract T copy();
        public abstract String serialize();
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;
        public BooleanValue(boolean v) { value = v; }
        public boolean get() { return value; }
        /**
         * The server argument is ignored, so nothing is told of the change; Minecraft's set also
         * runs the rule's change callback with that server.
         */
        public void set(boolean v, MinecraftServer server) { value = v; }
        @Override BooleanValue copy() { return new BooleanValue(value); }
        @Override public String serialize() { return Boolean.toString(value); }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;
        public IntegerValue(int v) { value = v; }
        public int get() { return value; }
        /**
         * Likewise ignores the server and runs no change callback.
         */
        public void set(int v, MinecraftServer server) { value = v; }
        @Override IntegerValue copy() { return new IntegerValue(value); }
        @Override public String serialize() { return Integer.toString(value); }
    }
}
