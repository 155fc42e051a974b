package game.core.model;

/**
 * Mutable counts of a player's figures and kings, both starting at zero.
 */
public class PlayerState {
    public int figureCount, kingCount;
}
