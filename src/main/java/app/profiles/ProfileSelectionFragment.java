/*
 * Shows the profile chooser from ProfileSelectionViewModel, as a grid or a list depending on the
 * layout manager in the inflated layout, with an add placeholder appended when adding is allowed.
 * Each state reaches onChanged: loading shows the spinner, an error shows the retry screen, and
 * otherwise the deleted-profile flag is checked before the profiles are shown. The edit button
 * switches the adapter between selecting and editing, and taps reach onDeselected with a
 * ProfileMode that either selects the profile and finishes with RESULT_OK or opens
 * ProfileEditActivity. When the activity is started in forced edit mode, the edit button closes it
 * instead of toggling.
 */
package app.profiles;

import timber.log.Timber;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import viewmodels.ProfileSelectionState;
import viewmodels.ProfileSelectionViewModel;

import com.seltetor.now.android.model.profiles.Profile;
import com.seltetor.now.android.model.profiles.ProfileError;
import com.seltetor.now.android.model.profiles.Profiles;
import com.seltetor.now.android.ui.mobile.profiles.ProfileEditActivity;

import java.util.ArrayList;
import java.util.List;

import app.resources3.DimenIds;
import app.resources3.DimenResources;
import app.resources3.DrawableIds;
import app.resources3.ResourceIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;

import selection.SelectionListener;
import selection.SelectionAdapter;

import errorstate.ErrorStateView;

import app.ads.ViewUtils;

import shortcut.MenuEntry;

import playback2.ErrorReporter;

import app.injection.ServiceLocator;

import app.network2.NetworkProvider;

import decorations.SpacingItemDecoration;

public class ProfileSelectionFragment extends Fragment
        implements Observer<ProfileSelectionState>, SelectionListener<ProfileAdapter.ProfileViewHolder> {

    private ProfileSelectionViewModel viewModel;
    /**
     * Set in onCreateView from the layout manager before the adapter is built, and read again in
     * showProfiles.
     */
    private boolean isGridLayout = false;
    /**
     * True only for a forced-edit launch with no deletion seen since; the current toggle state is
     * the adapter's selectable flag, not this field.
     */
    private boolean isEditMode = false;
    /**
     * Set by showError and read through hasError(); no path in this class resets it to false.
     */
    private boolean hasError = false;
    private RecyclerView profilesRecycler;
    private TextView hintView;
    private ProgressBar progressBar;
    private ErrorStateView retryScreen;
    private ImageView editButton;

    /**
     * The cast holds only after onCreateView has set the ProfileAdapter.
     */
    private void setEditMode(boolean isEditEnabled) {
        ((ProfileAdapter) profilesRecycler.getAdapter()).setSelectable(isEditEnabled);
        // Icon and hint both follow the adapter's selectable state, so all three change together.
        editButton.setImageResource(isEditEnabled ? DrawableIds.ic_edit_profile_button_done:
                DrawableIds.ic_edit_profile_button);
        hintView.setText(isEditEnabled ? StringIds.profile_edit_profiles:
                StringIds.profile_selection_whos_watching);
    }

    private void showProfiles(Profiles profiles) {
        retryScreen.hide();
        profilesRecycler.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        editButton.setVisibility(View.VISIBLE);

        boolean addAllowed = profiles.isCanAdd();
        List<Profile> profileList = new ArrayList<>(profiles.getProfiles());
        if (addAllowed) {
            // Appends to a copy of the list returned by getProfiles(), so the placeholder is always
            // last.
            profileList.add(ProfileAdapter.createPlaceholderProfile());
        }
        ((ProfileAdapter) profilesRecycler.getAdapter()).submitList(profileList);
        // Only the list layout is padded: the item width in pixels divided by density gives dp,
        // for example 192 px at density 2 gives 96, and with four items centerPadding receives
        // 384.
        if (!isGridLayout) {
            Resources resources = getResources();
            int padding = (int) (resources.getDimension(
                    DimenIds.profile_selection_profile_item_width) /
                    resources.getDisplayMetrics().density);
            ViewUtils.centerPadding(profilesRecycler, padding * profileList.size());
        }
        profilesRecycler.requestFocus();
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        profilesRecycler.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        retryScreen.hide();
    }

    private void checkProfileDeleted() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // ProfileDeleteFragment writes this flag when a deletion is confirmed.
        boolean isProfileDeleted = sharedPreferences.getBoolean("profile_deleted", false);
        if (isProfileDeleted) {
            // Leaves edit mode, including forced edit mode, then clears the flag so this happens
            // only once per deletion.
            setEditMode(false);
            isEditMode = false;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("profile_deleted", false);
            editor.apply();
        }
    }

    private void showError(Throwable throwable) {
        progressBar.setVisibility(View.GONE);
        profilesRecycler.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);

        MenuEntry.Builder errorBuilder = new MenuEntry.Builder();
        ErrorReporter.applyDownloadError(errorBuilder, throwable, requireContext());
        MenuEntry upgradePackage = errorBuilder.build();
        retryScreen.setAlertTitle(upgradePackage.getName());

        // When the builder's packageName parses to 451, the retry button is hidden.
        if (!TextUtils.isEmpty(upgradePackage.packageName)
                && (451 == Integer.parseInt(
                upgradePackage.packageName))) {
            retryScreen.hideRetryButton();
        }

        if (throwable instanceof ProfileError) {
            // A ProfileError's own message replaces the body text; the title set above is kept.
            upgradePackage.setLabel(((ProfileError) throwable).getErrorMessage());
        }
        hasError = true;
        retryScreen.setRetryMessage(upgradePackage.getLabel());
        retryScreen.reportError();
    }

    private void onEditButtonClicked(View view) {
        Timber.d("profile edit mode changed");
        // In forced edit mode the button acts as Done and closes the activity without setting a
        // result.
        if (isEditMode) {
            requireActivity().finish();
            ServiceLocator.getContainer().getTrackingManager().onEvent("", "Toggle Done", "Profile Edit");
            return;
        }
        // The new mode is derived from the adapter's selectable flag, so repeated taps alternate
        // between edit and select.
        boolean toEditMode = !((ProfileAdapter) profilesRecycler.getAdapter()).isSelectable();
        setEditMode(toEditMode);
        ServiceLocator.getContainer().getTrackingManager()
                .onEvent("", toEditMode ? "Toggle Edit": "Toggle Done", "Profile Selection");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, and observed with the view lifecycle created in onCreateView.
        viewModel = new ViewModelProvider(this).get(ProfileSelectionViewModel.class);
        viewModel.getState().observe(getViewLifecycleOwner(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(ResourceIds.fragment_profile_selection_mobile, container, false);

        inflate.setBackground(NetworkProvider.INSTANCE.getSettingsStore().getBackgroundDrawable());
        profilesRecycler = inflate.findViewById(ViewIds.profile_selection_recycler_view);
        profilesRecycler.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = profilesRecycler.getLayoutManager();
        // The grid is used only when the inflated layout declares a GridLayoutManager; its column
        // count comes from a resource.
        if (layoutManager instanceof GridLayoutManager) {
            isGridLayout = true;
            ((GridLayoutManager) layoutManager)
                    .setSpanCount(getResources().getInteger(DimenResources.profile_selection_column_count));
        }
        editButton = inflate.findViewById(ViewIds.profile_selection_edit_button);
        hintView = inflate.findViewById(ViewIds.profile_selection_hint_text_view);
        progressBar = inflate.findViewById(ViewIds.profile_selection_progress_bar);
        retryScreen = new ErrorStateView(inflate.findViewById(ViewIds.profile_selection_retry_screen));
        retryScreen.setRetryListener(this::onRetryClicked);
        // Built after isGridLayout is known, since the adapter receives it at construction.
        SelectionAdapter<Profile, ProfileAdapter.ProfileViewHolder> profileAdapter = new ProfileAdapter(isGridLayout);
        profileAdapter.setSelectionListener(this);
        profileAdapter.setSelectionMode(SelectionAdapter.SelectionMode.CLICK);
        profilesRecycler.setAdapter(profileAdapter);

        int space = getResources().getInteger(DimenResources.avatar_grid_spacing);
        profilesRecycler.addItemDecoration(new SpacingItemDecoration(space, 1));
        editButton.setOnClickListener(this::onEditButtonClicked);

        Intent intent = requireActivity().getIntent();
        // Forced edit mode comes from the launching intent and is applied to the adapter and
        // button at once.
        isEditMode =
                intent.getBooleanExtra("arg_profile_selection_fragment_forced_edit_mode", false);
        setEditMode(isEditMode);

        return inflate;
    }

    @Override
    public void onChanged(ProfileSelectionState profileSelectionState) {
        // Loading is checked before the error here, so a state that is both loading and failed
        // shows the spinner.
        if (profileSelectionState.isLoading()) {
            showLoading();
        } else {
            Throwable error = profileSelectionState.getError();
            if (error != null) {
                showError(error);
            } else {
                // Runs before the list is shown, so leaving edit mode after a deletion takes
                // effect with the new list.
                checkProfileDeleted();
                showProfiles(profileSelectionState.getProfiles());
            }
        }
    }

    @Override
    public void onSelected(ProfileAdapter.ProfileViewHolder profileViewHolder, Object o) {
        // no-op
    }

    @Override
    public void onDeselected(ProfileAdapter.ProfileViewHolder profileViewHolder, Object actionType) {

        Timber.d("Profile selected: %s - %s", profileViewHolder.getBindingAdapterPosition(), actionType);
        Profile profile = profileViewHolder.getProfile();
        // actionType must be a ProfileMode or null; null matches neither branch and is only
        // logged.
        ProfileAdapter.ProfileViewHolder.ProfileMode mode = (ProfileAdapter.ProfileViewHolder.ProfileMode) actionType;
        if (ProfileAdapter.ProfileViewHolder.ProfileMode.SELECT.equals(mode)) {
            // A new profile, such as the add placeholder, opens the editor instead of becoming the
            // active profile.
            if (profile.isNew()) {
                startActivity(ProfileEditActivity.createIntent(requireContext(), profile));
            } else {
                // Selection is handed to the view model, then the activity closes with RESULT_OK.
                viewModel.selectProfile(profile);
                requireActivity().setResult(Activity.RESULT_OK);
                requireActivity().finish();
            }
        } else if (ProfileAdapter.ProfileViewHolder.ProfileMode.EDIT.equals(mode)) {
            startActivity(ProfileEditActivity.createIntent(requireContext(), profile));
        } else {
            Timber.d("Unsupported action type");
        }
    }

    private void onRetryClicked(View view) {
        // Reloads through the view model, and the new state arrives in onChanged.
        viewModel.reload();
    }

    public static ProfileSelectionFragment newInstance() {
        return new ProfileSelectionFragment();
    }

    /**
     * Reports whether any error has been shown since this fragment was created.
     */
    public boolean hasError() {
        return hasError;
    }
}
