/*
 * Opens the downloads screen, or the main screen, under Robolectric against the test server, waits
 * for text to appear, and checks what is shown and which activity or service start was requested.
 * startedServices is package-visible, and DownloadCountLineTest uses it for its failure message.
 */
package downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.seltetor.now.android.R;
import com.seltetor.now.android.repository.impl.dashdownloadservice.DashDownloadService;
import com.seltetor.now.android.ui.mobile.MainActivity;
import com.seltetor.now.android.ui.mobile.catchup.CatchUpActivity;
import com.seltetor.now.android.ui.mobile.downloads.DownloadsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import launch.AppCase;

/** The downloads screen, as the user opens it from the bottom navigation. */
public class DownloadsScreenTest extends AppCase {

    /**
     * Lists the class name of each service start recorded by the app; an intent with no component
     * is listed by its string form, so none is left out.
     */
    static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent i : shadowOf((Application) ApplicationProvider.getApplicationContext()).getAllStartedServices()) {
            names.add(i.getComponent() == null ? String.valueOf(i) : i.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void listsTheDownloadsOfTheUsersOtherDevicesAndStartsTheDownloadService() throws Exception {
        String token = signIn("viewer@example.com", "watch-123");
        // Registered with another device id and a device name, so the download belongs to another
        // device and not to this phone.
        call("POST", "/api/download-manager/v2/download", token,
                "{\"genref\":\"vid-harbour-101\",\"deviceId\":\"tablet-2\",\"deviceName\":\"Kitchen tablet\"}");

        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        ViewPager pager = activity.findViewById(app.resources3.ViewIds.fragment_downloads_viewpager);
        // The waits' results are not asserted here; if one times out, the assertions below fail
        // instead.
        waitFor(10, () -> pager.getAdapter().getCount() == 2);
        // Page index 1 is the second tab, where downloads made on other devices are listed.
        pager.setCurrentItem(1);
        waitFor(10, () -> shows(activity, "Harbour Lights"));

        List<String> shown = texts(activity);
        assertTrue(shown.toString(), shown.contains("Harbour Lights"));
        assertTrue(shown.toString(), shown.contains("Kitchen tablet"));
        // One download on one other device gives 1 in the tab title.
        assertTrue(shown.toString(), shown.contains("Other devices (1)"));
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.matches("GET .*download-manager/v2/download/list 200")));

        // Opening the screen must also have asked for the download service.
        assertTrue(startedServices().toString(), startedServices().contains(DashDownloadService.class.getName()));
    }

    @Test
    public void browseCatchUpOnTheEmptyDownloadsPageOpensCatchUp() throws Exception {
        signIn("viewer@example.com", "watch-123");
        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        waitFor(10, () -> shows(activity, "Browse Catch Up"));

        tap(activity.getWindow().getDecorView(), "Browse Catch Up");
        Intent next = shadowOf(activity).getNextStartedActivity();
        // If nothing was started, next is null and the comparison fails instead of throwing.
        assertEquals(CatchUpActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void theBottomNavigationsDownloadsTabOpensTheDownloadsScreen() throws Exception {
        signIn("viewer@example.com", "watch-123");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The view with id navigation_search is clicked, and the test expects it to open the
        // downloads screen.
        home.findViewById(R.id.navigation_search).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DownloadsActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
