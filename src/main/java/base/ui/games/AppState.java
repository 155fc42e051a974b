/*
 * Process-wide static flags, both starting true.
 */
package base.ui.games;

public class AppState {
    public static boolean undoSupported = true, isFreshGame = true;
}
