package downloads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.repository.impl.dashdownloadservice.DashDownloadService;
import com.seltetor.now.android.presentation.downloads.DownloadBitrateSelection;
import com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesActivity;
import com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.network2.NetworkProvider;
import launch.AppCase;

/** Downloading a catch-up episode from its show page. */
public class StartDownloadTest extends AppCase {

    /** The show page's view model with The Storm loaded. */
    private static ShowPagesViewModel page() {
        ShowPagesViewModel viewModel = new ShowPagesViewModel((Application) ApplicationProvider.getApplicationContext());
        viewModel.handleIntent(new Intent().putExtra("video_id", "vid-harbour-101"), null);
        viewModel.loadDetails();
        waitFor(10, () -> !viewModel.getContentStateLiveData().getValue().isSpinnerShown());
        return viewModel;
    }

    @Test
    public void theQualityChoiceOffersTheStreamsRepresentations() throws Exception {
        signIn("viewer@example.com", "watch-123");
        ShowPagesViewModel viewModel = page();
        viewModel.startDownload(viewModel.getContentStateLiveData().getValue().getCatchUpDetails().video, true);
        assertTrue(server.requests().toString(), waitFor(10, () -> viewModel.getBitrateSelection().getValue() != null));

        DownloadBitrateSelection.PeriodSelection period = viewModel.getBitrateSelection().getValue().take().getFirst().getPeriods().get(0);
        Set<Long> offered = new TreeSet<>();
        for (DownloadBitrateSelection.BitrateOption option : period.getVideoTracks()) {
            offered.add(option.getBitrate());
            assertEquals("sized for the episode's 44 minutes", 2640 * option.getBitrate(), option.getSize());
        }
        Set<Long> inManifest = new TreeSet<>();
        Matcher m = Pattern.compile("id=\"v\\d+\" bandwidth=\"(\\d+)\"").matcher(call("GET", "/media/vid-harbour-101/manifest.mpd", null, null));
        while (m.find()) {
            inManifest.add(Long.parseLong(m.group(1)));
        }
        assertTrue(inManifest.toString(), inManifest.size() > 1);
        assertEquals(inManifest, offered);
        assertEquals(1, period.getAudioTracks().size());
    }

    @Test
    public void theServiceFetchesTheDownloadAndItEndsAtTheRefusedLicence() throws Exception {
        signIn("viewer@example.com", "watch-123");
        // The phone is on mobile data: the user lets downloads use it.
        NetworkProvider.INSTANCE.getSettingsStore().setMobileDataDownloadEnabled(true);
        ShowPagesViewModel viewModel = page();
        VideoItem episode = viewModel.getContentStateLiveData().getValue().getCatchUpDetails().video;
        viewModel.startDownload(episode, true);
        waitFor(10, () -> viewModel.getBitrateSelection().getValue() != null);
        DownloadBitrateSelection selection = viewModel.getBitrateSelection().getValue().take().getFirst();
        selection.getPeriods().get(0).getVideoTracks().get(0).setSelected(true);
        selection.getPeriods().get(0).getAudioTracks().get(0).setSelected(true);

        viewModel.downloadWithBitrate(selection, episode, true);
        assertTrue(server.requests().toString(), waitFor(10, () -> LicenceRefusedTest.lastStart() != null));
        ServiceController<DashDownloadService> service = Robolectric.buildService(DashDownloadService.class, LicenceRefusedTest.lastStart()).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) ApplicationProvider.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(server.requests().toString(), waitFor(120, () -> shadowOf(manager).getAllNotifications().stream()
                .anyMatch(n -> "Licence error".equals(n.extras.getString(Notification.EXTRA_TITLE)))));
        assertTrue(server.requests().stream().anyMatch(r -> r.matches("GET /media/vid-harbour-101/.*\\.m4s 200")));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("/licenseServer/") && r.endsWith(" 403")));
        service.destroy();
    }

    @Test
    public void aRefusedEpisodeDownloadIsShownOnTheShowPage() throws Exception {
        signIn("lapsed@example.com", "lapsed-789");
        ShowPagesActivity screen = Robolectric.buildActivity(ShowPagesActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), ShowPagesActivity.class).putExtra("program_id", "prg-harbour")).setup().get();
        waitFor(10, () -> screen.viewModel.getContentStateLiveData().getValue().getCatchUpDetails() != null);
        VideoItem episode = screen.viewModel.getContentStateLiveData().getValue().getCatchUpDetails().program.getSeasons().get(1).getVideos().stream()
                .filter(v -> !v.getId().equals(screen.viewModel.selectedVideoId())).findFirst().get();

        // The user picks a quality in the episode's download dialog; the DRM session is refused
        // (the account has no subscription).
        screen.onDownloadRequested(new DownloadBitrateSelection(), "High", episode, false);
        assertTrue(server.requests().toString(), waitFor(10, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        List<String> shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Download failed") && shown.stream().anyMatch(t -> t.startsWith("HTTP 403")));
    }
}
