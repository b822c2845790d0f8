// Stand-in for Cobblemon's MoveSet: up to four known moves.
package com.cobblemon.mod.common.api.moves;

import java.util.ArrayList;
import java.util.List;

public class MoveSet {
    public static final int MOVE_COUNT = 4;
    private final List<Move> moves = new ArrayList<>();

    public List<Move> getMoves() { return List.copyOf(moves); }

    /** Adds a move; false when four are known already. */
    public boolean add(Move move) {
        if (moves.size() >= MOVE_COUNT) return false;
        return moves.add(move);
    }

    public void clear() { moves.clear(); }
}
