/*
 * Edits a profile alias on a screen started for a result: the current alias comes from the host
 * activity's intent extra "profile.alias.edit.fragment.alias", and Done returns the trimmed text
 * under the same key with RESULT_OK. Views are bound in onCreateView and filled in
 * onActivityCreated. A text watcher enables Done only for non-blank input and clears any error on
 * each edit. Cancel finishes without setting a result, and both buttons log a tracking event.
 */
package app.profiles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.injection.ServiceLocator;

import app.base.StringUtils;

import app.resources3.ResourceIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;

import app.network2.NetworkProvider;

import app.resources4.TextWatcherAdapter;

public class ProfileAliasEditFragment extends Fragment {

    /**
     * These three views are assigned in onCreateView and stay null until it runs.
     */
    private TextInputEditText aliasInput;
    private TextInputLayout aliasLayout;
    private TextView hintView;

    private void onDoneClicked(View view) {
        // This checks the untrimmed text. The watcher in onCreateView already keeps Done disabled
        // for whitespace-only input.
        if (StringUtils.isEmpty(aliasInput.getText())) {
            // The error stays on the layout until the watcher clears it on the next text change.
            aliasLayout.setError(getString(StringIds.profile_edit_empty_name_error));
            return;
        }

        ServiceLocator.getContainer().getTrackingManager().onEvent("", "Done", "Profile Alias Edit");

        Intent intent = new Intent();
        // Trimmed before returning, so "  Ann " comes back as "Ann";
        // ProfileEditFragment.onAliasResult reads this same key.
        intent.putExtra("profile.alias.edit.fragment.alias", aliasInput.getText().toString().trim());

        // The result must be set before finish so it is delivered to the caller.
        requireActivity().setResult(Activity.RESULT_OK, intent);
        requireActivity().finish();
    }

    private void onCancelClicked(View view) {
        ServiceLocator.getContainer().getTrackingManager().onEvent("", "Cancel", "Profile Alias Edit");
        // No result is set, so the caller receives the platform's default RESULT_CANCELED.
        requireActivity().finish();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Uses views assigned in onCreateView, so this must run after onCreateView.
        super.onActivityCreated(savedInstanceState);
        String alias = requireActivity().getIntent().getStringExtra("profile.alias.edit.fragment.alias");
        // A null or empty extra selects the "enter your name" hint; any other alias selects the
        // "edit your name" hint.
        boolean isAliasEmpty = StringUtils.isEmpty(alias);
        hintView.setText(isAliasEmpty ? StringIds.profile_hint_enter_your_name: StringIds.profile_hint_edit_your_name);
        // For a non-empty alias, setting the text runs the watcher, which enables Done to match
        // the initial value.
        aliasInput.setText(alias);
        if (!isAliasEmpty) {
            // Places the cursor after the last character; this is skipped when the alias is null,
            // which has no length.
            aliasInput.setSelection(alias.length());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(ResourceIds.fragment_alias_edit_profile, container, false);

        // The background drawable comes from the shared settings store, as on the other profile
        // screens.
        inflate.setBackground(NetworkProvider.INSTANCE.getSettingsStore().getBackgroundDrawable());

        Button doneButton = inflate.findViewById(ViewIds.profile_alias_edit_done_button);
        Button cancelButton = inflate.findViewById(ViewIds.profile_alias_edit_cancel_button);
        hintView = inflate.findViewById(ViewIds.profile_alias_edit_hint_text_view);

        aliasInput = inflate.findViewById(ViewIds.profile_alias_edit_alias_text_view);
        // The watcher uses aliasLayout, which is assigned a few lines below. This works only
        // because no text is set before onActivityCreated.
        aliasInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Trimming keeps whitespace-only input blocked: "   " becomes "" and Done stays
                // disabled.
                doneButton.setEnabled(!StringUtils.isEmpty(s.toString().trim()));
                aliasLayout.setError(null);
            }
        });

        aliasLayout = inflate.findViewById(ViewIds.profile_alias_edit_alias_layout);
        aliasInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

        doneButton.setOnClickListener(this::onDoneClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);

        return inflate;
    }

    /**
     * Takes no arguments because all input is read from the host activity's intent.
     */
    public static ProfileAliasEditFragment newInstance() {
        return new ProfileAliasEditFragment();
    }
}
