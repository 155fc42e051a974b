/*
 * Empty callback implementation: the constructor drops its billing argument and ignores each
 * result passed in.
 */
package base.services.monetization.core;

import java.util.List;

import c.a.a.a.g;
import c.a.a.a.m;

public class SkuDetailsListener implements m {
    public SkuDetailsListener(InAppBilling billing) {
    }

    public void a(g result, List<?> details) {
    }
}
