/*
 * Registers a TV device directly with the server and pulls the user code from the reply. It then
 * signs in and types that code into the phone's code screen. The test passes when the success view
 * shows and the server log records a verification POST answered with 200.
 */
package signin;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.seltetor.now.android.ui.mobile.settings.OtpVerificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import launch.AppCase;

/** Phone: the code that a TV shows is typed in and confirmed, which signs the TV in. */
public class PhoneConfirmsTvCodeTest extends AppCase {
    @Test
    public void theCodeATvShowsIsConfirmed() throws Exception {
        String registration = call("POST", "/api/lean-back-otp/device/registration", null,
                "{\"deviceId\":\"tv-1\",\"appVersion\":\"1\",\"userAgent\":\"tv\"}");
        // The pattern keeps only the value of userCode. If that key is missing, replaceAll returns
        // the whole reply unchanged.
        String code = registration.replaceAll(".*\"userCode\" *: *\"([^\"]+)\".*", "$1");
        signIn("viewer@example.com", "watch-123");

        OtpVerificationActivity phone = Robolectric.buildActivity(OtpVerificationActivity.class).setup().get();
        EditText entry = phone.findViewById(app.resources3.ViewIds.otp_login_entry);
        entry.setText(code);

        View success = phone.findViewById(app.resources3.ViewIds.otp_login_success);
        // If this fails, the message lists the screen's texts and every request the server saw.
        assertTrue(texts(phone) + " " + server.requests(), waitFor(10, () -> success.getVisibility() == View.VISIBLE));
        assertTrue(server.requests().toString(), server.requests().contains("POST /api/lean-back-otp/device/verification 200"));
    }
}
