// Stand-in for the Play Billing library's BillingResult constants (shrunk name); no Play Store here.
package c.a.a.a;

public class z {
    public static final g k = new g(0);
    public static final g c = new g(3);
    public static final g d = new g(5);
    public static final g f = new g(5);
    public static final g l = new g(-1);
}
