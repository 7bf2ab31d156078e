/*
 * Signs in the full test account, opens profile selection and waits until exactly three items are
 * listed. It then taps the second item. The selection must finish with RESULT_OK, and the settings
 * store must hold that profile's id.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.ui.mobile.profiles.ProfileSelectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.network2.NetworkProvider;
import app.resources3.ViewIds;
import launch.AppCase;

/** Phone profiles against the server's profiles API. */
public class PhoneProfilesTest extends AppCase {

    private static RecyclerView profiles(Activity activity) {
        return activity.findViewById(ViewIds.profile_selection_recycler_view);
    }

    @Test
    public void choosingAProfileMakesItTheCurrentOne() throws Exception {
        signIn("viewer@example.com", "watch-123");
        Activity selection = Robolectric.buildActivity(ProfileSelectionActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), ProfileSelectionActivity.class)).setup().visible().get();
        // Three items means two profiles plus the add tile, which ProfileEditTest taps at position
        // 2.
        assertTrue("no profiles listed", waitFor(10, () -> profiles(selection).getAdapter().getItemCount() == 3));
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        // Scrolling and a frame make sure position 1 has a holder.
        profiles(selection).scrollToPosition(1);
        Flow.frame();

        RecyclerView.ViewHolder second = profiles(selection).findViewHolderForAdapterPosition(1);
        find(second.itemView, v -> v.hasOnClickListeners() && v instanceof ImageView).performClick();
        // The boolean that waitFor returns is ignored here; the assert below checks the same
        // state.
        waitFor(10, selection::isFinishing);

        assertTrue(selection.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
        assertEquals("p-100001-2", NetworkProvider.INSTANCE.getSettingsStore().getProfileId());
    }
}
