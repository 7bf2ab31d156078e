// Stand-in for androidx.leanback:leanback-preference (LeanbackPreferenceDialogFragmentCompat),
// which the registry does not serve. A plain fragment shown in place of a preference screen; it
// finds its DialogPreference by the "key" argument in its target fragment.
package androidx.leanback.preference;

import androidx.fragment.app.Fragment;
import androidx.preference.DialogPreference;

public class LeanbackPreferenceDialogFragmentCompat extends Fragment {

    public static final String ARG_KEY = "key";

    private DialogPreference preference;

    public DialogPreference getPreference() {
        if (preference == null) {
            String key = requireArguments().getString(ARG_KEY);
            @SuppressWarnings("deprecation")
            DialogPreference.TargetFragment target = (DialogPreference.TargetFragment) getTargetFragment();
            preference = target.findPreference(key);
        }
        return preference;
    }
}
