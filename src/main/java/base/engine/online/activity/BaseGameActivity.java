/*
 * Base Android activity that holds settings, the online controller and the game session. On resume
 * it signs in if auto-login is set. The init*Button methods show or hide a view according to
 * online and running state and wire its click action. Several methods are empty hooks that do
 * nothing here.
 */
package base.engine.online.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import base.engine.board.BlackFlyingEngine;
import base.engine.board.GameStatus;
import base.engine.online.Controller;
import base.engine.online.dialogs.ChatDialog;
import base.ui.games.GameSettings;
import base.ui.session.BoardGameSession;
import elmelio.dama.R;

public class BaseGameActivity extends Activity {
    public GameSettings settings;
    public Controller controller;
    public BoardGameSession gameSession;
    public String webClientId;
    public boolean promoEnabled, ratingEnabled;

    @Override
    public void onResume() {
        super.onResume();
        // Auto-login is off unless the preference is set.
        if (settings.prefs.getBoolean("AutologinKey", false)) {
            controller.setOnlineStatus(true);
        }
    }

    public void beforeCreate() {
    }

    public void afterSettingsCreated() {
    }

    public void setWebClientId(String id) {
        webClientId = id;
    }

    public boolean isAppUnlocked() {
        return settings.isFullVersion();
    }

    public void btnStats_Click(View v) {
        BlackFlyingEngine stats = settings.getStats();
        // Rating is shown rounded; the other counters are shown as stored.
        new AlertDialog.Builder(this).setTitle(R.string.term_menu_stats).setMessage("Games: " + stats.gamesPlayed + "\nWins: " + stats.wins
                + "\nLosses: " + stats.losses + "\nLevel: " + stats.level + "\nELO: " + Math.round(stats.elo) + "\nCoins: " + stats.coins).setPositiveButton(R.string.term_button_ok, null).show();
    }

    public void btnMenu_Click(View v) {
        showMenu();
    }

    public void showMenu() {
    }

    public void refreshButtons() {
    }

    private boolean online() {
        // Online requires a controller, a connected opponent and settings marking an online game.
        return controller != null && controller.isConnected() && settings.isOnlineGame();
    }

    private boolean running() {
        return gameSession != null && gameSession.game != null && gameSession.game.status == GameStatus.Started;
    }

    private void show(int id, boolean visible) {
        // GONE also removes the view from the layout.
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void show(int id, boolean visible, Runnable action) {
        show(id, visible);
        // Each call replaces any earlier click listener.
        findViewById(id).setOnClickListener(v -> action.run());
    }

    public void initNewGameButton(int id) {
        // New game and undo are local-only; undo can also be turned off by preference.
        show(id, !online());
    }

    public void initUndoButton(int id) {
        show(id, !online() && !settings.prefs.getBoolean("DisableUndoMove", false));
    }

    public void initSurrenderButton(int id) {
        // Surrender and draw offers appear only while an online game runs; rematch appears only
        // after it ends.
        show(id, online() && running(), () -> controller.resign());
    }

    public void initProposeDrawButton(int id) {
        show(id, online() && running(), () -> controller.send("draw?"));
    }

    public void initRematchButton(int id) {
        show(id, online() && !running(), () -> controller.rematch());
    }

    public void initChatButton(int id) {
        // Chat appears only online, and only when the preference (on by default) is not turned
        // off.
        show(id, online() && settings.prefs.getBoolean("IsChatEnabledKey", true), () -> ChatDialog.show(this, settings, controller));
    }

    public void initSettingsButton(int id) {
        show(id, true);
    }

    public void initMenuButton(int id) {
        show(id, true);
    }

    public void initDisconnectButton(int id) {
        // Buttons are refreshed after leaving so that the online-only buttons hide.
        show(id, online(), () -> {
            controller.leaveGame();
            refreshButtons();
        });
    }

    public void setPromoEnabled(boolean value) {
        promoEnabled = value;
    }

    public void setRatingEnabled(boolean value) {
        ratingEnabled = value;
    }
}
