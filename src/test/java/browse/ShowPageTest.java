package browse;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesActivity;

import launch.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Catch-up show page: a program opened from the catalogue shows its seasons and episodes. */
public class ShowPageTest extends AppCase {

    @Test
    public void showPageListsTheProgramsEpisodes() throws Exception {
        signIn("viewer@example.com", "watch-123");
        // As the catalogue opens a program (AppNavigator.showMessageAndOpen).
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ShowPagesActivity.class)
                .putExtra("program_id", "prg-harbour");
        ShowPagesActivity screen = Robolectric.buildActivity(ShowPagesActivity.class, intent).setup().get();
        boolean shown = waitFor(10, () -> {
            frame(screen);
            return shows(screen, "Harbour Lights") && shows(screen, "The Storm");
        });
        assertTrue(texts(screen) + " " + server.requests(), shown);
    }
}
