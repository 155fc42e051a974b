// Stand-in for the Play Billing library's BillingResult (shrunk name); no Play Store here.
package c.a.a.a;

public class g {
    public int a;
    public String b;

    public g(int a, String b) {
        this.a = a;
        this.b = b;
    }
}
