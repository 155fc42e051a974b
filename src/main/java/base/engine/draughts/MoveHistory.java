package base.engine.draughts;

import base.engine.board.Move;

import java.util.ArrayList;
import java.util.List;

public class MoveHistory {
    public final List<Move> moves = new ArrayList<>();

    public Move getLastMove() {
        return moves.get(moves.size() - 1);
    }

    public int size() {
        return moves.size();
    }

    public String serialize() {
        StringBuilder s = new StringBuilder();
        for (Move move : moves) {
            s.append(move).append(' ');
        }
        return s.toString().trim();
    }
}
