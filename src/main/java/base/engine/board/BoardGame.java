/*
 * Keeps one draughts game as a start position, a first side and the local player's side, and
 * rebuilds the board from those by replaying a list of moves. play applies a move, records it in
 * history and passes the turn. The game is Ended as soon as the side to move has no legal moves.
 * Undo works by replaying a shorter prefix of the history and then firing the changed callback.
 */
package base.engine.board;

import base.engine.draughts.DraughtsBoard;
import base.engine.draughts.MoveHistory;
import base.util.Callback;

import java.util.ArrayList;
import java.util.List;

public class BoardGame {
    public static class Player {
        public Side side;
    }

    public static class State {
        public String position;
        public Side firstSide, mySide;
    }

    public DraughtsBoard board;
    public GameStatus status;
    public Player activePlayer = new Player();
    public MoveHistory history = new MoveHistory();
    public String position;
    public Side firstSide, mySide;
    public Callback changed;

    public BoardGame(String position, Side firstSide, Side mySide) {
        this.position = position;
        this.firstSide = firstSide;
        this.mySide = mySide;
        // Replaying an empty list builds the starting board and sets the active side and status.
        replay(new ArrayList<>());
    }

    public List<Move> getMoves() {
        return board.getMoves(activePlayer.side);
    }

    public void play(Move move) {
        board.apply(move);
        history.moves.add(move);
        turnTo(move.side.other());
    }

    private void turnTo(Side side) {
        activePlayer.side = side;
        // Status comes from the new side's legal moves: an empty list ends the game.
        status = getMoves().isEmpty() ? GameStatus.Ended : GameStatus.Started;
    }

    public void replay(List<Move> moves) {
        // The board is built again from the stored start position, so the moves passed in must be
        // legal from that position in order.
        board = new DraughtsBoard(position);
        turnTo(firstSide);
        // The list passed in must not be history.moves itself, because clearing here would empty
        // it before the loop; undo hands over a copy.
        history.moves.clear();
        for (Move move : moves) {
            play(move);
        }
    }

    /**
     * Keys are matched against the active side's legal moves, so a key that is not legal right now
     * throws IllegalArgumentException.
     */
    public Move find(String key) {
        for (Move move : getMoves()) {
            if (move.toString().equals(key)) {
                return move;
            }
        }
        throw new IllegalArgumentException(key);
    }

    public void replay(String serialized) {
        // Empty tokens are skipped, so an empty string replays nothing.
        for (String key : serialized.split(" ")) {
            if (!key.isEmpty()) {
                play(find(key));
            }
        }
    }

    public State getState() {
        State state = new State();
        state.position = position;
        state.firstSide = firstSide;
        state.mySide = mySide;
        return state;
    }

    public boolean isLastMoveMine() {
        return history.size() > 0 && history.getLastMove().side == mySide;
    }

    public void undoMove() {
        undo(1);
    }

    public void undoToMyMove() {
        List<Move> moves = history.moves;
        int n = 0;
        while (n < moves.size() && moves.get(moves.size() - ++n).side != mySide);
        undo(n);
    }

    private void undo(int n) {
        List<Move> moves = history.moves;
        // n must not exceed the history size; the sublist is copied because replay clears
        // history.moves.
        replay(new ArrayList<>(moves.subList(0, moves.size() - n)));
        if (changed != null) {
            changed.call(this);
        }
    }
}
