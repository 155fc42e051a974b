// Stand-in for the Play Billing library's log-event factory (shrunk name); no Play Store here.
package c.a.a.a;

public class y {
    public static int[] a(int type) {
        return new int[] {type};
    }

    public static int[] a(int reason, int type, g result) {
        return new int[] {type, reason, result.a};
    }
}
