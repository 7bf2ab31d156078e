/*
 * Starts the launcher signed out and follows the splash to the login screen, whose WebView loads
 * the server's sign-in page. Tests take the redirect the server gives for a submitted form and
 * pass it to the WebView client's shouldOverrideUrlLoading, as a page load would. They then check
 * what the login screen and the auth repository do with a right or a wrong password. openLogin
 * keeps the splash in a field, so that a test can hand the login result back to it and see what
 * comes next.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.ui.mobile.login.ConnectLoginActivity;
import com.seltetor.now.android.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.injection.ConnectAuthModule;
import launch.AppCase;

/** Phone: signed-out start to the sign-in page, and signing in on it. */
public class PhoneSignInTest extends AppCase {

    /**
     * Set by openLogin and read after the login screen finishes, so each test must call openLogin
     * first.
     */
    private Activity splash;

    /** Starts the launcher signed out and opens the login screen it asks for. */
    private ActivityController<ConnectLoginActivity> openLogin() throws Exception {
        splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent login = Flow.nextStarted(splash);
        assertNotNull("the splash opens no screen", login);
        assertEquals(ConnectLoginActivity.class.getName(), login.getComponent().getClassName());
        // Returning the controller instead of the activity lets tests read the intent the login
        // screen was built with, which receiveResult needs.
        return Robolectric.buildActivity(ConnectLoginActivity.class, login).setup();
    }

    @Test
    public void signedOutStartShowsTheServersSignInPage() throws Exception {
        ConnectLoginActivity login = openLogin().get();
        WebView web = findWebView(login.getWindow().getDecorView());
        assertNotNull(web);
        String url = shadowOf(web).getLastLoadedUrl();
        // The address must start at the test server's sign-in path and carry a redirect_uri,
        // because the redirect later comes back through that address.
        assertTrue(url, url.startsWith(server.baseUrl() + "/registration/signin?"));
        assertTrue(url, url.contains("redirect_uri="));
        // Fetching the address directly checks that the server answers with a form that has a
        // password field.
        String page = get(url);
        assertTrue(page, page.contains("<form") && page.contains("name=\"password\""));
    }

    @Test
    public void signInSavesTheTokensAndGoesOnToTheProfiles() throws Exception {
        ActivityController<ConnectLoginActivity> controller = openLogin();
        ConnectLoginActivity login = controller.get();
        WebView web = findWebView(login.getWindow().getDecorView());
        // submitSignIn posts the credentials for the loaded address and returns the redirect the
        // server answers with.
        String redirect = submitSignIn(shadowOf(web).getLastLoadedUrl(), "viewer@example.com", "watch-123");

        // The client must claim the redirect by returning true. The screen must then finish with
        // RESULT_OK and store the signed-in login id.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(ConnectAuthModule.getRepository(ApplicationProvider.getApplicationContext()).isUserLoggedIn());
        assertEquals("viewer@example.com",
                ConnectAuthModule.getRepository(ApplicationProvider.getApplicationContext()).getLoginId());
        // The sign-in's handler schedules the user-info work, which WorkManager runs.
        waitFor(10, () -> server.requests().stream().anyMatch(r -> r.matches("GET /api/user/info.* 200")));
        // The boolean that waitFor returns is ignored; this assert repeats the check with the
        // request log as its message.
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.matches("GET /api/user/info.* 200")));

        // Handing RESULT_OK back to the splash lets it move on. After any first run, the next
        // screen must be profile selection.
        shadowOf(splash).receiveResult(controller.getIntent(), Activity.RESULT_OK, null);
        Intent next = Flow.nextAfterFirstRun(splash);
        assertNotNull("nothing follows the sign-in", next);
        assertEquals("com.seltetor.now.android.ui.mobile.profiles.ProfileSelectionActivity", next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordEndsTheStartWithTheError() throws Exception {
        ActivityController<ConnectLoginActivity> controller = openLogin();
        ConnectLoginActivity login = controller.get();
        WebView web = findWebView(login.getWindow().getDecorView());
        String redirect = submitSignIn(shadowOf(web).getLastLoadedUrl(), "viewer@example.com", "wrong");

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
        assertTrue(login.isFinishing());
        assertFalse(ConnectAuthModule.getRepository(ApplicationProvider.getApplicationContext()).isUserLoggedIn());

        // The failed login's result code and intent go back to the splash. The splash must then
        // finish, and its latest toast must name invalid_credentials.
        shadowOf(splash).receiveResult(controller.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        waitFor(10, splash::isFinishing);
        assertTrue("the splash stays after a failed sign-in", splash.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("invalid_credentials"));
    }
}
