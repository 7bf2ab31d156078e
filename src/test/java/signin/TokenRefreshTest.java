/*
 * Runs the sign-in against a server whose clock the test shifts, so tokens issued in the shifted
 * past have run out by the server's present. Each test subscribes to fetchAuthSingle on the io
 * scheduler with one AtomicReference taking either the value or the error, then tells them apart
 * by type. A String token follows a refresh. A retrofit HttpException follows a refused refresh.
 * ConnectNotLoggedInException follows when nothing is stored.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import apiserver.ApiServer;

import org.junit.Before;
import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.concurrent.atomic.AtomicReference;

import app.ads.ConnectAuthSession;
import app.injection.ConnectAuthModule;
import com.velraro.android.connectlitecontrols.exceptions.ConnectNotLoggedInException;
import io.reactivex.schedulers.Schedulers;
import launch.AppCase;

/** An access token that has run out is exchanged for a new one before a call is made. */
public class TokenRefreshTest extends AppCase {

    /** The server's clock, set back or forward by the test. */
    private static final class ShiftedClock extends Clock {
        /**
         * volatile because the test writes it while the server's threads read it; a negative shift
         * puts the server in the past.
         */
        volatile Duration shift = Duration.ZERO;

        @Override
        public ZoneId getZone() {
            return ZoneOffset.UTC;
        }

        @Override
        public Clock withZone(ZoneId zone) {
            // The zone stays UTC; the shift is the clock's only setting.
            return this;
        }

        @Override
        public Instant instant() {
            // For example, a shift of minus two hours makes the server's now two hours before the
            // real one.
            return Instant.now().plus(shift);
        }
    }

    private final ShiftedClock clock = new ShiftedClock();

    @Before
    public void serverWithItsOwnClock() throws Exception {
        server.stop();
        // Port 0 takes any free port; the property points the app at the new server before any
        // test signs in.
        server = ApiServer.start(0, null, clock);
        System.setProperty("app.server", server.baseUrl());
    }

    private int userInfo(String accessToken) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/user/info").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + accessToken);
        // Only the status is read: 401 for the expired token, 200 for a current one.
        return c.getResponseCode();
    }

    @Test
    public void anExpiredAccessTokenIsRefreshed() throws Exception {
        // Tokens are issued two hours back; the access token is expected to have expired by now,
        // the refresh token not.
        clock.shift = Duration.ofHours(-2);
        signIn("viewer@example.com", "watch-123");
        clock.shift = Duration.ZERO;
        ConnectAuthSession session = ConnectAuthModule.getRepository(ApplicationProvider.getApplicationContext());
        String expired = session.getAccessToken();
        assertNotNull(expired);
        assertEquals(401, userInfo(expired));

        AtomicReference<Object> result = new AtomicReference<>();
        // Both success and error go to result, so it holds either a String token or a Throwable.
        session.fetchAuthSingle().subscribeOn(Schedulers.io()).subscribe(result::set, result::set);
        assertTrue("no token", waitFor(10, () -> result.get() != null));

        assertTrue(String.valueOf(result.get()), result.get() instanceof String);
        assertNotEquals(expired, result.get());
        assertEquals(200, userInfo((String) result.get()));
        assertEquals(result.get(), session.getAccessToken());
    }

    @Test
    public void aRefusedRefreshSignsTheUserOutAndRestarts() throws Exception {
        // Signed in more than a month ago: the refresh token has run out as well.
        clock.shift = Duration.ofDays(-31);
        signIn("viewer@example.com", "watch-123");
        clock.shift = Duration.ZERO;
        ConnectAuthSession session = ConnectAuthModule.getRepository(ApplicationProvider.getApplicationContext());
        assertTrue(session.isUserLoggedIn());

        AtomicReference<Object> result = new AtomicReference<>();
        session.fetchAuthSingle().subscribeOn(Schedulers.io()).subscribe(result::set, result::set);
        // Plain waiting: the restart that the app then schedules on the main looper ends the process.
        for (int i = 0; i < 100 && result.get() == null; i++) {
            // A hundred sleeps of 100 ms bound the wait at ten seconds.
            Thread.sleep(100);
        }

        assertTrue(String.valueOf(result.get()), result.get() instanceof retrofit2.HttpException);
        assertEquals(401, ((retrofit2.HttpException) result.get()).code());
        assertFalse("still signed in after the refresh was refused", session.isUserLoggedIn());
    }

    @Test
    public void noStoredTokenEndsWithNotLoggedIn() throws Exception {
        ConnectAuthSession session = ConnectAuthModule.getRepository(ApplicationProvider.getApplicationContext());
        // No signIn in this test, so nothing is stored.
        assertFalse(session.isUserLoggedIn());

        AtomicReference<Object> result = new AtomicReference<>();
        session.fetchAuthSingle().subscribeOn(Schedulers.io()).subscribe(result::set, result::set);
        assertTrue("the token request never ended", waitFor(10, () -> result.get() != null));

        assertTrue(String.valueOf(result.get()), result.get() instanceof ConnectNotLoggedInException);
    }
}
