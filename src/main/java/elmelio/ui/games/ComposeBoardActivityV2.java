package elmelio.ui.games;

import android.app.Activity;

public class ComposeBoardActivityV2 extends Activity {
}
