package settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.ui.mobile.settings.ContactUsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Contact us has no screen of its own: it hands the user to a mail app with the support address
 * and the account's and device's details, or says that there is none, and closes.
 */
public class ContactUsTest extends launch.AppCase {

    @Test
    public void contactUsWritesTheSupportMailWithTheSessionsDetails() throws Exception {
        signIn("viewer@example.com", "watch-123");
        Activity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();

        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("App feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The account's login id (what the session service answers as its token) and this device's id.
        assertTrue(text, text.contains(": viewer@example.com\n"));
        assertTrue(text, !text.contains("Device id: N/A"));
        assertTrue(contact.isFinishing());
    }

    @Test
    public void withoutAMailAppItSaysSoAndCloses() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).checkActivities(true);
        Activity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertEquals("No email app is installed.", ShadowToast.getTextOfLatestToast());
        assertTrue(contact.isFinishing());
    }
}
