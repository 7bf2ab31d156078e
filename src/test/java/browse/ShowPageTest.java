package browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesActivity;
import com.seltetor.now.android.ui.mobile.player.PlayerActivity;

import launch.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Catch-up show page: a program opened from the catalogue shows its seasons and episodes; a film's page shows the film and plays it. */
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

    @Test
    public void aFilmsPageShowsTheFilmAndPlaysIt() throws Exception {
        signIn("viewer@example.com", "watch-123");
        // As the home rows and search open a film: its video id and no program id.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ShowPagesActivity.class)
                .putExtra("video_id", "vid-longroad");
        ShowPagesActivity screen = Robolectric.buildActivity(ShowPagesActivity.class, intent).setup().get();
        boolean shown = waitFor(10, () -> {
            frame(screen);
            return shows(screen, "Two brothers drive");
        });
        assertTrue(texts(screen) + " " + server.requests(), shown);
        tap(screen.getWindow().getDecorView(), "Watch");
        Intent player = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("vid-longroad", ((VideoMetadata) player.getParcelableExtra("video_info")).getId());
    }
}
