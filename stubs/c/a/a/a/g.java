// Stand-in for the Play Billing library's BillingResult (shrunk name); no Play Store here.
package c.a.a.a;

public class g {
    public int a;

    public g(int a) {
        this.a = a;
    }
}
