/*
 * Picks a move for one side by negamax search with alpha-beta pruning over copies of a
 * DraughtsBoard. choose scores every legal root move by calling search on the board after that
 * move. search recurses to the configured depth and falls back to DraughtsBoard.evaluate at the
 * leaves. Scores are always from the view of the side to move, so each level negates its child's
 * result.
 */
package base.engine.board;

import base.engine.draughts.DraughtsBoard;
import base.util.RandomUtils;

import java.util.Collections;
import java.util.List;

public class AiPlayer {
    /**
     * 2^30 leaves room to negate the value without overflowing an int.
     */
    private static final int INFINITY = 1 << 30;

    public int level;

    public AiPlayer(int level) {
        this.level = level;
    }

    public Move choose(DraughtsBoard board, Side side) {
        List<Move> moves = board.getMoves(side);
        // Shuffling breaks ties at random, because only a strictly higher score replaces the
        // current best.
        Collections.shuffle(moves, RandomUtils.random);
        Move best = null;
        int alpha = -INFINITY;
        for (Move move : moves) {
            // A level L search looks L+1 plies ahead: this root move, L plies inside search, then
            // a static evaluation.
            int score = -search(board.after(move), side.other(), level, -INFINITY, -alpha);
            // The best == null test keeps the first move even if it scores -INFINITY; with no
            // legal moves, null is returned.
            if (best == null || score > alpha) {
                best = move;
                alpha = score;
            }
        }
        return best;
    }

    private int search(DraughtsBoard board, Side side, int depth, int alpha, int beta) {
        List<Move> moves = board.getMoves(side);
        if (moves.isEmpty()) {
            // A side with no moves has lost; subtracting the remaining depth makes a loss found
            // nearer the root score worse, so the winner prefers the quickest win.
            return -100000 - depth;
        }
        if (depth == 0) {
            return board.evaluate(side);
        }
        for (Move move : moves) {
            alpha = Math.max(alpha, -search(board.after(move), side.other(), depth - 1, -beta, -alpha));
            if (alpha >= beta) {
                break;
            }
        }
        return alpha;
    }
}
