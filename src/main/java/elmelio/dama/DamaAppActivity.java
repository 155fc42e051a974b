/*
 * Runs the draughts game screen. onCreate builds the settings, the controller and the GameSession,
 * and links them, and the toolbar handlers, the settings dialog and a pop-up menu then act on the
 * live game through getGame. settings.prefs is the shared key-value store. The menu, the settings
 * dialog, the lifecycle methods and the composed-position handoff all read and write it, and most
 * writes use commit so later steps see the stored value. For users without the full version,
 * onCreate also sets up the purchase client, app promotion and ads, and the VIP menu item reuses
 * that purchase state later. After most changes, refreshButtons redraws the button row.
 */
package elmelio.dama;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import c.a.a.a.g;
import c.a.a.a.w;
import c.a.a.a.y;
import c.a.a.a.z;
import c.b.b.b.j.k.t;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;

import base.engine.board.AiPlayer;
import base.engine.board.BlackFlyingEngine;
import base.engine.board.BoardGame;
import base.engine.board.GameStatus;
import base.engine.board.Move;
import base.engine.board.Side;
import base.engine.draughts.DraughtsGame;
import base.engine.draughts.Hint;
import base.engine.draughts.MoveHistory;
import base.engine.draughts.ai.HintEngine;
import base.engine.online.Controller;
import base.engine.online.ProfileDialog;
import base.engine.online.TimerOffListener;
import base.engine.online.activity.BaseGameActivity;
import base.engine.online.dialogs.ChatDialog;
import base.engine.online.dialogs.GamesHistoryDialog;
import base.engine.online.service.ServiceController;
import base.game.ComposedHistoryCallback;
import base.game.ComposedPositionCallback;
import base.game.DamaController;
import base.game.DamaSettings;
import base.game.DelayedStartCallback;
import base.game.FigureSkins;
import base.game.GameSession;
import base.game.RulesCloseListener;
import base.game.RulesDialog;
import base.services.AppServices;
import base.services.monetization.core.AdsManager;
import base.services.monetization.core.BillingStateListener;
import base.services.monetization.core.ConsentManager;
import base.services.monetization.core.InAppBilling;
import base.services.monetization.core.SkuDetailsListener;
import base.ui.GameHost;
import base.ui.HighlightMode;
import base.ui.MessageBox;
import base.ui.games.AppState;
import base.ui.games.CompositionLauncher;
import base.ui.games.DifficultyChangeListener;
import base.ui.games.GameSettings;
import base.ui.games.NewGameDialog;
import base.ui.games.NextSkinListener;
import base.ui.games.ParentalControlClickListener;
import base.ui.games.PrevSkinListener;
import base.ui.games.SavedGameListener;
import base.ui.games.SettingsDialog;
import base.ui.games.SettingsOkClickListener;
import base.ui.games.TalkBackClickListener;
import base.ui.games.helpers.AppPromotion;
import base.ui.games.helpers.ConfirmDialog;
import base.ui.games.helpers.GameFileDialogs;
import base.ui.menu.MenuDialog;
import base.ui.menu.MenuItemListener;
import base.ui.session.BoardGameSession;
import base.util.Callback;
import base.util.Delay;
import base.util.RandomUtils;
import base.util.StringUtils;
import base.util.TimeProvider;

import java.util.ArrayList;
import java.util.List;

import elmelio.games.services.firebase.AvatarReviewActivity;
import elmelio.ui.checkers.CheckersGadgetView;
import elmelio.ui.games.ComposeBoardActivityV2;
import elmelio.ui.games.SavedBoardGame;
import elmelio.ui.games.SavedGameInfo;

/**
 * Implements GameHost, so onCreate can pass this activity both to boardView.setHost and to the
 * GameSession constructor as its host.
 */
public class DamaAppActivity extends BaseGameActivity implements GameHost
{
    /**
     * Builds a new MenuDialog on each call. The items offered depend on whether an online game is
     * connected and on the sign-in and unlock state. One listener maps the tapped item's string
     * resource id back to an action. The listener is set before any item is added, and the dialog
     * is shown only after the close button is wired.
     */
    @Override
    public void showMenu () {
        // Kept as a final Context so the anonymous listeners below can pass it to the dialogs they
        // open.
        final Context host = this;

        final MenuDialog menu = new MenuDialog(this);
        MenuItemListener itemCallback = new MenuItemListener()
        {
            @Override
            public void onItemClick (int index, int menuID) {
                // Dispatch keys on the string resource id that labelled the item, so an item added
                // below without a matching branch here does nothing when tapped.
                if (menuID == R.string.term_menu_games_history)
                    GamesHistoryDialog.show(DamaAppActivity.this, getSettingsForStats(DamaAppActivity.this), false);
                else if (menuID == R.string.term_button_privacy_options)
                    ConsentManager.instance.showPrivacyOptions(DamaAppActivity.this);
                else if (menuID == R.string.term_menu_manage_avatars) {
                    Intent managerIntent = new Intent(DamaAppActivity.this, AvatarReviewActivity.class);
                    DamaAppActivity.this.startActivity(managerIntent);
                }
                else if (menuID == R.string.term_button_stats_reset)
                    ((ServiceController)getControllerForStatsReset(DamaAppActivity.this)).statsStore.reset();
                else if (menuID == R.string.term_menu_solve_composition)
                    openCompositionSolver(DamaAppActivity.this);
                else if (menuID == R.string.term_button_swap_sides)
                    swapSides();
                else if (menuID == R.string.term_button_chat)
                    ChatDialog.show(host, getSettingsForChat(DamaAppActivity.this), controller);
                else if (menuID == R.string.term_menu_turn_off_timer)
                {
                    // The null check and the use below both read the same controller field. The
                    // confirm dialog appears only while timerDisabled is false, and
                    // TimerOffListener receives the controller so it can act when the user
                    // approves.
                    if (getControllerForTimer(DamaAppActivity.this) != null) {
                        Controller onlineController = DamaAppActivity.this.controller;
                        if (onlineController.timerDisabled == false)
                            ConfirmDialog.show(onlineController.activity,
                                    R.string.term_menu_turn_off_timer,
                                    R.string.term_message_approve_turn_off_timer,
                                    R.string.term_button_yes,
                                    R.string.term_button_cancel,
                                    new TimerOffListener(onlineController),
                                    null);
                    }
                }
                else if (menuID == R.string.term_menu_vip) {
                    // query the ad-free product details from the billing client
                    InAppBilling inAppBilling = InAppBilling.getInstance();
                    // The product query runs only when a client exists, its b() check holds and
                    // the settings do not report the full version. Otherwise this branch only
                    // refreshes the buttons.
                    c.a.a.a.c_2 readyClient = inAppBilling.billingClient;
                    if (readyClient != null && readyClient.b() && !inAppBilling.settings.isFullVersion()) {
                        // A single-entry list holding inAppBilling.productId, which onCreate sets
                        // to "ad_free". It is copied into an ArrayList for the request object.
                        List<String> products = new ArrayList<>();
                        products.add(inAppBilling.productId);
                        ArrayList<String> productList = new ArrayList<>(products);
                        c.a.a.a.c_2 billingClient = inAppBilling.billingClient;
                        // SkuDetailsListener wraps inAppBilling and receives the outcome of every
                        // path below. responseListener is a final alias so the fallback lambda can
                        // capture it.
                        SkuDetailsListener detailsListener = new SkuDetailsListener(inAppBilling);
                        final c.a.a.a.m responseListener = detailsListener;
                        final c.a.a.a.d_2 clientImpl = (c.a.a.a.d_2)billingClient;
                        g result;
                        // Each early-exit branch hands a result object and a null list straight to
                        // detailsListener, so that listener has to accept a null list.
                        if (!clientImpl.b()) {
                            clientImpl.a(y.a(2, 8, z.l));
                            result = z.l;
                            detailsListener.a(result, null);
                        }
                        else if (TextUtils.isEmpty("inapp")) {
                            t.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
                            clientImpl.a(y.a(49, 8, z.f));
                            result = z.f;
                            detailsListener.a(result, null);
                        }
                        else if (clientImpl.a(new c.a.a.a.o(clientImpl, "inapp", productList, detailsListener), 30000L,
                                () -> clientImpl.a(responseListener), clientImpl.c()) == null) {
                            result = clientImpl.d();
                            clientImpl.a(y.a(25, 8, result));
                            detailsListener.a(result, null);
                        }
                    }
                    // Runs whether or not a query was sent, so the VIP item's tap always ends with
                    // a button refresh.
                    refreshButtons();
                }
                else if (menuID == R.string.term_menu_enable_chat) {
                    // commit writes synchronously, so the chat flag is already stored when
                    // refreshButtons runs on the next line. The disable branch below mirrors this
                    // with false.
                    getSettingsForChatEnable(DamaAppActivity.this).prefs.edit().putBoolean("IsChatEnabledKey", true).commit();
                    refreshButtons();
                }
                else if (menuID == R.string.term_menu_disable_chat) {
                    getSettingsForChatDisable(DamaAppActivity.this).prefs.edit().putBoolean("IsChatEnabledKey", false).commit();
                    refreshButtons();
                }
                else if (menuID == R.string.term_online_about_me) {
                    if (getControllerForAboutMe(DamaAppActivity.this) != null)
                        ProfileDialog.show(controller, controller.player);
                }
                else if (menuID == R.string.term_online_about_opponent) {
                    if (getControllerForAboutOpponent(DamaAppActivity.this) != null)
                        controller.showOpponentInfo();
                }
                else if (menuID == R.string.term_online_leaderboard) {
                    if (getControllerForLeaderboard(DamaAppActivity.this) != null)
                        controller.showLeaderboard();
                }
                else if (menuID == R.string.term_button_settings)
                    btnSettings_Click(null);
                else if (menuID == R.string.term_menu_stats)
                    btnStats_Click(null);
                else if (menuID == R.string.term_menu_my_game_position) {
                    // Only a game in progress is copied. Its position string is stored under the
                    // joined key "ComposedGameLastPositionv2", so a missing or ended game leaves
                    // whatever position was stored before.
                    if (getGame ().game != null && getGame ().game.status == GameStatus.Started) {
                        settings.prefs.edit().putString("ComposedGameLastPosition" + "v2", getGame ().game.board.getPositionString()).commit();
                    }

                    final Intent composeIntent = new Intent(DamaAppActivity.this, ComposeBoardActivityV2.class);

                    // The compose screen is started only from inside the callback passed to
                    // showInterstitial, so the ad step comes before the screen change.
                    AppServices.ads().showInterstitial(new Callback()
                    {
                        @Override
                        public void call (Object sender) {
                            DamaAppActivity.this.startActivity(composeIntent);
                        }
                    });
                }
                else if (menuID == R.string.term_menu_save_game) {
                    GameSession session = getGame();
                    SavedBoardGame game = session.createSavedGame();

                    // createSavedGame can return null, and then no save dialog is shown and
                    // nothing is written.
                    if (game != null)
                        GameFileDialogs.showSaveDialog(session.context, session.settings, game);
                }
                else if (menuID == R.string.term_menu_load_game) {
                    // The load dialog hands back the chosen SavedBoardGame. If loadGame throws,
                    // the error is shown in a message box and printed, and the session stays in
                    // whatever state loadGame left it.
                    GameFileDialogs.showLoadDialog(host, DamaAppActivity.this, getSettingsForLoad(DamaAppActivity.this), new SavedGameListener()
                    {
                        @Override
                        public void onGameSelected (SavedBoardGame game) {
                            try {
                                getGame().loadGame(game);
                            } catch (Exception ex) {
                                MessageBox.show(host, R.string.term_error_header,
                                        R.string.term_error_message_imposible_load_game,
                                        R.string.term_button_cancel);
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            }
        };
        // The listener is attached before any items are added, so every item added below is routed
        // through it.
        menu.itemListener = itemCallback;

        ImageButton helpButton = menu.findViewById(R.id.btnMenuHelp);
        helpButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                final RulesDialog inputDialog = new RulesDialog(DamaAppActivity.this);
                TextView text = inputDialog.findViewById(R.id.rulesView);
                // Html.fromHtml turns the markup in the rules string resource into styled text for
                // the rules view.
                text.setText(Html.fromHtml(getText(R.string.term_ita_dama_rules).toString()));

                Button btnOk = inputDialog.findViewById(R.id.dialogButtonOK);
                btnOk.setOnClickListener(new RulesCloseListener(inputDialog));
                inputDialog.show();
            }
        });
        // The help button is made visible in both the online and the offline menus.
        helpButton.setVisibility(View.VISIBLE);

        // Developer items need both the "DEV" preference flag and a signed-in controller.
        if (settings.prefs.getBoolean("DEV", false) && controller.isSignedIn())
        {
            menu.addItem(R.string.term_button_stats_reset);
            menu.addItem(R.string.term_menu_manage_avatars);
        }

        // The online item set needs an online game in the settings and a connected controller. An
        // online game whose controller is disconnected falls through to the offline items.
        if (settings.isOnlineGame() && controller.isConnected ())
        {
            if (controller.isSignedIn())
                menu.addItem(R.string.term_menu_games_history);

            menu.addItem(R.string.term_online_about_me);
            menu.addItem(R.string.term_online_about_opponent);
            menu.addItem(R.string.term_menu_turn_off_timer);
            menu.addItem(R.string.term_button_chat);
            menu.addItem(R.string.term_button_settings);
            menu.addItem(R.string.term_menu_save_game);
        }
        else
        {
            // The VIP entry is offered only while the app is locked.
            if (isAppUnlocked() == false)
                menu.addItem(R.string.term_menu_vip);

            if (controller.isSignedIn()) {
                menu.addItem(R.string.term_menu_games_history);
                menu.addItem(R.string.term_button_chat);
            }

            menu.addItem(R.string.term_menu_solve_composition);
            menu.addItem(R.string.term_button_settings);
            menu.addItem(R.string.term_menu_save_game);
            menu.addItem(R.string.term_menu_load_game);
            // Swap sides is offered only to players who are not signed in.
            if (controller.isSignedIn() == false)
                menu.addItem(R.string.term_button_swap_sides);

            menu.addItem(R.string.term_menu_my_game_position);
            menu.addItem(R.string.term_menu_stats);

            // Privacy options appear only for a locked app, and only when the consent information
            // exists and reports that privacy options are REQUIRED.
            if (!isAppUnlocked())
            {
                ConsentInformation consent = ConsentManager.instance.consentInformation;
                if (consent != null && consent.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED)
                    menu.addItem(R.string.term_button_privacy_options);
            }
        }

        Button btnClose = menu.findViewById(R.id.dialogButtonCancel);
        // CloseListener receives the menu so the cancel button can act on this dialog instance.
        btnClose.setOnClickListener(new MenuDialog.CloseListener(menu));
        menu.show();
    }

    /**
     * Static entry used by the menu. It starts the composition solver with this activity's
     * settings.
     */
    public static void openCompositionSolver (DamaAppActivity activity)
    {
        CompositionLauncher.start(activity, activity.settings);
    }

    /**
     * Assigned in onCreate from R.id.gameBoard and null before that, so the handlers that use it
     * depend on onCreate having run.
     */
    public DamaBoardView boardView = null;

    /**
     * Asks HintEngine for a hint for the active player's side. When a hint is found, old
     * highlights are cleared, the from and to cells of every hinted move are highlighted
     * exclusively, and invalidate forces a redraw. With no game or no hint the board is left
     * untouched.
     */
    public void btnHint_Click(View v)
    {
        Hint hint = null;

        if (getGame ().game != null)
            hint = HintEngine.findHint(getGame().game, getGame().game.board, getGame().game.activePlayer.side);

        if (hint != null)
        {
            boardView.clearHighlights ();

            for (Move move : hint.moves)
            {
                boardView.highlight(move.from, HighlightMode.Exclusive);
                boardView.highlight(move.to, HighlightMode.Exclusive);
            }

            boardView.invalidate ();
        }
    }

    /**
     * Game mode 1 starts the game at once. Any other mode first reloads the interstitial when ads
     * are enabled, interstitials are on, an ads activity is attached and a reload is pending. It
     * then starts the game from the interstitial callback.
     */
    public void btnPlay_Click(View v)
    {
        boolean isSingleMode = settings.getGameMode() == 1;

        if (isSingleMode)
            startGame ();
        else {
            AdsManager ads = AppServices.ads();
            if (ads.isEnabled() && ads.interstitialEnabled) {
                Activity adsActivity = ads.activity;
                if (adsActivity != null && ads.reloadPending)
                    ads.loadInterstitial(adsActivity, ads.adUnitId, ads.secondAdUnitId);
            }

            AppServices.ads().showInterstitial(new Callback() {
                @Override
                public void call(Object sender) {
                    startNewGame(DamaAppActivity.this);
                }
            });
        }
    }

    /**
     * Static wrapper that lets the anonymous callback in btnPlay_Click start the game on the given
     * activity.
     */
    public static void startNewGame(DamaAppActivity damaAppActivity) {
        damaAppActivity.startGame();
    }

    /**
     * Same save path as the menu item, except that any exception from building or showing the save
     * is caught and printed.
     */
    public void btnSave_Click (View v)
    {
        try {
            GameSession session = getGame();
            SavedBoardGame game = session.createSavedGame();

            if (game != null)
                GameFileDialogs.showSaveDialog(session.context, session.settings, game);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills a SettingsDialog from the current settings, hides the controls this game does not use
     * and wires the listeners. applySettings is not run here. It goes to SettingsOkClickListener
     * along with oldSettings, the dialog and this activity.
     */
    public void btnSettings_Click (View v)
    {
        // oldSettings refers to the same GameSettings object as settings, not a snapshot. It is
        // handed to the parental, talk-back and OK listeners.
        GameSettings oldSettings = settings;
        Callback applySettings = new Callback() {
            @Override
            public void call (Object object)
            {
                DamaBoardView boardView = findViewById(R.id.gameBoard);

                // updateSkin gets the current board, or null when there is no game. A true result
                // updates the bottom gadget's figures from the current skin, and a false result
                // redraws the board through refreshBoard.
                boolean isDraughtsEngine = boardView.updateSkin(getGame().game != null ? getGame().game.board : null);

                if (isDraughtsEngine)
                {
                    CheckersGadgetView checkersGadget = findViewById(R.id.checkersBottomGadget);
                    checkersGadget.setGameFigures(FigureSkins.get(DamaAppActivity.this).getFigures());
                }
                else
                    boardView.refreshBoard();

                GameSession session = getGame ();
                AiPlayer aiPlayer = session.aiPlayer;
                // When the AI player's level differs from the saved level, the running AI player
                // is updated and a toast reports the change. Equal levels, or no AI player, give
                // no toast.
                if (aiPlayer != null && aiPlayer.level != session.settings.getLevel()) {
                    aiPlayer.level = session.settings.getLevel();
                    Toast.makeText(session.context, session.settings.getString(R.string.term_toast_difficulty_changed), Toast.LENGTH_SHORT).show();
                }

                refreshButtons();
                // The board frame setting is reapplied on every OK, after the buttons are
                // refreshed.
                boardView.setShowBoardFrame(settings.isShowBoardFrame());
            }
        };
        final SettingsDialog inputDialog = new SettingsDialog(DamaAppActivity.this);

        final CheckBox parentalBox = inputDialog.findViewById(R.id.parentalControlBox);
        parentalBox.setOnClickListener(new ParentalControlClickListener(parentalBox, this, oldSettings, inputDialog));

        final CheckBox talkBack = inputDialog.findViewById(R.id.boxTalkBack);
        talkBack.setOnClickListener(new TalkBackClickListener(talkBack, oldSettings, this));

        Button btnOk = inputDialog.findViewById(R.id.dialogButtonOK);
        btnOk.setOnClickListener(new SettingsOkClickListener(oldSettings, inputDialog, this, applySettings));

        // The dark-cells box is filled from DarkCellsKey, falling back to the settings default,
        // only when dark cells are supported. Otherwise it is removed from the layout.
        if (settings.supportsDarkCells)
            ((CheckBox)inputDialog.findViewById(R.id.boxDarkCells)).setChecked(settings.prefs.getBoolean("DarkCellsKey", settings.defaultDarkCells));
        else
            inputDialog.findViewById(R.id.boxDarkCells).setVisibility(View.GONE);

        // The immersive-mode and random boxes are hidden unconditionally. chooseRulesBox is
        // null-checked before it is hidden.
        inputDialog.findViewById(R.id.immersiveModeBox).setVisibility(View.GONE);

        inputDialog.findViewById(R.id.randomBox).setVisibility(View.GONE);

        if (inputDialog.findViewById(R.id.chooseRulesBox) != null)
            inputDialog.findViewById(R.id.chooseRulesBox).setVisibility(View.GONE);

        CheckBox parentalControlBox = inputDialog.findViewById(R.id.parentalControlBox);
        // The parental box is checked exactly when a non-empty parental password is stored.
        if (settings.supportsParentalControl)
            parentalControlBox.setChecked(StringUtils.isEmpty(settings.getParentalPassword()) == false);
        else
            parentalControlBox.setVisibility(View.GONE);

        inputDialog.findViewById(R.id.boxMandatoryJumps).setVisibility(View.GONE);

        ((CheckBox)inputDialog.findViewById(R.id.numbersBox)).setChecked(settings.isShowNumbers());
        if (settings.supportsNumbers == false)
            inputDialog.findViewById(R.id.numbersBox).setVisibility(View.GONE);

        ((CheckBox)inputDialog.findViewById(R.id.historyBox)).setChecked(settings.prefs.getBoolean("MovesHistoryKey", false));
        if (settings.supportsMovesHistory == false)
            inputDialog.findViewById(R.id.historyBox).setVisibility(View.GONE);

        ((CheckBox)inputDialog.findViewById(R.id.boxShowBiggerFigures)).setChecked(settings.prefs.getBoolean("ShowBiggerFigures", settings.defaultBiggerFigures));
        if (settings.supportsBiggerFigures == false)
            inputDialog.findViewById(R.id.boxShowBiggerFigures).setVisibility(View.GONE);

        // Horizontal flip is read from a separate "Preferences" file rather than from
        // settings.prefs, and its box is hidden anyway.
        SharedPreferences p = getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        ((CheckBox)inputDialog.findViewById(R.id.boxFlipHorizontally)).setChecked(p.getBoolean("FlipBoardHorizontally", false));
        inputDialog.findViewById(R.id.boxFlipHorizontally).setVisibility(View.GONE);

        ((CheckBox)inputDialog.findViewById(R.id.boxFlipVertically)).setChecked(settings.prefs.getBoolean("FlipBoardVerticallyKey", false));
        inputDialog.findViewById(R.id.boxFlipVertically).setVisibility(View.GONE);

        ((CheckBox)inputDialog.findViewById(R.id.autoDiceBox)).setChecked(settings.prefs.getBoolean("AutoDiceKey", true));
        if (settings.supportsAutoDice == false)
            inputDialog.findViewById(R.id.autoDiceBox).setVisibility(View.GONE);

        ((CheckBox)inputDialog.findViewById(R.id.longMovesBox)).setChecked(settings.prefs.getBoolean("LongMovesKey", true));
        if (settings.supportsLongMoves == false)
            inputDialog.findViewById(R.id.longMovesBox).setVisibility(View.GONE);

        // Several boxes from here on get their stored value and are then hidden unconditionally,
        // so the dialog still holds the saved state for controls the user cannot see.
        boolean quickMoves = settings.isQuickMoves();
        ((CheckBox)inputDialog.findViewById(R.id.quickMovesBox)).setChecked(quickMoves);
        inputDialog.findViewById(R.id.quickMovesBox).setVisibility(View.GONE);

        ((CheckBox)inputDialog.findViewById(R.id.boxTalkBack)).setChecked(settings.prefs.getBoolean("TalkBackKey2", false));
        inputDialog.findViewById(R.id.boxTalkBack).setVisibility(View.GONE);

        ((CheckBox)inputDialog.findViewById(R.id.maxCapturingBox)).setChecked(settings.prefs.getBoolean("MaxCapturingKey", true));
        inputDialog.findViewById(R.id.maxCapturingBox).setVisibility(View.GONE);

        ((CheckBox)inputDialog.findViewById(R.id.doublingCubeBox)).setChecked(settings.prefs.getBoolean("DoublingCubeKey", false));
        if (settings.supportsDoublingCube == false)
            inputDialog.findViewById(R.id.doublingCubeBox).setVisibility(View.GONE);

        ((CheckBox)inputDialog.findViewById(R.id.playSoundsBox)).setChecked(settings.isPlaySounds());

        ((CheckBox)inputDialog.findViewById(R.id.highlightCellsBox)).setChecked(settings.isHighlightCells());
        if (settings.supportsHighlightCells == false)
            inputDialog.findViewById(R.id.highlightCellsBox).setVisibility(View.GONE);

        ((CheckBox)inputDialog.findViewById(R.id.highlightHome)).setChecked(settings.prefs.getBoolean("HighlightHome", false));
        if (settings.supportsHighlightHome == false)
            inputDialog.findViewById(R.id.highlightHome).setVisibility(View.GONE);

        ((CheckBox)inputDialog.findViewById(R.id.isSinglePlayerBox)).setChecked(settings.isSinglePlayer());

        ((CheckBox)inputDialog.findViewById(R.id.showBoardFrameBox)).setChecked(settings.isShowBoardFrame());

        // Board-frame support decides which of two boxes shows. When it is supported, the
        // single-player box is hidden and the frame box stays. Otherwise the frame box is hidden.
        if (settings.supportsBoardFrame) {
            inputDialog.findViewById(R.id.isSinglePlayerBox).setVisibility(View.GONE);
        }
        else
            inputDialog.findViewById(R.id.showBoardFrameBox).setVisibility(View.GONE);

        // singlePlayerOnly hides the single-player box whatever the frame branch above decided.
        if (settings.singlePlayerOnly)
            inputDialog.findViewById(R.id.isSinglePlayerBox).setVisibility(View.GONE);

        ((CheckBox)inputDialog.findViewById(R.id.markLastMoveBox)).setChecked(settings.isMarkLastMove());
        if (settings.supportsMarkLastMove == false)
            inputDialog.findViewById(R.id.markLastMoveBox).setVisibility(View.GONE);

        ((CheckBox)inputDialog.findViewById(R.id.showAttackedPiecesBox)).setChecked(settings.prefs.getBoolean("UseShowAttackedPiecesKey", settings.defaultShowAttackedPieces));
        if (settings.supportsShowAttackedPieces == false)
            inputDialog.findViewById(R.id.showAttackedPiecesBox).setVisibility(View.GONE);

        ((CheckBox)inputDialog.findViewById(R.id.enableHintBox)).setChecked(settings.prefs.getBoolean("EnableHintKey", false));
        if (settings.supportsHint == false)
            inputDialog.findViewById(R.id.enableHintBox).setVisibility(View.GONE);

        ((CheckBox)inputDialog.findViewById(R.id.enableUndoBox)).setChecked(settings.prefs.getBoolean("DisableUndoMove", false) == false);
        // The undo box shows the inverse of the stored DisableUndoMove flag. Its visibility
        // follows the global AppState.undoSupported rather than a settings field.
        if (AppState.undoSupported == false)
            inputDialog.findViewById(R.id.enableUndoBox).setVisibility(View.GONE);

        SeekBar difficultyBar = inputDialog.findViewById(R.id.difficultySeekBar);
        if (settings.supportsDifficulty == false) {
            // The description is set INVISIBLE, so it keeps its space, while the other difficulty
            // controls are GONE.
            inputDialog.findViewById(R.id.difficultyDesc).setVisibility(View.INVISIBLE);
            inputDialog.findViewById(R.id.difficultySeekBar).setVisibility(View.GONE);
            inputDialog.findViewById(R.id.difficultyMinValue).setVisibility(View.GONE);
            inputDialog.findViewById(R.id.difficultyMaxValue).setVisibility(View.GONE);
            inputDialog.findViewById(R.id.difficultyLevel).setVisibility(View.GONE);
        }
        else {
            // The bar is zero-based over the level range and the label is one-based. With minLevel
            // 1, maxLevel 5 and level 3, the max is 4, the progress is 2 and the label reads the
            // lowercased level term followed by 3.
            difficultyBar.setMax(settings.maxLevel - settings.minLevel);
            difficultyBar.setProgress(settings.getLevel() - settings.minLevel);
            TextView difficultyLevel = inputDialog.findViewById(R.id.difficultyLevel);
            String levelText = settings.getString(R.string.term_stats_level).toLowerCase() + " " + (settings.getLevel() + 1 - settings.minLevel);
            difficultyLevel.setText(levelText);
            difficultyBar.setContentDescription(levelText);
            difficultyBar.setOnSeekBarChangeListener(new DifficultyChangeListener(-1, settings, this, null, inputDialog, difficultyLevel, difficultyBar));
        }

        TextView sizeDesc = inputDialog.findViewById(R.id.boardSizeDesc);
        SeekBar boardSizeSeekBar = inputDialog.findViewById(R.id.boardSizeSeekBar);
        TextView minVal = inputDialog.findViewById(R.id.boardSizeMinValue);
        TextView maxVal = inputDialog.findViewById(R.id.boardSizeMaxValue);
        if (settings.supportsBoardSize == false) {
            sizeDesc.setVisibility(View.GONE);
            boardSizeSeekBar.setVisibility(View.GONE);
            minVal.setVisibility(View.GONE);
            maxVal.setVisibility(View.GONE);
        }
        else {
            // The board-size bar uses maxBoardSize as its max with no minimum offset. Its progress
            // comes from BoardSizeValue or from the default size.
            boardSizeSeekBar.setMax(settings.maxBoardSize);
            boardSizeSeekBar.setProgress(settings.prefs.getInt("BoardSizeValue", settings.defaultBoardSize));
        }

        ImageButton changeSkinBtn = inputDialog.findViewById(R.id.btnChangeImageSkin);
        ImageButton changeSkinPrev = inputDialog.findViewById(R.id.btnChangeSkinPrev);
        ImageButton changeSkinNext = inputDialog.findViewById(R.id.btnChangeSkinNext);
        if (settings.supportsSkins)
        {
            // The middle skin button and the next arrow share one NextSkinListener, and the
            // previous arrow gets PrevSkinListener. The middle button starts with the current
            // skin's icon.
            NextSkinListener changeSkinCallback = new NextSkinListener(settings, changeSkinBtn);
            PrevSkinListener changeSkinBackCallback = new PrevSkinListener(settings, changeSkinBtn);
            changeSkinBtn.setVisibility(View.VISIBLE);
            changeSkinBtn.setImageResource(settings.getSkin().iconResId);
            changeSkinBtn.setOnClickListener(changeSkinCallback);

            changeSkinPrev.setVisibility(View.VISIBLE);
            changeSkinPrev.setOnClickListener(changeSkinBackCallback);

            changeSkinNext.setVisibility(View.VISIBLE);
            changeSkinNext.setOnClickListener(changeSkinCallback);
        }
        else
        {
            changeSkinBtn.setVisibility(View.GONE);
            changeSkinPrev.setVisibility(View.GONE);
            changeSkinNext.setVisibility(View.GONE);
        }

        // initControls runs after all the per-control setup above and just before show.
        SettingsDialog.initControls(settings, inputDialog);

        inputDialog.show();
    }

    /**
     * Chooses how far to undo. In single-player mode on your turn, it rewinds to your last move
     * when the opponent moved last and the history has more than one entry, or undoes one move
     * when the last move was yours. After a finished single-player game, it undoes one move if the
     * last mover's side equals the turn side, otherwise rewinds to your move, then refreshes the
     * turn state. Outside single-player it undoes one move. Exceptions are caught and printed.
     */
    public void btnUndo_Click (View v) {
        if (getGame ().game == null)
            return;

        try {
            // playSide is computed before any branch, so the last move is read even when only the
            // first branches will run.
            boolean playSide = getGame ().game.history.getLastMove().side == getGame ().getTurnState().side;

            if (getGame ().singlePlayer && getGame ().getTurnState().myTurn && getGame ().game.history.size() > 1 && !getGame ().game.isLastMoveMine()) {
                // back to your own move
                getGame ().game.undoToMyMove();
            }
            else if (getGame ().singlePlayer && getGame ().getTurnState().myTurn && getGame ().game.history.size() > 0 && getGame ().game.isLastMoveMine()) {
                getGame ().game.undoMove();
            }
            else if (getGame ().singlePlayer && getGame ().game.history.size() > 0 && getGame ().game.status == GameStatus.Ended) {
                // the game is over
                if (playSide)
                    getGame ().game.undoMove();
                else
                    getGame ().game.undoToMyMove();

                getGame ().getTurnState().refresh();
            } else if (!getGame ().singlePlayer && getGame ().game.history.size() > 0) {
                getGame ().game.undoMove();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace ();
        }
    }


    /**
     * Takes a composed game from settings.composedGame or, failing that, by deserializing the
     * ComposedGamePosition preference. A stored value that fails to deserialize is printed and
     * treated as absent. A game that is found is cleared from both places before the 500 ms
     * delayed launch, so repeated calls from onResume do not schedule it again. Returns whether a
     * launch was scheduled.
     */
    public boolean restoreComposedGame ()
    {
        // Buttons are refreshed on every call, whether or not a composed game is pending.
        refreshButtons();

        // check composed game
        SavedBoardGame compGame;
        if (settings.composedGame == null) {
            String stored = settings.prefs.getString("ComposedGamePosition", "");
            if (StringUtils.isEmpty(stored)) {
                compGame = null;
            }
            else {
                try {
                    settings.composedGame = (SavedBoardGame) AppServices.deserialize(stored);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                compGame = settings.composedGame;
            }
        }
        else
            compGame = settings.composedGame;

        if (compGame != null) {
            settings.composedGame = null;
            // The preference is emptied with commit, so the next read of this key finds nothing to
            // restore.
            settings.prefs.edit().putString("ComposedGamePosition", "").commit();

            final SavedBoardGame pending = compGame;
            Delay.run(this, 500L, new Callback() {
                @Override
                public void call(Object sender) {
                    GameSession session = getGame ();
                    Controller sessionController = session.controller;
                    // Any online game the controller is in is left before the new-game dialog
                    // opens.
                    if (sessionController != null)
                        sessionController.leaveGame();
                    // A composed game with empty History opens NewGameDialog with a position
                    // callback. One with a move history uses the history callback in a different
                    // argument slot.
                    if (StringUtils.isEmpty(pending.History))
                        NewGameDialog.show(session.context, session.settings, true, null, new ComposedPositionCallback(session, pending), null, null);
                    else
                        NewGameDialog.show(session.context, session.settings, true, new ComposedHistoryCallback(session, pending), null, null, null);
                }
            });
        }

        return compGame != null;
    }

    /**
     * Schedules DelayedStartCallback with a 1 ms delay, then refreshes the buttons and calls
     * startNewGame(true). Exceptions are printed, not rethrown.
     */
    public final void startGame ()
    {
        try {
            Delay.run(this, 1L, new DelayedStartCallback(this));
            refreshButtons();
            getGame().startNewGame(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Toolbar menu button. It shows the same menu that showMenu builds.
     */
    @Override
    public void btnMenu_Click (View v) {
        showMenu();
    }

    /**
     * These static accessors each return the activity's own settings or controller field
     * unchanged. They add no checks, so a null controller reaches the caller as null.
     */
    public static GameSettings getSettingsForStats (DamaAppActivity self)
    {
        return self.settings;
    }

    public static Controller getControllerForStatsReset (DamaAppActivity self)
    {
        return self.controller;
    }

    public static Controller getControllerForAboutOpponent (DamaAppActivity self)
    {
        return self.controller;
    }

    public static Controller getControllerForLeaderboard (DamaAppActivity self)
    {
        return self.controller;
    }

    public static GameSettings getSettingsForLoad (DamaAppActivity self)
    {
        return self.settings;
    }

    public static GameSettings getSettingsForChat (DamaAppActivity self)
    {
        return self.settings;
    }

    public static Controller getControllerForTimer (DamaAppActivity self)
    {
        return self.controller;
    }

    public static GameSettings getSettingsForChatEnable (DamaAppActivity self)
    {
        return self.settings;
    }

    public static GameSettings getSettingsForChatDisable (DamaAppActivity self)
    {
        return self.settings;
    }

    public static Controller getControllerForAboutMe (DamaAppActivity self)
    {
        return self.controller;
    }

    /**
     * Writes the game state into the saved-game settings with the player's side flipped. If you
     * were black, the saved flag says your pieces are white and the board is set to flip. If you
     * were white, both are false. With no game, nothing is written.
     */
    public void swapSides ()
    {
        GameSession session = getGame ();
        BoardGame game = session.game;
        if (game == null)
            return;

        BoardGame.State state = game.getState();
        session.settings.setSavedSinglePlayer(session.singlePlayer);
        session.settings.setSavedPosition(state.position);
        session.settings.setSavedBeginWhites(state.firstSide == Side.WHITE);
        session.settings.setSavedMyCheckersAreWhites(state.mySide == Side.BLACK);
        session.settings.setFlipBoard(state.mySide == Side.BLACK);
        session.settings.setSavedFreshGame(false);
        MoveHistory history = session.game.history;
        if (history != null)
            session.settings.setSavedHistory(history.serialize());
        try {
            // restart(false) is called only after every saved value above has been written. A
            // failure is printed.
            session.restart(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the unlock in preferences, committed synchronously, and on the stats object. It then
     * hides the ad banner container if there is one and refreshes the buttons. A failure in the UI
     * part is printed after the unlock is already stored.
     */
    public void unlockApp ()
    {
        settings.prefs.edit().putBoolean("AppUnlocked", true).commit();
        settings.getStats().appUnlocked = true;
        try {
            ViewGroup bannerContainer = AppServices.ads().bannerContainer;
            if (bannerContainer != null)
                bannerContainer.setVisibility(View.GONE);
            refreshButtons();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void hideHintButton ()
    {
        findViewById(R.id.btnHint).setVisibility(View.GONE);
    }

    public void hideReviewButton () {
        findViewById(R.id.btnReview).setVisibility(View.GONE);
    }

    public void hideSaveButton ()
    {
        findViewById(R.id.btnSave).setVisibility(View.GONE);
    }

    /**
     * Returns false in this class, which lets onCreate start the first game when the other
     * conditions allow.
     */
    public boolean isOnlineMode () {
        return false;
    }

    /**
     * Called from onCreate to build the settings object that the rest of the activity shares.
     */
    public DamaSettings createGameHelper ()
    {
        return new DamaSettings(this);
    }

    /**
     * This banner and the two extra banners below are looked up by id and passed to loadBanners in
     * onCreate.
     */
    public AdView getMainBanner ()
    {
        return findViewById(R.id.admobMainBanner);
    }

    public AdView getExtraBanner ()
    {
        return findViewById(R.id.admobExtraBanner);
    }

    public AdView getExtraSecondBanner ()
    {
        return findViewById(R.id.admobExtraSecondBanner);
    }

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        // beforeCreate, consent setup, ad initialisation and the web client id all run before
        // super.onCreate.
        beforeCreate();

        AppServices.initConsent(this);

        AppServices.initAds(this, true, true);
        setWebClientId(getString(R.string.default_web_client_id));

        super.onCreate(savedInstanceState);

        // Views are looked up only after setContentView installs the layout.
        setContentView(R.layout.main);

        boardView = findViewById(R.id.gameBoard);
        CheckersGadgetView checkersGadget = findViewById(R.id.checkersBottomGadget);
        TextView txtTimeout = findViewById(R.id.txtTimemout);
        TextView txtLeftCounter = findViewById(R.id.txtLeftCounter);

        checkersGadget.setGameFiguresTinted(FigureSkins.get (this).getFigures(), 12);

        // Settings must exist before afterSettingsCreated, the board frame flag and the
        // controller, all of which read them.
        settings = createGameHelper ();

        afterSettingsCreated ();

        boardView.setHost (this);

        boardView.setShowBoardFrame(settings.isShowBoardFrame());

        // The controller and the session reference each other. The controller is built first, the
        // session receives it, and then the session is stored back on the controller.
        controller = new DamaController (this, settings);
        gameSession = new GameSession (this, boardView, checkersGadget, txtTimeout, txtLeftCounter, settings, controller, this);
        controller.gameSession = gameSession;

        // A first game starts only when no composed game was scheduled, the activity is not in
        // online mode and AutologinKey is off.
        if (restoreComposedGame () == false && isOnlineMode () == false && !settings.prefs.getBoolean("AutologinKey", false))
            getGame().startFirstGame();

        boardView.refreshBoard();

        refreshButtons();

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        boolean isFullVersion = settings.isFullVersion();
        boolean autoPlay = false;

        // The purchase client, app promotion and ads are set up only when the settings do not
        // report the full version.
        if (!isFullVersion) {
            // billing client setup for the ad-free purchase
            InAppBilling inAppBilling = InAppBilling.getInstance();
            // The billing singleton gets the settings, this activity and the "ad_free" product id
            // before the client is built. The VIP menu branch reads these fields later.
            inAppBilling.purchaseListener = new InAppBilling.PurchaseListener() {};
            inAppBilling.settings = settings;
            inAppBilling.activity = this;
            inAppBilling.productId = "ad_free";
            Activity billingActivity = inAppBilling.activity;
            c.a.a.a.h purchaseParams = new c.a.a.a.h(true, false, null);
            // Setup is refused with IllegalArgumentException when no activity is set or the
            // params' a flag is false.
            if (billingActivity == null)
                throw new IllegalArgumentException("Please provide a valid Context.");
            if (!purchaseParams.a)
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            c.a.a.a.d_2 billingClient = new c.a.a.a.d_2(purchaseParams, billingActivity, inAppBilling);
            BillingStateListener stateListener = new BillingStateListener(inAppBilling, billingClient);
            // The labelled block lets a successful bind leave early with break, which skips the
            // stateListener call. Every other path ends by handing its result to stateListener.
            setup: {
                g setupResult;
                // The branch depends on the client: the b() check first, then the value of a.
                // Values 1 and 3 each log a message and report a result. Any other value starts
                // setup by setting a to 1.
                if (billingClient.b()) {
                    t.a("BillingClient", "Service connection is valid. No need to re-initialize.");
                    billingClient.a(y.a(6));
                    setupResult = z.k;
                }
                else if (billingClient.a == 1) {
                    t.b("BillingClient", "Client is already in the process of connecting to billing service.");
                    billingClient.a(y.a(37, 6, z.d));
                    setupResult = z.d;
                }
                else if (billingClient.a == 3) {
                    t.b("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                    billingClient.a(y.a(38, 6, z.l));
                    setupResult = z.l;
                }
                else {
                    billingClient.a = 1;
                    t.a("BillingClient", "Starting in-app billing setup.");
                    billingClient.h = new w(billingClient, stateListener);
                    // The bind intent is resolved through the package manager and only the first
                    // match is used. That match must belong to the com.android.vending package and
                    // have a service name before a bind is attempted.
                    Intent bindIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    bindIntent.setPackage("com.android.vending");
                    List<ResolveInfo> services = billingClient.e.getPackageManager().queryIntentServices(bindIntent, 0);
                    int errorCode;
                    if (services != null && !services.isEmpty()) {
                        ResolveInfo info = services.get(0);
                        ServiceInfo serviceInfo = info.serviceInfo;
                        if (serviceInfo != null) {
                            String packageName = serviceInfo.packageName;
                            String serviceName = info.serviceInfo.name;
                            if ("com.android.vending".equals(packageName) && serviceName != null) {
                                ComponentName component = new ComponentName(packageName, serviceName);
                                Intent serviceIntent = new Intent(bindIntent);
                                serviceIntent.setComponent(component);
                                serviceIntent.putExtra("playBillingLibraryVersion", billingClient.b);
                                if (billingClient.e.bindService(serviceIntent, billingClient.h, 1)) {
                                    t.a("BillingClient", "Service was bonded successfully.");
                                    break setup;
                                }
                                t.b("BillingClient", "Connection to Billing service is blocked.");
                                errorCode = 39;
                            }
                            else {
                                t.b("BillingClient", "The device doesn't have valid Play Store.");
                                errorCode = 40;
                            }
                        }
                        else {
                            errorCode = 1;
                        }
                    }
                    else {
                        errorCode = 41;
                    }
                    // On any failure the state goes back to 0, and the code picked above (39, 40,
                    // 1 or 41, depending on which check failed) goes into the logged result.
                    billingClient.a = 0;
                    t.a("BillingClient", "Billing service unavailable on device.");
                    billingClient.a(y.a(errorCode, 6, z.c));
                    setupResult = z.c;
                }
                stateListener.a(setupResult);
            }
            // Promo and rating prompts are switched off, then one of two promotions is chosen with
            // a random boolean.
            setPromoEnabled(false);
            setRatingEnabled(false);

            // promote another app
            if (RandomUtils.random.nextBoolean()) {
                AppPromotion.show(this, settings, "com.example.american.checkers", R.drawable.ic_am, R.string.term_toast_download_free_app);
            }
            else {
                AppPromotion.show(this, settings, "com.example.reversi.revival", R.drawable.ic_reversi, R.string.term_toast_download_free_app);
            }

            // Ads are attached and an interstitial is loaded before the banners. The close and
            // banner callbacks are set to empty bodies.
            AppServices.ads().attach(this);
            AppServices.ads().loadInterstitial(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", "YOUR_SECOND_INTERSTITIAL_AD_UNIT_ID");
            AppServices.ads().closeCallback = new Callback() {
                @Override
                public void call(Object sender) {
                }
            };
            AppServices.ads().bannerCallback = new Callback()
            {
                @Override
                public void call(Object sender) {
                }
            };

            // When loadBanners returns false, onAdsUnavailable runs, and it is empty in this
            // class.
            if (AppServices.ads().loadBanners(this, getMainBanner(), autoPlay, getExtraBanner(), getExtraSecondBanner()) == false)
            {
                onAdsUnavailable();
            }
        }

        // A second DelayedStartCallback is scheduled 200 ms out for every user, full version or
        // not.
        Delay.run(this, 200L, new DelayedStartCallback(this)); // for delayed start game

        // The EscapeGameKey flag marks an online game that was left. The next launch counts it as
        // a played loss and takes 2 coins, so 10 coins become 8. It calls update with the current
        // level, clears the flag, and appends a history entry with -2 coins, -1 win points and the
        // current elo before saving stats and history.
        if (settings.prefs.getBoolean("EscapeGameKey", false))
        {
            // penalty for leaving an online game
            BlackFlyingEngine stats = settings.getStats();
            stats.gamesPlayed++;
            stats.coins -= 2;
            stats.losses++;
            stats.update(stats.level, true, 0.0F, 0);
            settings.setEscapeGame(false);

            SavedGameInfo gameInfo = new SavedGameInfo();
            gameInfo.PlayerName = "[" + settings.getResourceText(R.string.term_message_escape) + "]";
            gameInfo.PlayerELO = 0.0F;
            gameInfo.addedCoins = -2;
            gameInfo.addedELO = settings.getStats().elo;
            gameInfo.EndTime = TimeProvider.getInstance().now();
            gameInfo.addedWinPoints = -1;
            settings.getGamesHistory().add(gameInfo);
            settings.saveStats();

            settings.saveGamesHistory ();

            Toast.makeText(this, "Online game escape is applied. Don't cheet!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The client's a() is called only when a client exists and its b() check holds, and this
     * happens before the base class teardown.
     */
    @Override
    public void onDestroy () {
        InAppBilling inAppBilling = InAppBilling.getInstance();
        c.a.a.a.c_2 client = inAppBilling.billingClient;
        if (client != null && client.b()) {
            inAppBilling.billingClient.a();
        }

        super.onDestroy();
    }


    /**
     * A game in progress is written to preferences: the single-player flag, the position, the
     * first side, whether your pieces are white, the fresh-game flag and the serialized history,
     * followed by settings.saveState. Otherwise the saved position is cleared and the controller
     * goes offline. In both cases the controller is told about the stop.
     */
    @Override
    public void onStop ()
    {
        super.onStop();

        BoardGameSession session = getGame();
        // gameSession is null-checked before session.game is read, since session is the same
        // object cast to BoardGameSession.
        if (gameSession != null && session.game != null && session.game.status == GameStatus.Started)
        {
            BoardGame.State state = session.game.getState();
            settings.prefs.edit().putBoolean("SavedGameIsSinglePlayer", session.singlePlayer).commit();
            settings.setSavedPosition(state.position);
            settings.prefs.edit().putBoolean("SavedGameBeginWhites", state.firstSide == Side.WHITE).commit();
            // Unlike swapSides, this stores your actual side: true when you play white.
            settings.prefs.edit().putBoolean("SavedGameMyCheckersAreWhites", state.mySide == Side.WHITE).commit();
            settings.prefs.edit().putBoolean("SavedIsFreshGame", AppState.isFreshGame).commit();
            MoveHistory history = session.game.history;
            if (history != null)
                settings.prefs.edit().putString("ExtentedSavedGameHistory", history.serialize()).commit();
            settings.saveState();
        }
        else {
            // clear achieved game
            settings.setSavedPosition("");

            if (controller != null) {
                controller.setOnlineStatus(false);

                refreshButtons();
            }
        }

        if (controller != null)
            controller.onActivityStop();
    }

    @Override
    public void onPause ()
    {
        super.onPause();

        GameSession session = getGame();
        // Only goes offline when no game is in progress. A started game keeps its online status
        // through a pause.
        boolean gameStarted = gameSession != null && session.game != null && session.game.status == GameStatus.Started;
        if (!gameStarted && controller != null) {
            controller.setOnlineStatus(false);
            refreshButtons();
        }
    }

    @Override
    public void onResume ()
    {
        super.onResume();

        // Checks for a pending composed game on every return to the screen.
        restoreComposedGame();
    }

    public void onAdsUnavailable () {
    }

    /**
     * Reinitialises each toolbar button through the base-class init helpers. It then hides the
     * review, hint and save buttons, so each refresh hides those three again.
     */
    @Override
    public void refreshButtons ()
    {
        initNewGameButton (R.id.btnNewGame);
        initUndoButton (R.id.btnUndo);
        initSurrenderButton (R.id.btnSurrender);
        initProposeDrawButton (R.id.btnProposeDraw);
        initRematchButton (R.id.btnRematch);
        initChatButton (R.id.btnChat);
        initSettingsButton (R.id.btnSettings);
        initMenuButton (R.id.btnMenu);
        initDisconnectButton (R.id.btnDisconnect);
        hideReviewButton();
        hideHintButton();
        hideSaveButton();
    }

    /**
     * Casts the base gameSession field to GameSession. onCreate stores a GameSession there, and
     * all handlers reach the live game through this accessor.
     */
    public GameSession getGame ()
    {
        return (GameSession)gameSession;
    }

}
