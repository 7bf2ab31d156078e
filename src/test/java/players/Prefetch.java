package players;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.pojos.CatchupDetails;
import com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesActivity;
import com.seltetor.now.android.ui.mobile.player.VideoPrefetchActivity;

import org.robolectric.Robolectric;

import launch.AppCase;

/** The step that opens a video as the app's screens do: the prefetch screen fetches it and starts a player. */
final class Prefetch {
    private Prefetch() {
    }

    /** Opens the video by its id and answers the player screen that it starts. */
    static Intent open(String videoId) {
        Context app = ApplicationProvider.getApplicationContext();
        Activity prefetch = Robolectric.buildActivity(VideoPrefetchActivity.class,
                new Intent(app, VideoPrefetchActivity.class).putExtra("video_id", videoId)).setup().get();
        AppCase.waitFor(10, () -> shadowOf(prefetch).peekNextStartedActivity() != null);
        Intent next = shadowOf(prefetch).getNextStartedActivity();
        assertNotNull("the video opens a player", next);
        return next;
    }

    /** Plays the program's episode from its show page, as its play buttons do, and answers the player screen that it starts. */
    static Intent fromShowPage(String programId, String videoId) {
        Context app = ApplicationProvider.getApplicationContext();
        ShowPagesActivity page = Robolectric.buildActivity(ShowPagesActivity.class,
                new Intent(app, ShowPagesActivity.class).putExtra("program_id", programId)).setup().get();
        AppCase.waitFor(10, () -> page.viewModel.getContentStateLiveData().getValue().getCatchUpDetails() != null);
        CatchupDetails details = page.viewModel.getContentStateLiveData().getValue().getCatchUpDetails();
        page.playVideo(details, details.program.getSeasons().get(0).getVideos().stream().filter(v -> v.getId().equals(videoId)).findFirst().get());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("the episode opens a player", next);
        return next;
    }
}
