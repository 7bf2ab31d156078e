/*
 * Confirms deletion of the profile passed as "arg_profile" in the host activity's intent, showing
 * its avatar and alias. The user's choice is published through an activity-scoped
 * BooleanStateViewModel, true for Delete and false for Cancel, so other components of the same
 * activity can observe it. Delete also writes a "profile_deleted" flag to default shared
 * preferences, which ProfileSelectionFragment reads and clears to leave edit mode. Views are bound
 * in onCreateView, and onActivityCreated fills them and obtains the view model the buttons use.
 */
package app.profiles;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.seltetor.now.android.model.profiles.Profile;

import app.injection.ServiceLocator;

import app.resources3.ResourceIds;
import app.resources3.ViewIds;

import com.bumptech.glide.Glide;

import app.profiles2.BooleanStateViewModel;

import app.network2.NetworkProvider;

public class ProfileDeleteFragment extends Fragment {

    private ImageView avatarView;
    private TextView aliasView;

    /**
     * Assigned in onActivityCreated; both click handlers depend on it being set by then.
     */
    private BooleanStateViewModel viewModel;

    private void onCancelClicked(View view) {
        ServiceLocator.getContainer().getTrackingManager().onEvent("", "Cancel", "Profile Delete Confirm");
        // False tells observers of the shared state that the user declined deletion.
        viewModel.getState().setValue(false);
    }

    private void onDeleteClicked(View view) {
        ServiceLocator.getContainer().getTrackingManager().onEvent("", "Delete Profile", "Profile Delete Confirm");
        viewModel.getState().setValue(true);
        // The flag is written after the state is published; apply saves it to disk asynchronously.
        setProfileDeletedFlag();
    }

    private void setProfileDeletedFlag() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // ProfileSelectionFragment.checkProfileDeleted reads this key, leaves edit mode when it is
        // true, and resets it to false.
        editor.putBoolean("profile_deleted", true);
        editor.apply();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing extra is a hard error, so the screen never shows an empty confirmation.
        Profile profile = (Profile) requireActivity().getIntent().getSerializableExtra("arg_profile");
        if (profile == null) {
            throw new RuntimeException("Profile is empty...");
        }
        // Reads the avatar URI straight from the profile, so the profile must carry an avatar.
        String avatarUri = profile.getAvatar().getUri();
        Glide.with(avatarView)
            .load(avatarUri)
            .into(avatarView);
        aliasView.setText(profile.getAlias());
        // Scoped to the activity rather than this fragment, so the published choice reaches other
        // observers in the same activity.
        ViewModelProvider viewModelFactory = new ViewModelProvider(requireActivity());
        viewModel = viewModelFactory.get(BooleanStateViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(ResourceIds.fragment_profile_delete, container, false);

        inflate.setBackground(NetworkProvider.INSTANCE.getSettingsStore().getBackgroundDrawable());

        Button cancelButton = inflate.findViewById(ViewIds.profile_delete_cancel_button);
        Button deleteButton = inflate.findViewById(ViewIds.profile_delete_delete_button);
        aliasView = inflate.findViewById(ViewIds.profile_delete_alias_text_view);
        avatarView = inflate.findViewById(ViewIds.profile_delete_avatar_image_view);

        cancelButton.setOnClickListener(this::onCancelClicked);
        deleteButton.setOnClickListener(this::onDeleteClicked);

        return inflate;
    }

    /**
     * Takes no arguments; the profile is read from the host activity's intent.
     */
    public static ProfileDeleteFragment newInstance() {
        return new ProfileDeleteFragment();
    }
}
