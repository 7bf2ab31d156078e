/*
 * Checks sign-out twice, each ending when the splash is started: once from the sign-out page alone
 * and once from Settings leading to it. It also checks that the smart-card page loads its address
 * with the given token, both in the query and in a header. Each test first makes the first profile
 * current.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.seltetor.now.android.ui.mobile.LinkSmartCardActivity;
import com.seltetor.now.android.ui.mobile.settings.LogoutActivity;
import com.seltetor.now.android.ui.mobile.settings.SettingsActivity;
import com.seltetor.now.android.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.injection.ServiceLocator;
import app.resources3.ViewIds;

/** Signing out from settings, and the smart-card page opened with the user's session. */
public class SignOutAndSmartCardTest extends launch.AppCase {

    @Test
    public void signOutEndsTheSessionAndRestartsTheApp() throws Exception {
        Session.firstProfile(server.baseUrl(), signIn("viewer@example.com", "watch-123"));
        Activity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        // The tap starts the sign-out work, and the waits below check its results.
        tap(logout.getWindow().getDecorView(), "Sign out");
        // Sign-out waits up to 10 s for the downloads to be removed.
        assertTrue(waitFor(10, () -> !ServiceLocator.getContainer().getAnalyticsClient().isLoggedIn())
                || waitFor(10, () -> !ServiceLocator.getContainer().getAnalyticsClient().isLoggedIn()));
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it
        // and check it.
        assertTrue(waitFor(10, () -> shadowOf(logout).peekNextStartedActivity() != null));
        assertEquals(SplashActivity.class.getName(), shadowOf(logout).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signOutFromTheSettingsScreenRestartsTheApp() throws Exception {
        // A second account is used here, so sign-out is checked for more than one sign-in.
        Session.firstProfile(server.baseUrl(), signIn("lapsed@example.com", "lapsed-789"));
        // The settings screen stays open under the sign-out page and hears the preferences cleared.
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(waitFor(10, () -> texts(settings.getWindow().getDecorView()).contains("Log out")));
        tap(settings.getWindow().getDecorView(), "Log out");
        // The sign-out page is built from the intent Settings started, so it gets the same extras
        // as in the app.
        Activity logout = Robolectric.buildActivity(LogoutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        tap(logout.getWindow().getDecorView(), "Sign out");
        // This path is given 20 seconds, twice the wait of the first test.
        assertTrue(waitFor(20, () -> shadowOf(logout).peekNextStartedActivity() != null));
        assertEquals(SplashActivity.class.getName(), shadowOf(logout).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smartCardPageCarriesTheSession() throws Exception {
        Session.firstProfile(server.baseUrl(), signIn("viewer@example.com", "watch-123"));
        Activity from = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        // start builds and sends the intent from the given activity, and the page is then built
        // from that intent.
        LinkSmartCardActivity.start(from, "cs-123");
        Intent start = shadowOf(from).getNextStartedActivity();
        Activity card = Robolectric.buildActivity(LinkSmartCardActivity.class, start).setup().get();
        WebView web = card.findViewById(ViewIds.smartcard_web);
        // The token appears twice: as access_token in the loaded address, which is built on the
        // test server's base URL, and as the header checked below.
        assertEquals(server.baseUrl() + "/4.1/dstvnowapp/smartcards?access_token=cs-123", shadowOf(web).getLastLoadedUrl());
        assertEquals("cs-123", shadowOf(web).getLastAdditionalHttpHeaders().get("X-Access-Token"));
    }
}
