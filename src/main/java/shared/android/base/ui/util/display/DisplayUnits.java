/*
 * Converts dp to pixels by the display density factor; 10 dp at density 2.0 gives 20 px.
 */
package shared.android.base.ui.util.display;

import android.content.Context;

public class DisplayUnits {
    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
