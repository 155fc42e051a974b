/*
 * Process-wide billing holder: getInstance returns one eagerly created object whose public fields
 * hold the client, settings, activity, product id and purchase listener. BillingStateListener
 * fills billingClient.
 */
package base.services.monetization.core;

import android.app.Activity;

import c.a.a.a.c_2;

import base.ui.games.GameSettings;

public class InAppBilling {
    public interface PurchaseListener {
    }

    static final InAppBilling instance = new InAppBilling();

    public c_2 billingClient;
    public GameSettings settings;
    public Activity activity;
    public String productId;
    public PurchaseListener purchaseListener;

    public static InAppBilling getInstance() {
        return instance;
    }
}
