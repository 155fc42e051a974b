/*
 * Suggests a move by running a level 4 AiPlayer search and splitting the chosen move into one-hop
 * steps, each starting where the last one landed.
 */
package base.engine.draughts.ai;

import base.engine.board.AiPlayer;
import base.engine.board.BoardGame;
import base.engine.board.Move;
import base.engine.board.Side;
import base.engine.draughts.DraughtsBoard;
import base.engine.draughts.Hint;

public class HintEngine {
    public static Hint findHint(BoardGame game, DraughtsBoard board, Side side) {
        Move best = new AiPlayer(4).choose(board, side);
        // Null when the side has no legal move.
        if (best == null) {
            return null;
        }
        Hint hint = new Hint();
        int from = best.from;
        // A capture from 40 with path 26, 12 becomes the steps 40 to 26 and 26 to 12, with no
        // taken cells.
        for (int to : best.path) {
            hint.moves.add(new Move(side, from, new int[] {to}, new int[0]));
            from = to;
        }
        return hint;
    }
}
