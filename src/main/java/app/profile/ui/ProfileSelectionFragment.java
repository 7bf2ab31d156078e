/*
 * Shows the account's profiles in a RecyclerView and reacts to the view model's state: a progress
 * bar while loading, an error dialog whose OK reloads, or the list. When the model allows adding,
 * a placeholder profile is appended to the list. A SELECT action on an existing profile selects it
 * and finishes the activity with RESULT_OK. New profiles and every other action open the edit
 * activity.
 */
package app.profile.ui;

import timber.log.Timber;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import viewmodels.ProfileSelectionState;
import viewmodels.ProfileSelectionViewModel;

import app.ads.ViewUtils;
import app.network2.NetworkProvider;
import app.resources7.LayoutIds;
import app.resources7.StringResources;
import app.resources7.ViewIds;
import app.resources7.MessageDialogFragment;
import playback2.ErrorReporter;
import shortcut.MenuEntry;
import selection.SelectionAdapter;
import selection.SelectionListener;

import com.seltetor.now.android.model.profiles.Profile;
import com.seltetor.now.android.model.profiles.ProfileError;
import com.seltetor.now.android.model.profiles.Profiles;
import com.seltetor.now.android.ui.leanback.profiles.ProfileEditActivity;

import java.util.ArrayList;
import java.util.List;

public class ProfileSelectionFragment extends Fragment implements Observer<ProfileSelectionState>, SelectionListener<ProfileListAdapter.ProfileViewHolder> {

  private ProfileSelectionViewModel viewModel;
  private RecyclerView profilesRecyclerView;
  private TextView hintTextView;
  private ProgressBar progressBar;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(LayoutIds.fragment_tv_profile_selection, container, false);

    profilesRecyclerView = view.findViewById(ViewIds.profile_selection_profiles);
    profilesRecyclerView.setHasFixedSize(true);
    // With no item animator, list updates appear without change animations.
    profilesRecyclerView.setItemAnimator(null);
    hintTextView = view.findViewById(ViewIds.profile_selection_hint_text_view);
    progressBar = view.findViewById(ViewIds.profile_selection_progress_bar);

    SelectionAdapter<Profile, ProfileListAdapter.ProfileViewHolder> adapter = new ProfileListAdapter();
    adapter.setSelectionListener(this);
    // Focus mode reports entries as focus moves; onSelected only logs, while onDeselected carries
    // out the chosen action.
    adapter.setSelectionMode(SelectionAdapter.SelectionMode.FOCUS);
    profilesRecyclerView.setAdapter(adapter);

    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewModel = new ViewModelProvider(this).get(ProfileSelectionViewModel.class);
    viewModel.getState().observe(getViewLifecycleOwner(), this);
  }

  @Override
  public void onChanged(ProfileSelectionState state) {
    if (state.isLoading()) {
      showLoading();
    } else if (state.getError() != null) {
      showError(state.getError());
    } else {
      showProfiles(state.getProfiles());
    }
  }

  private void onCreateProfileClick(View v) {
    // Reloading is the recovery path; the new state returns through onChanged.
    viewModel.reload();
  }

  private void showError(final Throwable throwable) {
    // Restores the list and hint that showLoading hid before the dialog opens.
    progressBar.setVisibility(View.GONE);
    profilesRecyclerView.setVisibility(View.VISIBLE);
    hintTextView.setVisibility(View.VISIBLE);

    MenuEntry.Builder builder = new MenuEntry.Builder();
    ErrorReporter.applyDownloadError(builder, throwable, requireContext());

    MenuEntry entry = builder.build();
    List<String> buttons = new ArrayList<>();
    List<View.OnClickListener> actions = new ArrayList<>();
    buttons.add(getString(StringResources.ok));
    actions.add(this::onCreateProfileClick);
    if (throwable instanceof ProfileError) {
      // Only profile errors replace the label; the title is the app name from settings in every
      // case.
      entry.setLabel(((ProfileError) throwable).getErrorMessage());
    }
    String appName = NetworkProvider.INSTANCE.getSettingsStore().getAppName();
    MessageDialogFragment
            .show(getFragmentManager(), appName, entry.getLabel().toString(), buttons, actions, throwable);
  }

  private void showProfiles(Profiles profiles) {
    profilesRecyclerView.setVisibility(View.VISIBLE);
    hintTextView.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.GONE);

    boolean canAdd = profiles.isCanAdd();
    // Copied so that appending the placeholder leaves the list held by the state untouched.
    List<Profile> profilesList = new ArrayList<>(profiles.getProfiles());
    if (canAdd) {
      profilesList.add(ProfileListAdapter.createEmptyProfile(requireContext()));
    }

    ProfileListAdapter adapter = (ProfileListAdapter) profilesRecyclerView.getAdapter();
    adapter.submitList(profilesList);
    // Padding is derived from the entry count times 124, so three profiles plus the placeholder
    // give 496.
    ViewUtils.centerPadding(profilesRecyclerView, (profilesList.size() * 124));

    profilesRecyclerView.requestFocus();

  }

  private void showLoading() {
    progressBar.setVisibility(View.VISIBLE);
    // Loading removes the list and hint from the layout with GONE, and showProfiles or showError
    // bring them back.
    profilesRecyclerView.setVisibility(View.GONE);
    hintTextView.setVisibility(View.GONE);
  }

  @Override
  public void onSelected(ProfileListAdapter.ProfileViewHolder holder, Object o) {
    Timber.d("Profile focused: %s - %s", holder.getAdapterPosition(), o);
    ProfileListAdapter.ProfileViewHolder.ProfileAction action = (ProfileListAdapter.ProfileViewHolder.ProfileAction) o;
  }

  @Override
  public void onDeselected(ProfileListAdapter.ProfileViewHolder holder, Object o) {
    Timber.d("Profile selected: %s - %s", holder.getBindingAdapterPosition(), o);
    ProfileListAdapter.ProfileViewHolder.ProfileAction action = (ProfileListAdapter.ProfileViewHolder.ProfileAction) o;

    Profile profile = holder.getProfile();
    if (ProfileListAdapter.ProfileViewHolder.ProfileAction.SELECT.equals(action)) {

      // New profiles go to the editor even on SELECT; existing ones are selected and the screen
      // ends.
      if (profile.isNew()) {
        Intent intent = ProfileEditActivity.createIntent(requireContext(), profile);
        startActivity(intent);
      } else {
        viewModel.selectProfile(profile);
        requireActivity().setResult(Activity.RESULT_OK);
        requireActivity().finish();
      }
    } else {
      // Any other action opens the editor for that profile.
      Intent intent = ProfileEditActivity.createIntent(requireContext(), profile);
      startActivity(intent);
    }
  }

  public static ProfileSelectionFragment newInstance() {
    return new ProfileSelectionFragment();
  }
}
