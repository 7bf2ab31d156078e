/*
 * Checks the mobile search screen against the test server and the row holder that a catch-up
 * result uses. The view-tree helpers walk the window's views breadth-first: one finds the search
 * box, the other collects the titles of the rows that carry an EditorialItem tag. The first test
 * types a query and polls until the expected title appears. The second test binds an item to a row
 * holder directly and checks the ids that the holder hands on.
 */
package browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SearchView;

import com.seltetor.now.android.ui.mobile.search.SearchResultActivity;

import launch.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.seltetor.now.android.repository.realm.data.EditorialItem;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import app.continuewatching.CatchUpViewHolder;
import app.resources3.ResourceIds;
import catchup.WatchlistSelection;

/** Search: a query typed into the search screen shows the server's catch-up matches. */
public class SearchTest extends AppCase {

    /**
     * Breadth-first walk that includes the root; for a root with children A and B, where A holds
     * C, the result is root, A, B, C.
     */
    private static List<View> views(View root) {
        List<View> out = new ArrayList<>();
        Deque<View> todo = new ArrayDeque<>();
        todo.add(root);
        while (!todo.isEmpty()) {
            View v = todo.poll();
            out.add(v);
            // Only view groups have children to queue; any other view ends its branch.
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    todo.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return out;
    }

    private static SearchView searchView(View root) {
        // The first SearchView in breadth-first order, or null when none is laid out yet, which
        // the polling caller relies on.
        return (SearchView) views(root).stream().filter(v -> v instanceof SearchView).findFirst().orElse(null);
    }

    /** The titles of the poster rows on screen (each row holds its item as tag; the item keeps its title as link). */
    private static List<String> posters(View root) {
        List<String> out = new ArrayList<>();
        for (View v : views(root)) {
            if (v.getTag() instanceof EditorialItem) {
                out.add(((EditorialItem) v.getTag()).getLink());
            }
        }
        return out;
    }

    @Test
    public void submittedQueryShowsTheMatchingShows() throws Exception {
        signIn("viewer@example.com", "watch-123");
        SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
        // The search box may not exist straight after setup, so it is polled for before use.
        assertTrue(waitFor(5, () -> searchView(screen.getWindow().getDecorView()) != null));
        // The second argument submits the query instead of only filling in the text.
        searchView(screen.getWindow().getDecorView()).setQuery("harbour", true);
        View root = screen.getWindow().getDecorView();
        boolean shown = waitFor(10, () -> posters(root).contains("Harbour Lights"));
        // On failure the message shows the rows on screen, the screen's texts and the server's
        // requests, to tell a failed request from an unrendered result.
        assertTrue(posters(root) + " " + texts(screen) + " " + server.requests(), shown);
        // The catch-up header must count exactly one match.
        assertTrue(texts(screen).toString(), shows(screen, "Catch Up (1)"));
    }

    /** A catch-up result row hands on the content id of the item that it shows, with its video id. */
    @Test
    public void resultRowSelectionCarriesTheItemsContentId() {
        Context context = ApplicationProvider.getApplicationContext();
        // The FrameLayout only supplies layout parameters; attachToRoot is false, so the row is
        // not added to it.
        View row = LayoutInflater.from(context).inflate(ResourceIds.list_item_editorial_catchup, new FrameLayout(context), false);
        CatchUpViewHolder holder = new CatchUpViewHolder(row, null);
        EditorialItem item = new EditorialItem();
        item.setContentId("vid-harbour-101");
        item.setType("Video");
        holder.bind(item);
        // For a Video item the expected selection copies the content id into both contentId and
        // videoId and leaves programId null.
        WatchlistSelection selection = holder.toParams();
        assertEquals("vid-harbour-101", selection.contentId);
        assertEquals("vid-harbour-101", selection.videoId);
        assertNull(selection.programId);
    }
}
