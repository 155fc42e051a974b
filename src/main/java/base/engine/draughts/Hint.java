/*
 * Holder for the single-step moves that spell out a suggested move.
 */
package base.engine.draughts;

import base.engine.board.Move;

import java.util.ArrayList;
import java.util.List;

public class Hint {
    public List<Move> moves = new ArrayList<>();
}
