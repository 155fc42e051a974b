// Stand-in for the Play Billing library's SKU details query task (shrunk name); no Play Store here.
package c.a.a.a;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class o implements Callable<Object> {
    m d;

    public o(d_2 client, String type, ArrayList<String> skus, m listener) {
        d = listener;
    }

    public Object call() {
        d.a(z.c, null);
        return null;
    }
}
