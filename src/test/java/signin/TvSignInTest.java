/*
 * On the TV layout, loads the server's flags once, starts the splash from a launcher intent and
 * expects the code sign-in screen. confirmOnPhone then does what a signed-in phone would: it signs
 * in over HTTP, takes the access token from the reply and posts the shown code with it. The TV
 * screen is expected to finish with RESULT_OK and a stored session. After that, the splash, given
 * that result, asks for the profile to be named.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.ui.leanback.authentication.LoginActivity;
import com.seltetor.now.android.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.injection.ConnectAuthModule;
import app.network2.NetworkProvider;
import launch.AppCase;

/** TV: the launcher leads to the one-time-code sign-in, which a signed-in phone confirms. */
public class TvSignInTest extends AppCase {

    /** What a signed-in phone does with the code the TV shows: answers the HTTP status. */
    private int confirmOnPhone(String code) throws Exception {
        HttpURLConnection signIn = (HttpURLConnection) new URL(server.baseUrl() + "/registration/signin").openConnection();
        signIn.setRequestMethod("POST");
        signIn.setDoOutput(true);
        signIn.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = signIn.getOutputStream()) {
            out.write("{\"email\":\"family@example.com\",\"password\":\"family-456\"}".getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, so a refused sign-in fails the test here.
        String tokens = new String(signIn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The regex keeps only the accessToken value; since the dot does not match line breaks the
        // reply must be on one line, and without the key the whole reply is kept.
        String access = tokens.replaceAll(".*\"accessToken\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        HttpURLConnection verify = (HttpURLConnection) new URL(server.baseUrl() + "/api/lean-back-otp/device/verification").openConnection();
        verify.setRequestMethod("POST");
        verify.setDoOutput(true);
        verify.setRequestProperty("Content-Type", "application/json");
        verify.setRequestProperty("Authorization", "Bearer " + access);
        try (OutputStream out = verify.getOutputStream()) {
            out.write(("{\"userCode\":\"" + code + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Only the status is returned; 200 means the code was accepted.
        return verify.getResponseCode();
    }

    private static String shownCode(Activity login) {
        TextView code = login.findViewById(app.resources7.ViewIds.tv_login_otp_text);
        return code.getText().toString();
    }

    @Test
    public void tvStartShowsACodeThatAPhoneConfirms() throws Exception {
        television();
        // A TV that has fetched the server's flags once (they turn the web sign-in off).
        java.util.concurrent.atomic.AtomicBoolean synced = new java.util.concurrent.atomic.AtomicBoolean();
        // Completion sets the flag; an error is rethrown as an AssertionError on the emitting
        // thread.
        NetworkProvider.INSTANCE.getSettingsStore().syncSettings(null, false).subscribe(() -> synced.set(true), e -> { throw new AssertionError(e); });
        assertTrue("the flags do not load", waitFor(10, synced::get));
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent next = Flow.nextStarted(splash);
        assertNotNull("the splash opens no screen", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // A five-character text is taken as the code having arrived on screen.
        assertTrue("no code shown", waitFor(10, () -> shownCode(login).length() == 5));
        assertEquals(200, confirmOnPhone(shownCode(login)));

        assertTrue("the TV sign-in does not finish", waitFor(10, login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(ConnectAuthModule.getRepository(ApplicationProvider.getApplicationContext()).isUserLoggedIn());

        // Hands back RESULT_OK as the framework would, so the splash continues.
        shadowOf(splash).receiveResult(next, Activity.RESULT_OK, null);
        Intent after = Flow.nextAfterFirstRun(splash);
        assertNotNull("nothing follows the TV sign-in", after);
        // The account's only profile must be named first.
        assertEquals("com.seltetor.now.android.ui.leanback.profiles.ProfileEditActivity", after.getComponent().getClassName());
    }
}
