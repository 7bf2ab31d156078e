package browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.tv.TvContract;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.ui.leanback.MainActivity;

import app.events.EventBus;
import app.injection.ServiceLocator;
import app.menu.ui.IndexPair;
import app.menu.ui.MenuViewModel;
import app.res.StringResources;
import app.resources7.ViewIds;
import launch.AppCase;
import launch.LaunchScreen;
import session.LogoutEvent;
import ui.eventinfo.ExtendedEventInfoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * TV browse: signed in, the TV home shows the server's editorial rows, each entry of the served
 * menu opens its screen and keeps it, the menu's voice Search finds catch-up shows, the remote moves
 * through Live TV's genres and channels and opens a channel, and the shows being watched are
 * recommended on the TV's home screen; the remote reaches each entry of the menu, which keeps the focus
 * while the remote moves along it; and a logout posted once the home has been to the background and
 * back signs the user out.
 */
@Config(qualifiers = "television")
public class TvBrowseTest extends AppCase {

    @Test
    public void tvHomeShowsTheEditorialRows() throws Exception {
        signIn("viewer@example.com", "watch-123");
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean shown = waitFor(10, () -> {
            frame(screen);
            return shows(screen, "Series") && shows(screen, "Movies");
        });
        assertTrue(texts(screen) + " " + server.requests(), shown);
    }

    /**
     * A channel's info card open while the TV home is made again (its process restarted): the
     * card, whose channel stayed with the old screen, closes instead of stopping the app.
     */
    @Test
    public void channelInfoClosesWhenTheScreenIsMadeAgain() throws Exception {
        signIn("viewer@example.com", "watch-123");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        ChannelItem channel = new ChannelItem();
        channel.setNumber(101);
        ExtendedEventInfoFragment.show(screen.get().getSupportFragmentManager(), channel, false, false, false, null);
        ShadowLooper.idleMainLooper();
        assertTrue(((ExtendedEventInfoFragment) screen.get().getSupportFragmentManager()
                .findFragmentByTag("ExtendedEventInfoFragment")).getDialog().isShowing());

        screen.recreate();
        ShadowLooper.idleMainLooper();
        assertFalse(screen.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ExtendedEventInfoFragment));
    }

    @Test
    public void eachMenuEntryOpensItsScreenAndKeepsIt() throws Exception {
        television();
        signIn("viewer@example.com", "watch-123");
        // The menu is fetched and cached as the splash does; a remote, not touch, moves the focus.
        ServiceLocator.getContainer().createBookmarkStatusStore().observePlaylistResult().toBlocking().first();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(texts(screen).toString(), waitFor(10, () -> shows(screen, "Settings")));
        assertFalse("a TV is offered no downloads", shows(screen, "Downloads"));
        String[][] entries = {{"Live TV", "ChannelsFragment"}, {"Search", "SearchFragment"},
                {"My List", "WatchlistGridFragment"}, {"Settings", "SettingsFragment"}, {"Home", "EditorialBrowseFragment"}};
        for (String[] entry : entries) {
            View item = find(screen.getWindow().getDecorView(), v -> v instanceof TextView && v.isFocusable()
                    && entry[0].contentEquals(((TextView) v).getText()));
            assertTrue("no " + entry[0] + " in the menu: " + texts(screen), item != null && item.requestFocus(View.FOCUS_RIGHT));
            waitFor(3, () -> false);
            assertEquals(entry[0], entry[1], screen.getSupportFragmentManager().findFragmentById(ViewIds.base_container).getClass().getSimpleName());
        }
    }

    @Test
    public void aLogoutAfterTheHomeCameBackSignsOut() throws Exception {
        signIn("viewer@example.com", "watch-123");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // to the background and back, as when another screen covered the home
        home.pause().stop().restart().start().resume();
        EventBus.getInstance().post(new LogoutEvent());
        MainActivity screen = home.get();
        assertTrue(server.requests().toString(), waitFor(20, screen::isFinishing));
        assertEquals(ServiceLocator.getContainer().getNavigator(screen).getDetailClass().getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tvSearchShowsTheMatchingCatchUpShows() throws Exception {
        signIn("viewer@example.com", "watch-123");
        // In touch mode the menu's first entry does not take the focus (and with it the screen)
        // as the window lays out; Search is chosen as the menu's selection hands it on.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(texts(screen).toString(), waitFor(10, () -> shows(screen, "Search")));
        new ViewModelProvider(screen).get(MenuViewModel.class).publishNavigation(new IndexPair(StringResources.nav_search, -1));
        // The search opens on voice input; the recognizer hands back what was said.
        assertTrue(waitFor(10, () -> shadowOf(screen).peekNextStartedActivityForResult() != null));
        Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Collections.singletonList("Harbour")));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, spoken);
        boolean shown = waitFor(60, () -> {
            frame(screen);
            return shows(screen, "Catch Up") && shows(screen, "Harbour Lights");
        });
        assertTrue(texts(screen) + " " + server.requests(), shown);
    }

    @Test
    public void theRemoteMovesThroughLiveTvGenresAndChannelsAndOpensAChannel() throws Exception {
        LaunchScreen start = new LaunchScreen();
        start.start(true);
        for (String command : new String[] {"submit email=viewer@example.com password=watch-123", "key BACK long", "key BACK",
                "launch", "wait 5", "key DPAD_CENTER", "wait 5", "key DPAD_UP", "key DPAD_RIGHT"}) {
            start.run(command);
        }
        assertEquals("ChannelsFragment", ((MainActivity) start.top()).getSupportFragmentManager()
                .findFragmentById(ViewIds.base_container).getClass().getSimpleName());
        // down to the genres, along them, down to the channels and along them
        for (String key : new String[] {"DPAD_DOWN", "DPAD_LEFT", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT"}) {
            start.run("key " + key);
        }
        start.run("key DPAD_CENTER");
        assertEquals("com.seltetor.now.android.ui.leanback.player.TvPlayerActivity", start.top().getClass().getName());
    }

    @Test
    public void theRemoteReachesEachMenuEntryAndItsScreenStays() throws Exception {
        LaunchScreen start = new LaunchScreen();
        start.start(true);
        for (String command : new String[] {"submit email=viewer@example.com password=watch-123", "key BACK long", "key BACK",
                "launch", "wait 5", "key DPAD_CENTER", "wait 5", "key DPAD_UP"}) {
            start.run(command);
        }
        // along the menu: each entry keeps the focus and opens its screen; Search's recognizer is cancelled
        String[][] steps = {{"", "Home", "EditorialBrowseFragment"}, {"key DPAD_RIGHT", "Live TV", "ChannelsFragment"},
                {"key DPAD_RIGHT", "Search", "SearchFragment"}, {"key DPAD_RIGHT", "My List", "WatchlistGridFragment"},
                {"key DPAD_RIGHT", "Settings", "SettingsFragment"}, {"key DPAD_LEFT", "My List", "WatchlistGridFragment"}};
        for (String[] step : steps) {
            if (!step[0].isEmpty()) {
                start.run(step[0]);
            }
            if (step[1].equals("Search")) {
                assertEquals("launch.Recognizer", start.top().getClass().getName());
                start.run("key BACK");
            }
            start.run("wait 2");
            MainActivity screen = (MainActivity) start.top();
            View focused = screen.getWindow().getDecorView().findFocus();
            assertTrue(step[1] + ": " + focused, focused instanceof TextView && step[1].contentEquals(((TextView) focused).getText()));
            assertEquals(step[1], step[2], screen.getSupportFragmentManager().findFragmentById(ViewIds.base_container).getClass().getSimpleName());
        }
    }

    @Test
    public void watchedShowsAreRecommendedWithTheirPosters() throws Exception {
        String token = signIn("viewer@example.com", "watch-123");
        call("POST", "/api/cs-mobile/bookmark-manager/v2/saveBookmark", token, "{\"genref\":\"vid-harbour-101\",\"timeInSeconds\":600}");
        call("POST", "/api/cs-mobile/bookmark-manager/v2/saveBookmark", token, "{\"genref\":\"vid-critters-101\",\"timeInSeconds\":60}");
        // A TV, booting: the boot schedules the recommendations, which WorkManager runs.
        android.content.Context app = ApplicationProvider.getApplicationContext();
        television();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Set<String> programs = new TreeSet<>();
        waitFor(30, () -> {
            List<ShadowContentResolver.InsertStatement> inserts;
            try {
                inserts = new ArrayList<>(shadowOf(app.getContentResolver()).getInsertStatements());
            } catch (java.util.ConcurrentModificationException busy) {
                return false;
            }
            for (ShadowContentResolver.InsertStatement insert : inserts) {
                ContentValues row = insert.getContentValues();
                if (insert.getUri().equals(TvContract.PreviewPrograms.CONTENT_URI)) {
                    programs.add(row.getAsString(TvContract.PreviewPrograms.COLUMN_TITLE) + " " + row.getAsString(TvContract.PreviewPrograms.COLUMN_POSTER_ART_URI));
                }
            }
            return programs.size() >= 2;
        });
        assertEquals(2, programs.size());
        assertTrue(programs.toString(), programs.stream().allMatch(p -> p.matches("(Harbour Lights|Counting Critters) http://.*/images/poster/.*")));
    }
}
