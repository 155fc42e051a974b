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
import elmelio.ui.checkers.CheckersGadgetView;
import elmelio.ui.games.SavedBoardGame;
import elmelio.ui.games.SavedGameInfo;

public class GameSession extends BoardGameSession {
    public class TurnState {
        public boolean myTurn;
        public Side side;

        public void refresh() {
            getTurnState();
            if (!myTurn && singlePlayer && game.status == GameStatus.Started) {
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
    public TextView txtTimeout, txtLeftCounter;
    public GameHost host;
    public int selected = -1;
    private final TurnState turn = new TurnState();
    private final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);

    public GameSession(Activity context, DamaBoardView view, CheckersGadgetView gadget, TextView txtTimeout,
                       TextView txtLeftCounter, GameSettings settings, Controller controller, GameHost host) {
        this.context = context;
        this.view = view;
        this.gadget = gadget;
        this.txtTimeout = txtTimeout;
        this.txtLeftCounter = txtLeftCounter;
        this.settings = settings;
        this.controller = controller;
        this.host = host;
        aiPlayer = new AiPlayer(settings.getLevel());
    }

    public TurnState getTurnState() {
        turn.side = game.activePlayer.side;
        turn.myTurn = !singlePlayer || turn.side == game.mySide;
        return turn;
    }

    public void startFirstGame() {
        restart(false);
    }

    public void startNewGame(boolean fresh) {
        AppState.isFreshGame = fresh;
        restart(true);
    }

    public void restart(boolean fresh) {
        SharedPreferences p = settings.prefs;
        try {
            start(new DraughtsGame(fresh ? "" : p.getString("SavedPosition", ""), side(p.getBoolean("SavedGameBeginWhites", true)),
                    side(p.getBoolean("SavedGameMyCheckersAreWhites", true))), p.getString("ExtentedSavedGameHistory", ""),
                    p.getBoolean("SavedGameIsSinglePlayer", true));
            AppState.isFreshGame = p.getBoolean("SavedIsFreshGame", true);
        } catch (RuntimeException ex) {
            start(new DraughtsGame(DraughtsBoard.START, Side.WHITE, game == null ? Side.WHITE : game.mySide), "", settings.isSinglePlayer());
        }
    }

    private static Side side(boolean white) {
        return white ? Side.WHITE : Side.BLACK;
    }

    private void start(BoardGame next, String history, boolean single) {
        next.replay(history);
        next.changed = sender -> update();
        game = next;
        singlePlayer = single;
        selected = -1;
        view.clearHighlights();
        gadget.setText("");
        update();
        Delay.run(context, 300L, sender -> turn.refresh());
    }

    public void loadGame(SavedBoardGame saved) throws Exception {
        start(new DraughtsGame(saved.Position, side(saved.BeginWhites), side(saved.MyCheckersAreWhites)), saved.History, saved.SinglePlayer);
    }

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
        if (game == null || game.status != GameStatus.Started || !getTurnState().myTurn) {
            return;
        }
        boolean movable = false;
        for (Move move : game.getMoves()) {
            if (move.from == selected && move.to == cell) {
                play(move);
                return;
            }
            movable |= move.from == cell;
        }
        if (!movable) {
            return;
        }
        selected = cell;
        view.clearHighlights();
        view.highlight(cell, HighlightMode.Exclusive);
        for (Move move : game.getMoves()) {
            if (move.from == cell && settings.isHighlightCells()) {
                view.highlight(move.to, HighlightMode.Exclusive);
            }
        }
        view.invalidate();
    }

    public void play(Move move) {
        game.play(move);
        selected = -1;
        view.clearHighlights();
        if (settings.isPlaySounds()) {
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 100);
        }
        if (game.status == GameStatus.Ended) {
            endGame();
        }
        update();
        if (singlePlayer) {
            Delay.run(context, 500L, sender -> turn.refresh());
        }
    }

    private void endGame() {
        Side winner = game.activePlayer.side.other();
        boolean won = winner == game.mySide;
        String text = settings.getString(singlePlayer ? won ? R.string.term_you_win : R.string.term_you_lose
                : winner == Side.WHITE ? R.string.term_white_wins : R.string.term_black_wins);
        gadget.setText(text);
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        SavedGameInfo info = new SavedGameInfo();
        info.PlayerName = singlePlayer ? "AI " + aiPlayer.level : text;
        info.EndTime = TimeProvider.getInstance().now();
        if (singlePlayer) {
            BlackFlyingEngine stats = settings.getStats();
            float elo = stats.elo;
            info.PlayerELO = 800 + 200 * aiPlayer.level;
            info.addedCoins = won ? aiPlayer.level : 0;
            info.addedWinPoints = won ? 1 : -1;
            stats.gamesPlayed++;
            if (won) {
                stats.wins++;
            } else {
                stats.losses++;
            }
            stats.update(aiPlayer.level, !won, info.PlayerELO, info.addedCoins);
            info.addedELO = stats.elo - elo;
        }
        settings.getGamesHistory().add(info);
        settings.saveState();
    }

    public void update() {
        view.refreshBoard();
        gadget.setPlayerStates(game.board.getPlayerState(Side.WHITE), game.board.getPlayerState(Side.BLACK));
        host.refreshButtons();
    }
}
