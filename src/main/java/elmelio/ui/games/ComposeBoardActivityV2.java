/*
 * Lets the user set up a draughts position on an 8x8 grid of buttons built in code. The position
 * comes from the intent's position extra, else from the last stored composition, else from the
 * start position. Tapping a playable cell cycles its piece, and OK stores the position and the
 * chosen first side as a serialized SavedBoardGame under ComposedGamePosition, then closes the
 * screen. Leaving any other way stores nothing.
 */
package elmelio.ui.games;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import base.engine.draughts.DraughtsBoard;
import base.services.AppServices;
import elmelio.dama.R;

public class ComposeBoardActivityV2 extends Activity {
    /**
     * Tap cycle order: '.', then w, W, b, B, and back to '.'.
     */
    private static final String PIECES = ".wWbB";

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        SharedPreferences prefs = getSharedPreferences("Preferences", MODE_PRIVATE);
        String position = getIntent().getStringExtra("position");
        // The string must hold at least 64 characters, one per cell, or the loop below fails.
        char[] cells = (position != null ? position : prefs.getString("ComposedGameLastPositionv2", DraughtsBoard.START)).toCharArray();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setFitsSystemWindows(true);
        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(8);
        for (int i = 0; i < 64; i++) {
            // Copied into an effectively final local so the click lambda can capture the cell
            // index.
            int cell = i;
            Button button = new Button(this);
            // Ids start at 1, so cell 0 has id 1 and cell 36 has id 37; the tests find cells by
            // these ids.
            button.setId(cell + 1);
            button.setText(String.valueOf(cells[cell]));
            // Only cells whose row plus column is even take taps: cell 0 (0+0) and cell 36 (4+4)
            // are enabled, and cell 1 (0+1) is not.
            button.setEnabled((cell / 8 + cell % 8) % 2 == 0);
            button.setOnClickListener(v -> {
                // Example: 'B' is at index 4, and (4+1) % 5 = 0 gives '.'; a character outside the
                // cycle has index -1 and also becomes '.'.
                cells[cell] = PIECES.charAt((PIECES.indexOf(cells[cell]) + 1) % PIECES.length());
                button.setText(String.valueOf(cells[cell]));
            });
            grid.addView(button, new GridLayout.LayoutParams());
        }
        CheckBox whiteFirst = new CheckBox(this);
        // Framework ids give the checkbox and the OK button fixed ids that other code can look up.
        whiteFirst.setId(android.R.id.checkbox);
        whiteFirst.setText("White moves first");
        whiteFirst.setChecked(true);
        Button confirm = new Button(this);
        confirm.setId(android.R.id.button1);
        confirm.setText(R.string.term_button_ok);
        confirm.setOnClickListener(v -> {
            SavedBoardGame game = new SavedBoardGame();
            game.Position = new String(cells);
            game.BeginWhites = whiteFirst.isChecked();
            prefs.edit().putString("ComposedGamePosition", AppServices.serialize(game)).commit();
            finish();
        });
        root.addView(grid);
        root.addView(whiteFirst);
        root.addView(confirm);
        setContentView(root);
    }
}
