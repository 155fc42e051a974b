/*
 * Serializable player statistics: update stores the level, adds coins and moves the rating by an
 * Elo step with factor 32.
 */
package base.engine.board;

import java.io.Serializable;

public class BlackFlyingEngine implements Serializable {
    public int gamesPlayed, wins, losses, coins, level = 1;
    public float elo = 1200;
    public boolean appUnlocked;

    public void update(int level, boolean lost, float opponentElo, int addedCoins) {
        this.level = level;
        // With equal ratings the expected score is 0.5, so a win adds 16 points and a loss removes
        // 16.
        elo += 32 * ((lost ? 0 : 1) - 1 / (1 + (float) Math.pow(10, (opponentElo - elo) / 400)));
        coins += addedCoins;
    }
}
