/*
 * On the TV layout with no earlier settings sync, the splash started from a launcher intent should
 * open the web sign-in screen, whose view tree must hold a web view.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.seltetor.now.android.ui.leanback.LeanbackWebActivity;
import com.seltetor.now.android.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import launch.AppCase;

/** TV: the very first start, before the server's flags are known, opens the web sign-in screen. */
public class TvFirstStartTest extends AppCase {
    @Test
    public void firstStartOpensTheWebSignIn() throws Exception {
        television();
        // The launcher action and category are set on the intent as a real launch would carry
        // them.
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent next = Flow.nextStarted(splash);
        assertNotNull("the splash opens no screen", next);
        assertEquals(LeanbackWebActivity.class.getName(), next.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(LeanbackWebActivity.class, next).setup().get();
        assertNotNull(findWebView(web.getWindow().getDecorView()));
    }
}
