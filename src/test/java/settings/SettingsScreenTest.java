package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.seltetor.now.android.ui.mobile.settings.ManageDevicesActivity;
import com.seltetor.now.android.ui.mobile.settings.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The settings screen of a signed-in user, and its way to the account's device list. */
public class SettingsScreenTest extends launch.AppCase {

    @Test
    public void signedInSettingsOffersSignOutAndOpensDevices() throws Exception {
        Session.firstProfile(server.baseUrl(), signIn("viewer@example.com", "watch-123"));
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(waitFor(10, () -> texts(settings.getWindow().getDecorView()).contains("Log out")));

        tap(settings.getWindow().getDecorView(), "Devices");
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ManageDevicesActivity.class.getName(), next.getComponent().getClassName());

        Activity devices = Robolectric.buildActivity(ManageDevicesActivity.class, next).setup().get();
        // The account's registered device, from the server's device list.
        assertTrue(waitFor(10, () -> texts(devices.getWindow().getDecorView()).contains("Lounge tablet")));
    }
}
