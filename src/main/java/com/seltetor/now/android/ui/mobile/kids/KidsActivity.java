/*
 * Hosts the kids home screen: a two-page pager switched by two menu buttons, plus a back button
 * that either leaves directly or first asks for the parent PIN. The static starter uses stored
 * settings to choose between this screen and the welcome screen. Entering sets the app mode to
 * "child" and marks the kids session inactive. PIN dialogs report back through onResult, and the
 * two dialog flags route each code to the parent-PIN branch or the reset branch. A successful
 * check or reset switches to "parent" mode and leaves through exitKidsMode; the flags are saved
 * and restored so results after recreation still reach the right branch.
 */
package com.seltetor.now.android.ui.mobile.kids;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.seltetor.now.android.presentation.widgets.SquishyButton;
import com.seltetor.now.android.presentation.widgets.SquishyImageView;
import com.seltetor.now.android.ui.mobile.BaseActivity;

import analytics.player.EventType;
import analytics.player.TrackingSection;
import animation.PageTransformer;
import app.base.AppConstants;
import app.base.StringUtils;
import app.injection.ServiceContainer;
import app.injection.ServiceLocator;
import app.kids.KidsPagerAdapter;
import app.kids.KidsStickerAnimator;
import app.kids.PinDialogFragment;
import app.ads.PinHelper;
import app.network2.NetworkProvider;
import app.profile.pinreset.PinResetFragment;
import app.resources3.ResourceIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;
import settings.SettingsRepository;
import app.playback3.AccountService;
import app.playback3.PlayerListener;

public class KidsActivity extends BaseActivity implements PinHelper.Callback2 {

    private SquishyButton menuNew;
    private SquishyButton menuVideos;
    private SquishyImageView backButton;
    private ViewPager viewPager;
    private KidsStickerAnimator kidsScreenHelper;
    protected SettingsRepository settings;

    /**
     * Records which dialog is open, so onResult knows which switch should read a code; both start
     * false.
     */
    private boolean pinDialogShown, resetDialogShown = false;


    /**
     * Bundle keys under which the two dialog flags survive recreation.
     */
    private final String pinDialogKey = "pin_dialog";
    private final String resetDialogKey = "reset_dialog";
    /**
     * Starts as a no-op; it is handed to the intro animation and run directly when the activity is
     * recreated from saved state.
     */
    private Runnable pendingAction = KidsActivity::emptyRunnable;

    /**
     * Shows page 0 and marks its button; the page-change listener updates the menu on swipes too,
     * so taps and swipes end in the same state.
     */
    private void onCatchUpMenuClick(View currentView) {
        viewPager.setCurrentItem(0);
        ServiceLocator.getContainer().getTrackingManager().onReminderSet("Kids - Catch Up");
        ServiceLocator.getContainer().getTrackingManager().onEvent("", "New", "Kids");
        updateMenuSelection(0);
    }

    private void onDownloadsMenuClick(View currentView) {
        viewPager.setCurrentItem(1);
        updateMenuSelection(1);
        ServiceLocator.getContainer().getTrackingManager().onReminderSet("Kids - Downloads");
        ServiceLocator.getContainer().getTrackingManager().onEvent("", "My Videos", "Kids");
    }

    /**
     * Only positions 0 and 1 change the buttons; any other position leaves them as they are. The
     * button being selected must already be bound, while the other one is null-checked.
     */
    private void updateMenuSelection(int position) {
        if (position == 0) {
            menuNew.setSelected(true);
            if (menuVideos != null) {
                menuVideos.setSelected(false);
            }
        } else if (position == 1) {
            menuVideos.setSelected(true);
            if (menuNew != null) {
                menuNew.setSelected(false);
            }
        }
    }

    /**
     * Must run after setContentView, since every view is looked up here; page 0 starts selected to
     * match the pager's first item.
     */
    private void setUpViews() {

        menuNew = findViewById(ViewIds.kids_menu_new);
        menuNew.setSelected(true);
        menuVideos = findViewById(ViewIds.kids_menu_videos);
        menuVideos.setSelected(false);

        menuNew.setOnMenuClickListener(this::onCatchUpMenuClick);
        menuVideos.setOnMenuClickListener(this::onDownloadsMenuClick);

        backButton = findViewById(ViewIds.kids_back);
        backButton.setOnMenuClickListener(this::onBackClick);

        viewPager = findViewById(ViewIds.activity_kids_viewpager);
        KidsPagerAdapter adapter = new KidsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(false, new PageTransformer());

        // Keeps the menu buttons in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateMenuSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Opens the welcome screen only when kids mode has been accessed and no PIN is enabled. For
     * example, accessed=true with pin=false goes to welcome, while accessed=false or pin=true
     * opens this screen directly. Either target gets the login state under the same extra key,
     * which the welcome screen reads to skip its login step.
     */
    public static void startKidsActivity(Context context) {
        ServiceContainer container = ServiceLocator.getContainer();
        SettingsRepository settings = NetworkProvider.INSTANCE.getSettingsStore();
        AccountService account = container.getAnalyticsClient();
        boolean kidsModeEnabled = settings.isKidsModeAccessed();
        boolean pinEnabled = settings.isKidsPinEnabled();
        Intent intent;
        if (kidsModeEnabled && !pinEnabled) {
            intent = new Intent(context, KidsWelcomeActivity.class);
        } else {
            intent = new Intent(context, KidsActivity.class);
        }
        intent.putExtra(AppConstants.loggedInPackage, account.isLoggedIn());
        context.startActivity(intent);
    }

    @Override
    public void onResult(int code, String message) {
        // pinDialogShown is checked first, so if both flags were set, the parent-PIN branch would
        // handle the code.
        if (pinDialogShown) {
            switch (code) {
                case 0:
                    break;
                // Each branch clears its flag before calling a show method, because those methods
                // open nothing while their own flag is set; code 4 hands over to the reset dialog.
                case 4:
                    pinDialogShown = false;
                    showKidsPinDialog();
                    break;
                case 3:
                    pinDialogShown = false;
                    break;
                // Verification is always recorded; with a PIN enabled in child mode the screen
                // switches to parent mode and exits.
                case 1:
                    pinDialogShown = false;
                    settings.setKidsSessionActive(true);
                    if (settings.isKidsPinEnabled() && "child".equals(settings.getAppMode())) {
                        Toast.makeText(this, getString(StringIds.kids_pin_disabled), Toast.LENGTH_LONG).show();
                        settings.setAppMode("parent");
                        exitKidsMode();
                    }
                    break;
                // Code 2 reopens the PIN dialog, which only works because the flag was cleared on
                // the line before.
                case 2:
                    pinDialogShown = false;
                    showParentPinDialog();
                    break;
                default: {
                    pinDialogShown = false;
                    break;
                }
            }
        } else if (resetDialogShown) {
            // Codes with no case here, 0 included, leave resetDialogShown set.
            switch (code) {
                case 4:
                    resetDialogShown = false;
                    showKidsPinDialog();
                    break;
                // Tracking records whether the mode was already "parent", read before the next
                // line overwrites it. The message is then parsed with Integer.valueOf and stored
                // as an int in prefs before exiting; a message that is not a decimal integer
                // throws NumberFormatException.
                case 1:
                    resetDialogShown = false;
                    ServiceLocator.getContainer().getTrackingManager().onParamsChanged(new PlayerListener.KidsPinParams("reset", "parent".equals(settings.getAppMode()), TrackingSection.HOME));
                    settings.setAppMode("parent");
                    prefs.putInt("kids_1234", Integer.valueOf(message));
                    settings.setKidsSessionActive(true);
                    Toast.makeText(this, getString(StringIds.settings_kids_reset_pin_success), Toast.LENGTH_LONG).show();
                    exitKidsMode();

                    break;
                // Code 2 shows any non-empty message as a toast, then reopens the reset dialog.
                case 2:
                    if (!StringUtils.isEmpty(message)) {
                        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                    }
                    resetDialogShown = false;
                    showKidsPinDialog();
                    break;
                case 3:
                    resetDialogShown = false;
                    break;
            }
        }
    }

    /**
     * Logs the exit, then calls the superclass back handling directly, which bypasses the PIN
     * check in this class's onBackPressed. If that call throws IllegalStateException, the activity
     * is finished outright.
     */
    public void exitKidsMode() {
        ServiceLocator.getContainer().getTrackingManager().onPlaybackError(EventType.EXIT_KIDS_MODE, TrackingSection.KIDS, null, null);
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            finish();
        }
    }

    /**
     * Both the system back key and the on-screen back button end up here.
     */
    @Override
    public void onBackPressed() {
        // With a PIN set in child mode, leaving requires the parent PIN.
        if (settings.isKidsPinEnabled() && "child".equals(settings.getAppMode())) {
            showParentPinDialog();
        } else {
            exitKidsMode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Settings are read before super.onCreate so the previous mode can be captured before it
        // is overwritten with "child"; previousMode feeds the toast check below.
        settings = NetworkProvider.INSTANCE.getSettingsStore();
        String previousMode = settings.getAppMode();
        settings.setAppMode("child");
        // The theme call runs before super.onCreate and before the layout is set.
        KidsStickerAnimator.applyKidsTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.activity_kids);
        kidsScreenHelper = new KidsStickerAnimator(this);
        View mRootView = findViewById(ViewIds.kids_root);
        Intent intent = getIntent();
        // True only on a fresh start whose intent carries 1 under the origin extra, which the
        // welcome screen's openKidsHome sets; a missing extra reads as -1.
        boolean fromWelcomeActivity = savedInstanceState == null && intent.getIntExtra("com.seltetor.now.android.common.from", -1) == 1;
        setUpViews();
        if (settings.shouldAnimate()) {
            // The listener removes itself on the first pre-draw, so the intro animation runs once,
            // after layout, on the views that setUpViews bound.
            mRootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mRootView.getViewTreeObserver().removeOnPreDrawListener(this);
                    kidsScreenHelper.animateIn(pendingAction, backButton, menuNew, menuVideos, viewPager);
                    kidsScreenHelper.startAnimations();
                    return true;
                }
            });
        }
        // After recreation the pending action runs here, even when animations are off.
        if (savedInstanceState != null) {
            pendingAction.run();
        }
        // Each entry marks the kids session inactive; only a verified PIN or a reset in onResult
        // sets it active again.
        settings.setKidsSessionActive(false);
        // Example: with a PIN enabled, a fresh start from the welcome screen shows the PIN-created
        // message, and a fresh start after "parent" mode shows the PIN-enabled message; a restored
        // instance shows neither.
        if (settings.isKidsPinEnabled() && (fromWelcomeActivity || "parent".equals(previousMode)) && savedInstanceState == null) {
            Toast.makeText(this, getString(fromWelcomeActivity ? StringIds.settings_kids_create_pin_success : StringIds.kids_pin_enabled),
                    Toast.LENGTH_LONG).show();
        }
        kidsScreenHelper.loadStickers();
        ServiceLocator.getContainer().getTrackingManager().onPlaybackError(EventType.ENTER_KIDS_MODE, TrackingSection.KIDS, null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any PinHelper dialog is dismissed whenever this screen leaves the foreground.
        PinHelper.dismissDialog();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring the flags lets a result delivered after recreation reach the branch for the
        // dialog that was open.
        pinDialogShown = savedInstanceState.getBoolean(pinDialogKey);
        resetDialogShown = savedInstanceState.getBoolean(resetDialogKey);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground resets the mode to "child", because onBackPressed asks
        // for the PIN only while the mode is "child".
        settings.setAppMode("child");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(pinDialogKey, pinDialogShown);
        outState.putBoolean(resetDialogKey, resetDialogShown);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ServiceLocator.getContainer().getTrackingManager().onReminderSet("Kids - Catch Up");
        ServiceLocator.getContainer().getTrackingManager().setCategory(null);
    }

    @Override
    public void showKidsPinDialog() {
        // Guarded by its own flag, so repeated calls open at most one reset dialog.
        if (!resetDialogShown) {
            resetDialogShown = true;
            PinResetFragment.newInstance().show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void showParentPinDialog() {
        // Opens at most one PIN dialog, and clears the reset flag so that onResult reads the next
        // code as a PIN result.
        if (!pinDialogShown) {
            pinDialogShown = true;
            resetDialogShown = false;
            PinDialogFragment.newInstance(false, true).show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public int getViewMode() {
        // The same view-mode value the other kids screens return.
        return 2;
    }

    private static void emptyRunnable() {

    }

    /**
     * The on-screen back button follows the same PIN rule as the system back key.
     */
    private void onBackClick(View currentView) {
        onBackPressed();
    }
}
