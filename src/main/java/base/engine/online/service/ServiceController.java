/*
 * Controller that adds StatsStore, whose reset zeroes games, wins, losses and coins, puts Elo back
 * to 1200, saves, and publishes the rating under the player's name.
 */
package base.engine.online.service;

import android.app.Activity;

import base.engine.board.BlackFlyingEngine;
import base.engine.online.Controller;
import elmelio.games.services.firebase.Backend;

public class ServiceController extends Controller {
    public class StatsStore {
        public void reset() {
            BlackFlyingEngine stats = settings.getStats();
            stats.gamesPlayed = stats.wins = stats.losses = stats.coins = 0;
            stats.elo = 1200;
            settings.saveStats();
            // Needs a signed-in player; the level is left as it is.
            Backend.ratings.put(player.PlayerName, stats.elo);
        }
    }

    public final StatsStore statsStore = new StatsStore();

    public ServiceController(Activity activity) {
        super(activity);
    }
}
