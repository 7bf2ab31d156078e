package downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.presentation.downloads.DownloadBitrateSelection;
import com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesViewModel;

import org.junit.Test;

import app.injection.ServiceLocator;
import launch.AppCase;

/** Downloading a catch-up episode from its show page. */
public class StartDownloadTest extends AppCase {

    @Test
    public void theRefusedLicenceIsReportedAndNothingIsStored() throws Exception {
        String token = signIn("viewer@example.com", "watch-123");
        ShowPagesViewModel viewModel = new ShowPagesViewModel((Application) ApplicationProvider.getApplicationContext());
        viewModel.handleIntent(new Intent().putExtra("video_id", "vid-harbour-101"), null);
        viewModel.loadDetails();
        waitFor(10, () -> !viewModel.getContentStateLiveData().getValue().isSpinnerShown());
        VideoItem episode = viewModel.getContentStateLiveData().getValue().getCatchUpDetails().video;

        viewModel.downloadWithBitrate(new DownloadBitrateSelection(), episode, true);
        waitFor(10, () -> viewModel.getDownloadError().getValue() != null);

        assertNotNull("the user is told", viewModel.getDownloadError().getValue());
        Throwable refusal = viewModel.getDownloadError().getValue().take().getFirst();
        String message = viewModel.errorMessage(refusal);
        assertTrue(message, message != null && !message.isEmpty());
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.endsWith(" 403")));
        assertTrue(ServiceLocator.getContainer().createEventFilter().getAllDownloads().isEmpty());
        assertEquals("[]", call("GET", "/api/download-manager/v2/download/list", token, null));
    }
}
