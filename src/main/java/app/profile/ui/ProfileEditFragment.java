/*
 * Drives a TV profile editor that steps through modes: choosing an avatar in a ViewPager, typing
 * an alias, a summary with save, and a full edit with save and delete. The profile comes from the
 * activity intent and is handed to the view model. Each emitted state either shows progress, shows
 * an error dialog, finishes the activity when no profile remains, or re-applies the current mode.
 * setMode toggles which views show, reloads the avatar pager, moves focus and shows or hides the
 * keyboard. Click, key and editor handlers move between modes by calling it, sharing the current
 * and previous mode fields.
 */
package app.profile.ui;

import timber.log.Timber;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import viewmodels.ProfileEditState;
import viewmodels.ProfileEditViewModel;

import app.base.StringUtils;
import app.injection.ServiceLocator;
import app.resources4.TextWatcherAdapter;
import app.resources7.LayoutIds;
import app.resources7.StringResources;
import app.resources7.ViewIds;
import app.resources7.MessageDialogFragment;
import playback2.ErrorReporter;
import shortcut.MenuEntry;

import com.seltetor.now.android.model.profiles.Avatar;
import com.seltetor.now.android.model.profiles.Profile;
import com.seltetor.now.android.model.profiles.ProfileError;
import com.seltetor.now.android.ui.leanback.profiles.ProfileDeleteActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class ProfileEditFragment extends Fragment implements Observer<ProfileEditState> {

  /**
   * Screens the editor can show, each mapped by setMode to a set of visible views;
   * AVATAR_ONLY_FIRST_TIME differs from AVATAR_ONLY in that an avatar click leads to alias entry
   * instead of the summary.
   */
  public enum EditMode {
    AVATAR_ONLY_FIRST_TIME,
    AVATAR_ONLY,
    ALIAS_EDIT,
    SUMMARY,
    FULL_EDIT,
    FULL_ALIAS_EDIT
  }

  private ActivityResultLauncher<Intent> deleteLauncher;

  private ProfileEditViewModel viewModel;

  private TextInputEditText aliasEditText;
  private TextInputLayout  aliasLayout;
  private Button saveButton;
  private TextView hintTextView;
  private ViewPager avatarPager;
  private View selectionOverlay;
  private Button deleteButton;
  private ProgressBar progressBar;
  private List<Avatar> avatars = new ArrayList<>();
  private Profile profile;
  private Button aliasButton;
  private View mainContentGroup;
  private EditMode mode = EditMode.FULL_EDIT;
  /**
   * Written from mode on every setMode call, so it holds the mode shown just before; SUMMARY and
   * FULL_EDIT use it to pick what gets focus.
   */
  private EditMode previousMode = mode;

  /**
   * Copy of the intent profile taken before any edits; deletion works on this copy, not on the
   * edited profile.
   */
  private Profile originalProfile;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered in onCreate because activity-result launchers must be registered before the
    // fragment is started.
    deleteLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onDeleteResult);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(LayoutIds.fragment_tv_profile_edit, container, false);

    mainContentGroup = view.findViewById(ViewIds.profile_edit_main_content_group);
    saveButton = view.findViewById(ViewIds.profile_edit_save_button);
    deleteButton = view.findViewById(ViewIds.profile_edit_delete_button);

    hintTextView = view.findViewById(ViewIds.profile_edit_hint_text_view);
    aliasEditText = view.findViewById(ViewIds.profile_edit_alias_text_view);
    aliasLayout = view.findViewById(ViewIds.profile_edit_alias_layout);
    progressBar = view.findViewById(ViewIds.profile_edit_progress_bar);
    avatarPager = view.findViewById(ViewIds.profile_edit_avatars);
    selectionOverlay = view.findViewById(ViewIds.profile_edit_selection_overlay);
    aliasButton = view.findViewById(ViewIds.profile_edit_alias_button);

    saveButton.setOnClickListener(this::onSaveClick);
    saveButton.setOnFocusChangeListener(this::onSaveFocusChange);
    deleteButton.setOnFocusChangeListener(this::onDeleteFocusChange);

    aliasEditText.setOnFocusChangeListener(this::onAliasFocusChange);
    aliasEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    aliasEditText.setOnEditorActionListener(this::onAliasEditorAction);
    aliasEditText.addTextChangedListener(new TextWatcherAdapter() {
      @Override
      public void afterTextChanged(Editable s) {
        // Any edit clears the empty-name error that saveAlias sets.
        aliasLayout.setError(null);
      }
    });
    aliasEditText.setOnKeyListener(this::onAliasKey);
    aliasButton.setOnFocusChangeListener(this::onAliasButtonFocusChange);

    deleteButton.setOnClickListener(this::onDeleteClick);

    // Keeps up to five pages on each side of the current one alive, so nearby avatars are not
    // re-inflated while paging.
    avatarPager.setOffscreenPageLimit(5);
    AvatarAdapter adapter = new AvatarAdapter();
    // Pager focus drives the overlay animation and hint, and avatar clicks advance the mode flow
    // in onNextClick.
    adapter.setOnItemFocusChangeListener(this::onPagerFocusChange);
    adapter.setOnItemClickListener(this::onNextClick);

    avatarPager.setAdapter(adapter);
    avatarPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Each page change writes the shown avatar into the profile, so no separate confirm step
        // is needed.
        selectAvatar(position);
      }
    });
    aliasButton.setOnClickListener(this::onAliasEditClick);

    return view;
  }



  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewModel = new ViewModelProvider(this).get(ProfileEditViewModel.class);
    viewModel.getState().observe(getViewLifecycleOwner(), this);

    Intent intent = requireActivity().getIntent();
    // This local shadows the profile field, which stays null until the first state reaches
    // onChanged; the setMode call below therefore skips the avatar reload and keeps delete hidden.
    Profile profile = (Profile) intent.getSerializableExtra("arg_profile");
    if (profile == null) {
      throw new RuntimeException("Profile is empty...");
    }
    try {
      originalProfile = (Profile) profile.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    // Profiles without an id, or forced edits of profiles that can't be deleted, start with avatar selection
    boolean isNew = !(!StringUtils.isEmpty(profile.getId()) && (!profile.isForceEdit() || profile.isCanDelete()));
    setMode(isNew ? EditMode.AVATAR_ONLY_FIRST_TIME : EditMode.FULL_EDIT);
    // Loading starts after the mode is set; the state it produces re-applies that mode with the
    // loaded profile.
    viewModel.loadProfile(profile);

  }

  @Override
  public void onChanged(ProfileEditState state) {
    // Both fields are replaced on every state, including loading and error states.
    profile = state.getProfile();
    avatars = state.getAvatars();

    if (state.isLoading()) {
      showProgress(true);
    } else if (state.getError() != null) {
      showError(state.getError());
    } else if (profile == null) {
      // A finished state with no error and no profile ends the screen with RESULT_OK.
      requireActivity().setResult(Activity.RESULT_OK);
      requireActivity().finish();
    } else {
      // Re-applying the current mode also sets previousMode to the same value, so in FULL_EDIT the
      // pager is given focus again.
      setMode(mode);
      aliasButton.setText(profile.getAlias());
      if (!state.isLoading()) {
        avatarPager.requestFocus();
      }
    }
  }

  private void showProgress(final boolean show) {
    // INVISIBLE keeps the layout space of the hidden views, so content does not shift when
    // progress toggles.
    progressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    mainContentGroup.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
  }

  private void showError(final Throwable throwable) {
    showProgress(false);
    MenuEntry.Builder builder = new MenuEntry.Builder();
    ErrorReporter.applyDownloadError(builder, throwable, requireContext());

    MenuEntry entry = builder.build();
    List<String> buttons = new ArrayList<>();
    List<View.OnClickListener> actions = new ArrayList<>();
    buttons.add(getString(StringResources.ok));
    // By default the single OK button only logs and dismisses.
    actions.add(v -> ignoreFailure(v));
    // Profile errors supply their own message and a generic title, and OK closes the screen;
    // actions is cleared and refilled so it still pairs one action with the one button.
    if (throwable instanceof ProfileError) {
      entry.setLabel(((ProfileError) throwable).getErrorMessage());
      entry.setName(getString(StringResources.error_occurred_alert_title));
      actions.clear();
      actions.add(backClickListener);
    }
    MessageDialogFragment
            .show(requireFragmentManager(), entry.getName(), entry.getLabel().toString(), buttons, actions, throwable);
  }

  private static void ignoreFailure(View ignore) {
    Timber.d("Action failed, ignoring");
  }

  public void updateAvatarHint() {
    hintTextView.setText(mode == EditMode.AVATAR_ONLY_FIRST_TIME || mode == EditMode.AVATAR_ONLY ? StringResources.profile_choose_your_avatar : StringResources.profile_edit_your_avatar);
  }

  public void updateAliasHint() {
    // The enter-name hint is for new profiles and for forced edits of profiles that cannot be
    // deleted; with no profile yet the edit hint is used.
    boolean filling = profile != null && (profile.isNew() || profile.isForceEdit() && !profile.isCanDelete());
    hintTextView.setText(filling ? StringResources.profile_hint_enter_your_name : StringResources.profile_hint_edit_your_name);
  }

  public void updateSaveHint() {
    // The summary offers creating the profile, every other mode saving it.
    hintTextView.setText(mode == EditMode.SUMMARY ? StringResources.profile_hint_create : StringResources.profile_hint_save);
  }

  public void updateDeleteHint() {
    hintTextView.setText(StringResources.profile_hint_delete);
  }

  public void selectAvatar(int position) {
    // Reads the fragment's own avatar list, not the adapter's, and position must be within it.
    Avatar avatar = avatars.get(position);
    Timber.d("Avatar selected: %s", avatar);
    profile.setAvatar(avatar);
  }

  private void showAvatars(List<Avatar> avatars) {
    showProgress(false);

    // Detaching and re-attaching the adapter makes the ViewPager drop and rebuild every page;
    // notifyDataSetChanged alone keeps existing pages under the default getItemPosition.
    AvatarAdapter adapter = (AvatarAdapter) avatarPager.getAdapter();
    avatarPager.setAdapter(null);
    adapter.setAvatars(avatars);
    avatarPager.setAdapter(adapter);
    // Requires the profile to already have an avatar, since its id is read directly.
    String avatarId = profile.getAvatar().getAvatarId();
    int index = 0;

    // Finds the page of the profile's current avatar, defaulting to the first. For ids a, b, c and
    // a profile on b, index becomes 1; for a profile on x, it stays 0.
    for (int i = 0; i < avatars.size(); i++) {
      Avatar avatar = avatars.get(i);
      if (StringUtils.equalsNullSafe(avatarId, avatar.getAvatarId())) {
        index = i;
        break;
      }
    }
    // With an empty list nothing is selected and the avatar is left alone; otherwise it is
    // rewritten from the list, so an unmatched id moves it to the first entry.
    if (avatars.size() > 0) {
      avatarPager.setCurrentItem(index, false);
      profile.setAvatar(avatars.get(index));
    }

  }

  /**
   * Used as the OK action of the dialog for profile errors.
   */
  private View.OnClickListener backClickListener = this::closeScreen;

  private void closeScreen(View view) {
    requireActivity().finish();
  }

  private void onSaveClick(View v) {
    // The outcome is handled in onChanged when the view model emits its next state.
    viewModel.saveProfile(profile);
    ServiceLocator.getContainer().getTrackingManager().onEvent("", "Save", "Profile Edit");
  }

  private void onPagerFocusChange(View view, boolean hasFocus) {
    Timber.d("ViewPager has focus: %s", hasFocus);
    // The overlay uses the same scale and alpha animation as an avatar page, following whether any
    // pager page holds focus.
    AvatarAdapter.animateFocus(selectionOverlay, hasFocus);
    if (hasFocus) {
      updateAvatarHint();
    }
  }

  private void onNextClick(View v) {
    // First-time pick leads to alias entry, avatar-only leads to the summary, and the summary
    // returns to avatar-only; in alias modes and FULL_EDIT a click does nothing.
    if (mode == EditMode.AVATAR_ONLY_FIRST_TIME) {
      selectAvatar(avatarPager.getCurrentItem());
      setMode(EditMode.ALIAS_EDIT);
    } else if (mode == EditMode.AVATAR_ONLY) {
      setMode(EditMode.SUMMARY);
    } else if (mode == EditMode.SUMMARY) {
      setMode(EditMode.AVATAR_ONLY);
    }
  }

  private void focusAvatarsFirstTime() {
    avatarPager.requestFocus();
  }

  private void onAliasEditClick(View v) {
    ServiceLocator.getContainer().getTrackingManager().onEvent("", "Edit", "Profile Alias Edit");
    // Starting from the summary, a saved alias returns there; from any other mode the full variant
    // is used, which saveAlias sends back to FULL_EDIT.
    setMode(mode == EditMode.SUMMARY ? EditMode.ALIAS_EDIT : EditMode.FULL_ALIAS_EDIT);
  }

  // Leaves alias entry for the previous mode once the keyboard has been hidden
  private void cancelAliasEdit() {
    InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(aliasEditText.getWindowToken(), 0);
    }
    // Captured now, since the field may change before the delayed call runs.
    EditMode mode = previousMode;
    // The mode switch runs 100 ms later on the UI thread, after the request to hide the keyboard.
    aliasEditText.postDelayed(() -> revertMode(mode), 100);
  }

  private void revertMode(EditMode newEditMode) {
    this.setMode(newEditMode);
  }

  private boolean saveAlias() {
    String alias = null;
    // The text is trimmed and then checked again, so a name made only of spaces is judged after
    // trimming; for "  Ann " the saved alias is "Ann".
    if (!StringUtils.isEmpty(aliasEditText.getEditableText())) {
      alias = aliasEditText.getEditableText().toString().trim();
    }
    if (StringUtils.isEmpty(alias)) {
      // Returns false and stays in alias entry until the user changes the text.
      aliasLayout.setError(getString(StringResources.profile_edit_empty_name_error));
      return false;
    }
    if (profile != null) {
      profile.setAlias(alias);
    }
    InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(aliasEditText.getWindowToken(), 0);
    }
    // Full alias edit returns to full edit; plain alias edit goes to the summary.
    EditMode mode = this.mode == EditMode.FULL_ALIAS_EDIT ? EditMode.FULL_EDIT : EditMode.SUMMARY;
    aliasEditText.postDelayed(() -> applyAliasMode(mode), 100);
    return true;
  }

  private void applyAliasMode(EditMode mode) {
    this.setMode(mode);
  }

  private void onSaveFocusChange(View view, boolean hasFocus) {
    if (hasFocus) {
      updateSaveHint();
    }
  }

  private void onDeleteFocusChange(View view, boolean hasFocus) {
    if (hasFocus) {
      updateDeleteHint();
    }
  }

  private void onAliasFocusChange(View view, boolean hasFocus) {
    if (hasFocus) {
      updateAliasHint();
    }
  }

  private boolean onAliasEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      saveAlias();
    }
    // Returning false leaves the DONE action unconsumed, so default editor handling still runs
    // after saveAlias.
    return false;
  }

  private boolean onAliasKey(View v, int keyCode, KeyEvent event) {
    // Both the down and up events of BACK are consumed so the press does not reach the activity;
    // only the up event cancels, so it runs once per press.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (event.getAction() == KeyEvent.ACTION_UP) {
        cancelAliasEdit();
      }
      return true;
    }
    return false;
  }

  private void onAliasButtonFocusChange(View view, boolean hasFocus) {
    if (hasFocus) {
      updateAliasHint();
    }
  }

  private void onDeleteClick(View v) {
    // The delete screen receives the unedited copy, so alias or avatar changes made here are not
    // part of the request.
    Intent intent = ProfileDeleteActivity.createIntent(requireContext(), originalProfile);
    deleteLauncher.launch(intent);
  }

  private void onDeleteResult(ActivityResult result) {
    if (result.getResultCode() == Activity.RESULT_OK) {
      // Deletion is requested only on RESULT_OK; any other result leaves the profile untouched.
      viewModel.deleteProfile(originalProfile);
    }
  }

  private void focusAvatarsSummary() {
    avatarPager.requestFocus();
  }

  private void focusAvatarsFullEdit() {
    avatarPager.requestFocus();
  }

  private void setMode(EditMode mode) {
    // Recorded before switching so the focus rules below can tell which mode the user came from.
    this.previousMode = this.mode;
    this.mode = mode;

    if (profile != null) {
      // The summary pager holds only the chosen avatar as a single page; other modes get the full
      // list.
      if (mode == EditMode.SUMMARY) {
        Avatar currentAvatar = profile.getAvatar();
        List<Avatar> avatarList = new ArrayList<>();
        avatarList.add(currentAvatar);
        showAvatars(avatarList);
      } else {
        showAvatars(avatars);
      }
    }

    // Delete can appear only in SUMMARY and FULL_EDIT, and only for profiles marked deletable.
    boolean isDeleteVisible = profile != null && profile.isCanDelete();

    switch (this.mode) {

      case AVATAR_ONLY:
      case AVATAR_ONLY_FIRST_TIME:
        hintTextView.setVisibility(View.VISIBLE);
        avatarPager.setVisibility(View.VISIBLE);
        selectionOverlay.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        aliasLayout.setVisibility(View.GONE);
        aliasButton.setVisibility(View.GONE);
        // Posting defers the focus request until these visibility changes have been applied.
        avatarPager.post(this::focusAvatarsFirstTime);
        break;
      case FULL_ALIAS_EDIT:
      case ALIAS_EDIT:
        hintTextView.setVisibility(View.VISIBLE);
        aliasLayout.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        avatarPager.setVisibility(View.GONE);
        selectionOverlay.setVisibility(View.GONE);
        aliasButton.setVisibility(View.GONE);
        break;

      case SUMMARY:
        avatarPager.setVisibility(View.VISIBLE);
        aliasButton.setVisibility(View.VISIBLE);
        hintTextView.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        selectionOverlay.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(isDeleteVisible ? View.VISIBLE : View.GONE);
        aliasLayout.setVisibility(View.GONE);
        // Returning from alias entry focuses save; arriving from avatar picking focuses the pager.
        if (previousMode == EditMode.ALIAS_EDIT || previousMode == EditMode.FULL_ALIAS_EDIT) {
          saveButton.requestFocus();
        } else if (previousMode == EditMode.AVATAR_ONLY || previousMode == EditMode.AVATAR_ONLY_FIRST_TIME) {
          avatarPager.post(this::focusAvatarsSummary);
        }
        break;
      case FULL_EDIT:
        avatarPager.setVisibility(View.VISIBLE);
        aliasButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(isDeleteVisible ? View.VISIBLE : View.GONE);
        hintTextView.setVisibility(View.VISIBLE);
        selectionOverlay.setVisibility(View.VISIBLE);
        aliasLayout.setVisibility(View.GONE);
        if (previousMode == EditMode.ALIAS_EDIT || previousMode == EditMode.FULL_ALIAS_EDIT) {
          saveButton.requestFocus();
        } else {
          // Only a repeat of FULL_EDIT refocuses the pager; entries from other modes leave focus
          // as it is.
          if (previousMode == EditMode.FULL_EDIT) {
            avatarPager.post(this::focusAvatarsFullEdit);
          }
        }
        break;
    }
    boolean editingAliasMode = (this.mode == EditMode.ALIAS_EDIT || this.mode == EditMode.FULL_ALIAS_EDIT);
    InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (editingAliasMode) {
      // Alias modes dereference profile here, so they need a loaded profile; the cursor goes after
      // the alias, e.g. at 3 for Ann.
      String alias = profile.getAlias();
      aliasEditText.setText(alias);
      if (!StringUtils.isEmpty(alias)) {
        aliasEditText.setSelection(alias.length());
      }
      if (imm != null) {
        imm.showSoftInput(aliasEditText, InputMethodManager.SHOW_IMPLICIT);
      }
    } else {
      if (profile != null) {
        // Outside alias entry the button mirrors the alias and the keyboard is hidden.
        aliasButton.setText(profile.getAlias());
      }
      if (imm != null) {
        imm.hideSoftInputFromWindow(aliasEditText.getWindowToken(), 0);
      }
    }
  }

  public static ProfileEditFragment newInstance() {
    return new ProfileEditFragment();
  }
}
