/*
 * Drives the kids PIN screen under Robolectric in three ways: setting a PIN through the enable
 * flow, a reset that first sends the parent to sign-in, and the PIN dialog raised when leaving the
 * kids home. The enter helper types one digit per field and then lets the looper run, so each call
 * is one complete four-digit entry. A PIN is only taken after two entries that match. The settings
 * store, reached through NetworkProvider.INSTANCE, shows whether a PIN is enabled.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.ui.mobile.kids.KidsActivity;
import com.seltetor.now.android.ui.mobile.kids.KidsWelcomeActivity;
import com.seltetor.now.android.ui.mobile.login.ConnectLoginActivity;
import com.seltetor.now.android.ui.mobile.settings.kids.KidsPinActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.binding.KidsPinActivityBinding;
import app.network2.NetworkProvider;
import launch.AppCase;

/** Phone: setting the kids PIN, and the PIN asked when leaving the kids screens. */
public class KidsPinTest extends AppCase {

    /**
     * Puts one character of pin into each of the four fields, in field order. The pin must have at
     * least four characters, or substring throws.
     */
    private static void enter(Activity pinScreen, String pin) {
        int[] ids = {app.resources3.ViewIds.kids_pin_edit_text_0, app.resources3.ViewIds.kids_pin_edit_text_1,
                app.resources3.ViewIds.kids_pin_edit_text_2, app.resources3.ViewIds.kids_pin_edit_text_3};
        for (int i = 0; i < 4; i++) {
            ((EditText) pinScreen.findViewById(ids[i])).setText(pin.substring(i, i + 1));
        }
        // Idling the main looper lets whatever the screen posts after the fourth digit run before
        // the caller asserts.
        Flow.frame();
    }

    /** The PIN screen as the kids welcome screen opens it to set a PIN. */
    private static Activity setPinScreen() {
        // One extra gives the title and the other selects the enable flow. The reset test passes a
        // different value for that flag.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), KidsPinActivity.class)
                .putExtra("kids_pin_screen_title", "Kids PIN").putExtra("kids_pin_intent_flag", "kids_pin_enable_pin_flag");
        return Robolectric.buildActivity(KidsPinActivity.class, intent).setup().visible().get();
    }

    @Test
    public void aPinIsSetOnlyWhenConfirmedAlike() {
        // The first entry is 2468 and the confirmation is 2469. Because they differ, the screen
        // must stay open, show a toast and leave the PIN disabled.
        Activity pin = setPinScreen();
        enter(pin, "2468");
        enter(pin, "2469");
        assertFalse("a PIN confirmed unlike is taken", pin.isFinishing());
        assertNotNull("no word of the mismatch", ShadowToast.getTextOfLatestToast());
        assertFalse(NetworkProvider.INSTANCE.getSettingsStore().isKidsPinEnabled());

        // After the mismatch, two matching entries must finish the screen with RESULT_OK and
        // enable the PIN in the store.
        enter(pin, "2468");
        enter(pin, "2468");
        assertTrue("a PIN confirmed alike is not taken", pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        assertTrue(NetworkProvider.INSTANCE.getSettingsStore().isKidsPinEnabled());

        // The welcome screen then opens kids home, which confirms the new PIN.
        KidsWelcomeActivity welcome = Robolectric.buildActivity(KidsWelcomeActivity.class).setup().get();
        welcome.openKidsHome();
        // The intent that openKidsHome started is built into a real KidsActivity, since that
        // screen shows the toast.
        Robolectric.buildActivity(KidsActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        assertEquals("Your PIN is set", ShadowToast.getTextOfLatestToast());
    }

    /** Settings' Reset PIN opens the PIN screen, which first asks the parent to sign in. */
    @Test
    public void resetPinAsksToSignInFirst() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), KidsPinActivity.class)
                .putExtra("kids_pin_screen_title", "Reset PIN").putExtra("kids_pin_intent_flag", "kids_pin_reset_pin_flag");
        // No frame runs before getNextStartedActivity. So the sign-in screen must already have
        // been requested during setup().
        Activity pin = Robolectric.buildActivity(KidsPinActivity.class, intent).setup().visible().get();
        Intent next = shadowOf(pin).getNextStartedActivity();
        assertNotNull("reset PIN asks no sign-in", next);
        assertEquals(ConnectLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingTheKidsScreensAsksThePin() {
        // A PIN is set first, exactly as in the test above, so that leaving the kids screens has a
        // PIN to ask for.
        Activity pin = setPinScreen();
        enter(pin, "2468");
        enter(pin, "2468");
        assertTrue(pin.isFinishing());

        Activity kids = Robolectric.buildActivity(KidsActivity.class).setup().visible().get();
        // A back press must raise a PIN dialog instead of finishing the kids screen.
        kids.onBackPressed();
        Flow.frame();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertNotNull("leaving asks no PIN", asked);
        assertFalse("left without a PIN", kids.isFinishing());
        // The text field sits inside the dialog's PinEntryView. If the dialog has no such view,
        // field stays null and the next assert fails.
        EditText field = asked.findViewById(app.res.ViewIds.kids_pin) == null ? null
                : ((com.seltetor.now.android.presentation.widgets.PinEntryView) asked.findViewById(app.res.ViewIds.kids_pin)).getInput();
        assertNotNull(field);
        // 1357 differs from the PIN set above, so confirming it must leave the kids screen open.
        field.setText("1357");
        asked.findViewById(app.res.ViewIds.dialog_3).performClick();
        Flow.frame();
        assertFalse("a wrong PIN lets the child out", kids.isFinishing());

        // The latest dialog is read again after the wrong PIN, rather than reusing the first
        // reference.
        Dialog again = ShadowDialog.getLatestDialog();
        ((com.seltetor.now.android.presentation.widgets.PinEntryView) again.findViewById(app.res.ViewIds.kids_pin)).getInput().setText("2468");
        again.findViewById(app.res.ViewIds.dialog_3).performClick();
        Flow.frame();
        assertTrue("the right PIN does not let the parent out", kids.isFinishing());
    }
}
