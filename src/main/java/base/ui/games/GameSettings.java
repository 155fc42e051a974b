/*
 * Wraps the private "Preferences" store for one activity. Typed getters return stored options or
 * fixed defaults, and setters write one key each and commit at once. The statistics and
 * games-history objects are loaded lazily from Base64 serialized strings, cached in fields, and
 * written back only by the save methods.
 */
package base.ui.games;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import base.engine.board.BlackFlyingEngine;
import base.game.FigureSkins;
import base.services.AppServices;
import elmelio.ui.games.SavedBoardGame;
import elmelio.ui.games.SavedGameInfo;
import game.checkers.theme.FigureSet;

import java.util.ArrayList;
import java.util.List;

public class GameSettings {
    public Activity context;
    public SharedPreferences prefs;
    /**
     * Plain public flags; nothing in this class reads or persists them, so they must be set again
     * on each new instance.
     */
    public boolean supportsDarkCells, supportsParentalControl, supportsNumbers, supportsMovesHistory, supportsBiggerFigures,
            supportsAutoDice, supportsLongMoves, supportsDoublingCube, supportsHighlightCells, supportsHighlightHome,
            supportsBoardFrame, supportsMarkLastMove, supportsShowAttackedPieces, supportsHint, supportsDifficulty,
            supportsBoardSize, supportsSkins, singlePlayerOnly, onlineGame;
    public boolean defaultDarkCells, defaultBiggerFigures, defaultShowAttackedPieces;
    /**
     * SettingsOkClickListener stores seek-bar progress plus minLevel as the level, so minLevel is
     * the level at progress 0.
     */
    public int minLevel, maxLevel, maxBoardSize, defaultBoardSize;
    public SavedBoardGame composedGame;
    /**
     * Null means not yet loaded: the first getter call reads preferences, and later calls return
     * the same cached object.
     */
    private BlackFlyingEngine stats;
    private ArrayList<SavedGameInfo> history;

    public GameSettings(Activity context) {
        this.context = context;
        // The same file name and mode are used by the other readers of this store, so all of them
        // see the same keys.
        prefs = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
    }

    public boolean isShowNumbers() {
        return prefs.getBoolean("ShowNumbers", false);
    }

    public boolean isQuickMoves() {
        return prefs.getBoolean("QuickMoves", false);
    }

    public boolean isPlaySounds() {
        return prefs.getBoolean("PlaySounds", true);
    }

    public boolean isHighlightCells() {
        return prefs.getBoolean("HighlightCells", true);
    }

    public boolean isSinglePlayer() {
        return prefs.getBoolean("SinglePlayer", true);
    }

    public boolean isShowBoardFrame() {
        return prefs.getBoolean("ShowBoardFrame", true);
    }

    public boolean isMarkLastMove() {
        return prefs.getBoolean("MarkLastMove", true);
    }

    public boolean isFullVersion() {
        return prefs.getBoolean("AppUnlocked", false);
    }

    public boolean isOnlineGame() {
        return onlineGame;
    }

    public int getGameMode() {
        // Maps the SinglePlayer option to a mode number: 1 for single player and 2 otherwise, with
        // single player when the key is absent.
        return isSinglePlayer() ? 1 : 2;
    }

    public int getLevel() {
        // Level 2 applies until a level has been stored.
        return prefs.getInt("Level", 2);
    }

    public String getParentalPassword() {
        return prefs.getString("ParentalPassword", "");
    }

    public String getString(int id) {
        return context.getString(id);
    }

    public String getResourceText(int id) {
        return getString(id);
    }

    public FigureSet getSkin() {
        return FigureSkins.get(context).getFigures();
    }

    /**
     * Each call opens its own editor and commits synchronously, so the value is written before the
     * method returns and several puts mean several writes.
     */
    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void setEscapeGame(boolean value) {
        put("EscapeGameKey", value);
    }

    public void setSavedSinglePlayer(boolean value) {
        put("SavedGameIsSinglePlayer", value);
    }

    public void setSavedBeginWhites(boolean value) {
        put("SavedGameBeginWhites", value);
    }

    public void setSavedMyCheckersAreWhites(boolean value) {
        put("SavedGameMyCheckersAreWhites", value);
    }

    public void setFlipBoard(boolean value) {
        put("FlipBoard", value);
    }

    public void setSavedFreshGame(boolean value) {
        put("SavedIsFreshGame", value);
    }

    public void setSavedPosition(String value) {
        put("SavedPosition", value);
    }

    public void setSavedHistory(String value) {
        put("ExtentedSavedGameHistory", value);
    }

    /**
     * A missing key reads as an empty string, and that, like corrupt or unreadable data, makes
     * deserialization throw; every such failure returns the fallback. The caller builds the
     * fallback even when the stored value loads.
     */
    private Object load(String key, Object fallback) {
        try {
            return AppServices.deserialize(prefs.getString(key, ""));
        } catch (Exception ex) {
            return fallback;
        }
    }

    public BlackFlyingEngine getStats() {
        if (stats == null) {
            // The cast runs after load returns, so a stored object of another class raises
            // ClassCastException instead of falling back. Changes to the returned object stay in
            // memory until saveStats.
            stats = (BlackFlyingEngine) load("Stats", new BlackFlyingEngine());
        }
        return stats;
    }

    @SuppressWarnings("unchecked")
    public List<SavedGameInfo> getGamesHistory() {
        if (history == null) {
            // The cast cannot check the element type, so a list holding other objects fails only
            // when an element is read as SavedGameInfo.
            history = (ArrayList<SavedGameInfo>) load("GamesHistory", new ArrayList<SavedGameInfo>());
        }
        return history;
    }

    public void saveStats() {
        put("Stats", AppServices.serialize(getStats()));
    }

    public void saveGamesHistory() {
        // Forces the lazy load first; without it an untouched history field would still be null,
        // and a serialized null would replace the stored list.
        getGamesHistory();
        put("GamesHistory", AppServices.serialize(history));
    }

    /**
     * Makes two separate commits with statistics first; an exception while serializing the stats
     * throws before the history is written.
     */
    public void saveState() {
        saveStats();
        saveGamesHistory();
    }
}
