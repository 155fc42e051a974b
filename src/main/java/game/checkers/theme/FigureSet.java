/*
 * Immutable set of drawable resource ids for one skin: an icon plus man and king images for each
 * side. DamaBoardView reads the four piece ids.
 */
package game.checkers.theme;

public class FigureSet {
    public final int iconResId, firstMan, secondMan, firstKing, secondKing;

    public FigureSet(int iconResId, int firstMan, int secondMan, int firstKing, int secondKing) {
        this.iconResId = iconResId;
        this.firstMan = firstMan;
        this.secondMan = secondMan;
        this.firstKing = firstKing;
        this.secondKing = secondKing;
    }
}
