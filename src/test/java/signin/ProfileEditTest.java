/*
 * Exercises the profile edit, alias and delete screens against the test server. It checks each
 * result both on screen and by reading the server's profile list with the token that signIn
 * returned. The editor is opened either from the selection's add tile or through createIntent for
 * a profile the repository loads. Child screens are chained by taking their start intents from the
 * shadow, building them, and passing their results back with receiveResult. The server is only
 * queried after the editor has finished with a result.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.model.profiles.Profile;
import com.seltetor.now.android.ui.mobile.profiles.ProfileAliasEditActivity;
import com.seltetor.now.android.ui.mobile.profiles.ProfileDeleteActivity;
import com.seltetor.now.android.ui.mobile.profiles.ProfileEditActivity;
import com.seltetor.now.android.ui.mobile.profiles.ProfileSelectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

import app.injection.ServiceLocator;
import app.resources3.ViewIds;
import launch.AppCase;

/** Phone: adding, renaming, re-picturing and deleting profiles, against the server's profiles API. */
public class ProfileEditTest extends AppCase {

    /**
     * Each test sets this from signIn. serverProfiles sends it, so it can only be used after
     * sign-in.
     */
    private String token;

    private String serverProfiles() throws Exception {
        return call("GET", "/api/cs-mobile/v7/profiles", token, null);
    }

    /** The account's profile with the given id, as the app's repository loads it. */
    private Profile loaded(String id) {
        AtomicReference<Object> result = new AtomicReference<>();
        // The reference takes either the emitted Profiles or the error, so the wait ends on either
        // outcome. The instanceof check then tells them apart, and its message shows the error.
        ServiceLocator.getContainer().getProfileRepository().getProfiles().subscribe(result::set, result::set);
        assertTrue("no profiles", waitFor(10, () -> result.get() != null));
        assertTrue(String.valueOf(result.get()), result.get() instanceof com.seltetor.now.android.model.profiles.Profiles);
        // Throws AssertionError when no loaded profile has the given id.
        return ((com.seltetor.now.android.model.profiles.Profiles) result.get()).getProfiles().stream()
                .filter(p -> id.equals(p.getId())).findFirst().orElseThrow(AssertionError::new);
    }

    private static RecyclerView avatars(Activity edit) {
        return edit.findViewById(ViewIds.profile_edit_avatars_recyclerview);
    }

    private static String offered(RecyclerView list, int position) {
        // The avatar id is read from the adapter's current list rather than from a bound view, so
        // it works for any position in that list.
        return ((app.profiles.AvatarAdapter) list.getAdapter()).getCurrentList().get(position).getAvatarId();
    }

    private Activity openEditor(Intent intent) {
        Activity edit = Robolectric.buildActivity(ProfileEditActivity.class, intent).setup().visible().get();
        // The editor is only returned once the avatar list has items and the content view is
        // visible.
        assertTrue("no avatars offered", waitFor(10, () -> avatars(edit).getAdapter() != null
                && avatars(edit).getAdapter().getItemCount() > 0
                && edit.findViewById(ViewIds.profile_edit_content).getVisibility() == android.view.View.VISIBLE));
        return edit;
    }

    private static void saveAndWait(Activity edit) {
        // Saving must finish the editor within ten seconds, and with RESULT_OK.
        edit.findViewById(ViewIds.profile_edit_save_button).performClick();
        assertTrue("saving does not end the editor", waitFor(10, edit::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void addingAProfileNamedOnTheAliasScreen() throws Exception {
        token = signIn("viewer@example.com", "watch-123");
        Activity selection = Robolectric.buildActivity(ProfileSelectionActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), ProfileSelectionActivity.class)).setup().visible().get();
        RecyclerView list = selection.findViewById(ViewIds.profile_selection_recycler_view);
        assertTrue("no profiles listed", waitFor(10, () -> list.getAdapter().getItemCount() == 3));
        // Position 2 is the third item, the add tile after the two profiles. It is scrolled to and
        // laid out so that its holder exists.
        list.scrollToPosition(2);
        Flow.frame();
        find(list.findViewHolderForAdapterPosition(2).itemView, v -> v.hasOnClickListeners() && v instanceof ImageView).performClick();
        Intent editIntent = Flow.nextStarted(selection);
        assertNotNull("the add tile opens nothing", editIntent);

        Activity edit = openEditor(editIntent);
        edit.findViewById(ViewIds.profile_edit_alias_text_view).performClick();
        // The alias screen is started for a result, so its intent comes from the shadow's record
        // of such starts.
        Intent aliasIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(ProfileAliasEditActivity.class.getName(), aliasIntent.getComponent().getClassName());
        Activity alias = Robolectric.buildActivity(ProfileAliasEditActivity.class, aliasIntent).setup().visible().get();
        ((android.widget.TextView) alias.findViewById(ViewIds.profile_alias_edit_alias_text_view)).setText("  Sam ");
        // The alias is typed with spaces around it. The server check below expects the stored
        // alias without them.
        alias.findViewById(ViewIds.profile_alias_edit_done_button).performClick();
        assertTrue(alias.isFinishing());
        // Passing the alias screen's result back is what puts the new name into the editor before
        // saving.
        shadowOf(edit).receiveResult(aliasIntent, shadowOf(alias).getResultCode(), shadowOf(alias).getResultIntent());
        Flow.frame();

        saveAndWait(edit);
        // serverProfiles is called twice: once for the failure message and once for the check
        // itself.
        assertTrue(serverProfiles(), serverProfiles().contains("\"alias\":\"Sam\""));
    }

    @Test
    public void changingAProfilesPictureIsSaved() throws Exception {
        token = signIn("viewer@example.com", "watch-123");
        Profile kids = loaded("p-100001-2");
        Activity edit = openEditor(ProfileEditActivity.createIntent(ApplicationProvider.getApplicationContext(), kids));
        RecyclerView list = avatars(edit);
        // Stays -1 until an avatar other than av-4 is clicked; the loop condition stops the scan
        // at the first such avatar.
        int other = -1;
        for (int i = 0; i < list.getAdapter().getItemCount() && other < 0; i++) {
            list.scrollToPosition(i);
            Flow.frame();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Any avatar other than av-4 counts as a change. A position that is still not laid out
            // gives a null holder and is skipped.
            if (holder != null && !offered(list, i).equals("av-4")) {
                other = i;
                find(holder.itemView, android.view.View::hasOnClickListeners).performClick();
            }
        }
        assertTrue("a kids profile is offered no other picture", other >= 0);
        String picked = offered(list, other);

        saveAndWait(edit);
        // Spaces are stripped so the pattern can match compact JSON. The lazy .*? ties the avatar
        // check to the first avatar after this profile's id.
        assertTrue(serverProfiles(), serverProfiles().replace(" ", "").matches(
                ".*\"id\":\"p-100001-2\".*?\"avatar\":\\{\"id\":\"" + picked + "\".*"));
    }

    @Test
    public void deletingAProfileAfterConfirming() throws Exception {
        token = signIn("viewer@example.com", "watch-123");
        Activity selection = Robolectric.buildActivity(ProfileSelectionActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), ProfileSelectionActivity.class)).setup().visible().get();
        // Waiting until the profile name shows means the list has loaded, so the last check sees
        // the profile disappear rather than never appear.
        assertTrue("no profiles listed", waitFor(10, () -> shows(selection, "Kids")));
        Activity edit = openEditor(ProfileEditActivity.createIntent(ApplicationProvider.getApplicationContext(), loaded("p-100001-2")));
        edit.findViewById(ViewIds.profile_edit_delete_button).performClick();
        // Tapping delete starts a confirmation screen for a result instead of deleting at once.
        Intent confirm = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(ProfileDeleteActivity.class.getName(), confirm.getComponent().getClassName());

        Activity delete = Robolectric.buildActivity(ProfileDeleteActivity.class, confirm).setup().visible().get();
        assertTrue(shows(delete, "Kids"));
        delete.findViewById(ViewIds.profile_delete_delete_button).performClick();
        assertTrue(delete.isFinishing());
        // The confirmation's result code goes back with no data; only the code tells the editor to
        // go ahead.
        shadowOf(edit).receiveResult(confirm, shadowOf(delete).getResultCode(), null);

        assertTrue("deleting does not end the editor", waitFor(10, edit::isFinishing));
        assertFalse(serverProfiles(), serverProfiles().contains("p-100001-2"));
        // The selection opened at the start is not rebuilt, so it must drop the deleted profile on
        // its own.
        assertTrue("the open profile list still shows the deleted profile", waitFor(10, () -> !shows(selection, "Kids")));
    }
}
