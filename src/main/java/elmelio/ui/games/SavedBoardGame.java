package elmelio.ui.games;

import java.io.Serializable;

/**
 * Serializable snapshot of a board game: position, move history, and side and mode flags.
 */
public class SavedBoardGame implements Serializable {
    public String Position, History = "";
    public boolean BeginWhites = true, MyCheckersAreWhites = true, SinglePlayer = true;
}
