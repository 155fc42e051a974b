/*
 * Runs one draughts game on screen and connects the DraughtsGame with the board view, the clock
 * gadget, the AI and the online controller. start installs a game, resets the UI and schedules a
 * turn refresh that lets the AI move. Taps select a piece and then play a move. play sends our own
 * online moves, applies the move, and either ends the game or redraws, then schedules the AI
 * again. endGame writes the result, stats, rating and history entry.
 */
package base.game;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.widget.TextView;
import android.widget.Toast;

import base.engine.board.AiPlayer;
import base.engine.board.BlackFlyingEngine;
import base.engine.board.BoardGame;
import base.engine.board.GameStatus;
import base.engine.board.Move;
import base.engine.board.Side;
import base.engine.draughts.DraughtsBoard;
import base.engine.draughts.DraughtsGame;
import base.engine.online.Controller;
import base.ui.GameHost;
import base.ui.HighlightMode;
import base.ui.games.AppState;
import base.ui.games.GameSettings;
import base.ui.session.BoardGameSession;
import base.util.Delay;
import base.util.TimeProvider;
import elmelio.dama.DamaBoardView;
import elmelio.dama.R;
import elmelio.games.services.firebase.Backend;
import elmelio.ui.checkers.CheckersGadgetView;
import elmelio.ui.games.SavedBoardGame;
import elmelio.ui.games.SavedGameInfo;

import java.util.List;

public class GameSession extends BoardGameSession {
    /**
     * Shared turn snapshot; refresh makes the AI play whenever, in single-player, it is not our
     * turn and the game is running.
     */
    public class TurnState {
        public boolean myTurn;
        public Side side;

        public void refresh() {
            getTurnState();
            if (!myTurn && singlePlayer && game.status == GameStatus.Started) {
                // Started means the side to move has moves, so choose returns a move here.
                play(aiPlayer.choose(game.board, side));
            }
        }
    }

    public Activity context;
    public GameSettings settings;
    public Controller controller;
    public AiPlayer aiPlayer;
    public DamaBoardView view;
    public CheckersGadgetView gadget;
    public GameHost host;
    public int selected = -1;
    /**
     * One instance reused and overwritten by each getTurnState call.
     */
    private final TurnState turn = new TurnState();
    private final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);

    public GameSession(Activity context, DamaBoardView view, CheckersGadgetView gadget, TextView txtTimeout,
                       TextView txtLeftCounter, GameSettings settings, Controller controller, GameHost host) {
        this.context = context;
        this.view = view;
        this.gadget = gadget;
        this.settings = settings;
        this.controller = controller;
        this.host = host;
        // The AI level is taken from settings once, when the session is built.
        aiPlayer = new AiPlayer(settings.getLevel());
    }

    public TurnState getTurnState() {
        turn.side = game.activePlayer.side;
        // In local two-player games every turn is ours; otherwise only when the active side is
        // mySide.
        turn.myTurn = !singlePlayer && !settings.isOnlineGame() || turn.side == game.mySide;
        return turn;
    }

    public void startFirstGame() {
        restart(false);
    }

    public void startNewGame(boolean fresh) {
        AppState.isFreshGame = fresh;
        // Passes true, so the position is empty; DraughtsBoard rejects that, and the catch starts
        // from the standard start.
        restart(true);
    }

    public void restart(boolean fresh) {
        SharedPreferences p = settings.prefs;
        try {
            // A bad saved position or an illegal history key throws, and the game falls back to
            // the standard start with White first.
            start(new DraughtsGame(fresh ? "" : p.getString("SavedPosition", ""), side(p.getBoolean("SavedGameBeginWhites", true)),
                    side(p.getBoolean("SavedGameMyCheckersAreWhites", true))), p.getString("ExtentedSavedGameHistory", ""),
                    p.getBoolean("SavedGameIsSinglePlayer", true));
            // Skipped when the fallback runs, so the flag set by startNewGame stays.
            AppState.isFreshGame = p.getBoolean("SavedIsFreshGame", true);
        } catch (RuntimeException ex) {
            // Keeps the current mySide if a game exists, otherwise White.
            start(new DraughtsGame(DraughtsBoard.START, Side.WHITE, game == null ? Side.WHITE : game.mySide), "", settings.isSinglePlayer());
        }
    }

    private static Side side(boolean white) {
        return white ? Side.WHITE : Side.BLACK;
    }

    private void start(BoardGame next, String history, boolean single) {
        // History is replayed before the game becomes current, so a failure here leaves the old
        // game in place.
        next.replay(history);
        // Undo fires this to redraw.
        next.changed = sender -> update();
        game = next;
        singlePlayer = single;
        selected = -1;
        view.clearHighlights();
        gadget.setText("");
        gadget.mode = CheckersGadgetView.DisplayMode.Checkers;
        update();
        // Lets the AI move after 300 ms if it plays first.
        Delay.run(context, 300L, sender -> turn.refresh());
    }

    public void startOnline(Side mySide) {
        // Online games always start from the standard position with White first.
        start(new DraughtsGame(DraughtsBoard.START, Side.WHITE, mySide), "", false);
        settings.onlineGame = true;
        gadget.mode = CheckersGadgetView.DisplayMode.GameTimer;
        // 300000 ms gives each side five minutes.
        gadget.whiteTimer.set(300000L);
        gadget.blackTimer.set(300000L);
        gadget.running = !controller.timerDisabled;
        // On timeout the side to move loses.
        gadget.setOnTimeoutEvent(sender -> endGame(game.activePlayer.side.other()));
        // Called again now that the clock state is set, so the active clock starts.
        update();
    }

    public void loadGame(SavedBoardGame saved) throws Exception {
        start(new DraughtsGame(saved.Position, side(saved.BeginWhites), side(saved.MyCheckersAreWhites)), saved.History, saved.SinglePlayer);
    }

    /**
     * Null without a game; the start position plus serialized history rebuild the current state.
     */
    public SavedBoardGame createSavedGame() {
        if (game == null) {
            return null;
        }
        SavedBoardGame saved = new SavedBoardGame();
        saved.Position = game.position;
        saved.BeginWhites = game.firstSide == Side.WHITE;
        saved.MyCheckersAreWhites = game.mySide == Side.WHITE;
        saved.SinglePlayer = singlePlayer;
        saved.History = game.history.serialize();
        return saved;
    }

    public void onCellTap(int cell) {
        // Taps are ignored with no game, after the end, or when it isn't our turn.
        if (game == null || game.status != GameStatus.Started || !getTurnState().myTurn) {
            return;
        }
        boolean movable = false;
        List<Move> moves = game.getMoves();
        for (Move move : moves) {
            // A second tap on a legal destination of the selected piece plays it; for captures, to
            // is the final landing cell.
            if (move.from == selected && move.to == cell) {
                play(move);
                return;
            }
            // A cell is selectable only if some legal move starts there; with captures mandatory,
            // only capturing pieces qualify.
            movable |= move.from == cell;
        }
        if (!movable) {
            // Other taps keep the current selection.
            return;
        }
        selected = cell;
        view.clearHighlights();
        view.highlight(cell, HighlightMode.Exclusive);
        for (Move move : moves) {
            // Destinations are highlighted only when that setting is on.
            if (move.from == cell && settings.isHighlightCells()) {
                view.highlight(move.to, HighlightMode.Exclusive);
            }
        }
        view.invalidate();
    }

    public void play(Move move) {
        // Only our own moves are sent; the opponent's arrive through the controller and are not
        // echoed back.
        if (settings.isOnlineGame() && move.side == game.mySide) {
            controller.send("move " + move);
        }
        game.play(move);
        selected = -1;
        view.clearHighlights();
        if (settings.isPlaySounds()) {
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 100);
        }
        if (game.status == GameStatus.Ended) {
            // Ended right after a move means the next side has no moves, so the mover wins.
            endGame(move.side);
        } else {
            update();
        }
        if (singlePlayer) {
            // After an AI move the refresh finds it is our turn and does nothing, so the chain
            // stops.
            Delay.run(context, 500L, sender -> turn.refresh());
        }
    }

    public void endGame(Side winner) {
        // Games against the AI or online are rated; local two-player results only name the winning
        // colour.
        boolean won = winner == game.mySide, rated = singlePlayer || settings.isOnlineGame();
        game.status = GameStatus.Ended;
        gadget.running = false;
        String text = settings.getString(winner == null ? R.string.term_draw : rated ? won ? R.string.term_you_win : R.string.term_you_lose
                : winner == Side.WHITE ? R.string.term_white_wins : R.string.term_black_wins);
        gadget.setText(text);
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        SavedGameInfo info = new SavedGameInfo();
        // The history entry names "AI n", the online opponent, or, in local games, the result
        // text.
        info.PlayerName = singlePlayer ? "AI " + aiPlayer.level : rated ? controller.opponent.PlayerName : text;
        info.EndTime = TimeProvider.getInstance().now();
        BlackFlyingEngine stats = settings.getStats();
        // A rated draw only counts as a game played; Elo does not change.
        if (rated && winner == null) {
            stats.gamesPlayed++;
        } else if (rated) {
            float elo = stats.elo;
            // The AI rating is 800 plus 200 per level: level 3 is 1400.
            info.PlayerELO = singlePlayer ? 800 + 200 * aiPlayer.level : controller.opponent.PlayerELO;
            // Wins earn coins equal to aiPlayer.level, in online games too.
            info.addedCoins = won ? aiPlayer.level : 0;
            info.addedWinPoints = won ? 1 : -1;
            stats.gamesPlayed++;
            if (won) {
                stats.wins++;
            } else {
                stats.losses++;
            }
            // This also stores aiPlayer.level as the stats level.
            stats.update(aiPlayer.level, !won, info.PlayerELO, info.addedCoins);
            // Beating a 1400 opponent from 1200: expected 1/(1+10^0.5) ≈ 0.24, so Elo rises by
            // about 24.3.
            info.addedELO = stats.elo - elo;
        }
        // The rating is published whenever signed in, even when the game was unrated.
        if (controller.isSignedIn()) {
            Backend.ratings.put(controller.player.PlayerName, stats.elo);
        }
        // Every ended game, rated or not, is appended to history before state is saved.
        settings.getGamesHistory().add(info);
        settings.saveState();
        update();
    }

    public void update() {
        // Both clocks stop and then only the active side's restarts, so at most one runs.
        gadget.whiteTimer.stop();
        gadget.blackTimer.stop();
        if (gadget.running) {
            (game.activePlayer.side == Side.WHITE ? gadget.whiteTimer : gadget.blackTimer).start();
        }
        view.refreshBoard();
        // Piece and king counts for each side feed the gadget display.
        gadget.setPlayerStates(game.board.getPlayerState(Side.WHITE), game.board.getPlayerState(Side.BLACK));
        host.refreshButtons();
    }
}
