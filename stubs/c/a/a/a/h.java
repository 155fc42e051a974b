// Stand-in for the Play Billing library's PendingPurchasesParams (shrunk name); no Play Store here.
package c.a.a.a;

public class h {
    public boolean a;

    public h(boolean a, boolean b, Object c) {
        this.a = a;
    }
}
