package base.ui.games;

import elmelio.ui.games.SavedBoardGame;

/**
 * Single-method listener that receives a SavedBoardGame.
 */
public interface SavedGameListener {
    void onGameSelected(SavedBoardGame game);
}
