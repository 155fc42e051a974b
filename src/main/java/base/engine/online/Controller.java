/*
 * Links the local GameSession to an online opponent through Backend. It signs in, seeks a match,
 * and sends text messages of the form "verb arguments". receive dispatches incoming messages to
 * start, move, chat, timer, resign, draw, rematch and leave handling on the session. player and
 * opponent hold profiles whose presence means signed in and connected.
 */
package base.engine.online;

import android.app.Activity;
import android.app.AlertDialog;

import base.engine.board.GameStatus;
import base.engine.board.Side;
import base.engine.online.activity.BaseGameActivity;
import base.game.GameSession;
import base.ui.games.GameSettings;
import base.ui.games.helpers.ConfirmDialog;
import base.ui.session.BoardGameSession;
import elmelio.dama.R;
import elmelio.games.services.firebase.Backend;
import elmelio.ui.games.SavedGameInfo;

import java.util.ArrayList;
import java.util.List;

public class Controller implements Backend.Peer {
    public Activity activity;
    public GameSettings settings;
    public SavedGameInfo player, opponent;
    public BoardGameSession gameSession;
    public boolean timerDisabled;
    public final List<String> chat = new ArrayList<>();

    public Controller(Activity activity) {
        this.activity = activity;
    }

    public boolean isSignedIn() {
        return player != null;
    }

    public boolean isConnected() {
        return opponent != null;
    }

    /**
     * gameSession must actually be a GameSession, or this cast throws.
     */
    private GameSession session() {
        return (GameSession) gameSession;
    }

    private static SavedGameInfo profile(String name) {
        SavedGameInfo info = new SavedGameInfo();
        info.PlayerName = name;
        // The rating comes from the shared Backend.ratings map, keyed by player name.
        info.PlayerELO = Backend.ratings.get(name);
        return info;
    }

    public void setOnlineStatus(boolean online) {
        // Signing in happens only once; the profile is then kept.
        if (online && player == null) {
            player = profile(Backend.signIn(this, ((BaseGameActivity) activity).webClientId));
        }
        // Seeking happens only while no opponent is connected; the online flag is passed straight
        // through.
        if (!isConnected()) {
            Backend.seek(this, online);
        }
    }

    public void send(String message) {
        Backend.send(this, message);
    }

    public void say(String line) {
        // The local line is recorded under our own name; the opponent receives it as "chat text".
        chat.add(player.PlayerName + ": " + line);
        send("chat " + line);
    }

    public void rematch() {
        send("rematch");
        // Both peers flip their side, since the receiver also starts with mySide.other(), so the
        // sides stay opposite.
        session().startOnline(session().game.mySide.other());
    }

    public void resign() {
        send("resign");
        // Resigning names the opponent's side as winner.
        session().endGame(session().game.mySide.other());
    }

    @Override
    public void receive(String message) {
        // A limit of 3 keeps everything after the second space in parts[2], so "start WHITE name"
        // keeps a name with spaces.
        String[] parts = message.split(" ", 3);
        GameSession session = session();
        // Read before any new game starts; null when there is no game yet.
        Side mySide = session.game == null ? null : session.game.mySide;
        if (parts[0].equals("start")) {
            opponent = profile(parts[2]);
            timerDisabled = false;
            // Side.valueOf throws for a side name other than WHITE or BLACK.
            session.startOnline(Side.valueOf(parts[1]));
        } else if (parts[0].equals("move")) {
            // find throws if the key is not a legal move for the active side.
            session.play(session.game.find(parts[1]));
        } else if (parts[0].equals("chat") && settings.prefs.getBoolean("IsChatEnabledKey", true)) {
            // substring(5) drops the "chat " prefix and keeps the whole text with its spaces.
            chat.add(opponent.PlayerName + ": " + message.substring(5));
        } else if (parts[0].equals("timeroff")) {
            timerDisabled = true;
            // With running false, update stops both clocks and does not restart either.
            session.gadget.running = false;
            session.update();
        } else if (parts[0].equals("resign")) {
            // The opponent resigned, so our side wins.
            session.endGame(mySide);
        } else if (parts[0].equals("draw?")) {
            // Accepting sends "draw" back and ends both games as draws; cancelling does nothing.
            ConfirmDialog.show(activity, R.string.term_message_accept_draw, R.string.term_message_accept_draw, R.string.term_button_yes,
                    R.string.term_button_cancel, (dialog, which) -> {
                        send("draw");
                        session.endGame(null);
                    }, null);
        } else if (parts[0].equals("draw")) {
            session.endGame(null);
        } else if (parts[0].equals("rematch")) {
            // Mirrors rematch: our side flips to match the sender's flip.
            session.startOnline(mySide.other());
        } else if (parts[0].equals("leave")) {
            // An opponent who leaves a running game loses it; a finished result is left as it is.
            if (session.game.status == GameStatus.Started) {
                session.endGame(mySide);
            }
            opponent = null;
            settings.onlineGame = false;
            ((BaseGameActivity) activity).refreshButtons();
        }
    }

    public void leaveGame() {
        if (isConnected()) {
            // Records whether we quit while the game was still running.
            settings.setEscapeGame(session().game.status == GameStatus.Started);
            Backend.leave(this);
            opponent = null;
            settings.onlineGame = false;
        }
    }

    public void showOpponentInfo() {
        ProfileDialog.show(this, opponent);
    }

    public void showLeaderboard() {
        List<String> lines = new ArrayList<>();
        // Sorted from highest to lowest rating, rounded to whole points.
        Backend.ratings.entrySet().stream().sorted((a, b) -> Float.compare(b.getValue(), a.getValue()))
                .forEach(entry -> lines.add(entry.getKey() + ": " + Math.round(entry.getValue())));
        new AlertDialog.Builder(activity).setTitle(R.string.term_online_leaderboard).setItems(lines.toArray(new String[0]), null).show();
    }

    public void onActivityStop() {
        leaveGame();
    }
}
