/*
 * Holds advertising state: the activity, interstitial unit ids, callbacks and the banner
 * container. The manager counts as enabled once attach or loadInterstitial has stored an activity.
 * loadInterstitial only records its arguments, and showInterstitial passes control straight back
 * through the caller's callback, with this manager as sender.
 */
package base.services.monetization.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import base.util.Callback;

public class AdsManager {
    public Activity activity;
    public boolean interstitialEnabled;
    public boolean reloadPending;
    public String adUnitId;
    public String secondAdUnitId;
    public Callback closeCallback;
    public Callback bannerCallback;
    public ViewGroup bannerContainer;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public boolean isEnabled() {
        return activity != null;
    }

    public void loadInterstitial(Activity activity, String adUnitId, String secondAdUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.secondAdUnitId = secondAdUnitId;
    }

    public void showInterstitial(Callback callback) {
        callback.call(this);
    }

    public boolean loadBanners(Activity activity, AdView main, boolean autoPlay, AdView extra, AdView extraSecond) {
        // Stores main's parent as the banner container and returns false, so main must not be
        // null.
        bannerContainer = (ViewGroup) main.getParent();
        return false;
    }
}
