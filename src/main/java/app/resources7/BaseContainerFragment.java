package app.resources7;

import android.view.View;

import androidx.leanback.app.BrowseSupportFragment;

public abstract class BaseContainerFragment extends BrowseSupportFragment {

    private View baseView;

    @Override
    public View getTitleView() {
        // Only a found view is cached. If getView() or the lookup returns null, the next call tries
        // again.
        if (baseView != null) {
            return baseView;
        }

        View rootView = getView();
        if (rootView == null) {
            return null;
        }

        baseView = rootView.findViewById(ViewIds.base_container);

        return baseView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        baseView = null;
    }
}
