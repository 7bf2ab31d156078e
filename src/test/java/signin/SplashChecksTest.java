/*
 * Plays the splash screen's part against its view model: every state the LiveData emits is
 * recorded in order, and when the chain stops at a request the test does what the requested screen
 * would and calls the matching notify method. through clears the first-run and clock-notice stops
 * on the way, for up to six rounds. The last three tests start the real SplashActivity instead,
 * two of them against a server restarted on an edited copy of its data, and opens follows the
 * screens it starts for a result, handing each result back. JUnit makes a new instance per test,
 * so states and request start fresh each time.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;

import com.seltetor.now.android.model.profiles.Profile;
import com.seltetor.now.android.ui.leanback.TvDateMessageActivity;
import com.seltetor.now.android.ui.mobile.godzilla.GodzillaActivity;
import com.seltetor.now.android.ui.mobile.profiles.ProfileSelectionActivity;
import com.seltetor.now.android.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import app.splash.SplashViewModel;
import app.splash.SplashViewModelState;
import app.splash.SplashViewModelState.SPLASH_STATE;
import launch.AppCase;

/**
 * The splash's chain of checks, driven as the splash screen drives it (its view model, the
 * screens' answers handed back), against the server: where it stops for the user and what follows.
 */
public class SplashChecksTest extends AppCase {

    private final List<SplashViewModelState> states = new ArrayList<>();

    private SplashViewModel start() {
        androidx.test.core.app.ApplicationProvider.getApplicationContext();
        SplashViewModel model = new SplashViewModel();
        // observeForever needs no lifecycle owner, so every emission is recorded from the start,
        // including a value the LiveData already holds when the observer is added.
        model.getSplashStateLiveData().observeForever(states::add);
        return model;
    }

    private SPLASH_STATE last() {
        return states.get(states.size() - 1).getState();
    }

    /** Waits until the chain stops at one of the given states. */
    private SPLASH_STATE stopsAt(SPLASH_STATE... expected) {
        // The result of waitFor is not checked: on a timeout the latest state is returned and the
        // caller's assertion shows it.
        waitFor(10, () -> !states.isEmpty() && java.util.Arrays.asList(expected).contains(last()));
        return last();
    }

    /** Runs the first-run screen and hands it and the clock notice back as the splash does, until the chain stops elsewhere. */
    private SPLASH_STATE through(SplashViewModel model, SPLASH_STATE... expected) {
        List<SPLASH_STATE> stops = new ArrayList<>(java.util.Arrays.asList(expected));
        stops.add(SPLASH_STATE.FIRST_TIME_SYNC_CHECK_REQUEST);
        stops.add(SPLASH_STATE.DATETIME_CHECK_DONE);
        // Bounded at six rounds; for example, first-run screen, then clock notice, then the real
        // stop takes three. After six, whatever is latest is returned.
        for (int i = 0; i < 6; i++) {
            SPLASH_STATE at = stopsAt(stops.toArray(new SPLASH_STATE[0]));
            if (at == SPLASH_STATE.FIRST_TIME_SYNC_CHECK_REQUEST) {
                // The first-run screen loads the menus, then the splash is told.
                android.app.Activity first = org.robolectric.Robolectric.buildActivity(
                        com.seltetor.now.android.ui.splash.FirstTimeNoDataActivity.class).setup().get();
                assertTrue("the first-run screen does not finish", waitFor(10, first::isFinishing));
                model.notifyFirstTimeDone();
            } else if (at == SPLASH_STATE.DATETIME_CHECK_DONE && states.get(states.size() - 1).getData() != null) {
                model.notifyDateTimeNotificationDisplayed();
            } else if (at == SPLASH_STATE.DATETIME_CHECK_DONE) {
                // Without data the chain goes on by itself; waiting for it to leave keeps the next
                // stopsAt from ending at once on the same state.
                waitFor(10, () -> last() != SPLASH_STATE.DATETIME_CHECK_DONE);
            } else {
                return at;
            }
        }
        return last();
    }

    @Test
    public void signedOutStopsForLoginThenAForcedEditThenTheChoice() throws Exception {
        SplashViewModel model = start();
        // FINISHED is also accepted so that a chain which skips the login ends the wait and fails
        // on the comparison instead of timing out.
        assertEquals(SPLASH_STATE.LOGIN_CHECK_REQUEST, stopsAt(SPLASH_STATE.LOGIN_CHECK_REQUEST, SPLASH_STATE.FINISHED));

        String token = signIn("family@example.com", "family-456");
        model.notifyLoggedIn();
        assertEquals(SPLASH_STATE.PROFILE_EDIT_REQUEST, through(model, SPLASH_STATE.PROFILE_EDIT_REQUEST,
                SPLASH_STATE.PROFILE_SELECTION_REQUEST, SPLASH_STATE.FINISHED));
        // The edit request carries the Profile to edit as its data; the expected id names the
        // signed-in account's profile in the server's data.
        assertEquals("p-100002-1", ((Profile) states.get(states.size() - 1).getData()).getId());

        // The edit screen saves the profile; the chain runs again from the login check.
        call("PUT", "/api/cs-mobile/v7/profiles/p-100002-1", token, "{\"alias\":\"Frank\",\"avatarId\":\"av-2\"}");
        // After the save the next pass should no longer ask for an edit, so it is expected to stop
        // at the choice.
        model.notifyProfileEdited();
        assertEquals(SPLASH_STATE.PROFILE_SELECTION_REQUEST, through(model, SPLASH_STATE.PROFILE_EDIT_REQUEST,
                SPLASH_STATE.PROFILE_SELECTION_REQUEST, SPLASH_STATE.FINISHED));

        model.notifyProfileSelected();
        // Read without waiting: FINISHED is expected to be emitted during the notify call itself.
        assertEquals(SPLASH_STATE.FINISHED, last());
    }

    @Test
    public void profilesThatCannotBeLoadedDoNotHoldTheStartUp() throws Exception {
        signIn("viewer@example.com", "watch-123");
        SplashViewModel model = start();
        // The server goes away as the profile check begins.
        model.getSplashStateLiveData().observeForever(s -> {
            // This observer was added after the recorder; it stops the server as the profile fetch
            // begins, so that fetch fails.
            if (s.getState() == SPLASH_STATE.PROFILE_CHECK_PROGRESS) {
                server.stop();
            }
        });
        // PROFILE_SELECTION_REQUEST is allowed as a stop so that reaching it instead of FINISHED
        // fails the comparison.
        assertEquals(SPLASH_STATE.FINISHED, through(model, SPLASH_STATE.PROFILE_SELECTION_REQUEST, SPLASH_STATE.FINISHED));
        assertTrue(states.stream().anyMatch(s -> s.getState() == SPLASH_STATE.PROFILE_CHECK_DONE));
    }

    @Test
    public void aSecondMenuAnswerDuringTheProfileCheckWaitsForTheProfiles() throws Exception {
        signIn("viewer@example.com", "watch-123");
        SplashViewModel model = start();
        // The menu answers again while the profiles are being fetched, as a menu stream that
        // emits twice does.
        java.lang.reflect.Method menuDone = model.getSplashStateLiveData().getClass().getDeclaredMethod("notifyMenuRefreshDone");
        menuDone.setAccessible(true);
        model.getSplashStateLiveData().observeForever(s -> {
            if (s.getState() == SPLASH_STATE.PROFILE_CHECK_PROGRESS
                    && states.stream().filter(x -> x.getState() == SPLASH_STATE.PROFILE_CHECK_PROGRESS).count() == 1) {
                // Posted to the main looper so the answer arrives after this dispatch ends, while
                // the profiles are still being fetched, rather than inside the observer call.
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                    try {
                        menuDone.invoke(model.getSplashStateLiveData());
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                });
            }
        });
        assertEquals(SPLASH_STATE.PROFILE_SELECTION_REQUEST, through(model, SPLASH_STATE.PROFILE_SELECTION_REQUEST, SPLASH_STATE.FINISHED));
        // Always waits the full two seconds, since the condition is never true, giving an early
        // FINISHED time to show up.
        waitFor(2, () -> false);
        // Exactly two progress states: the second menu answer starts the profile check once more.
        assertEquals(2, states.stream().filter(x -> x.getState() == SPLASH_STATE.PROFILE_CHECK_PROGRESS).count());
        assertTrue("the splash finished before the profiles answered: " + states,
                states.stream().noneMatch(x -> x.getState() == SPLASH_STATE.FINISHED));
    }

    /** The server's data with config.json's text changed, served before the app starts. */
    private void serveWith(String from, String to) throws Exception {
        Path data = Files.createTempDirectory("data");
        for (Path file : Files.newDirectoryStream(Paths.get("stubs/server/data"))) {
            Files.copy(file, data.resolve(file.getFileName()));
        }
        String config = Files.readString(data.resolve("config.json"));
        // Fails if the text to change is absent, instead of serving the data unchanged.
        assertTrue(config.contains(from));
        Files.writeString(data.resolve("config.json"), config.replace(from, to));
        server.stop();
        // Port 0 lets the server take any free port; the property then points the app at its base
        // URL, which must happen before the splash is built.
        server = ApiServer.start(0, data, Clock.systemUTC());
        System.setProperty("app.server", server.baseUrl());
    }

    /**
     * The latest for-result request, kept after opens returns so a test can hand the found
     * screen's result back to the splash.
     */
    private ShadowActivity.IntentForResult request;

    /** Opens the screens that the splash starts for a result, handing back the results of those that finish, until it starts the given one. */
    private Activity opens(Activity splash, Class<? extends Activity> screen) throws Exception {
        // At most four screens are opened before the wanted one; after that the test fails.
        for (int i = 0; i < 4; i++) {
            assertTrue("the splash opens nothing", waitFor(10, () -> shadowOf(splash).peekNextStartedActivityForResult() != null));
            request = shadowOf(splash).getNextStartedActivityForResult();
            Activity opened = Robolectric.buildActivity(Class.forName(request.intent.getComponent().getClassName())
                    .asSubclass(Activity.class), request.intent).setup().get();
            if (screen.isInstance(opened)) {
                return opened;
            }
            assertTrue(opened + " does not finish", waitFor(10, opened::isFinishing));
            // Hands the finished screen's result back, as the framework would, so the splash moves
            // on to its next check.
            shadowOf(splash).receiveResult(request.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        }
        throw new AssertionError(screen + " is not opened");
    }

    @Test
    public void killSwitchShowsTheServersPage() throws Exception {
        serveWith("\"enabled\": false", "\"enabled\": true");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The kill switch is expected to start its page with a plain startActivity, not for a
        // result.
        assertTrue(waitFor(10, () -> shadowOf(splash).peekNextStartedActivity() != null));
        android.content.Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GodzillaActivity.class.getName(), next.getComponent().getClassName());
        GodzillaActivity page = Robolectric.buildActivity(GodzillaActivity.class, next).setup().get();
        // Fetches the URL the web view last loaded and checks the page's heading and text.
        String html = get(shadowOf(findWebView(page.getWindow().getDecorView())).getLastLoadedUrl());
        assertTrue(html, html.contains("We'll be right back") && html.contains("The service is down for scheduled maintenance."));
    }

    @Test
    public void anOlderVersionIsOfferedTheUpdate() throws Exception {
        serveWith("\"latest\": \"1.0.0\"", "\"latest\": \"3.0.0\"");
        signIn("viewer@example.com", "watch-123");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(waitFor(10, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        List<String> shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Update available"));
    }

    @Test
    public void aClockNotSetAutomaticallyIsNoticedThenTheStartGoesOn() throws Exception {
        signIn("viewer@example.com", "watch-123");
        android.content.Context app = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity notice = opens(splash, TvDateMessageActivity.class);
        assertTrue(texts(notice).toString(), shows(notice, "not set automatically"));
        tap(notice.getWindow().getDecorView(), "Continue");
        assertTrue(notice.isFinishing());
        // request still holds the notice's own request, stored by opens when it found the notice.
        shadowOf(splash).receiveResult(request.intent, shadowOf(notice).getResultCode(), shadowOf(notice).getResultIntent());
        // opens fails the test unless the profile selection is started within four screens.
        opens(splash, ProfileSelectionActivity.class);
    }
}
