/*
 * Draws a checkers status strip that works in one of two modes: piece rows, or a game clock bar.
 * In the default mode, four drawable lists hold kings on the right and men on the left. The top
 * row belongs to the left player and the bottom row to the right player, and setPlayerStates shows
 * as many of each as the player's counts say by switching alpha. In GameTimer mode it draws a
 * toolbar background, a clock string refreshed by a self-reposting runnable, and piece-lead notes
 * under each side. updateLayout, run from onSizeChanged and setFigureCounts, places the figures
 * and sizes the paints, so figures must exist before sizes change to be placed.
 */
package elmelio.ui.checkers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import shared.android.base.ui.util.display.DisplayUnits;

import game.checkers.R;
import game.checkers.theme.FigureSet;
import game.core.model.PlayerState;
import game.util.CountdownTimer;
import game.util.ResumeHandler;
import game.util.TimeProvider;
import game.util.TimeoutHandler;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class CheckersGadgetView extends View  {
    /**
     * Checkers draws the figure rows and optional text; GameTimer draws the clock bar and needs
     * leftState and rightState set.
     */
    public enum DisplayMode {
        Checkers,
        GameTimer
    }

    public DisplayMode mode = DisplayMode.Checkers;

    public boolean showText = false;
    public String text = "";
    /**
     * Colour that applyTint puts on bottom-row figures; zero or a negative value leaves them
     * untinted.
     */
    public int figureTint = 0;
    public int maxHeight = 0;
    /**
     * Derived by setShowText from maxHeight; computeFigureSize caps a figure at half of it.
     */
    public int boardSize = 0;
    /**
     * Slots per side of a row: createFigures builds this many men and half as many kings for each
     * row.
     */
    public int figureCount = 12;
    public TimeoutHandler timeoutEvent;

    public List<Drawable> topLeftFigures = new ArrayList<Drawable>();
    public List<Drawable> topRightFigures = new ArrayList<Drawable>();

    public List<Drawable> bottomLeftFigures = new ArrayList<Drawable>();
    public List<Drawable> bottomRightFigures = new ArrayList<Drawable>();

    /**
     * Set in updateLayout to four times the view height, centred horizontally, and used for the
     * toolbar bounds and note positions.
     */
    public int clockAreaWidth = 0;
    public int clockAreaLeft = 0;

    public Paint notesPaint;
    public Paint clockPaint;
    public Drawable toolbarDrawable;

    /**
     * Only changes the clock symbol to a steady pause mark; the timers themselves are not touched
     * here.
     */
    public boolean paused = false;

    /**
     * clockTask reposts itself only while this is true, and the remaining-time getters return zero
     * when it is false.
     */
    public boolean running = false;

    public void setOnResumeEvent(final ResumeHandler value) {
    }

    public PlayerState leftState;
    public PlayerState rightState;

    public CountdownTimer whiteTimer = new CountdownTimer();
    public CountdownTimer blackTimer = new CountdownTimer();

    /**
     * Posting clockTask starts the once-a-second tick; if running is false when it runs, it
     * updates once and does not repost.
     */
    public void setOnTimeoutEvent(final TimeoutHandler value) {
        this.timeoutEvent = value;
        post(clockTask);
    }

    private final Runnable clockTask = new Runnable() {
        public void run() {
            updateClockText();

            // When either timer runs out, the handler fires only if the clock was still running,
            // and clearing running right after keeps it from firing again and stops the reposting.
            if (whiteTimer.isFinished() || blackTimer.isFinished()) {
                if (running && timeoutEvent != null) {
                    timeoutEvent.handle(null);
                }

                running = false;
            }

            // postInvalidate is used because the runnable only asks for a redraw instead of
            // drawing itself.
            postInvalidate();
            if (running) postDelayed(this, 1000L);
        }
    };

    private void updateClockText() {
        this.clockText = getClockText();
    }

    public String clockText = "";

    /**
     * Builds the clock line from whole remaining seconds: a flag when stopped or a timer finished,
     * a pause mark when paused, a play mark otherwise. Except while paused, the times appear only
     * on even wall-clock seconds, so they blink with the one-second tick. For example, 125000 ms
     * left for white gives 125 s, shown as "02:05".
     */
    private String getClockText() {
        long whitePart = this.whiteTimer.getRemaining().millis / 1000;
        long blackPart = this.blackTimer.getRemaining().millis / 1000;

        if (!running || this.whiteTimer.isFinished() || this.blackTimer.isFinished()) {
            if (TimeProvider.current().date.getSeconds() % 2 == 0) {
                return formatTime(whitePart) + " | ⚑ | " + formatTime(blackPart);
            }

            return " | ⚑ | ";
        }

        if (this.paused) {
            return formatTime(whitePart) + " | ⏸ | " + formatTime(blackPart);
        }

        if (TimeProvider.current().date.getSeconds() % 2 == 0) {
            return formatTime(whitePart) + " | ▶ | " + formatTime(blackPart);
        }

        return " | ▶ | ";
    }

    public CheckersGadgetView(final Context ctx) {
        super(ctx);

        initialize(ctx, null);
    }

    public CheckersGadgetView(final Context ctx, final boolean showText) {
        super(ctx);

        initialize(ctx, null);

        setShowText(showText);
    }

    public CheckersGadgetView(final Context ctx, final AttributeSet attrs) {
        super(ctx, attrs);

        initialize(ctx, attrs);
    }

    public CheckersGadgetView(final Context ctx, final AttributeSet attrs, final int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);

        initialize(ctx, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Text is centred on x because both paints use centre alignment; y is the baseline, so the
        // clock sits with its baseline at half of maxHeight.
        if (this.mode == DisplayMode.GameTimer) {
            this.toolbarDrawable.draw(canvas);

            canvas.drawText(this.clockText, this.getWidth()/2, this.maxHeight /2, this.clockPaint);

            // Notes sit under the quarter and three-quarter points of the clock area, with their
            // baseline at 90% of maxHeight.
            canvas.drawText(getClockLeftExtraText(), this.clockAreaLeft + this.clockAreaWidth /4, this.maxHeight *9/10, this.notesPaint);
            canvas.drawText(getClockRightExtraText(), this.clockAreaLeft + this.clockAreaWidth *3/4, this.maxHeight *9/10, this.notesPaint);
        } else {
            // Hidden figures are still drawn, but with alpha 0 they leave nothing visible.
            drawFigures(canvas, this.topRightFigures);
            drawFigures(canvas, this.bottomRightFigures);
            drawFigures(canvas, this.topLeftFigures);
            drawFigures(canvas, this.bottomLeftFigures);

            if (this.showText) {
                canvas.drawText(this.text, this.getWidth() /2, this.maxHeight -1, this.notesPaint);
            }
        }
    }

    /**
     * Shows the left player's piece lead and a king marker: left 10 and right 7 pieces gives "+3",
     * with " +♕" added if the left player has any king; an equal or trailing count gives no
     * number.
     */
    private String getClockLeftExtraText() {
        int lead = this.leftState.figureCount - this.rightState.figureCount;

        return (lead > 0 ? "+" + lead : "") + (this.leftState.kingCount > 0 ? " +♕" : "");
    }

    private String getClockRightExtraText() {
        int lead = this.rightState.figureCount - this.leftState.figureCount;

        return (lead > 0 ? "+" + lead : "") + (this.rightState.kingCount > 0 ? " +♕" : "");
    }

    private int getClockSize() {
        return this.maxHeight /2;
    }

    private int getNotesTextSize() {
        return this.maxHeight /4;
    }

    /**
     * Takes the smaller of half the board size and an even split of the width into figureCount
     * slots, each less the border. Example: width 300, figureCount 12, boardSize 54 gives min(25,
     * 298/12 - 2 = 22) = 22.
     */
    public int computeFigureSize(final int width) {
        final int border = 2;
        final int extraSlots = 0;

        return Math.min(this.boardSize /2 - border, (width - border) / (this.figureCount + extraSlots) - border);
    }

    /**
     * Splits seconds into zero-padded minutes and seconds, so 125 becomes "02:05"; 100 minutes or
     * more simply prints more digits.
     */
    public final String formatTime(final long time) {
        long minutes = time / 60;
        long seconds = time % 60;

        return (minutes > 9 ? "" : "0") + minutes + ":" + (seconds > 9 ? "" : "0") + seconds;
    }

    /**
     * Right-hand lists fill slots from the last one leftward, and left-hand lists fill from slot 0
     * rightward. Row 0 is the top and row 1 the bottom. The paints and toolbar set up by
     * initialize must already exist.
     */
    public final void updateLayout() {
        final int extraSlots = 0;

        int currentLeftTopFigure = 0;
        int currentLeftBottomFigure = 0;

        int currentRightTopFigure = this.figureCount +extraSlots - 1;
        for (Drawable dr : this.topRightFigures) {
            positionFigure(dr, currentRightTopFigure, 0, true);

            currentRightTopFigure--;
        }

        int currentRightBottomFigure = this.figureCount +extraSlots - 1;
        for (Drawable dr : this.bottomRightFigures) {
            positionFigure(dr, currentRightBottomFigure, 1, true);

            currentRightBottomFigure--;
        }

        for (Drawable dr : this.topLeftFigures) {
            positionFigure(dr, currentLeftTopFigure, 0, false);

            currentLeftTopFigure++;
        }

        for (Drawable dr : this.bottomLeftFigures) {
            positionFigure(dr, currentLeftBottomFigure, 1, false);

            currentLeftBottomFigure++;
        }

        this.notesPaint.setTextSize(this.getNotesTextSize());
        this.clockPaint.setTextSize(this.getClockSize());

        // If four times the height is wider than the view, clockAreaLeft goes negative and the
        // toolbar extends past both edges.
        this.clockAreaWidth = this.getHeight() *4;
        this.clockAreaLeft = (this.getWidth() - this.clockAreaWidth) / 2;

        this.toolbarDrawable.setBounds(clockAreaLeft, 0, this.getWidth() - this.clockAreaLeft, this.getHeight());
    }

    /**
     * Rebuilds every drawable with the current figureCount and lays them out. Stored player states
     * are then applied again, because new kings start hidden while new men keep their drawable's
     * own alpha.
     */
    public void setFigureCounts(final int topMan, final int bottomMan, final int topKing, final int bottomKing) {
        createFigures(figureCount, topMan, bottomMan, topKing, bottomKing);

        updateLayout();

        if (this.leftState != null && this.rightState != null) {
            this.setPlayerStates(this.leftState, this.rightState);
        }
    }

    /**
     * mutate gives each drawable its own state, so alpha and tint set on one figure do not spread
     * to others loaded from the same resource. Only bottom-row figures are tinted.
     */
    public void createFigures(final int figureCount, final int topMan, final int bottomMan,
                              final int topKing, final int bottomKing) {
        this.figureCount = figureCount;

        this.topLeftFigures.clear();
        this.topRightFigures.clear();

        this.bottomLeftFigures.clear();
        this.bottomRightFigures.clear();

        // Integer halving: figureCount 12 gives 6 kings and 12 men per row, and an odd count such
        // as 9 gives 4 kings.
        for (int i = 0; i < this.figureCount / 2; ++i) {
            Drawable figure = this.getResources().getDrawable(topKing).mutate();
            this.topRightFigures.add(figure);
            figure.setAlpha(0);

            figure = this.getResources().getDrawable(bottomKing).mutate();
            this.bottomRightFigures.add(figure);
            applyTint(figure);
            figure.setAlpha(0);
        }

        for (int i = 0; i < figureCount; ++i) {
            Drawable figure = this.getResources().getDrawable(topMan).mutate();
            this.topLeftFigures.add(figure);

            figure = this.getResources().getDrawable(bottomMan).mutate();
            applyTint(figure);
            this.bottomLeftFigures.add(figure);
        }
    }

    public final void initialize(final Context ctx, final AttributeSet attrs) {
        // Default height is 54 dp; layout attributes can override it and showText, after which
        // setShowText derives boardSize from the final maxHeight.
        this.maxHeight = (int) DisplayUnits.dpToPx(54.0F, ctx);

        if (attrs != null) {
            TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.elmelio_ui_checkers_CheckersGadgetView);

            this.showText = a.getBoolean(R.styleable.elmelio_ui_checkers_CheckersGadgetView_showText, false);
            this.maxHeight = (int) a.getDimension(R.styleable.elmelio_ui_checkers_CheckersGadgetView_maxHeight, DisplayUnits.dpToPx(54.0F, ctx));

            a.recycle();
        }

        this.setShowText(this.showText);

        this.toolbarDrawable = this.getResources().getDrawable(R.drawable.reversed_wooden_toolbar).mutate();

        this.notesPaint = new Paint();
        this.notesPaint.setColor(Color.WHITE);
        // 221 of 255 makes the note and clock text slightly translucent.
        this.notesPaint.setAlpha(221);
        this.notesPaint.setTextAlign(Paint.Align.CENTER);

        this.clockPaint = new Paint();
        this.clockPaint.setColor(Color.WHITE);
        this.clockPaint.setAlpha(221);
        this.clockPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void drawFigures(Canvas canvas, final List<Drawable> drawables) {
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }

    public void applyTint(Drawable figure) {
        if (figureTint <= 0) {
            return;
        }

        figure.setColorFilter(figureTint, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Sets the bounds of the figure in slot x of row y. Right-hand slots are anchored so the last
     * slot ends at the view's right edge. Example with width 300, size 22 (pitch 24), figureCount
     * 12: right slot 11 starts at 300 - 288 + 264 = 276, and left slot 0 starts at 2. Row 1 starts
     * at 1 + 23 = 24.
     */
    public void positionFigure(Drawable figure, int x, int y, boolean right) {
        int size = getFigureSize();

        Rect r = new Rect();

        final int horBorder = 2;
        final int vertBorder = 1;

        final int extraSlots = 0;
        int width = size + horBorder;
        int height = size + vertBorder;

        int left = right ? getWidth() - ((figureCount + extraSlots) * width + horBorder)
                + horBorder + x * width :
                horBorder + x * width;
        int top = vertBorder + y * height;

        r.set(left, top, left + size, top + size);

        figure.setBounds(r);
    }
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always takes the full width offered by the parent, while the height is maxHeight limited
		// by the height spec through resolveSize.
		int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);

		setMeasuredDimension(parentWidth, resolveSize(this.maxHeight, heightMeasureSpec));
	}

    public void setPlayers(final PlayerState leftIn, final PlayerState rightIn) {
        setPlayerStates(leftIn, rightIn);
    }

    public void setGameFigures(final FigureSet figures) {
        setFigureCounts(figures.firstMan, figures.secondMan, figures.firstKing, figures.secondKing);
    }

    public void setGameFiguresTinted(final FigureSet figures, final int figureCount) {
        // The tint must be set before setFigureCounts rebuilds the drawables, because applyTint
        // only reads it at creation time.
        figureTint = Color.parseColor("#22FFFFFF");

        this.figureCount = figureCount;
        setFigureCounts(figures.firstMan, figures.secondMan, figures.firstKing, figures.secondKing);
    }

    /**
     * With text shown, a quarter of maxHeight is left for it and figures are capped by the
     * remaining three quarters.
     */
    public void setShowText(final boolean value) {
        this.showText = value;

        if (this.showText) {
            this.boardSize = this.maxHeight * 3 / 4;
        } else {
            this.boardSize = this.maxHeight;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updateLayout();
    }

    public int getFigureSize() {
        return computeFigureSize(getWidth());
    }

    public void setText(final String value) {
        this.text = value;
    }

    /**
     * In each list, the first N drawables are made opaque and the rest hidden by counting down
     * from the player's number. For example, kingCount 2 over 6 king drawables shows two. Men are
     * figureCount minus kingCount, so a PlayerState's figureCount is its total pieces. Counts
     * above a list's size show the whole list.
     */
    public void setPlayerStates(PlayerState leftIn, PlayerState rightIn) {
        this.leftState = leftIn;
        this.rightState = rightIn;

        int leftKings = leftIn.kingCount;

        for(Drawable d : this.topRightFigures) {
            if (--leftKings >= 0) {
                d.setAlpha(255);
            } else {
                d.setAlpha(0);
            }
        }

        int rightKings = rightIn.kingCount;

        for(Drawable d : this.bottomRightFigures) {
            if (--rightKings >= 0) {
                d.setAlpha(255);
            } else {
                d.setAlpha(0);
            }
        }

        int leftMen = leftIn.figureCount - leftIn.kingCount;

        for(Drawable d : this.topLeftFigures) {
            if (--leftMen >= 0) {
                d.setAlpha(255);
            } else {
                d.setAlpha(0);
            }
        }

        int rightMen = rightIn.figureCount - rightIn.kingCount;

        for(Drawable d : this.bottomLeftFigures) {
            if (--rightMen >= 0) {
                d.setAlpha(255);
            } else {
                d.setAlpha(0);
            }
        }

        // postInvalidate can be called off the UI thread, so states may be pushed from any thread.
        this.postInvalidate();
    }

    /**
     * Whole seconds left on the black timer, or zero whenever the clock is not running.
     */
    public int getClockLeftTimeForBlack() {
        long blackPart = this.blackTimer.getRemaining().millis / 1000;

        return this.running ? (int) blackPart : 0;
    }

    public int getClockLeftTimeForWhite() {
        long whitePart = this.whiteTimer.getRemaining().millis / 1000;

        return this.running ? (int) whitePart : 0;
    }
}
