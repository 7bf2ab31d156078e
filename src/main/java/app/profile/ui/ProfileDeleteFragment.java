/*
 * Shows a confirmation screen with the avatar and alias of the profile passed in the activity
 * intent under "arg_profile", and records the user's choice in a BooleanStateViewModel scoped to
 * the activity. onCreateView inflates the layout, keeps the alias and avatar views and wires the
 * two buttons; onActivityCreated then fills those views and fetches the view model. Each button
 * sends a tracking event before it sets the state.
 */
package app.profile.ui;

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

import com.seltetor.now.android.model.profiles.Profile;

import app.injection.ServiceLocator;

import com.bumptech.glide.Glide;

import app.profiles2.BooleanStateViewModel;

import app.resources7.LayoutIds;
import app.resources7.ViewIds;

public class ProfileDeleteFragment extends Fragment {


    private TextView aliasText;

    private ImageView avatarImage;

    private BooleanStateViewModel viewModel;

    private void onCancelClicked(View v) {
        ServiceLocator.getContainer().getTrackingManager()
                .onEvent("", "Cancel", "Profile Delete Confirm");
        // Cancel writes false and delete writes true to the same state, which is how the choice
        // leaves this fragment.
        viewModel.getState().setValue(false);
    }

    private void onDeleteClicked(View v) {
        ServiceLocator.getContainer().getTrackingManager()
                .onEvent("", "Delete Profile", "Profile Delete Confirm");
        viewModel.getState().setValue(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getSerializableExtra returns null when the intent lacks "arg_profile", which ends in the
        // RuntimeException below instead of a blank screen.
        Profile profile = (Profile)requireActivity().getIntent().getSerializableExtra("arg_profile");
        if (profile != null) {
            String url = profile.getAvatar().getUri();
            // avatarImage and aliasText are assigned in onCreateView, so this relies on
            // onCreateView having run before onActivityCreated.
            Glide.with(avatarImage)
                    .load(url)
                    .into(avatarImage);

            aliasText.setText(profile.getAlias());
            // The view model is obtained through a provider keyed on requireActivity(), so other code using the
            // same owner sees the same state object.
            viewModel = new ViewModelProvider(requireActivity()).get(BooleanStateViewModel.class);
        } else {
            throw new RuntimeException("Profile is empty...");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_tv_profile_delete, container,
                false);
        Button cancelButton = view.findViewById(ViewIds.profile_delete_cancel_button);
        Button deleteButton = view.findViewById(ViewIds.profile_delete_delete_button);
        aliasText = view.findViewById(ViewIds.profile_delete_alias_text_view);
        avatarImage = view.findViewById(ViewIds.profile_delete_avatar_image_view);
        // Both listeners use viewModel, which is only assigned later in onActivityCreated.
        cancelButton.setOnClickListener(this::onCancelClicked);
        deleteButton.setOnClickListener(this::onDeleteClicked);
        return view;
    }

    public static ProfileDeleteFragment newInstance() {
        return new ProfileDeleteFragment();
    }

}
