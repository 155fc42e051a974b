/*
 * Ordered record of played moves; serialize joins their keys with spaces, the form that
 * BoardGame.replay(String) reads back.
 */
package base.engine.draughts;

import base.engine.board.Move;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class MoveHistory {
    public final List<Move> moves = new ArrayList<>();

    public Move getLastMove() {
        // Throws on an empty history, so callers check size first.
        return moves.get(moves.size() - 1);
    }

    public int size() {
        return moves.size();
    }

    public String serialize() {
        return moves.stream().map(Move::toString).collect(Collectors.joining(" "));
    }
}
