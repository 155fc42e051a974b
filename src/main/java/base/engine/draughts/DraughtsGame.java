/*
 * BoardGame for draughts that hands position, first side and own side to the base constructor.
 */
package base.engine.draughts;

import base.engine.board.BoardGame;
import base.engine.board.Side;

public class DraughtsGame extends BoardGame {
    public DraughtsGame(String position, Side firstSide, Side mySide) {
        super(position, firstSide, mySide);
    }
}
