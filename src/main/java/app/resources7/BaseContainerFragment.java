package app.resources7;

import android.view.View;

import androidx.leanback.app.d_2;

public abstract class BaseContainerFragment extends d_2 {

    private View baseView;

    @Override
    public View r4() {
        // Only a found view is cached. If m2() or the lookup returns null, the next call tries
        // again.
        if (baseView != null) {
            return baseView;
        }

        View rootView = m2();
        if (rootView == null) {
            return null;
        }

        baseView = rootView.findViewById(ViewIds.base_container);

        return baseView;
    }
}
