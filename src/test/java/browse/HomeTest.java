package browse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.seltetor.now.android.model.pageBuilder.CardItem;
import com.seltetor.now.android.ui.mobile.MainActivity;

import app.cards.CardItemDiffCallback;

import launch.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;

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
}
