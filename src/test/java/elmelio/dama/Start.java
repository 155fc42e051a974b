/*
 * Launches the game activity under Robolectric, saves a PNG of its whole window, then prints the
 * text of the shown views and the side to move. main runs this test and exits with 0 on success
 * and 1 otherwise.
 */
package elmelio.dama;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

public class Start {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Run.class).wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode lets draw put real pixels into the bitmap.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            // setup() takes the activity through create, start, resume and visible, so the decor
            // view is laid out with a non-zero size, which createBitmap requires.
            DamaAppActivity activity = Robolectric.buildActivity(DamaAppActivity.class).setup().get();
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must already exist, or opening the stream throws.
            try (FileOutputStream out = new FileOutputStream("target/dama.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: target/dama.png");
            print(root);
            System.out.println("To move: " + activity.getGame().game.activePlayer.side);
        }

        private static void print(View view) {
            // A hidden or gone view is skipped together with all its children.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("[" + ((TextView) view).getText() + "]");
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
