/*
 * Two sign-out checks on the phone layout, each starting from the inherited signIn helper. The
 * first taps the confirm button on the logout screen, waits for that screen to start another
 * activity, and checks three things: the splash is started, the session reports signed out, and
 * the stored id claims are gone. The second clears the session through the account service alone,
 * with no screen involved. It then checks the sign-in flag, refresh token and login id on the
 * session object taken beforehand.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.multichoice.gotv.R;
import com.seltetor.now.android.ui.mobile.settings.LogoutActivity;
import com.seltetor.now.android.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

import app.ads.ConnectAuthSession;
import app.injection.ConnectAuthModule;
import app.injection.ServiceLocator;
import launch.AppCase;
import token.AccessTokenProvider;

/** Phone: signing out forgets the tokens and the user's id token claims and starts the app again at its launcher. */
public class SignOutTest extends AppCase {

    @Test
    public void signingOutForgetsTheSessionAndRestarts() throws Exception {
        signIn("viewer@example.com", "watch-123");
        assertTrue(ConnectAuthModule.getRepository(ApplicationProvider.getApplicationContext()).isUserLoggedIn());
        // Created while signed in, so the non-null id below proves claims were stored; the same
        // provider is asked again after sign-out.
        AccessTokenProvider tokens = new AccessTokenProvider(ApplicationProvider.getApplicationContext());
        assertNotNull(tokens.getConnectId());

        // visible() attaches the window so the confirm button can take a click.
        Activity logout = Robolectric.buildActivity(LogoutActivity.class).setup().visible().get();
        logout.findViewById(R.id.buttonConfirmLogout).performClick();
        // Sign-out waits (up to ten seconds) for the downloads to be removed first.
        waitFor(10, () -> shadowOf(logout).peekNextStartedActivity() != null);
        Intent next = Flow.nextStarted(logout);

        // If no intent was started, the message also reports whether the sign-out itself took
        // place, telling a missing restart from a missing sign-out.
        assertNotNull("signing out restarts nothing; signed in: " + ConnectAuthModule.getRepository(ApplicationProvider.getApplicationContext()).isUserLoggedIn(), next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(ConnectAuthModule.getRepository(ApplicationProvider.getApplicationContext()).isUserLoggedIn());
        assertNull("the id token's claims outlive the sign-out", tokens.getConnectId());
    }

    @Test
    public void clearingTheSessionForgetsTheTokens() throws Exception {
        signIn("viewer@example.com", "watch-123");
        // Taken before clearing, so the assertions below read the state of this same session
        // object.
        ConnectAuthSession session = ConnectAuthModule.getRepository(ApplicationProvider.getApplicationContext());
        assertTrue(session.isUserLoggedIn());

        ServiceLocator.getContainer().getAccountService().clearSession();

        assertFalse("still signed in after the session was cleared", session.isUserLoggedIn());
        assertNull(session.getRefreshToken());
        assertNull(session.getLoginId());
    }
}
