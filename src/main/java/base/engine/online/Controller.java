package base.engine.online;

import android.app.Activity;

import base.ui.session.BoardGameSession;
import elmelio.ui.games.SavedGameInfo;

public class Controller {
    public Activity activity;
    public SavedGameInfo player;
    public BoardGameSession gameSession;
    public boolean timerDisabled;

    public Controller(Activity activity) {
        this.activity = activity;
    }

    public boolean isSignedIn() {
        return player != null;
    }

    public boolean isConnected() {
        return false;
    }

    public void leaveGame() {
    }

    public void showOpponentInfo() {
    }

    public void showLeaderboard() {
    }

    public void setOnlineStatus(boolean online) {
    }

    public void onActivityStop() {
    }
}
