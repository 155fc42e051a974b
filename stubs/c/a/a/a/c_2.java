// Stand-in for the Play Billing library's BillingClient (shrunk name); no Play Store here.
package c.a.a.a;

public abstract class c_2 {
    public abstract boolean b();

    public abstract void a();
}
