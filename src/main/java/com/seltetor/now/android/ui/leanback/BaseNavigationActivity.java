/*
 * Base TV activity that sets a navigation menu over a fragment container and shares one
 * MenuViewModel with its subclasses. A menu click goes to onSelected, which publishes the item to
 * the view model, and subclasses observe that to call showFragment. Profile updates load the
 * avatar into the menu. Menu focus slides the content down and back, while dispatchKeyEvent
 * records whether a key is held so that focus lost without a key press can be given back to the
 * menu. Back first re-expands the menu and only then leaves the activity.
 */
package com.seltetor.now.android.ui.leanback;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.seltetor.now.android.model.profiles.Profile;
import com.seltetor.now.android.ui.leanback.navigation.NavigationLayout;

import app.injection.ServiceLocator;
import timber.log.Timber;
import app.menu.ui.MenuViewModel;
import app.navigation.NavigationItemAdapter;
import app.navigation.NavigationMenuView;
import app.resources7.DrawableRes;
import app.resources7.LayoutIds;
import app.resources7.ViewIds;
import com.bumptech.glide.Glide;

import selection.SelectionAdapter;
import selection.SelectionListener;
import shortcut.Toggleable;

/**
 * Base container Activity to keep the logic of the {@link NavigationLayout} in a single place.
 */
public abstract class BaseNavigationActivity extends FragmentActivity implements
        SelectionListener<NavigationItemAdapter.NavigationItemViewHolder> {
    /**
     * showFragment and showFragmentWithOption write this tag, and onBackPressed uses it to find
     * the current fragment.
     */
    private static final String FRAGMENT_TAG = "main_fragment";

    protected NavigationLayout navigationLayout;
    protected View baseContainer;

    /**
     * Holds the class name of the last fragment committed. Example: choosing Home twice commits a
     * single transaction, because the second instance has the same class name.
     */
    private String currentFragmentClass;

    protected NavigationItemAdapter selectionHandler;

    protected MenuViewModel viewModel;

    /**
     * True while a key of the remote is down: a focus change then is the user's move.
     */
    private boolean keyDown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must hold both the navigation view and the container, since the fields below
        // and every fragment transaction depend on them.
        setContentView(LayoutIds.activity_main_tv);

        navigationLayout = findViewById(ViewIds.base_navigation);
        baseContainer = findViewById(ViewIds.base_container);

        // The provider is scoped to this activity, so the subclass reads and writes the same view
        // model instance.
        viewModel = new ViewModelProvider(this).get(MenuViewModel.class);

        // Runs on each profile emission while the activity is at least started.
        viewModel.getProfile().observe(this, this::loadAvatar);

        selectionHandler = new NavigationItemAdapter();
        selectionHandler.setSelectionMode(SelectionAdapter.SelectionMode.CLICK);
        // Clicks on menu entries come back to this activity through onSelected.
        selectionHandler.setSelectionListener(this);

        final NavigationMenuView navView = new NavigationMenuView(this, navigationLayout);


        navView.setProfileClickListener(this::showProfileSelection);
        navView.setFocusListener((menu, focus) -> onItemFocusChange(navView, menu, focus));
        navView.setMenuAdapter(selectionHandler);

        // This becomes item 0, which loadAvatar and onBackPressed both read back.
        navigationLayout.addItem(navView);
    }

    @Override
    public void onSelected(NavigationItemAdapter.NavigationItemViewHolder navigationItemViewHolder, Object item) {
        // Publishes the item that the view holder carries. The item parameter is not used.
        viewModel.publishNavigation(navigationItemViewHolder.getItem());
    }

    @Override
    public void onDeselected(NavigationItemAdapter.NavigationItemViewHolder navigationItemViewHolder, Object item) {
    }

    private void loadAvatar(Profile profile) {
        // The cast relies on item 0 being the menu view added in onCreate.
        NavigationMenuView selectedItem =  (NavigationMenuView)navigationLayout.getItem(0);
        final ImageView userImage = selectedItem.getProfileImage();

        // With profiles disabled, the image is hidden and the profile is not read at all. When the
        // load fails, the placeholder is shown instead.
        if (ServiceLocator.getContainer().isProfilesEnabled()) {
            userImage.setVisibility(View.VISIBLE);

            Glide.with(userImage.getContext())
                    .load(profile.getAvatar().getUri())
                    .error(DrawableRes.avatar_placeholder)
                    .centerCrop().into(userImage);
        } else {
            userImage.setVisibility(View.GONE);
        }

    }


    private void showProfileSelection(View v) {
        Timber.d("Profile selection invoked");
        ServiceLocator.getContainer().getNavigator(this).showPageError(0);
    }

    /**
     * On focus the content slides down by the menu's height, and it slides back to 0 when focus is
     * lost. Example: a 120 px menu moves baseContainer to translationY 120. Focus lost with no key
     * down goes back to the entry.
     */
    private void onItemFocusChange(NavigationMenuView menu, View focusedItem, boolean focus) {
        Timber.d("onFocusChange: %s, focus: %s", focusedItem, focus);
        // The height is read at the moment of the change, so it follows the menu's current layout.
        int height = menu.getView().getHeight();
        final ObjectAnimator animator;

        if (focus) {
            animator = ObjectAnimator.ofFloat(baseContainer, View.TRANSLATION_Y, height);
        } else {
            animator = ObjectAnimator.ofFloat(baseContainer, View.TRANSLATION_Y, 0);
            Timber.d("focusedItem: %s", getCurrentFocus());
            // A screen that the menu opens takes the focus as it shows; the entry that the remote
            // is on takes it back, so the remote moves on along the menu.
            if (!keyDown) {
                // Posting waits until the current focus change has finished, so hasFocus reflects
                // where focus actually landed. Focus is pulled back only when nothing in the
                // navigation layout holds it.
                baseContainer.post(() -> {
                    if (!navigationLayout.hasFocus()) {
                        focusedItem.requestFocus();
                    }
                });
            }
        }

        // Strong ease-out over 500 ms. Auto-cancel stops a running animator on the same view and
        // property, so quick focus flips do not fight each other.
        animator.setInterpolator(new DecelerateInterpolator(3));
        animator.setDuration(500L);
        animator.setAutoCancel(true);

        animator.start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Set on every key event, true on down and false on up. Focus moves caused by a key happen
        // while the down event is dispatched, so they see true.
        keyDown = event.getAction() == KeyEvent.ACTION_DOWN;
        return super.dispatchKeyEvent(event);
    }

    /**
     * Compares class names only, so a new instance of the class already shown is dropped, even
     * with different arguments. The commit runs later, not during this call.
     */
    public void showFragment(final Fragment frag) {
        if (!frag.getClass().getName().equals(currentFragmentClass)) {
            currentFragmentClass = frag.getClass().getName();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(ViewIds.base_container, frag, FRAGMENT_TAG)
                    .commit();
        }
    }

    public void showFragmentWithOption(Fragment frag, String option) {
        Bundle bundle = new Bundle();
        bundle.putString("menu_option", option);
        // Arguments are set before the class check, so if that class is already shown, nothing is
        // replaced and the option goes unused.
        frag.setArguments(bundle);
        if (!frag.getClass().getName().equals(currentFragmentClass)) {
            currentFragmentClass = frag.getClass().getName();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(ViewIds.base_container, frag, FRAGMENT_TAG)
                    .commit();
        }
    }

    /**
     * When menu item 0 is collapsed, back is consumed: it does nothing if the current fragment is
     * a toggled Toggleable, and otherwise it expands the previous menu item. Only when the menu is
     * already expanded does the default back run.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (!navigationLayout.getItem(0).isExpanded()) {
            if ((currentFragment instanceof Toggleable)
                    && ((Toggleable) currentFragment).isToggled()) {
                // do nothing
            } else {
                navigationLayout.expandPrevious();
            }
        } else {
            super.onBackPressed();
        }
    }
}
