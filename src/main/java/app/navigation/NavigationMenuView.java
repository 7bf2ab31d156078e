/*
 * Builds the navigation menu panel: a RecyclerView of entries and a profile image, found inside an
 * inflated layout, with a frame as the view it exposes. Focus events from list rows, through the
 * adapter listener set in setMenuAdapter, and from the profile image go first to the base class's
 * focus listener and then to an optional extra listener. The image also scales to 1.3x while it
 * has focus. hasFocusWithin reports focus on either part, and onExpanded moves focus into the
 * list.
 */
package app.navigation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.ui.leanback.navigation.NavigationItem;
import com.seltetor.now.android.views.PreCachingLinearLayoutManager;

import app.resources7.LayoutIds;
import app.resources7.ViewIds;

import timber.log.Timber;

public class NavigationMenuView extends NavigationItem {

    private RecyclerView recyclerView;
    private ImageView profileImage;
    private FrameLayout frameLayout;
    /**
     * This optional second receiver of focus events is set by setFocusListener; while it is null,
     * only the base listener is told.
     */
    private @Nullable OnFocusChangeListener extraFocusListener = null;

    public NavigationMenuView(Context context, ViewGroup viewGroup) {
        View navigationView = LayoutInflater.from(context).inflate(LayoutIds.tv_navigation_menu, viewGroup, false);
        frameLayout = navigationView.findViewById(ViewIds.tv_navigation_menu_frame_layout);
        recyclerView = navigationView.findViewById(ViewIds.tv_navigation_menu_recycler_view);
        // With no item animator, a newly submitted list swaps rows without RecyclerView's default
        // change animations.
        recyclerView.setItemAnimator(null);
        profileImage = navigationView.findViewById(ViewIds.tv_navigation_menu_profile_image);
        profileImage.setOnFocusChangeListener((v, hasFocus) -> onViewFocusChanged(v, hasFocus));
        // Because right-focus points at the image itself, D-pad right does not move focus away
        // from the image.
        profileImage.setNextFocusRightId(ViewIds.tv_navigation_menu_profile_image);
        // The cast assumes the layout declares this manager type for the list; any other type
        // throws ClassCastException here.
        PreCachingLinearLayoutManager layoutManager = (PreCachingLinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.addFocusKeyCodes(17);
    }

    private void onViewFocusChanged(View v, boolean b) {
        // The base listener runs first and the extra listener second, in the same order that
        // dispatchFocusChange uses for list rows.
        getFocusListener().onFocusChange(v, b);
        if (extraFocusListener != null) {
            extraFocusListener.onFocusChange(v, b);
        }
        float newScale;
        if (b) {
            newScale = 1.3f;
        } else {
            newScale = 1.0f;
        }

        // The image scales to 1.3x on focus and back to 1.0x when focus leaves. With auto-cancel,
        // a new event stops any scale animation still running on the image.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat(View.SCALE_X, newScale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, newScale)
        );
        objectAnimator.setInterpolator(new DecelerateInterpolator(3));
        objectAnimator.setAutoCancel(true);
        objectAnimator.start();
    }

    private void dispatchFocusChange(View v, boolean hasFocus) {
        getFocusListener().onFocusChange(v, hasFocus);
        if (extraFocusListener != null) {

            extraFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    protected boolean hasFocusWithin() {

        // Checks each attached row, so a focused entry counts; if no row has focus, the profile
        // image decides the result.
        final int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (recyclerView.getChildAt(i).hasFocus()) {
                return true;
            }
        }
        if (profileImage.hasFocus()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onExpanded() {
        Timber.d("requestFocus");
        // On expanding, focus goes to the list, not the profile image; an entry that has it keeps
        // it.
        if (!recyclerView.hasFocus()) {
            recyclerView.requestFocus();
        }
    }

    public void setMenuAdapter(NavigationItemAdapter adapter) {
        // This must run before rows are created, because each holder keeps the adapter listener it
        // sees at creation.
        adapter.setFocusListener((v, hasFocus) -> dispatchFocusChange(v, hasFocus));

        recyclerView.setAdapter(adapter);
    }

    @Override
    public View getView() {
        // Exposes the frame found by id in the constructor, not the inflated root view.
        return frameLayout;
    }

    public ImageView getProfileImage() {
        return profileImage;
    }

    public void setFocusListener(OnFocusChangeListener listener) {
        // Replaces any earlier extra listener; passing null stops the extra calls.
        this.extraFocusListener = listener;
    }

    public void setProfileClickListener(View.OnClickListener clickListener) {
        // Clicks are set on the image directly, while its focus handling stays in
        // onViewFocusChanged.
        profileImage.setOnClickListener(clickListener);
    }
}
