/*
 * Lets a view reach the current game session and request button refreshes.
 */
package base.ui;

import base.game.GameSession;

public interface GameHost {
    void refreshButtons();

    GameSession getGame();
}
