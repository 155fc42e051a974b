/*
 * Checks white's legal moves from DraughtsBoard on positions written as piece lists, where
 * lowercase is a man, uppercase is a king and the number is a cell from 0 to 63. only() asserts
 * that exactly one move is legal and checks its start and end cells.
 */
package base.engine.draughts;

import static elmelio.dama.DamaAppActivityTest.pos;
import static org.junit.Assert.*;

import base.engine.board.GameStatus;
import base.engine.board.Move;
import base.engine.board.Side;

import java.util.List;

import org.junit.Test;

public class DraughtsRulesTest {
    static List<Move> white(String pieces) {
        return new DraughtsBoard(pos(pieces)).getMoves(Side.WHITE);
    }

    static void only(String pieces, int from, int to) {
        List<Move> moves = white(pieces);
        // The move list is the failure message, so a wrong count shows every generated move.
        assertEquals(moves.toString(), 1, moves.size());
        assertEquals(from, moves.get(0).from);
        assertEquals(to, moves.get(0).to);
    }

    @Test
    public void captureIsCompulsoryAndTheItalianPrioritiesChoose() {
        // The man on 45 could step, but the capture from 41 over 34 to 27 is the only move
        // allowed.
        only("w41 w45 b34", 41, 27);
        // w47 could take 38 and land on 29, but 41 takes 34 to reach 27 and then 18 to reach 9,
        // and the longer chain is the one allowed.
        only("w41 w47 b34 b18 b38", 41, 9);
        // Both white pieces can each take one man; the king on 41 is the one that must capture.
        only("W41 w47 b34 b38", 41, 27);
        // Both pieces are kings, and taking the black king on 34 beats taking the man on 38.
        only("W41 W47 B34 b38", 41, 27);
        // Both chains take two pieces, one of them a king: 36 over 27 to 18 and over 9 to 0 meets
        // the king first, while 36 over 29 to 22 and over 13 to 4 meets it second, and the first
        // chain is required.
        only("W36 B27 b9 b29 B13", 36, 0);
    }

    @Test
    public void menMoveForwardAndNeverTakeKings() {
        only("w41 B34", 41, 32);
        // A lone king on 36 has exactly the four neighbours 27, 29, 43 and 45, so kings move one
        // square here.
        assertEquals(4, white("W36").size());
    }

    @Test
    public void crowningEndsTheMove() {
        // After 20 over 11 to 2 the man is crowned; a king could go on over 9 to 16, but the move
        // stops there.
        only("w20 b11 b9", 20, 2);
        DraughtsBoard board = new DraughtsBoard(pos("w20 b11 b9"));
        board.apply(board.getMoves(Side.WHITE).get(0));
        assertEquals(pos("W2 b9"), board.getPositionString());
    }

    @Test
    public void sideWithoutMovesLoses() {
        // Black's only man is on 63, with no square ahead of it, so the game is over before any
        // move.
        DraughtsGame game = new DraughtsGame(pos("w41 b63"), Side.BLACK, Side.WHITE);
        assertEquals(GameStatus.Ended, game.status);
        game = new DraughtsGame(pos("w41 b34"), Side.WHITE, Side.WHITE);
        game.play(game.getMoves().get(0));
        assertEquals(GameStatus.Ended, game.status);
    }
}
