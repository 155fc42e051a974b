/*
 * Settings for this game: frame, cell highlights, last-move marking, difficulty and skins are all
 * on, with levels from 1 to 6.
 */
package base.game;

import android.app.Activity;

import base.ui.games.GameSettings;

public class DamaSettings extends GameSettings {
    public DamaSettings(Activity context) {
        super(context);
        supportsBoardFrame = supportsHighlightCells = supportsMarkLastMove = supportsDifficulty = supportsSkins = true;
        minLevel = 1;
        maxLevel = 6;
    }
}
