/*
 * Signs in a family account and waits for the device list with one removal left. It removes one
 * device through the row's two-step action and checks that the list and the counter update. It
 * then tries a second removal and checks both the refusal dialog and that the device stays.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.ui.mobile.settings.ManageDevicesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import app.resources3.ViewIds;

/**
 * Removing devices on the device screen: a removal (armed, then confirmed) takes the device off the
 * account and uses up a removal; with none left the server's refusal is shown.
 */
public class RemoveDeviceTest extends launch.AppCase {

    @Test
    public void removingUsesTheAccountsRemovalsAndTheLastRefusalIsShown() throws Exception {
        Session.firstProfile(server.baseUrl(), signIn("family@example.com", "family-456"));
        Activity devices = Robolectric.buildActivity(ManageDevicesActivity.class).setup().get();
        View screen = devices.getWindow().getDecorView();
        // Both texts must appear together, so the wait also covers the counter filled from the
        // server's answer.
        assertTrue(waitFor(10, () -> texts(screen).contains("Old phone") && texts(screen).contains("Removals remaining: 1")));

        remove(devices, "Old phone");
        assertTrue(texts(screen).toString(), waitFor(10, () -> !texts(screen).contains("Old phone")
                && texts(screen).contains("Removals remaining: 0")));
        // With no removals left, the screen also says when the next one is possible; only the
        // start of that sentence is checked.
        assertTrue(texts(screen).stream().anyMatch(t -> t.startsWith("Next removal available on ")));

        remove(devices, "Hall TV");
        assertTrue(waitFor(10, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Registration error", org.robolectric.Shadows.shadowOf(refusal).getTitle().toString());
        // Only the end of the message is checked: the server's status code in brackets.
        assertTrue(org.robolectric.Shadows.shadowOf(refusal).getMessage().toString().endsWith("[403]"));
        assertTrue(texts(screen).contains("Hall TV"));
    }

    /** Taps the device row's action twice: once to arm it ("Confirm"), once to confirm. */
    private static void remove(Activity devices, String name) {
        RecyclerView list = devices.findViewById(ViewIds.device_management_devices_recycler_view);
        // Only rows the RecyclerView has laid out are searched, so the device must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(name)) {
                TextView action = row.findViewById(ViewIds.button_device_action);
                // Checking the label before and after the first click confirms that the row is
                // armed and not already removed.
                assertEquals("Remove", action.getText().toString());
                action.performClick();
                assertEquals("Confirm", action.getText().toString());
                action.performClick();
                return;
            }
        }
        throw new AssertionError("No " + name + " row: " + texts(list));
    }
}
