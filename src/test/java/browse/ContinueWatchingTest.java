/*
 * Checks continue watching from both ends. The first test saves a bookmark through the app's own
 * saver, opens the home screen, waits for the S1 E1 card and taps it. It then expects a
 * getBookmark request under the same gen-ref and a started activity. The second test inflates one
 * continue-watching row outside any screen, binds a program item and reads back the selection the
 * row would hand to playback.
 */
package browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.model.continuewatching.ContinueWatchingItem;
import com.seltetor.now.android.repository.realm.data.EditorialItem;
import com.seltetor.now.android.ui.mobile.MainActivity;

import app.continuewatching.ContinueWatchingViewHolder;
import app.injection.ServiceLocator;
import app.resources3.ResourceIds;
import catchup.WatchlistSelection;
import launch.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/**
 * Continue watching: an episode part-watched (its position saved by the app's bookmark saver, as
 * the player saves it) heads the home page (as S1 E1), and its card reads that bookmark back from
 * the bookmark service under its gen-ref and opens the player.
 */
public class ContinueWatchingTest extends AppCase {

    @Test
    public void partWatchedShowIsOfferedAndResumed() throws Exception {
        signIn("viewer@example.com", "watch-123");
        // blockingGet waits for the save to finish, so the POST is already in the server's request
        // log when the next line checks for it; the video id and the gen-ref are separate
        // arguments, and only the gen-ref appears in the later read.
        ServiceLocator.getContainer().createBookmarkSaver().saveBookmark("vid-harbour-101", "gr-vid-harbour-101", 600).blockingGet();
        assertTrue(server.requests().contains("POST /api/cs-mobile/bookmark-manager/v7/saveBookmark 200"));

        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean shown = waitFor(10, () -> {
            frame(screen);
            return shows(screen, "Continue Watching") && shows(screen, "S1 E1");
        });
        assertTrue(texts(screen) + " " + server.requests(), shown);

        tap(screen.getWindow().getDecorView(), "S1 E1");
        // The getBookmark path carries the gen-ref that was given to the saver, which ties the
        // card's read to the save above.
        assertTrue(server.requests().toString(), waitFor(10, () -> server.requests()
                .contains("GET /api/cs-mobile/bookmark-manager/v7/getBookmark;genref=gr-vid-harbour-101 200")));
        // A start is accepted from either the activity or the application, since the card may
        // launch the player through either context.
        assertTrue("the card opens the player", waitFor(10, () -> shadowOf(screen).peekNextStartedActivity() != null
                || shadowOf(screen.getApplication()).peekNextStartedActivity() != null));
    }

    /** A continue-watching row hands on the content id of the item that it shows, with its program id. */
    @Test
    public void rowSelectionCarriesTheItemsContentId() {
        Context context = ApplicationProvider.getApplicationContext();
        View row = LayoutInflater.from(context).inflate(ResourceIds.continue_watching_item, new FrameLayout(context), false);
        ContinueWatchingViewHolder holder = new ContinueWatchingViewHolder(row, null, null,
                item -> true, item -> false, item -> false, item -> false);
        EditorialItem item = new EditorialItem();
        item.setContentId("prg-harbour");
        item.setType("Program");
        item.setContinueWatchingItem(new ContinueWatchingItem("prg-harbour", "programs", "Harbour Lights", "", "", 20, 40, new ArrayList<>()));
        holder.bind(item);
        WatchlistSelection selection = holder.createPlaybackInfo();
        assertEquals("prg-harbour", selection.contentId);
        assertEquals("prg-harbour", selection.programId);
        // For this Program item the content id fills both contentId and programId, while videoId
        // stays null.
        assertNull(selection.videoId);
    }
}
