package downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.seltetor.now.android.repository.impl.dashdownloadservice.DashDownloadService;
import com.seltetor.now.android.ui.mobile.downloads.DownloadsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.network2.NetworkProvider;
import launch.AppCase;

/** The downloads screen, as the user opens it from the bottom navigation. */
public class DownloadsScreenTest extends AppCase {

    /** Opens the app signed in on this phone (device id as Widevine would give it). */
    static String signedIn(String baseUrl) throws Exception {
        ApplicationProvider.getApplicationContext();
        NetworkProvider.INSTANCE.getSettingsStore().saveDeviceId("phone-1");
        return SignIn.as(baseUrl, "viewer@example.com", "watch-123");
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent i : shadowOf((Application) ApplicationProvider.getApplicationContext()).getAllStartedServices()) {
            names.add(i.getComponent() == null ? String.valueOf(i) : i.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void listsTheDownloadsOfTheUsersOtherDevicesAndStartsTheDownloadService() throws Exception {
        String token = signedIn(server.baseUrl());
        SignIn.call("POST", server.baseUrl() + "/api/download-manager/v2/download", token,
                "{\"genref\":\"vid-harbour-101\",\"deviceId\":\"tablet-2\",\"deviceName\":\"Kitchen tablet\"}");

        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        ViewPager pager = activity.findViewById(app.resources3.ViewIds.fragment_downloads_viewpager);
        waitFor(() -> pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("Harbour Lights"));

        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains("Harbour Lights"));
        assertTrue(shown.toString(), shown.contains("Kitchen tablet"));
        assertTrue(shown.toString(), shown.contains("Other devices (1)"));
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.matches("GET .*download-manager/v2/download/list 200")));

        assertTrue(startedServices().toString(), startedServices().contains(DashDownloadService.class.getName()));
    }
}
