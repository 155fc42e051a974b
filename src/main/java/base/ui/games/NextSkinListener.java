/*
 * Cycles a skin picker button: its tag holds the current skin index, and each click steps the
 * index and shows that skin's icon.
 */
package base.ui.games;

import android.view.View;
import android.widget.ImageButton;

import base.game.FigureSkins;

public class NextSkinListener implements View.OnClickListener {
    protected int step = 1;
    private final ImageButton button;

    public NextSkinListener(GameSettings settings, ImageButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // The tag must already hold an Integer; for example, with 6 skins, tag 5 plus step 1 wraps
        // to 0.
        int skin = ((Integer) button.getTag() + step) % FigureSkins.SKINS.length;
        button.setTag(skin);
        button.setImageResource(FigureSkins.SKINS[skin].iconResId);
    }
}
