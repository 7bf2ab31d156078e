// Stand-in for androidx.leanback:leanback-preference (LeanbackSettingsFragmentCompat), which the
// registry does not serve. A host fragment: its child fragment manager shows one preference
// fragment at a time in a container; a later one is put on the child back stack, which BACK pops.
package androidx.leanback.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;

import com.multichoice.gotv.R;

public abstract class LeanbackSettingsFragmentCompat extends Fragment
        implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback,
        PreferenceFragmentCompat.OnPreferenceStartScreenCallback,
        PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback {

    private static final String PREFERENCE_FRAGMENT_TAG = "androidx.leanback.preference.LeanbackSettingsFragment.PREFERENCE_FRAGMENT";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.leanback_settings_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final FragmentManager children = getChildFragmentManager();
        final OnBackPressedCallback back = new OnBackPressedCallback(children.getBackStackEntryCount() > 0) {
            @Override
            public void handleOnBackPressed() {
                children.popBackStack();
            }
        };
        children.addOnBackStackChangedListener(() -> back.setEnabled(children.getBackStackEntryCount() > 0));
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), back);
        if (savedInstanceState == null) {
            onPreferenceStartInitialScreen();
        }
    }

    /** Called once when the fragment's view is first created: start the first screen here. */
    public abstract void onPreferenceStartInitialScreen();

    /** Shows a preference fragment (or a preference dialog fragment) in the settings container. */
    public void startPreferenceFragment(@NonNull Fragment fragment) {
        FragmentManager children = getChildFragmentManager();
        if (children.findFragmentByTag(PREFERENCE_FRAGMENT_TAG) != null) {
            children.beginTransaction()
                    .replace(R.id.settings_preference_fragment_container, fragment, PREFERENCE_FRAGMENT_TAG)
                    .addToBackStack(null)
                    .commit();
        } else {
            children.beginTransaction()
                    .add(R.id.settings_preference_fragment_container, fragment, PREFERENCE_FRAGMENT_TAG)
                    .commit();
        }
    }
}
