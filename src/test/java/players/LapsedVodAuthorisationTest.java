package players;

import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.repository.common.UserNotEligibileException;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.playback3.DrmRepository;
import launch.AppCase;

/**
 * The app's vod-authorisation (DrmRepository.requestDrmSession, through VodAuthorisationMapper):
 * the lapsed account, with no packages, is refused as not eligible (-2002, UserNotEligibileException,
 * which the screens show as the must-be-a-subscriber message); no session is granted.
 * No player calls this path (the players ask for the entitlement session); device management's
 * registration does.
 */
public class LapsedVodAuthorisationTest extends AppCase {
    @Test
    public void lapsedAccountIsNotEligible() throws Exception {
        ApplicationProvider.getApplicationContext();
        signIn("lapsed@example.com", "lapsed-789");
        DrmRepository drm = ServiceLocator.getContainer().getDrmRepository();

        assertTrue(refusal(drm) instanceof UserNotEligibileException);
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("/vod-authorisation;") && r.endsWith(" 403")));
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("vod-authorisation") && r.endsWith(" 200")));
    }

    /**
     * The first session request of an install deregisters the device's legacy id, its OEM unique
     * id (the host's module answers "test-device-deviceUniqueId"), not the id it now goes by.
     */
    @Test
    public void theLegacyDeregistrationNamesTheOemId() throws Exception {
        signIn("lapsed@example.com", "lapsed-789");
        String current = NetworkProvider.INSTANCE.getDeviceInfoService().getDeviceId();
        refusal(ServiceLocator.getContainer().getDrmRepository());
        assertTrue(server.requests().toString(), server.requests().stream()
                .anyMatch(r -> r.contains("/deregisterDevice;deviceId=dGVzdC1kZXZpY2UtZGV2aWNlVW5pcXVlSWQ;")));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("/vod-authorisation;") && r.contains("deviceId=" + current + ";")));
    }

    private static Throwable refusal(DrmRepository drm) {
        AtomicReference<Throwable> error = new AtomicReference<>();
        drm.requestDrmSession(false).subscribe(s -> error.set(new AssertionError("a session was granted")), error::set);
        assertTrue("the authorisation answers", waitFor(10, () -> error.get() != null));
        return error.get();
    }
}
