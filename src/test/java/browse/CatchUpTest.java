/*
 * Drives the catch-up screen against the test server after signing in through AppCase. One test
 * waits for the four section tabs. The other taps the Kids tab and reads the titles on the pager's
 * current page. Titles come from the EditorialItem that each poster view carries as its tag, so
 * the check does not depend on how a poster draws its text.
 */
package browse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.seltetor.now.android.R;
import com.seltetor.now.android.repository.realm.data.EditorialItem;
import com.seltetor.now.android.ui.mobile.catchup.CatchUpActivity;

import launch.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Catch-up: the catalogue's sections, as the server lists them, are the screen's tabs, each a page of its titles. */
public class CatchUpTest extends AppCase {

    @Test
    public void catchUpShowsTheServersSections() throws Exception {
        signIn("viewer@example.com", "watch-123");
        CatchUpActivity screen = Robolectric.buildActivity(CatchUpActivity.class).setup().get();
        boolean shown = waitFor(10, () -> shows(screen, "Featured") && shows(screen, "Series")
                && shows(screen, "Movies") && shows(screen, "Channel Groups"));
        // The recorded requests become the failure message, so a missing tab can be traced to the
        // request that never happened.
        assertTrue(server.requests().toString(), shown);
    }

    @Test
    public void aSectionShowsItsTitles() throws Exception {
        signIn("viewer@example.com", "watch-123");
        CatchUpActivity screen = Robolectric.buildActivity(CatchUpActivity.class).setup().get();
        assertTrue(waitFor(10, () -> shows(screen, "Kids")));
        ViewPager pager = screen.findViewById(R.id.fragment_browse_view_pager);
        tap(screen.getWindow().getDecorView(), "Kids");
        // The page is looked up again on every poll, because right after the tap the pager may
        // still hold the previous page, or a page whose view is not made yet.
        boolean shown = waitFor(10, () -> titles(page(pager)).contains("Moon Kite") && titles(page(pager)).contains("Counting Critters"));
        assertTrue(texts(page(pager)) + " " + titles(page(pager)), shown);
        // Redline must be absent, which shows the page holds only the Kids section and not the
        // whole catalogue.
        assertFalse(titles(page(pager)).toString(), titles(page(pager)).contains("Redline"));
    }

    /** The view of the pager's current page. */
    private static View page(ViewPager pager) {
        // The adapter hands back the fragment for the current position; if that fragment has no
        // view yet, the pager itself is returned, so the search then covers every page the pager
        // holds.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.getView() == null ? pager : page.getView();
    }

    /** The titles of the posters under the view (each poster's view holds its item). */
    private static List<String> titles(View view) {
        List<String> out = new ArrayList<>();
        // The search is depth-first, with a view's own item ahead of its children's, and getLink
        // is read because the mapper stores an item's title there.
        if (view.getTag() instanceof EditorialItem) {
            out.add(((EditorialItem) view.getTag()).getLink());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(titles(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
