package settings;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.seltetor.now.android.ui.mobile.settings.HomeDeviceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The home-device screen: this device's address and its home-network status, from the server. */
@Config(shadows = HostMediaDrm.class)
public class HomeDeviceTest extends launch.AppCase {

    @Test
    public void accountWithoutDecoderSeesItsAddressAndWhyItIsNotHome() throws Exception {
        Session.signIn(server.baseUrl(), "family@example.com", "family-456");
        Activity home = Robolectric.buildActivity(HomeDeviceActivity.class).setup().get();
        View screen = home.getWindow().getDecorView();
        assertTrue(Session.waitFor(() -> Session.texts(screen).contains("No active decoder is linked to this account")));
        assertTrue(Session.texts(screen).toString(), Session.texts(screen).stream().anyMatch(t -> t.endsWith("127.0.0.1")));
    }
}
