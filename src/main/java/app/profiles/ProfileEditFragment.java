/*
 * Edits one profile's alias and avatar. onActivityCreated reads the profile from "arg_profile",
 * keeps a clone as originalProfile, sets the hint and button visibility from its id and flags, and
 * asks ProfileEditViewModel to load it; each state then reaches onChanged, which shows an error, a
 * spinner or the content, or finishes with RESULT_OK when a settled state has no profile. The
 * working profile is replaced by each state and changed in place by avatar taps and alias results
 * before Save hands it to saveProfile. Alias editing and delete confirmation run in separate
 * activities through result launchers registered in onCreate, and a confirmed delete removes
 * originalProfile.
 */
package app.profiles;

import timber.log.Timber;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import viewmodels.ProfileEditState;
import viewmodels.ProfileEditViewModel;

import com.seltetor.now.android.model.profiles.Avatar;
import com.seltetor.now.android.model.profiles.Profile;
import com.seltetor.now.android.model.profiles.ProfileError;
import com.seltetor.now.android.ui.mobile.profiles.ProfileAliasEditActivity;
import com.seltetor.now.android.ui.mobile.profiles.ProfileDeleteActivity;

import app.base.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.resources3.DimenResources;
import app.resources3.ResourceIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;

import selection.SelectionListener;
import selection.SelectionAdapter;

import app.ads.ViewUtils;

import shortcut.MenuEntry;

import errorstate.ErrorStateView;

import playback2.ErrorReporter;

import app.injection.ServiceLocator;

import app.network2.NetworkProvider;

import app.resources4.TextWatcherAdapter;

import decorations.SpacingItemDecoration;

public class ProfileEditFragment extends Fragment
    implements Observer<ProfileEditState>, SelectionListener<AvatarAdapter.AvatarViewHolder> {

    ProfileEditViewModel viewModel;
    /**
     * Working copy taken from the latest state; onDeselected, onAliasResult and onSaveClicked
     * modify it in place.
     */
    Profile profile;
    /**
     * Clone made before any edits; the delete screen and deleteProfile use it, so unsaved changes
     * never reach them.
     */
    Profile originalProfile;
    /**
     * Replaced by each state and submitted to the adapter in showContent.
     */
    List<Avatar> avatars = new ArrayList<>();
    private RecyclerView avatarsRecycler;
    private Button deleteButton;
    private View contentView;
    private View progressView;
    private TextView hintView;
    private AvatarAdapter avatarAdapter;
    private TextView aliasView;
    private Button cancelButton;
    /**
     * Used both to snap flings to the nearest avatar and to measure how far a tapped avatar is
     * from the snap position.
     */
    private SnapHelper snapHelper;

    /**
     * Both launchers are registered in onCreate, since registerForActivityResult must run before
     * the fragment is started.
     */
    private ActivityResultLauncher<Intent> deleteLauncher;
    private ActivityResultLauncher<Intent> aliasEditLauncher;

    /**
     * Closes the screen; showError attaches it to the retry button only for ProfileError, in place
     * of the reload listener set in onCreateView.
     */
    private View.OnClickListener retryListener;
    private ErrorStateView retryScreen;

    public ProfileEditFragment() {
        retryListener = this::onCloseClicked;
    }

    private void showError(Throwable throwable) {

        progressView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the content's space in the layout while the error
        // screen shows.
        contentView.setVisibility(View.INVISIBLE);
        MenuEntry.Builder errorBuilder = new MenuEntry.Builder();
        ErrorReporter.applyDownloadError(errorBuilder, throwable, requireContext());
        MenuEntry upgradePackage = errorBuilder.build();

        // This title is overwritten below, after a ProfileError may have replaced the name.
        retryScreen.setAlertTitle(upgradePackage.getName());

        // For a ProfileError the error's own message becomes the body, a generic title is used,
        // and the button closes the screen instead of retrying.
        if (throwable instanceof ProfileError) {
            upgradePackage.setLabel(((ProfileError) throwable).getErrorMessage());
            upgradePackage.setName(getString(StringIds.error_occurred_alert_title));
            retryScreen.setRetryListener(retryListener);
        }

        retryScreen.setRetryMessage(upgradePackage.getLabel());
        retryScreen.setAlertTitle(upgradePackage.getName());
        // The button always reads "OK", whichever listener it runs.
        retryScreen.setRetryText(getString(StringIds.ok));

        // When the builder's packageName parses to 451, the retry button is hidden.
        if (!TextUtils.isEmpty(upgradePackage.packageName)
            && (451
            == Integer.parseInt(upgradePackage.packageName))) {
            retryScreen.hideRetryButton();
        }
        retryScreen.reportError();
    }

    private void onSaveClicked(View view) {
        // The alias is copied from the text view at save time, so it includes any value set by
        // onAliasResult.
        profile.setAlias(aliasView.getText().toString());
        // The outcome comes back as a new state through onChanged.
        viewModel.saveProfile(profile);
        ServiceLocator.getContainer().getTrackingManager().onEvent("", "Save", "Profile Edit");
    }

    private void onCancelClicked(View view) {
        // Tracking still runs after finish, because finish only schedules the activity's close.
        requireActivity().finish();
        ServiceLocator.getContainer().getTrackingManager().onEvent("", "Cancel", "Profile Edit");
    }

    private void onDeleteClicked(View view) {
        ServiceLocator.getContainer().getTrackingManager().onEvent("", "Delete Profile", "Profile Edit");
        // Passes originalProfile so the confirmation shows the saved alias and avatar, not unsaved
        // edits.
        deleteLauncher.launch(ProfileDeleteActivity.createIntent(requireContext(), originalProfile));
    }

    private void onAliasClicked(View view) {
        // Passes the working profile, so the alias screen starts from any alias already changed
        // here.
        aliasEditLauncher.launch(ProfileAliasEditActivity.createIntent(requireActivity(), profile));
        ServiceLocator.getContainer().getTrackingManager().onEvent("", "Profile Alias Edit", "Profile Edit");
    }

    /**
     * Posting defers the call until the RecyclerView has handled its pending layout.
     */
    void scrollToSelectedLater() {
        avatarsRecycler.post(this::scrollToSelected);
    }

    /**
     * With no children laid out yet the method reposts itself, repeating until the first layout
     * adds items; only then does selectIndex apply the stored selected position.
     */
    private void scrollToSelected() {
        if (avatarsRecycler.getChildCount() > 0) {
            avatarAdapter.selectIndex(avatarAdapter.getSelectedPosition(), null);
        } else {
            scrollToSelectedLater();
        }
    }

    private void onDeleteResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        if (resultCode == Activity.RESULT_OK) {
            // Deletes the pre-edit profile; the resulting state reaches onChanged.
            viewModel.deleteProfile(originalProfile);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Timber.d("Profile delete cancelled");
        }
    }

    private void onAliasResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        if (resultCode == Activity.RESULT_OK) {
            // A RESULT_OK with no data leaves the alias unchanged.
            if (result.getData() != null) {
                String alias = result.getData().getStringExtra("profile.alias.edit.fragment.alias");
                profile.setAlias(alias);
                // Setting the text runs the watcher, which enables Save for a non-empty alias.
                aliasView.setText(alias);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Timber.d("Alias edit cancelled");
        }
    }

    private void showContent() {
        retryScreen.hide();
        progressView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);

        avatarAdapter.submitList(avatars);

        String selectedAvatarId = profile.getAvatar().getAvatarId();
        // Defaults to the first avatar when no id matches; for avatars with ids [a, b, c], a
        // profile avatar "b" gives 1, and an unknown id gives 0.
        int selectedAvatarIdx = 0;

        for (int i = 0; i < avatars.size(); i++) {
            // equalsNullSafe lets a null avatar id be compared without throwing.
            if (StringUtils.equalsNullSafe(selectedAvatarId, avatars.get(i).getAvatarId())) {
                selectedAvatarIdx = i;
                break;
            }
        }
        // Scrolls to the avatar and records it as selected, then schedules a re-select once items
        // are laid out.
        avatarsRecycler.scrollToPosition(selectedAvatarIdx);
        avatarAdapter.selectPosition(selectedAvatarIdx);
        ViewUtils.centerPadding(avatarsRecycler, 124);
        scrollToSelectedLater();
    }

    private void showLoading() {
        retryScreen.hide();
        progressView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the view model and its loaded state outlive configuration
        // changes.
        viewModel = new ViewModelProvider(this).get(ProfileEditViewModel.class);
        // getViewLifecycleOwner needs the view from onCreateView to exist already.
        viewModel.getState().observe(getViewLifecycleOwner(), this);

        // A missing profile is a hard error, so the screen never opens without one.
        Profile parentProfile = (Profile) requireActivity().getIntent().getSerializableExtra("arg_profile");
        if (parentProfile == null) {
            throw new RuntimeException("Profile is empty...");
        }
        try {
            // If clone throws, the trace is printed and originalProfile stays null.
            originalProfile = (Profile) parentProfile.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // A profile with an empty id has not been created yet.
        boolean isNewProfile = StringUtils.isEmpty(parentProfile.getId());
        // Forced editing counts only when the profile cannot be deleted: forceEdit true with
        // canDelete true gives false here, so the "edit your profile" hint and Delete show, while
        // Cancel stays hidden because the next lines test forceEdit alone.
        boolean isForceEdit = parentProfile.isForceEdit() && !parentProfile.isCanDelete();

        // Hint priority is new profile first, then forced creation, then ordinary editing.
        hintView.setText(isNewProfile ? StringIds.profile_hint_add_profile:
                             isForceEdit ? StringIds.profile_hint_create:
                                 StringIds.profile_hint_edit_your_profile);

        deleteButton.setVisibility((!isForceEdit && parentProfile.isCanDelete()) ? View.VISIBLE: View.GONE);
        cancelButton.setVisibility((parentProfile.isForceEdit()) ? View.GONE:View.VISIBLE);
        // Runs the watcher, so Save starts enabled only for a non-empty alias.
        aliasView.setText(parentProfile.getAlias());

        // The result arrives asynchronously through onChanged.
        viewModel.loadProfile(parentProfile);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerAliasLauncher();
        registerDeleteLauncher();
    }

    @Override
    public void onChanged(ProfileEditState state) {
        // Each state replaces both the working profile and the avatar list.
        profile = state.getProfile();
        avatars = state.getAvatars();

        // Error is checked first, so a state that is both failed and loading shows the error.
        Throwable error = state.getError();
        if (error != null) {
            showError(error);
        } else if (state.isLoading()) {
            showLoading();
        } else {
            // A settled state without a profile ends the screen with RESULT_OK.
            if (profile == null) {
                requireActivity().setResult(Activity.RESULT_OK);
                requireActivity().finish();
            } else {
                showContent();
            }
        }
    }

    private void onCloseClicked(View view) {
        requireActivity().finish();
    }

    private void onRetryClicked(View view) {
        // Reloads with the working profile from the last state.
        viewModel.loadProfile(profile);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(ResourceIds.fragment_edit_profile, container, false);

        inflate.setBackground(NetworkProvider.INSTANCE.getSettingsStore().getBackgroundDrawable());
        contentView = inflate.findViewById(ViewIds.profile_edit_content);
        progressView = inflate.findViewById(ViewIds.profile_edit_progress);
        // The default retry action reloads; showError swaps in the close listener for
        // ProfileError.
        retryScreen = new ErrorStateView(inflate.findViewById(ViewIds.retry_screen));
        retryScreen.setRetryListener(this::onRetryClicked);
        avatarsRecycler = inflate.findViewById(ViewIds.profile_edit_avatars_recyclerview);
        Button saveButton = inflate.findViewById(ViewIds.profile_edit_save_button);
        deleteButton = inflate.findViewById(ViewIds.profile_edit_delete_button);
        hintView = inflate.findViewById(ViewIds.profile_edit_hint_text_view);
        aliasView = inflate.findViewById(ViewIds.profile_edit_alias_text_view);
        cancelButton = inflate.findViewById(ViewIds.profile_edit_cancel_button);

        saveButton.setOnClickListener(this::onSaveClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);

        avatarAdapter = new AvatarAdapter();
        avatarAdapter.setSelectionListener(this);
        // CLICK mode makes a tap on an avatar drive the selection.
        avatarAdapter.setSelectionMode(SelectionAdapter.SelectionMode.CLICK);

        // Item changes do not resize the RecyclerView, so it can skip a full relayout when the
        // list is updated.
        avatarsRecycler.setHasFixedSize(true);

        snapHelper = new androidx.recyclerview.widget.LinearSnapHelper();
        snapHelper.attachToRecyclerView(avatarsRecycler);

        avatarsRecycler.setAdapter(avatarAdapter);

        int itemSpacing = getResources().getInteger(DimenResources.avatar_edit_spacing);
        avatarsRecycler.addItemDecoration(new SpacingItemDecoration(itemSpacing, 2));
        deleteButton.setOnClickListener(this::onDeleteClicked);

        // The alias is not edited in place; a tap opens the separate alias editor.
        aliasView.setOnClickListener(this::onAliasClicked);
        aliasView.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Unlike the alias editor, this check does not trim, so a whitespace-only alias
                // still enables Save.
                saveButton.setEnabled(!StringUtils.isEmpty(s));
            }
        });
        return inflate;
    }

    public static ProfileEditFragment newInstance() {
        return new ProfileEditFragment();
    }

    @Override
    public void onSelected(AvatarAdapter.AvatarViewHolder item, Object actionType) {
        // no-op
    }

    @Override
    public void onDeselected(AvatarAdapter.AvatarViewHolder item, Object actionType) {
        Timber.d("onItemSelected: %s - %s", item.getAvatar(), actionType);
        Avatar avatar = item.getAvatar();
        profile.setAvatar(avatar);

        RecyclerView.LayoutManager layoutManager = avatarsRecycler.getLayoutManager();
        int[] toCenterXY = snapHelper.calculateDistanceToFinalSnap(layoutManager, item.itemView);
        int xOffset = toCenterXY[0];
        int yOffset = toCenterXY[1];
        // An avatar already in the snap position causes no scroll.
        if (xOffset != 0 || yOffset != 0) {
            avatarsRecycler.smoothScrollBy(xOffset, yOffset, new AccelerateInterpolator());
        }
    }

    private void registerDeleteLauncher() {
        deleteLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onDeleteResult
        );
    }

    private void registerAliasLauncher() {
        aliasEditLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onAliasResult
        );
    }
}
