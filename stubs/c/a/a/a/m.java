// Stand-in for the Play Billing library's SkuDetailsResponseListener (shrunk name); no Play Store here.
package c.a.a.a;

import java.util.List;

public interface m {
    void a(g result, List<?> details);
}
