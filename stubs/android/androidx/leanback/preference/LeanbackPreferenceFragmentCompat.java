// Stand-in for androidx.leanback:leanback-preference (LeanbackPreferenceFragmentCompat), which the
// registry does not serve. A PreferenceFragmentCompat whose list sits in a frame (main_frame) under
// a title bar (decor_title_container / decor_title) that shows the preference screen's title.
package androidx.leanback.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.multichoice.gotv.R;

public abstract class LeanbackPreferenceFragmentCompat extends PreferenceFragmentCompat {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.leanback_preference_fragment, container, false);
        ViewGroup frame = view.findViewById(R.id.main_frame);
        View list = super.onCreateView(inflater, frame, savedInstanceState);
        if (list != null) {
            frame.addView(list);
        }
        PreferenceScreen screen = getPreferenceScreen();
        TextView title = view.findViewById(R.id.decor_title);
        if (screen != null && title != null) {
            title.setText(screen.getTitle());
        }
        return view;
    }
}
