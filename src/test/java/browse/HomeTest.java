package browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import app.cards.CardItemDiffCallback;
import app.catchup.ui.SortFilterDialogFragment;

import com.seltetor.now.android.model.pageBuilder.CardItem;
import com.seltetor.now.android.pojos.Subsection;
import com.seltetor.now.android.pojos.SubsectionItem;
import com.seltetor.now.android.ui.mobile.MainActivity;
import com.seltetor.now.android.ui.mobile.dratanex.CardListFragment;

import kotlin.Unit;

import launch.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Home (phone): signed in, the home page shows the server's editorial rows. */
public class HomeTest extends AppCase {

    @Test
    public void homeShowsTheEditorialRows() throws Exception {
        signIn("viewer@example.com", "watch-123");
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean shown = waitFor(10, () -> {
            frame(screen);
            return shows(screen, "Series") && shows(screen, "Movies") && shows(screen, "Live Now");
        });
        assertTrue(texts(screen) + " " + server.requests(), shown);
    }

    /** A row's refreshed page that brings a card back with a new title keeps the card and rebinds it. */
    @Test
    public void aRefreshedCardIsTheSameCardWithNewContent() {
        CardItem before = new CardItem();
        before.setId("prg-harbour");
        before.setTitle("Harbour Lights");
        CardItem after = new CardItem();
        after.setId("prg-harbour");
        after.setTitle("Harbour Lights: Season 2");
        assertTrue(CardItemDiffCallback.INSTANCE.areItemsTheSame(before, after));
        assertFalse(CardItemDiffCallback.INSTANCE.areContentsTheSame(before, after));
        CardItem same = new CardItem();
        same.setId("prg-harbour");
        same.setTitle("Harbour Lights");
        assertTrue(CardItemDiffCallback.INSTANCE.areItemsTheSame(before, same));
        assertTrue(CardItemDiffCallback.INSTANCE.areContentsTheSame(before, same));
    }

    /**
     * Home's sort dialog open while the screen turns: the screen is made again and the dialog,
     * whose choices and answer stayed with the old screen, closes instead of stopping the app.
     */
    @Test
    public void sortDialogClosesWhenTheScreenIsMadeAgain() throws Exception {
        signIn("viewer@example.com", "watch-123");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        SubsectionItem newest = new SubsectionItem();
        newest.setName("Newest");
        Subsection sort = new Subsection();
        sort.name = "Sort";
        sort.items.add(newest);
        SortFilterDialogFragment dialog = new SortFilterDialogFragment(sort, "Newest", item -> Unit.INSTANCE);
        dialog.show(screen.get().getSupportFragmentManager(), "");
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.getDialog().isShowing());

        screen.recreate();
        ShadowLooper.idleMainLooper();
        assertFalse(screen.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof SortFilterDialogFragment));
    }

    /** Home turned with the screen: its rows' list is made again in place of the old one, not beside it. */
    @Test
    public void homeMadeAgainKeepsOneRowsList() throws Exception {
        signIn("viewer@example.com", "watch-123");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(10, () -> {
            frame(screen.get());
            return shows(screen.get(), "Movies");
        });
        screen.recreate();
        assertTrue(waitFor(10, () -> {
            frame(screen.get());
            return shows(screen.get(), "Movies");
        }));
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CardListFragment).count());
    }
}
