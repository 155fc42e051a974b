/*
 * Draws an 8x8 draughts board and turns taps into cell indices for the game session. The host
 * supplies the session, so setHost must be called before the view draws or is touched. onDraw and
 * onTouchEvent map squares to cells 0-63 with the same frame offset, cell size and flip for a
 * player on the black side, so drawing and tapping agree. The highlights, the last move and the
 * figures array decide square colours and pieces.
 */
package elmelio.dama;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import base.engine.board.BoardGame;
import base.engine.board.Move;
import base.engine.board.Side;
import base.engine.draughts.DraughtsBoard;
import base.game.FigureSkins;
import base.ui.GameHost;
import base.ui.HighlightMode;
import game.checkers.theme.FigureSet;

import java.util.HashSet;
import java.util.Set;

public class DamaBoardView extends View {
    public final Set<Integer> highlights = new HashSet<>();
    /**
     * Indexed by cell value plus 2: slots 0 and 1 hold the second side's king and man, slot 2
     * stays null for an empty cell, and slots 3 and 4 hold the first side's man and king.
     */
    private final Drawable[] figures = new Drawable[5];
    private final Paint paint = new Paint();
    private GameHost host;
    private boolean showFrame;

    public DamaBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHost(GameHost host) {
        this.host = host;
        updateSkin(null);
    }

    public void setShowBoardFrame(boolean value) {
        showFrame = value;
        invalidate();
    }

    public void refreshBoard() {
        invalidate();
    }

    /**
     * Reloads the piece drawables from the current skin and redraws; board is only tested for null
     * to form the result.
     */
    public boolean updateSkin(DraughtsBoard board) {
        FigureSet set = FigureSkins.get(getContext()).getFigures();
        int[] ids = {set.secondKing, set.secondMan, 0, set.firstMan, set.firstKing};
        for (int i = 0; i < 5; i++) {
            figures[i] = i == 2 ? null : getResources().getDrawable(ids[i]);
        }
        invalidate();
        return board != null;
    }

    public void clearHighlights() {
        highlights.clear();
    }

    public void highlight(int cell, HighlightMode mode) {
        highlights.add(cell);
    }

    private int frame() {
        // The frame is a 24th of the shorter side, so 480 px gives 20.
        return showFrame ? Math.min(getWidth(), getHeight()) / 24 : 0;
    }

    private int cellSize() {
        // For 480 px with a frame of 20, cells are (480 - 40) / 8 = 55 px.
        return (Math.min(getWidth(), getHeight()) - 2 * frame()) / 8;
    }

    private boolean flipped(BoardGame game) {
        return game.mySide == Side.BLACK;
    }

    @Override
    public void onDraw(Canvas canvas) {
        BoardGame game = host.getGame().game;
        if (game == null) {
            return;
        }
        int size = cellSize(), border = frame();
        if (showFrame) {
            paint.setColor(0xff5d3a1a);
            canvas.drawRect(0, 0, size * 8 + 2 * border, size * 8 + 2 * border, paint);
        }
        // The last move is marked only when history is non-empty and the mark-last-move setting is
        // on.
        Move last = game.history.size() > 0 && host.getGame().settings.isMarkLastMove() ? game.history.getLastMove() : null;
        for (int i = 0; i < 64; i++) {
            // When flipped, view square i shows cell 63 - i, so cell 0 lands bottom-right.
            int cell = flipped(game) ? 63 - i : i, left = border + i % 8 * size, top = border + i / 8 * size;
            // Colour priority: a highlighted cell, then the last move's from or to square, then
            // dark or light by the parity of row plus column.
            paint.setColor(highlights.contains(cell) ? 0xff7fbf3f : last != null && (cell == last.from || cell == last.to)
                    ? 0xffc8a03c : (cell / 8 + cell % 8) % 2 == 0 ? 0xff8b5a2b : 0xfff0d9b5);
            canvas.drawRect(left, top, left + size, top + size, paint);
            Drawable figure = figures[game.board.cells[cell] + 2];
            if (figure != null) {
                figure.setBounds(left + 2, top + 2, left + size - 2, top + size - 2);
                figure.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BoardGame game = host.getGame().game;
        int size = cellSize(), x = ((int) event.getX() - frame()) / size, y = ((int) event.getY() - frame()) / size;
        // Only finger-up events inside the grid tap a cell. Returning true for every event keeps
        // this view receiving the rest of the gesture.
        if (event.getAction() == MotionEvent.ACTION_UP && game != null && x >= 0 && x < 8 && y >= 0 && y < 8) {
            // Applies the same flip as onDraw: x 2, y 0 gives cell 2, or 61 when flipped.
            host.getGame().onCellTap(flipped(game) ? 63 - (y * 8 + x) : y * 8 + x);
        }
        return true;
    }
}
