package browse;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.seltetor.now.android.ui.mobile.MainActivity;

import launch.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Home (phone): signed in, the home page shows the server's editorial rows. */
public class HomeTest extends AppCase {

    /**
     * Draws the window once, as the screen does each frame: the rows sit in a Compose host, which
     * lays out its Android views when it draws, and the host here does not draw by itself.
     */
    static void frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void homeShowsTheEditorialRows() throws Exception {
        signIn("viewer@example.com", "watch-123");
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean shown = waitFor(10, () -> {
            frame(screen);
            return shows(screen, "Series") && shows(screen, "Movies") && shows(screen, "Live Now");
        });
        assertTrue(texts(screen) + " " + server.requests(), shown);
    }
}
