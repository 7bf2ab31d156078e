/*
 * Signs in and checks two settings paths. In the first, Settings shows Log out, and its Devices
 * row starts the device list, which then shows the server's device. In the second, a touch on the
 * device-info screen's device_id row copies the device id to the clipboard.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.seltetor.now.android.ui.mobile.settings.ManageDevicesActivity;
import com.seltetor.now.android.ui.mobile.settings.SettingsActivity;
import com.seltetor.now.deviceinfo.presentation.DeviceInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.network2.NetworkProvider;

/** The settings screen of a signed-in user, and its way to the account's device list. */
public class SettingsScreenTest extends launch.AppCase {

    @Test
    public void signedInSettingsOffersSignOutAndOpensDevices() throws Exception {
        Session.firstProfile(server.baseUrl(), signIn("viewer@example.com", "watch-123"));
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Waiting for Log out lets the screen finish loading before Devices is tapped.
        assertTrue(waitFor(10, () -> texts(settings.getWindow().getDecorView()).contains("Log out")));

        tap(settings.getWindow().getDecorView(), "Devices");
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ManageDevicesActivity.class.getName(), next.getComponent().getClassName());

        // Building the device list from the started intent gives it whatever extras Settings put
        // in.
        Activity devices = Robolectric.buildActivity(ManageDevicesActivity.class, next).setup().get();
        // The account's registered device, from the server's device list.
        assertTrue(waitFor(10, () -> texts(devices.getWindow().getDecorView()).contains("Lounge tablet")));
    }

    /** Device info (Settings, Help): a tap on the device_id row copies that row's value. */
    @Test
    public void aTappedDeviceInfoRowIsCopied() throws Exception {
        Session.firstProfile(server.baseUrl(), signIn("viewer@example.com", "watch-123"));
        Activity info = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        View root = info.getWindow().getDecorView();
        assertTrue(waitFor(10, () -> texts(root).contains("device_id")));

        // A finger's down and up on the row, which the list's item touch listener reads.
        View row = find(root, v -> v instanceof TextView && "device_id".contentEquals(((TextView) v).getText()));
        // The row's position is taken in window coordinates because the decor view receives touch
        // events in those coordinates.
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share one down time and hit the row's centre. For a row at (0, 300)
            // sized 400 by 60, the touch lands at (200, 330).
            root.dispatchTouchEvent(MotionEvent.obtain(down, down, action, at[0] + row.getWidth() / 2f, at[1] + row.getHeight() / 2f, 0));
        }
        ClipboardManager clipboard = info.getSystemService(ClipboardManager.class);
        // The copy may happen after the touch events return, so the test waits for the clip.
        assertTrue(waitFor(5, clipboard::hasPrimaryClip));
        // The clip must equal the id the device info service gives, not just any text.
        assertEquals(NetworkProvider.INSTANCE.getDeviceInfoService().getDeviceId(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
