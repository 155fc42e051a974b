/*
 * Drives the whole app under Robolectric. Each test seeds the shared "Preferences" store, launches
 * DamaAppActivity, and acts through simulated board taps, button clicks and dialog buttons. It
 * then checks the board string, game state, drawn pixels, toasts and dialogs. Delayed work such as
 * the computer's reply runs only when a test advances the main looper, so idle() follows a tap
 * wherever a reply matters.
 */
package elmelio.dama;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import base.engine.board.*;
import base.engine.draughts.DraughtsBoard;
import base.engine.online.dialogs.GamesHistoryDialog;
import base.services.AppServices;
import base.services.monetization.core.*;
import com.google.android.ump.*;
import elmelio.games.services.firebase.*;
import elmelio.ui.checkers.CheckersGadgetView;
import elmelio.ui.games.*;

import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DamaAppActivityTest {
    /**
     * Builds a 64-cell position from tokens made of a piece letter and a cell index; "w41 b34"
     * puts w on 41 and b on 34 of an otherwise empty board. A repeated index keeps the last piece,
     * and an empty string fails because its single token has no index.
     */
    public static String pos(String pieces) {
        char[] cells = new char[64];
        java.util.Arrays.fill(cells, '.');
        for (String piece : pieces.split(" ")) {
            cells[Integer.parseInt(piece.substring(1))] = piece.charAt(0);
        }
        return new String(cells);
    }

    /**
     * Uses the same file name and mode as GameSettings, so the tests read and write the app's own
     * keys.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", Context.MODE_PRIVATE);
    }

    /**
     * Writes the keys that GameSettings.setSavedPosition and setSavedSinglePlayer use, so the next
     * launch resumes this position in the given mode.
     */
    static void saved(String position, boolean single) {
        prefs().edit().putString("SavedPosition", position).putBoolean("SavedGameIsSinglePlayer", single).commit();
    }

    static void twoPlayers() {
        prefs().edit().putBoolean("SinglePlayer", false).commit();
    }

    /**
     * setup() takes the activity through create, start, resume and visible before it is returned.
     */
    static ActivityController<DamaAppActivity> controller() {
        return Robolectric.buildActivity(DamaAppActivity.class).setup();
    }

    static DamaAppActivity launch() {
        return controller().get();
    }

    /**
     * Advances the paused main looper by two seconds of virtual time, running posted and delayed
     * tasks that fall due in that span.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static int boardSize(DamaAppActivity activity) {
        return Math.min(activity.boardView.getWidth(), activity.boardView.getHeight());
    }

    static void tap(DamaAppActivity activity, int... cells) {
        // Mirrors the board geometry: a frame one 24th of the side, then eight equal cells. On a
        // 480 px board the frame is 20 and a cell 55, so cell 41 (column 1, row 5) is tapped at
        // 102, 322. Cells are mirrored as 63 - cell when the player holds black.
        int frame = boardSize(activity) / 24, size = (boardSize(activity) - 2 * frame) / 8;
        for (int cell : cells) {
            int i = activity.getGame().game.mySide == Side.BLACK ? 63 - cell : cell;
            // A single ACTION_UP per cell is all these tests send to select a piece and move it.
            activity.boardView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, frame + i % 8 * size + size / 2, frame + i / 8 * size + size / 2, 0));
        }
    }

    static String board(DamaAppActivity activity) {
        return activity.getGame().game.board.getPositionString();
    }

    /**
     * Renders the whole view into a new bitmap on each call and samples one cell, either at its
     * centre or one pixel in from its top-left corner; frame decides whether the border offset is
     * added.
     */
    static int pixel(DamaAppActivity activity, int cell, boolean frame, boolean center) {
        int f = frame ? boardSize(activity) / 24 : 0, size = (boardSize(activity) - 2 * f) / 8, inside = center ? size / 2 : 1;
        Bitmap bitmap = Bitmap.createBitmap(activity.boardView.getWidth(), activity.boardView.getHeight(), Bitmap.Config.ARGB_8888);
        activity.boardView.draw(new Canvas(bitmap));
        return bitmap.getPixel(f + cell % 8 * size + inside, f + cell / 8 * size + inside);
    }

    /**
     * Returns the most recent dialog, which assumes that the click opened one.
     */
    static Dialog open(DamaAppActivity activity, int button) {
        activity.findViewById(button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int... ids) {
        for (int id : ids) {
            dialog.findViewById(id).performClick();
        }
    }

    /**
     * Returns null when no menu button has that text.
     */
    static View item(Dialog menu, int text) {
        ViewGroup items = menu.findViewById(R.id.menuItems);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().equals(menu.getContext().getString(text))) {
                return items.getChildAt(i);
            }
        }
        return null;
    }

    static void choose(DamaAppActivity activity, int text) {
        item(open(activity, R.id.btnMenu), text).performClick();
    }

    static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Clicks OK on whichever alert was shown last.
     */
    static void confirm() {
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The name goes into the prompt's EditText before OK, and the final idle lets work posted by
     * the click finish.
     */
    static void save(DamaAppActivity activity, String name) {
        activity.btnSave_Click(null);
        ((EditText) shadowOf(alert()).getView()).setText(name);
        confirm();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsItalianStartPosition() {
        DamaAppActivity activity = launch();
        assertEquals(DraughtsBoard.START, board(activity));
        assertEquals(Side.WHITE, activity.getGame().game.activePlayer.side);
        CheckersGadgetView gadget = gadget(activity);
        assertEquals(12, gadget.leftState.figureCount);
        assertTrue(gadget.getHeight() < activity.boardView.getHeight());
        gadget.setGameFiguresTinted(base.game.FigureSkins.get(activity).getFigures(), 12);
        assertFalse(gadget.bottomLeftFigures.get(0).getBounds().isEmpty());
    }

    @Test
    public void playAgainstComputer() {
        DamaAppActivity activity = launch();
        // 41 to 33 is not a diagonal step, so it is refused and the board stays at the start.
        tap(activity, 41, 33);
        assertEquals(DraughtsBoard.START, board(activity));
        tap(activity, 41, 32);
        assertEquals('w', board(activity).charAt(32));
        // Gives the computer time to answer, after which its move is the last one in the history.
        idle();
        assertEquals(Side.BLACK, activity.getGame().game.history.getLastMove().side);
    }

    @Test
    public void winningEndsAndRecordsGame() {
        // A single-player game in which white's capture from 41 over 34 to 27 takes black's last
        // piece.
        saved(pos("w41 b34"), true);
        DamaAppActivity activity = launch();
        tap(activity, 41, 27);
        assertEquals(GameStatus.Ended, activity.getGame().game.status);
        assertEquals(0, gadget(activity).rightState.figureCount);
        assertEquals("You win!", ShadowToast.getTextOfLatestToast());
        // The win must already be counted in the statistics and recorded in the games history.
        choose(activity, R.string.term_menu_stats);
        assertTrue(shadowOf(alert()).getMessage().toString().contains("Wins: 1"));
        GamesHistoryDialog.show(activity, activity.settings, false);
        assertEquals(1, shadowOf(alert()).getItems().length);
    }

    @Test
    public void twoPlayersMoveByTaps() {
        twoPlayers();
        DamaAppActivity activity = launch();
        tap(activity, 41, 32);
        idle();
        // Black's reply from 18 to 27 is also made by tap, since no computer plays in this mode.
        tap(activity, 18, 27);
        idle();
        assertEquals(2, activity.getGame().game.history.size());
    }

    @Test
    public void newGameInBothModes() {
        DamaAppActivity activity = launch();
        tap(activity, 41, 32);
        activity.btnPlay_Click(null);
        assertEquals(DraughtsBoard.START, board(activity));
        // The mode preference is read when the next game starts, so the second new game is
        // two-player.
        twoPlayers();
        tap(activity, 41, 32);
        activity.btnPlay_Click(null);
        assertEquals(DraughtsBoard.START, board(activity));
        assertFalse(activity.getGame().singlePlayer);
    }

    @Test
    public void undoInEachBranch() {
        DamaAppActivity activity = launch();
        tap(activity, 41, 32);
        idle();
        activity.btnUndo_Click(null);
        assertEquals(DraughtsBoard.START, board(activity));
        for (int single = 0; single < 2; single++) {
            // Pass 0 is two-player and keeps a spare black man on 0, so the capture does not end
            // the game; pass 1 is single-player, where the capture wins. Undo must restore the
            // saved position in both cases.
            String position = pos(single == 0 ? "w41 b34 b0" : "w41 b34");
            saved(position, single == 1);
            activity = launch();
            tap(activity, 41, 27);
            activity.btnUndo_Click(null);
            assertEquals(position, board(activity));
        }
    }

    @Test
    public void hintHighlightsBestMove() {
        // The best line is 41 over 34 to 27 and then over 20 to 13; the hint marks its first
        // landing cell.
        saved(pos("w41 w47 b34 b20 b38"), true);
        DamaAppActivity activity = launch();
        activity.btnHint_Click(null);
        assertTrue(activity.boardView.highlights.contains(27));
    }

    @Test
    public void swapSidesFromTheMenu() {
        DamaAppActivity activity = launch();
        tap(activity, 41, 32);
        idle();
        String position = board(activity);
        Dialog menu = open(activity, R.id.btnMenu);
        // Swapping closes the menu and keeps the position, and the computer then moves for white,
        // which makes three history entries.
        item(menu, R.string.term_button_swap_sides).performClick();
        assertFalse(menu.isShowing());
        assertEquals(position, board(activity));
        assertEquals(Side.BLACK, activity.getGame().game.mySide);
        idle();
        assertEquals(3, activity.getGame().game.history.size());
    }

    @Test
    public void stoppedGameIsRestored() {
        ActivityController<DamaAppActivity> controller = controller();
        // Stopping saves the game, and a fresh launch must resume it with both moves.
        tap(controller.get(), 41, 32);
        idle();
        String position = board(controller.get());
        controller.pause().stop();
        DamaAppActivity activity = launch();
        assertEquals(position, board(activity));
        assertEquals(2, activity.getGame().game.history.size());
    }

    @Test
    public void settingsShowSupportedOptionsAndCloseWithoutChange() {
        // The stored state is snapshotted before the dialog opens; toggling a box, stepping the
        // skin and then cancelling must leave it unchanged, since only OK writes.
        prefs().edit().putBoolean("MarkLastMove", false).commit();
        String before = prefs().getAll().toString();
        Dialog dialog = open(launch(), R.id.btnSettings);
        assertFalse(((CheckBox) dialog.findViewById(R.id.markLastMoveBox)).isChecked());
        assertTrue(((CheckBox) dialog.findViewById(R.id.highlightCellsBox)).isChecked());
        // This game does not offer numbers, so that box is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.numbersBox).getVisibility());
        click(dialog, R.id.markLastMoveBox, R.id.btnChangeSkinNext);
        dialog.cancel();
        assertEquals(before, prefs().getAll().toString());
    }

    @Test
    public void difficultyFollowsTheBarAndReachesTheComputer() {
        DamaAppActivity activity = launch();
        Dialog dialog = open(activity, R.id.btnSettings);
        ((SeekBar) dialog.findViewById(R.id.difficultySeekBar)).setProgress(4);
        assertEquals("level 5", ((TextView) dialog.findViewById(R.id.difficultyLevel)).getText().toString());
        click(dialog, R.id.dialogButtonOK);
        assertEquals(5, activity.getGame().aiPlayer.level);
        assertEquals(activity.getString(R.string.term_toast_difficulty_changed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skinStepsAndRedrawsFigures() {
        DamaAppActivity activity = launch();
        Dialog dialog = open(activity, R.id.btnSettings);
        // Next followed by two Prevs is a net step back, which leaves skin tag 1.
        click(dialog, R.id.btnChangeSkinNext, R.id.btnChangeSkinPrev, R.id.btnChangeSkinPrev);
        assertEquals(1, dialog.findViewById(R.id.btnChangeImageSkin).getTag());
        // The centre of cell 18 is sampled before and after OK, and the new skin must change its
        // colour.
        int before = pixel(activity, 18, true, true);
        click(dialog, R.id.dialogButtonOK);
        assertNotEquals(before, pixel(activity, 18, true, true));
        assertEquals(R.drawable.man_red, shadowOf(gadget(activity).bottomLeftFigures.get(0)).getCreatedFromResId());
    }

    @Test
    public void otherOptionsChangeTheGame() {
        twoPlayers();
        DamaAppActivity activity = launch();
        // Exact ARGB values drawn by the board; with no frame offset, cell 0 is sampled at its
        // corner.
        assertEquals(0xff5d3a1a, pixel(activity, 0, false, false));
        tap(activity, 47);
        // With default settings, selecting the man on 47 highlights two cells, and the move to 38
        // plays one tone.
        assertEquals(2, activity.boardView.highlights.size());
        tap(activity, 38);
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(0xffc8a03c, pixel(activity, 47, true, false));
        Dialog dialog = open(activity, R.id.btnSettings);
        // Turns off sounds, highlighting, the frame and last-move marking, and flips the undo box
        // so undo is disabled.
        click(dialog, R.id.playSoundsBox, R.id.highlightCellsBox, R.id.showBoardFrameBox, R.id.markLastMoveBox, R.id.enableUndoBox, R.id.dialogButtonOK);
        assertEquals(View.GONE, activity.findViewById(R.id.btnUndo).getVisibility());
        tap(activity, 18);
        // With highlighting off only one cell is marked, and black's move from 18 to 27 plays no
        // new tone.
        assertEquals(1, activity.boardView.highlights.size());
        tap(activity, 27);
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        // With the frame off, the sample point has no frame offset.
        assertEquals(0xff8b5a2b, pixel(activity, 18, false, false));
    }

    @Test
    public void menuListsItemsAndClosesAndHelpShowsRules() {
        DamaAppActivity activity = launch();
        Dialog menu = open(activity, R.id.btnMenu);
        ViewGroup items = menu.findViewById(R.id.menuItems);
        // The menu items, in the order the activity adds them.
        int[] expected = {R.string.term_menu_vip, R.string.term_menu_solve_composition, R.string.term_button_settings, R.string.term_menu_save_game,
                R.string.term_menu_load_game, R.string.term_button_swap_sides, R.string.term_menu_my_game_position, R.string.term_menu_stats};
        assertEquals(expected.length, items.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(activity.getString(expected[i]), ((TextView) items.getChildAt(i)).getText().toString());
        }
        // Help opens the rules dialog on top, and each dialog closes with its own button.
        click(menu, R.id.btnMenuHelp);
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) rules.findViewById(R.id.rulesView)).getText().toString().contains("king"));
        click(rules, R.id.dialogButtonOK);
        assertFalse(rules.isShowing());
        click(menu, R.id.dialogButtonCancel);
        assertFalse(menu.isShowing());
    }

    @Test
    public void saveAndLoadGame() {
        twoPlayers();
        DamaAppActivity activity = launch();
        tap(activity, 41, 32);
        String position = board(activity);
        // A single space trims to an empty name and is refused.
        save(activity, " ");
        assertEquals("The name is empty", ShadowToast.getTextOfLatestToast());
        save(activity, "first");
        // Switching to single player before loading shows that the saved game restores its own
        // two-player mode and black's turn.
        prefs().edit().putBoolean("SinglePlayer", true).commit();
        activity.btnPlay_Click(null);
        choose(activity, R.string.term_menu_load_game);
        shadowOf(alert()).clickOnItem(0);
        assertEquals(position, board(activity));
        assertEquals(Side.BLACK, activity.getGame().game.activePlayer.side);
        assertFalse(activity.getGame().singlePlayer);
    }

    @Test
    public void unreadableGameShowsError() {
        // The object serializes without error; only loading it into a game fails, and that must
        // show the error alert.
        SavedBoardGame bad = new SavedBoardGame();
        bad.Position = "broken";
        prefs().edit().putString("SavedGame_bad", AppServices.serialize(bad)).commit();
        DamaAppActivity activity = launch();
        choose(activity, R.string.term_menu_load_game);
        shadowOf(alert()).clickOnItem(0);
        assertEquals(activity.getString(R.string.term_error_header), shadowOf(alert()).getTitle().toString());
    }

    static ListView avatars(DamaAppActivity activity) {
        choose(activity, R.string.term_menu_manage_avatars);
        // The menu starts the review activity, which is built here from the recorded intent; its
        // list is the first child of the content view.
        Activity review = Robolectric.buildActivity(AvatarReviewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        return (ListView) ((ViewGroup) review.findViewById(android.R.id.content)).getChildAt(0);
    }

    static ComposeBoardActivityV2 composer(DamaAppActivity activity, int menuItem) {
        choose(activity, menuItem);
        // Builds the composer from the intent the menu item started, so it gets the real extras.
        return Robolectric.buildActivity(ComposeBoardActivityV2.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    static void resumeAndChoose(ActivityController<DamaAppActivity> controller, int button) {
        // Pause and resume make the activity show an alert for the stored composition, and button
        // picks one of its answers.
        controller.pause().resume();
        idle();
        alert().getButton(button).performClick();
        idle();
    }

    @Test
    public void composedPositionStartsAGame() {
        ActivityController<DamaAppActivity> controller = controller();
        String position = board(controller.get());
        ComposeBoardActivityV2 composer = composer(controller.get(), R.string.term_menu_my_game_position);
        // Ids 1 and 37 are cells 0 and 36, each tapped twice, so cell 36 goes from '.' to w to W;
        // the checkbox click makes black move first, and OK stores the composition.
        for (int id : new int[] {1, 1, 37, 37, android.R.id.checkbox, android.R.id.button1}) {
            composer.findViewById(id).performClick();
        }
        // The neutral answer starts the composition as a two-player game.
        resumeAndChoose(controller, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("." + position.substring(1, 36) + "W" + position.substring(37), board(controller.get()));
        assertEquals(Side.BLACK, controller.get().getGame().game.firstSide);
        assertFalse(controller.get().getGame().singlePlayer);
    }

    @Test
    public void composedHistoryIsReplayed() {
        SavedBoardGame game = new SavedBoardGame();
        game.Position = DraughtsBoard.START;
        // The history is given as from and to cells separated by a comma, and the positive answer
        // replays it in a single-player game.
        game.History = "41,32";
        prefs().edit().putString("ComposedGamePosition", AppServices.serialize(game)).commit();
        ActivityController<DamaAppActivity> controller = controller();
        resumeAndChoose(controller, DialogInterface.BUTTON_POSITIVE);
        assertEquals("41,32", controller.get().getGame().game.history.moves.get(0).toString());
        assertTrue(controller.get().getGame().singlePlayer);
    }

    @Test
    public void solveCompositionOpensAPuzzle() {
        ActivityController<DamaAppActivity> controller = controller();
        ComposeBoardActivityV2 composer = composer(controller.get(), R.string.term_menu_solve_composition);
        // Confirming without changes must start the game on exactly the position the menu passed
        // in.
        composer.findViewById(android.R.id.button1).performClick();
        resumeAndChoose(controller, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(composer.getIntent().getStringExtra("position"), board(controller.get()));
    }

    @Test
    public void leavingTheComposerStartsNothing() {
        DamaAppActivity activity = launch();
        // Going back stores nothing, so there is no composed game to restore.
        composer(activity, R.string.term_menu_my_game_position).onBackPressed();
        assertFalse(activity.restoreComposedGame());
    }

    @Test
    public void adsAttachLoadAndHide() {
        DamaAppActivity activity = launch();
        // The shared ads manager is bound to this activity and to its banner container, and
        // unlocking the app hides the banner.
        AdsManager ads = AppServices.ads();
        assertSame(activity, ads.activity);
        assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", ads.adUnitId);
        assertSame(activity.getMainBanner().getParent(), ads.bannerContainer);
        activity.unlockApp();
        assertEquals(View.GONE, ads.bannerContainer.getVisibility());
    }

    @Test
    public void billingStaysUnavailableAndLocked() {
        DamaAppActivity activity = launch();
        // No billing client is created; choosing VIP must not unlock the app, and the item stays
        // in the menu.
        assertNull(InAppBilling.getInstance().billingClient);
        choose(activity, R.string.term_menu_vip);
        assertFalse(activity.settings.isFullVersion());
        assertNotNull(item(open(activity, R.id.btnMenu), R.string.term_menu_vip));
    }

    @Test
    public void privacyOptionsWhenRequired() {
        // The static status is set before launch so the menu offers privacy options, then set back
        // so later tests in the same process see NOT_REQUIRED.
        UserMessagingPlatform.status = ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
        DamaAppActivity activity = launch();
        choose(activity, R.string.term_button_privacy_options);
        UserMessagingPlatform.status = ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        assertEquals("Privacy options", shadowOf(alert()).getTitle().toString());
    }

    @Test
    public void promotesAnotherApp() {
        // The launch alone shows the promotion alert.
        assertEquals(launch().getString(R.string.term_toast_download_free_app), shadowOf(alert()).getTitle().toString());
    }

    static DamaAppActivity[] online() {
        // With auto-login each launch goes online; the two launches are paired as opponents, and
        // the second takes black.
        prefs().edit().putBoolean("AutologinKey", true).commit();
        return new DamaAppActivity[] {launch(), launch()};
    }

    static CheckersGadgetView gadget(DamaAppActivity activity) {
        return activity.findViewById(R.id.checkersBottomGadget);
    }

    @Test
    public void onlinePairingRelaysMovesAndTimesOut() {
        DamaAppActivity[] apps = online();
        assertEquals(Side.BLACK, apps[1].getGame().game.mySide);
        assertEquals(CheckersGadgetView.DisplayMode.GameTimer, gadget(apps[0]).mode);
        // White's move must be relayed to the other instance.
        tap(apps[0], 41, 32);
        idle();
        assertEquals(board(apps[0]), board(apps[1]));
        // Six virtual minutes pass with black to move; white is shown the win and black the loss.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertEquals(apps[0].getString(R.string.term_you_win), gadget(apps[0]).text);
        assertEquals(apps[0].getString(R.string.term_you_lose), gadget(apps[1]).text);
    }

    @Test
    public void onlineMenuChatTimerAndLeaderboard() {
        DamaAppActivity[] apps = online();
        choose(apps[0], R.string.term_online_about_opponent);
        assertEquals(apps[1].controller.player.PlayerName, shadowOf(alert()).getTitle().toString());
        // A chat line sent from white is read back on black's side.
        apps[0].controller.say("hi");
        choose(apps[0], R.string.term_menu_turn_off_timer);
        confirm();
        idle();
        assertFalse(gadget(apps[1]).running);
        choose(apps[1], R.string.term_button_chat);
        assertTrue(shadowOf(alert()).getMessage().toString().endsWith(": hi"));
        // Backend.ratings is static, so the leaderboard dialog sees the new entry.
        Backend.ratings.put("Champion", 3000f);
        apps[1].controller.showLeaderboard();
        assertEquals("Champion: 3000", shadowOf(alert()).getItems()[0].toString());
    }

    @Test
    public void onlineButtonsActOnBothSides() {
        DamaAppActivity[] apps = online();
        // A draw offer from white, accepted through the latest alert, ends the game and hides
        // surrender; rematch then puts white's player on black.
        apps[0].findViewById(R.id.btnProposeDraw).performClick();
        idle();
        confirm();
        idle();
        assertEquals(GameStatus.Ended, apps[0].getGame().game.status);
        assertEquals(View.GONE, apps[0].findViewById(R.id.btnSurrender).getVisibility());
        apps[0].findViewById(R.id.btnRematch).performClick();
        idle();
        assertEquals(Side.BLACK, apps[0].getGame().game.mySide);
        // Surrender and then disconnect from black must take effect on white's side.
        apps[1].findViewById(R.id.btnSurrender).performClick();
        idle();
        assertEquals(apps[0].getString(R.string.term_you_win), ShadowToast.getTextOfLatestToast());
        apps[1].findViewById(R.id.btnDisconnect).performClick();
        idle();
        assertFalse(apps[0].controller.isConnected());
    }

    @Test
    public void escapingAnOnlineGameIsPenalised() {
        // The first two launches pair online. Auto-login is then turned off, so the third launch
        // starts offline and shows the penalty for stopping the first mid-game: one loss and a
        // toast.
        prefs().edit().putBoolean("AutologinKey", true).commit();
        ActivityController<DamaAppActivity> controller = controller();
        launch();
        prefs().edit().putBoolean("AutologinKey", false).commit();
        controller.pause().stop();
        assertEquals(1, launch().settings.getStats().losses);
        assertTrue(ShadowToast.showedToast("Online game escape is applied. Don't cheet!"));
    }

    @Test
    public void signedInOfflineMenuAndDeveloperItems() {
        // DEV adds developer menu items; the test resets the stats and approves the first avatar,
        // which adds the player's png name to Backend.approved, and then goes offline.
        prefs().edit().putBoolean("AutologinKey", true).putBoolean("DEV", true).commit();
        DamaAppActivity activity = launch();
        activity.settings.getStats().wins = 3;
        assertNotNull(item(open(activity, R.id.btnMenu), R.string.term_menu_games_history));
        choose(activity, R.string.term_button_chat);
        choose(activity, R.string.term_button_stats_reset);
        assertEquals(0, activity.settings.getStats().wins);
        ListView list = avatars(activity);
        shadowOf(list).performItemClick(0);
        confirm();
        idle();
        assertTrue(Backend.approved.contains(activity.controller.player.PlayerName + ".png"));
        activity.controller.setOnlineStatus(false);
    }
}
