/*
 * Builds the main settings screen from an XML preference resource in onCreate, looks up each
 * preference by key, and wires click and change listeners that open other screens, report changes
 * to analytics or write to the settings repository. Account and kids sections are added to or
 * removed from the tree by login state and by whether a kids PIN exists, and are rebuilt after a
 * successful login or PIN setup arrives through the activity-result launchers. The kids PIN switch
 * runs a multi-step flow. Its new value is saved, then the shared-preference listener (registered
 * only between onResume and onPause) sees the change and opens a PIN screen; the result handlers
 * or onPause put the switch back when the flow is cancelled or interrupted. A deep-link intent can
 * open the video-quality dialog or turn push notifications on directly, and the max-bitrate dialog
 * reads its choices from the settings store each time it opens.
 */
package com.seltetor.now.android.ui.mobile.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.DialogPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.seltetor.now.android.model.videoquality.VideoQuality;
import com.seltetor.now.android.presentation.widgets.TwoLinesListPreference;
import com.seltetor.now.android.presentation.widgets.TwoLinesListPreferenceDialogFragment;
import com.seltetor.now.android.ui.mobile.login.ConnectLoginActivity;
import com.seltetor.now.android.ui.mobile.player.LiveTvPlayerActivity;
import com.seltetor.now.android.ui.mobile.player.PlayerActivity;
import com.seltetor.now.android.ui.mobile.settings.kids.KidsPinActivity;
import com.seltetor.now.deviceinfo.presentation.DeviceInfoActivity;

import app.ads.DialogHelper;
import app.ads.PinHelper;
import app.ads.PlaybackNavigator;
import app.ads.TestVideoMetadata;
import app.device3.PreferenceStore;
import app.injection.ServiceContainer;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.playback3.AccountService;
import app.playback3.DrmRepository;
import app.playback3.PlayerListener;
import app.res.StringResources;
import app.res.XmlIds;

import analytics.player.TrackingSection;

import java.util.Collections;
import java.util.List;

import schedulers.MainSchedulerProvider;
import io.reactivex.disposables.Disposable;
import token.AccessTokenSession;
import token.AccessTokenProvider;
import org.threeten.bp.Duration;
import settings.SettingsRepository;
import timber.log.Timber;

public class MainPreferenceFragment extends PreferenceFragmentCompat {

    /**
     * Current remote-config sync subscription; syncData replaces it and cancelSync disposes it,
     * including from onDestroy.
     */
    private Disposable syncDisposable = null;
    /**
     * When set, onResume relaunches the PIN verification screen and onSaveInstanceState keeps the
     * switch on the new value; cleared when verification succeeds.
     */
    private boolean requestPinShowing;
    private Context context;
    /**
     * Switch value from before the user's latest toggle, captured when a PIN screen is launched;
     * used to put the switch back on cancel or when the fragment pauses mid-flow.
     */
    private boolean previousKidsPinValue;
    /**
     * While this or enablePinInProgress is set, changes to kids_enable_pin do not start another
     * PIN screen, and onPause rolls the switch back to previousKidsPinValue.
     */
    private boolean requestPinInProgress;
    /**
     * Counterpart of requestPinShowing for the PIN-creation screen; onResume checks it only when
     * requestPinShowing is not set.
     */
    private boolean enablePinShowing;
    private boolean enablePinInProgress;
    private PlaybackNavigator phoneNumberHandler;
    private AccountService session;
    /**
     * Login, logout and manage-devices items are kept in fields so updateAccountPreferences can
     * add them back after removing them from the account category.
     */
    private Preference loginPreference;
    private Preference logoutPreference;
    private Preference manageDevicesPreference;
    /**
     * Kept in a field because SharedPreferences holds change listeners only weakly, and because
     * the same instance must be passed to register in onResume and to unregister in onPause.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    private Preference autoplayPreference;
    private Preference mobileDataAutoplayPreference;
    /**
     * Kept in fields so the change and reset items can be re-added to the kids category once a PIN
     * exists.
     */
    private DialogPreference kidsChangePinDialog;
    private DialogPreference kidsResetPinDialog;
    private SwitchPreferenceCompat kidsEnablePinSwitch;
    private SwitchPreferenceCompat pushNotificationsSwitch;
    private PreferenceCategory accountCategory;
    private PreferenceCategory kidsCategory;
    private PreferenceCategory aboutCategory;
    private PreferenceScreen preferenceScreen;
    /**
     * Store for the kids flags that the PIN flow reads and writes: kids_has_pin,
     * kids_session_allowed and kids_enable_pin.
     */
    private PreferenceStore settings;
    private DrmRepository pushNotifications;
    private PlayerListener analytics;
    private SettingsRepository playerSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured once; the launches of other screens below use this activity as their context.
        context = getActivity();

        final ServiceContainer container = ServiceLocator.getContainer();
        session = container.getAnalyticsClient();

        settings = new PreferenceStore(context, PreferenceStore.StoreMode.DEFAULT_SHARED);

        // Loads the preference tree; every findPreference call below relies on this having run
        // first, since before it they would find nothing.
        addPreferencesFromResource(XmlIds.preferences_main);

        // Supplies the push-notification texts, app version, developer flag and autoplay flags
        // used while setting up the screen.
        playerSettings = NetworkProvider.INSTANCE.getSettingsStore();
        analytics = container.getTrackingManager();
        preferenceScreen = getPreferenceScreen();

        pushNotifications = container.getSessionManager();

        phoneNumberHandler = ServiceLocator.getContainer().getNavigator(context);

        kidsEnablePinSwitch = (SwitchPreferenceCompat) findPreference("kids_enable_pin");
        // Only reports the toggle to analytics and returns true so the new value is saved; the PIN
        // screen itself is opened by prefListener reacting to that save.
        kidsEnablePinSwitch.setOnPreferenceChangeListener((preference, newValue) -> onKidsPinToggled(preference, newValue));

        pushNotificationsSwitch = (SwitchPreferenceCompat) findPreference("pref_push_notifications");
        // Title and summary come from the settings store at runtime, replacing whatever the XML
        // declares.
        pushNotificationsSwitch.setTitle(playerSettings.getPushNotificationsText());
        pushNotificationsSwitch.setSummary(playerSettings.getPushNotificationsDescription());
        pushNotificationsSwitch.setOnPreferenceChangeListener((preference, newValue) -> onPushNotificationsToggled(preference, newValue));

        kidsChangePinDialog = (DialogPreference) findPreference("kids_change_pin");
        kidsChangePinDialog.setOnPreferenceClickListener(this::openChangeKidsPin);
        kidsResetPinDialog = (DialogPreference) findPreference("kids_reset_pin");
        kidsResetPinDialog.setOnPreferenceClickListener(this::openResetKidsPin);

        // Held in a local variable because the deep-link handling at the end of this method may
        // open its dialog directly.
        Preference vodMaxBitratePref = findPreference("pref_max_bitrate");
        vodMaxBitratePref.setOnPreferenceChangeListener((pref, newValue) -> onMaxBitrateChanged(pref, newValue));

        aboutCategory = (PreferenceCategory) findPreference("cat_about");
        kidsCategory = (PreferenceCategory) findPreference("cat_kids");
        accountCategory = (PreferenceCategory) findPreference("cat_account");

        // ListPreference values are strings, which is why its change handler parses them with
        // Long.valueOf.
        ListPreference timeoutPref = (ListPreference) findPreference("pref_live_stream_timeout_int");

        loginPreference = findPreference("pref_login");
        loginPreference.setOnPreferenceClickListener(this::openLogin);

        logoutPreference = findPreference("pref_logout");
        logoutPreference.setOnPreferenceClickListener(this::openLogout);

        manageDevicesPreference = findPreference("pref_manage_devices");
        manageDevicesPreference.setOnPreferenceClickListener(this::openManageDevices);

        findPreference("pref_home_device").setOnPreferenceClickListener(this::openHomeDevice);
        findPreference("pref_manage_reminders").setOnPreferenceClickListener(this::openManageReminders);

        findPreference("pref_faq").setOnPreferenceClickListener(this::openFaq);
        findPreference("livechat").setOnPreferenceClickListener(this::openLiveChat);

        Preference appVersionPref = findPreference("about_version");
        appVersionPref.setSummary(playerSettings.getAppVersion());
        // Each tap on the version row counts toward enabling developer options.
        appVersionPref.setOnPreferenceClickListener(this::refreshAppVersion);

        findPreference("pref_remote_config").setOnPreferenceClickListener(this::refreshRemoteConfig);
        findPreference("pref_remote_config_force_sync").setOnPreferenceClickListener(this::forceRemoteConfigSync);

        findPreference("pref_test_stream_live_tv").setOnPreferenceClickListener(this::startLiveTvTestStream);
        findPreference("pref_test_stream_vod").setOnPreferenceClickListener(this::startVodTestStream);

        findPreference("pref_terms").setOnPreferenceClickListener(this::openTerms);
        findPreference("pref_third_party").setOnPreferenceClickListener(this::openThirdParty);

        findPreference("tooltip_first_time_accessed").setOnPreferenceClickListener(this::resetTooltips);
        findPreference("device_drm_info").setOnPreferenceClickListener(this::openDeviceInfo);

        timeoutPref.setOnPreferenceChangeListener((preference, newValue) -> onLiveStreamTimeoutChanged(preference, newValue));

        autoplayPreference = findPreference("pref_autoplay");
        mobileDataAutoplayPreference = findPreference("pref_mobile_data_autoplay");

        // Developer category visibility is decided here once; taps counted by refreshAppVersion
        // only take effect when this screen is created again.
        updateDeveloperSettings();

        // Depends on the category and preference fields looked up above.
        updateAccountPreferences();
        // Must run before onResume, which registers the prefListener created in
        // initAutoplayPreferences.
        initAutoplayPreferences();


        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Deep-link handling only runs when the launching intent carries this flag. The two
            // URI checks are independent, so a URI matching both opens the quality dialog and also
            // enables notifications.
            if (intent.getBooleanExtra("is_deep_link_flag", false)) {
                Uri data = intent.getData();
                if (data != null) {
                    String path = data.toString();
                    if (path.contains("videoquality")) {
                        // Routed through onDisplayPreferenceDialog so the dialog is filled with
                        // the current quality list, as if the user had tapped the item.
                        onDisplayPreferenceDialog(vodMaxBitratePref);
                    }
                    if (path.contains("/notifications/enable")) {
                        if (!pushNotificationsSwitch.isChecked()) {
                            // setChecked persists the value but does not go through the preference
                            // change listener, so onPushNotificationsToggled is called directly.
                            pushNotificationsSwitch.setChecked(true);
                            onPushNotificationsToggled(pushNotificationsSwitch, true);
                        }
                    }
                }

                if (intent.hasExtra("phone_number")) {
                    // The phone_number extra is handed to the navigator's trackScreen unchanged.
                    phoneNumberHandler.trackScreen(intent.getStringExtra("phone_number"));
                }

            }
        }
    }

    /**
     * The preferences are loaded in onCreate instead, so this callback has nothing to add.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    /**
     * Registered in a field initializer so registration happens before the fragment is created, as
     * registerForActivityResult requires. Receives the result of the PIN verification screen used
     * when a PIN already exists.
     */
    ActivityResultLauncher<Intent> requestPinLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    requestPinInProgress = false;
                    requestPinShowing = false;
                    // Kids session is allowed only when the switch ends up off; for example,
                    // turning the switch on and verifying stores kids_session_allowed as false.
                    boolean enabled = kidsEnablePinSwitch.isChecked();
                    settings.putBoolean("kids_session_allowed", !enabled);
                    kidsEnablePinSwitch.setEnabled(true);
                } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                    // Cancelling restores the switch value from before the toggle and re-enables
                    // it, since it was disabled when the PIN screen opened.
                    kidsEnablePinSwitch.setChecked(previousKidsPinValue);
                    kidsEnablePinSwitch.setEnabled(true);
                }
            });

    /**
     * Receives the result of the PIN creation screen used when no PIN exists yet.
     */
    ActivityResultLauncher<Intent> enablePinLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    enablePinInProgress = false;
                    enablePinShowing = false;
                    kidsChangePinDialog.setEnabled(true);
                    kidsEnablePinSwitch.setEnabled(true);
                    // Rebuilds the account and kids sections so the change and reset PIN items
                    // follow the stored kids_has_pin flag.
                    updateAccountPreferences();
                } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                    kidsEnablePinSwitch.setChecked(previousKidsPinValue);
                    kidsEnablePinSwitch.setEnabled(true);
                }
            });
    ActivityResultLauncher<Intent> loginLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Result code 2 is treated as a login error; codes other than OK, cancelled and 2
                // are ignored.
                switch (result.getResultCode()) {
                    case Activity.RESULT_OK:
                        Timber.d("STATE_LOGIN_SUCCESS");
                        postLoginSuccess();
                        break;
                    case Activity.RESULT_CANCELED:
                        Timber.d("STATE_LOGIN_CANCELLED");
                        break;
                    case 2:
                        Timber.d("STATE_LOGIN_ERROR");
                        if (result.getData() != null) {
                            // The error extra is inserted into the login_error_with_error_code
                            // message; without result data the generic login error text is used.
                            String errorExtra = result.getData().getStringExtra("error");
                            postLoginError(getString(StringResources.login_error_with_error_code, errorExtra));
                        } else {
                            postLoginError(getString(StringResources.login_error));
                        }
                        break;
                    default:
                        break;
                }
            });

    @Override
    public void onDestroy() {
        // The launchers and any running sync are released together with the fragment.
        requestPinLauncher.unregister();
        loginLauncher.unregister();
        enablePinLauncher.unregister();
        cancelSync();

        super.onDestroy();
    }

    private boolean openFaq(Preference preference) {
        FaqActivity.launch(context);
        return true;
    }

    private boolean openLiveChat(Preference preference) {
        AccessTokenSession accessTokenProvider = new AccessTokenProvider(context);
        // Produces the website URL followed by chat/index.html, with product and accessToken query
        // parameters; Uri.Builder encodes the parameter values.
        Uri.Builder builder = Uri.parse(ServiceLocator.getHelper().getWebsiteUrl()).buildUpon();
        builder.appendPath("chat")
                .appendPath("index.html")
                .appendQueryParameter("product", NetworkProvider.INSTANCE.getSettingsStore().getProduct())
                .appendQueryParameter("accessToken", accessTokenProvider.getAccessToken());

        // Any failure to start a viewer, such as no app handling the URL, is only logged; the
        // click still counts as handled.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.build().toString())));
        } catch (Exception e) {
            Timber.e(e);
        }

        return true;
    }

    private boolean refreshAppVersion(Preference preference) {
        // Each tap bumps the developer-options counter in the settings store; returning false
        // leaves the click unconsumed, and category visibility is not recomputed here.
        playerSettings.incrementDeveloperOptionsCounter();
        return false;
    }

    private boolean refreshRemoteConfig(Preference preference) {
        // Asks the navigator built for this context to reload its page.
        ServiceLocator.getContainer().getNavigator(requireContext()).reloadPage();
        return true;
    }

    private boolean forceRemoteConfigSync(Preference preference) {
        // Starts a fresh sync; syncData cancels any one already running.
        syncData();
        return true;
    }

    private boolean startVodTestStream(Preference preference) {
        // Launches the player with built-in VOD test metadata, default query options, a null
        // argument, a zero Duration and two empty lists.
        PlayerActivity.launch(requireContext(),
                TestVideoMetadata.createVodTestMetadata(),
                new PlayerListener.QueryOptions(),
                null,
                Duration.ZERO,
                Collections.emptyList(),
                Collections.emptyList());
        return true;
    }

    private boolean startLiveTvTestStream(Preference preference) {
        // Same idea for live TV, using the live test metadata and a null final argument.
        LiveTvPlayerActivity.start(requireContext(),
                TestVideoMetadata.createLiveTestMetadata(),
                new PlayerListener.QueryOptions(),
                null);
        return true;
    }

    private boolean openTerms(Preference preference) {
        TermsAndConditionsActivity.start(context);
        return true;
    }

    private boolean openThirdParty(Preference preference) {
        ThirdPartyActivity.start(context);
        return true;
    }

    private boolean resetTooltips(Preference preference) {
        // Sets the three single-use flags back to true, then confirms with a short toast.
        playerSettings.setAppSetting(true, "LIVE_TV_SINGLE_USE");
        playerSettings.setAppSetting(true, "TV_GUIDE_SINGLE_USE");
        playerSettings.setAppSetting(true, "CATCH_UP_SINGLE_USE");
        final Toast toast = Toast.makeText(context, StringResources.toast_reset_tooltips, Toast.LENGTH_SHORT);
        toast.show();
        return true;
    }

    private boolean openChangeKidsPin(Preference preference) {
        // Returning true marks the click handled, so the DialogPreference does not open its own
        // dialog; KidsPinActivity starts in change mode instead, with no result coming back here.
        KidsPinActivity.startPin(getActivity(), getString(StringResources.settings_kids_change_pin), "kids_pin_change_pin_flag");
        return true;
    }

    private boolean openDeviceInfo(Preference preference) {
        DeviceInfoActivity.start(context);
        return true;
    }

    private boolean openResetKidsPin(Preference preference) {
        // Same as the change item, but KidsPinActivity starts in reset mode.
        KidsPinActivity.startPin(getActivity(), getString(StringResources.settings_kids_reset_pin), "kids_pin_reset_pin_flag");
        return true;
    }

    private boolean onMaxBitrateChanged(Preference preference, Object newValue) {
        // newValue is the selected entry value, a numeric string built by qualityOptions;
        // Long.valueOf throws NumberFormatException for anything non-numeric.
        analytics.onParamsChanged(new PlayerListener.MaxBitratePreference(Long.valueOf((String) newValue)));
        return true;
    }

    private boolean onLiveStreamTimeoutChanged(Preference preference, Object newValue) {
        // The timeout list value is parsed the same way before being reported.
        analytics.onParamsChanged(new PlayerListener.LiveTimeoutPreference(Long.valueOf((String) newValue)));
        return true;
    }

    private boolean onKidsPinToggled(Preference preference, Object newValue) {
        boolean newVal = (Boolean) newValue;
        // status is "enable" when the switch turns on and "disable" when it turns off.
        final String status = newVal ? "enable" : "disable";
        analytics.onParamsChanged(new PlayerListener.KidsPinParams(status, newVal, TrackingSection.SETTINGS));
        return true;
    }

    private boolean onPushNotificationsToggled(Preference preference, Object newValue) {
        Boolean enabled = (Boolean) newValue;
        // The new switch state is passed straight through, and returning true lets the preference
        // persist it.
        pushNotifications.setDrmEnabled(enabled);
        return true;
    }

    private boolean openLogin(Preference preference) {
        launchLogin();
        return true;
    }

    /**
     * Protected so subclasses can start login the same way; the outcome arrives in loginLauncher.
     */
    protected void launchLogin() {
        Intent intent = new Intent(getActivity(), ConnectLoginActivity.class);
        loginLauncher.launch(intent);
    }

    private boolean openLogout(Preference preference) {
        // Logout runs in its own screen with no result, so the account section is not rebuilt from
        // here.
        LogoutActivity.launch(context);
        return true;
    }

    private boolean openManageDevices(Preference preference) {
        ManageDevicesActivity.launch(context);
        return true;
    }

    private boolean openHomeDevice(Preference preference) {
        HomeDeviceActivity.start(context);
        return true;
    }

    private boolean openManageReminders(Preference preference) {
        ManageRemindersActivity.launch(context);
        return true;
    }

    private void refreshAfterLogin() {
        // A result can arrive while the activity is closing; the rebuild is skipped then.
        if (requireActivity().isFinishing()) return;

        updateAccountPreferences();
    }

    public void showErrorDialog(String title, String errorMessage) {
        Activity activity = requireActivity();
        // Showing a dialog on a finishing activity would leak its window, so nothing is shown in
        // that case.
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = DialogHelper.createBuilder(activity, title, errorMessage);
            builder.setPositiveButton(getString(StringResources.ok), null);
            builder.create().show();
        }
    }

    private void postLoginSuccess() {
        // Runs the refresh on the UI thread, where preference tree changes must happen.
        requireActivity().runOnUiThread(this::refreshAfterLogin);
    }

    private void postLoginError(String errorMessage) {
        // Also runs on the UI thread, which the error dialog requires.
        requireActivity().runOnUiThread(() -> showLoginError(errorMessage));
    }

    private void showLoginError(String errorMessage) {
        if (requireActivity().isFinishing()) return;

        showErrorDialog(getString(StringResources.login_error), errorMessage);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistered first, so the rollback writes below do not trigger the PIN flow again.
        PreferenceManager
                .getDefaultSharedPreferences(requireContext().getApplicationContext())
                .unregisterOnSharedPreferenceChangeListener(prefListener);

        // Roll back an unfinished PIN change so the stored value and the switch stay in sync
        if (requestPinInProgress || enablePinInProgress) {
            settings.putBoolean("kids_enable_pin", previousKidsPinValue);
            requestPinInProgress = false;
            enablePinInProgress = false;
            kidsEnablePinSwitch.setChecked(previousKidsPinValue);
            kidsEnablePinSwitch.setEnabled(true);
        }

        // Asks PinHelper to dismiss its dialog whenever the fragment pauses.
        PinHelper.dismissDialog();
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Quality settings are read on every call, so the dialog reflects the latest list and
        // saved bitrate.
        final SettingsRepository settingsStore = NetworkProvider.INSTANCE.getSettingsStore();
        // A value of -1 makes defaultQualityValue fall back to the quality marked as default.
        final long selectedVodQuality = settingsStore.getMaxBitrate();
        final List<VideoQuality> vodQualityValues = settingsStore.getVideoQualities();

        if (preference instanceof TwoLinesListPreference) {
            if ("pref_max_bitrate".equals(preference.getKey())) {
                TwoLinesListPreference qualityPref = ((TwoLinesListPreference) preference);
                // Entries, values and summaries come from the same list in the same order, so
                // index i in each array describes the same quality.
                qualityPref.setEntries(qualityOptions(ENTRIES, vodQualityValues));
                qualityPref.setEntryValues(qualityOptions(ENTRY_VALUES, vodQualityValues));
                qualityPref.setSummaries(qualityOptions(SUMMARIES, vodQualityValues));
                qualityPref.setSelectedValueRaw(defaultQualityValue(selectedVodQuality, vodQualityValues));
            }

            // A new dialog fragment keyed by the preference key is built on each call; the target
            // fragment links it back to this screen.
            TwoLinesListPreferenceDialogFragment fragment = TwoLinesListPreferenceDialogFragment.newInstance(preference.getKey());
            final String tag = TwoLinesListPreference.class.getSimpleName();
            if (!fragment.isAdded() && !fragment.isVisible()) {
                fragment.setTargetFragment(this, 0);
                fragment.show(getParentFragmentManager(), tag);
            }
        } else if (preference instanceof ListPreference
                || preference instanceof EditTextPreference
                || preference instanceof MultiSelectListPreference) {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    /**
     * Selectors for qualityOptions naming which VideoQuality field to collect.
     */
    private static final int ENTRIES = 1;
    private static final int SUMMARIES = 2;
    private static final int ENTRY_VALUES = 3;

    /**
     * Returns one string per quality in list order: its value for ENTRY_VALUES, its title for
     * ENTRIES, its subtitle for SUMMARIES; an unknown flag or an empty list gives an empty array.
     */
    private String[] qualityOptions(int flag, List<VideoQuality> vodQualityValues) {
        List<String> list = new java.util.ArrayList<>();
        switch (flag) {
            case ENTRY_VALUES:
                for (VideoQuality quality : vodQualityValues) {
                    list.add(String.valueOf(quality.getValue()));
                }
                break;
            case ENTRIES:
                for (VideoQuality quality : vodQualityValues) {
                    list.add(quality.getTitle());
                }
                break;
            case SUMMARIES:
                for (VideoQuality quality : vodQualityValues) {
                    list.add(quality.getSubtitle());
                }
                break;
            default:
                break;
        }

        // Copied into an array because the list preference setters take arrays.
        final String[] values = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            values[i] = list.get(i);
        }
        return values;
    }

    /**
     * The first quality marked default wins. Example: selected -1 with qualities valued 800 and
     * 2000, where 2000 is the default, gives "2000"; selected 1500 gives "1500" whatever the list
     * holds. With -1 and no default the result stays empty.
     */
    private String defaultQualityValue(long selected, List<VideoQuality> vodQualityValues) {
        String val = "";
        if (selected == -1) {
            for (VideoQuality quality : vodQualityValues) {
                if (quality.isDefault()) {
                    val = String.valueOf(quality.getValue());
                    break;
                }
            }
        } else {
            val = String.valueOf(selected);
        }

        return val;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered only while resumed, paired with the unregister in onPause.
        PreferenceManager
                .getDefaultSharedPreferences(requireContext().getApplicationContext())
                .registerOnSharedPreferenceChangeListener(prefListener);

        // Reopen a PIN screen that was pending before the fragment was paused
        if (requestPinShowing) {
            showRequestKidsPin();
        } else if (enablePinShowing) {
            showEnableKidsPin();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);

        Timber.d(
                "onSaveInstanceState () [showingVerify:%s] [oldvalue: %s]",
                requestPinShowing, previousKidsPinValue);

        // While a PIN screen is pending, keep the switch on the value being confirmed
        if (requestPinShowing || enablePinShowing) {
            // Example: with previousKidsPinValue false the switch is forced on, the value the user
            // is still confirming.
            kidsEnablePinSwitch.setChecked(!previousKidsPinValue);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Logging only; the PIN flags are plain fields and are not restored from the bundle.
        if (savedInstanceState != null) {
            Timber.d(
                    "onViewCreated () [showingVerify: %s] [oldvalue: %s]",
                    requestPinShowing, previousKidsPinValue);
        }
    }

    private void initAutoplayPreferences() {
        // When autoplay is not enabled in the settings store, both items keep the visibility
        // declared in XML.
        if (playerSettings.isAutoplayEnabled()) {
            autoplayPreference.setVisible(true);
            mobileDataAutoplayPreference.setVisible(true);

            // Mobile-data autoplay is greyed out while mobile data downloads are off.
            if (!playerSettings.isMobileDataDownloadEnabled()) {
                mobileDataAutoplayPreference.setEnabled(false);
            }
        }

        // Created here and registered in onResume.
        prefListener = (sharedPreferences, key) -> onSharedPreferenceChanged(sharedPreferences, key);
    }

    private void updateAutoplayState() {
        final boolean mobileDataEnabled = playerSettings.isMobileDataDownloadEnabled();
        // Keeps the mobile-data autoplay item enabled exactly when mobile data downloads are
        // enabled.
        mobileDataAutoplayPreference.setEnabled(mobileDataEnabled);
    }

    private void trackAutoplaySetting(String autoPlayFlag, Boolean newValue) {
        // The flag name is the analytics label, and the value is sent as "Enabled" or "Disabled".
        analytics.onAuthRequest(autoPlayFlag, newValue ? "Enabled" : "Disabled");
    }

    private void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key is delivered when preferences are cleared, so there is nothing to match.
        if (key == null) return;
        // Skipped while a PIN flow is in progress, so the flow's own writes do not open another
        // PIN screen.
        if (key.equals("kids_enable_pin") && !enablePinInProgress && !requestPinInProgress) {
            // Stays disabled until a PIN result handler or onPause enables it again.
            kidsEnablePinSwitch.setEnabled(false);

            // With an existing PIN the user must verify it (request flow); without one a new PIN
            // is created (enable flow).
            if (settings.getBoolean("kids_has_pin")) {
                showRequestKidsPin();
            } else {
                showEnableKidsPin();
            }

        } else if (key.equals("pref_use_mobile_data")) {
            // Mirrors the mobile-data switch into the settings repository, reading false if the
            // key is missing.
            final boolean enableMobileData = sharedPreferences.getBoolean("pref_use_mobile_data", false);
            playerSettings.setMobileDataDownloadEnabled(enableMobileData);
            Timber.d("Setting use mobile data: %s", playerSettings.isMobileDataDownloadEnabled());

        } else if (key.equals("pref_autoplay")) {

            if (playerSettings.isAutoplayEnabled()) {
                // Reads true if the key is missing, then reports the new value to analytics.
                boolean newValue = sharedPreferences.getBoolean("pref_autoplay", true);
                playerSettings.setAutoPlayEnabled(newValue);
                updateAutoplayState();
                trackAutoplaySetting("Autoplay Next Episode", newValue);
            }

        } else if (key.equals("pref_mobile_data_autoplay")) {

            // Handled only when autoplay is available; updateAutoplayState runs before the new
            // value is saved, refreshing the item's enabled state from the mobile-data flag.
            if (playerSettings.isAutoplayEnabled()) {
                updateAutoplayState();
                boolean newValue = sharedPreferences.getBoolean("pref_mobile_data_autoplay", false);
                playerSettings.setMobileDataAutoplay(newValue);
                trackAutoplaySetting("Mobile Data Autoplay", newValue);
            }
        }
    }

    private void showRequestKidsPin() {
        // The switch has already flipped when this runs, so the previous value is its opposite;
        // turning the switch on gives previousKidsPinValue false. The result comes back to
        // requestPinLauncher.
        previousKidsPinValue = !kidsEnablePinSwitch.isChecked();
        KidsPinActivity.startPinForResult(
                getActivity(), getString(StringResources.settings_kids_enable_pin), "kids_pin_request_pin_flag",
                requestPinLauncher);
    }

    private void showEnableKidsPin() {
        // Same capture as the request flow, with the result going to enablePinLauncher.
        previousKidsPinValue = !kidsEnablePinSwitch.isChecked();
        KidsPinActivity.startPinForResult(
                getActivity(), getString(StringResources.settings_kids_enable_pin), "kids_pin_enable_pin_flag",
                enablePinLauncher);
    }

    private void updateDeveloperSettings() {
        boolean developer = playerSettings.isDeveloperModeEnabled();
        Preference preference = findPreference("pref_category_developer_settings");
        // The developer category is hidden unless developer mode is enabled.
        preference.setVisible(developer);
    }

    private void updateAccountPreferences() {
        if (session.isLoggedIn()) {
            // Logged in: logout and manage devices are shown, login is removed, and the kids
            // section is added.
            accountCategory.addPreference(logoutPreference);
            accountCategory.addPreference(manageDevicesPreference);
            accountCategory.removePreference(loginPreference);

            preferenceScreen.addPreference(kidsCategory);

            // Change and reset PIN are offered only once a PIN exists.
            if (!settings.getBoolean("kids_has_pin")) {
                kidsCategory.removePreference(kidsChangePinDialog);
                kidsCategory.removePreference(kidsResetPinDialog);
            } else {
                kidsCategory.addPreference(kidsChangePinDialog);
                kidsCategory.addPreference(kidsResetPinDialog);
            }

            // OTP category visibility is set only on the logged-in path; when logged out it keeps
            // its current state.
            final boolean otpEnabled = NetworkProvider.INSTANCE.getAuthProvider().isMobileTvOtpEnabled();
            PreferenceCategory preferenceCategory = (PreferenceCategory) findPreference("cat_otp");
            preferenceCategory.setVisible(otpEnabled);
        } else {
            // Logged out: only login remains, and the whole kids section is removed from the
            // screen.
            accountCategory.addPreference(loginPreference);
            accountCategory.removePreference(logoutPreference);
            accountCategory.removePreference(manageDevicesPreference);
            preferenceScreen.removePreference(kidsCategory);
        }
    }

    private void syncData() {
        // Only one sync runs at a time; any previous one is disposed first.
        cancelSync();
        final boolean loggedIn = session.isLoggedIn();
        final String userName = session.getUserName();
        // The outcome is delivered on the main thread and only logged; the disposable is kept so
        // onDestroy can cancel it.
        syncDisposable = playerSettings.syncSettings(userName, loggedIn)
                .observeOn(MainSchedulerProvider.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Timber.i("sync onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                    }
                });
    }

    private void cancelSync() {
        // Does nothing when no sync is active; clearing the field lets cancelSync be called
        // repeatedly.
        if (syncDisposable != null) {
            syncDisposable.dispose();
            syncDisposable = null;
        }
    }
}
