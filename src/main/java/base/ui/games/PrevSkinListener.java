/*
 * Steps the skin picker backward by reusing NextSkinListener with step length minus one, which
 * wraps like subtracting one.
 */
package base.ui.games;

import android.widget.ImageButton;

import base.game.FigureSkins;

public class PrevSkinListener extends NextSkinListener {
    public PrevSkinListener(GameSettings settings, ImageButton button) {
        super(settings, button);
        step = FigureSkins.SKINS.length - 1;
    }
}
