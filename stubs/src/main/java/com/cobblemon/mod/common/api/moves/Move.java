// Stand-in for Cobblemon's Move: one known move, by name.
package com.cobblemon.mod.common.api.moves;

public class Move {
    private final String name;

    public Move(String name) { this.name = name; }

    public String getName() { return name; }
}
