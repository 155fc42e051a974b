package elmelio.ui.games;

import java.io.Serializable;

/**
 * Serializable record of a player's name and ELO, the ELO, coins and win points added, and an end
 * time.
 */
public class SavedGameInfo implements Serializable {
    public String PlayerName;
    public float PlayerELO, addedELO;
    public int addedCoins, addedWinPoints;
    public long EndTime;
}
