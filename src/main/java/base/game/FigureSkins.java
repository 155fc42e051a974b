/*
 * Picks the piece drawables by the "Skin" integer in the "Preferences" file, default 0, from a
 * fixed table of two sets. A new instance is made on each get, and the preference is read on every
 * getFigures call.
 */
package base.game;

import android.content.Context;

import elmelio.dama.R;
import game.checkers.theme.FigureSet;

public class FigureSkins {
    /**
     * Each set lists five drawables; set 0 is black and white, set 1 is red and white.
     */
    public static final FigureSet[] SKINS = {
            new FigureSet(R.drawable.man_black, R.drawable.man_white, R.drawable.man_black, R.drawable.king_white, R.drawable.king_black),
            new FigureSet(R.drawable.man_red, R.drawable.man_white, R.drawable.man_red, R.drawable.king_white, R.drawable.king_red)};

    private final Context context;

    private FigureSkins(Context context) {
        this.context = context;
    }

    public static FigureSkins get(Context context) {
        return new FigureSkins(context);
    }

    public FigureSet getFigures() {
        // The stored index must be 0 or 1, or the array access throws.
        return SKINS[context.getSharedPreferences("Preferences", Context.MODE_PRIVATE).getInt("Skin", 0)];
    }
}
