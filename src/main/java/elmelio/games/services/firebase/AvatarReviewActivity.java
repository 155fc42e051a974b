package elmelio.games.services.firebase;

import android.app.Activity;

public class AvatarReviewActivity extends Activity {
}
