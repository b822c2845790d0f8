// Stand-in for Minecraft's DataFixTypes: names the kind of saved data (no fixing is done here).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL, PLAYER, CHUNK, SAVED_DATA_COMMAND_STORAGE, SAVED_DATA_RANDOM_SEQUENCES, SAVED_DATA_SCOREBOARD
}
