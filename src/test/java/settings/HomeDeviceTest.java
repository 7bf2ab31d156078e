/*
 * Signs in a family account, opens the home-device screen, and waits for it to show both the
 * no-decoder message and a row ending with the local address.
 */
package settings;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.seltetor.now.android.ui.mobile.settings.HomeDeviceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The home-device screen: this device's address and its home-network status, from the server. */
public class HomeDeviceTest extends launch.AppCase {

    @Test
    public void accountWithoutDecoderSeesItsAddressAndWhyItIsNotHome() throws Exception {
        Session.firstProfile(server.baseUrl(), signIn("family@example.com", "family-456"));
        Activity home = Robolectric.buildActivity(HomeDeviceActivity.class).setup().get();
        View screen = home.getWindow().getDecorView();
        assertTrue(waitFor(10, () -> texts(screen).contains("No active decoder is linked to this account")));
        // The row is matched by its end, so any label before the address passes.
        assertTrue(texts(screen).toString(), texts(screen).stream().anyMatch(t -> t.endsWith("127.0.0.1")));
    }
}
