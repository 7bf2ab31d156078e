package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltetor.now.android.model.profiles.Profile;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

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
        model.getSplashStateLiveData().observeForever(states::add);
        return model;
    }

    private SPLASH_STATE last() {
        return states.get(states.size() - 1).getState();
    }

    /** Waits until the chain stops at one of the given states. */
    private SPLASH_STATE stopsAt(SPLASH_STATE... expected) {
        waitFor(10, () -> !states.isEmpty() && java.util.Arrays.asList(expected).contains(last()));
        return last();
    }

    /** Runs the first-run screen and hands it and the clock notice back as the splash does, until the chain stops elsewhere. */
    private SPLASH_STATE through(SplashViewModel model, SPLASH_STATE... expected) {
        List<SPLASH_STATE> stops = new ArrayList<>(java.util.Arrays.asList(expected));
        stops.add(SPLASH_STATE.FIRST_TIME_SYNC_CHECK_REQUEST);
        stops.add(SPLASH_STATE.DATETIME_CHECK_DONE);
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
        assertEquals(SPLASH_STATE.LOGIN_CHECK_REQUEST, stopsAt(SPLASH_STATE.LOGIN_CHECK_REQUEST, SPLASH_STATE.FINISHED));

        String token = signIn("family@example.com", "family-456");
        model.notifyLoggedIn();
        assertEquals(SPLASH_STATE.PROFILE_EDIT_REQUEST, through(model, SPLASH_STATE.PROFILE_EDIT_REQUEST,
                SPLASH_STATE.PROFILE_SELECTION_REQUEST, SPLASH_STATE.FINISHED));
        assertEquals("p-100002-1", ((Profile) states.get(states.size() - 1).getData()).getId());

        // The edit screen saves the profile; the chain runs again from the login check.
        call("PUT", "/api/cs-mobile/v7/profiles/p-100002-1", token, "{\"alias\":\"Frank\",\"avatarId\":\"av-2\"}");
        model.notifyProfileEdited();
        assertEquals(SPLASH_STATE.PROFILE_SELECTION_REQUEST, through(model, SPLASH_STATE.PROFILE_EDIT_REQUEST,
                SPLASH_STATE.PROFILE_SELECTION_REQUEST, SPLASH_STATE.FINISHED));

        model.notifyProfileSelected();
        assertEquals(SPLASH_STATE.FINISHED, last());
    }

    @Test
    public void profilesThatCannotBeLoadedDoNotHoldTheStartUp() throws Exception {
        signIn("viewer@example.com", "watch-123");
        SplashViewModel model = start();
        // The server goes away as the profile check begins.
        model.getSplashStateLiveData().observeForever(s -> {
            if (s.getState() == SPLASH_STATE.PROFILE_CHECK_PROGRESS) {
                server.stop();
            }
        });
        assertEquals(SPLASH_STATE.FINISHED, through(model, SPLASH_STATE.PROFILE_SELECTION_REQUEST, SPLASH_STATE.FINISHED));
        assertTrue(states.stream().anyMatch(s -> s.getState() == SPLASH_STATE.PROFILE_CHECK_DONE));
    }
}
