/*
 * Takes a result g and, when its field a is 0, stores the d_2 client this listener was built with
 * as InAppBilling's billingClient.
 */
package base.services.monetization.core;

import c.a.a.a.d_2;
import c.a.a.a.g;

public class BillingStateListener {
    InAppBilling billing;
    d_2 client;

    public BillingStateListener(InAppBilling billing, d_2 client) {
        this.billing = billing;
        this.client = client;
    }

    public void a(g result) {
        if (result.a == 0) {
            billing.billingClient = client;
        }
    }
}
