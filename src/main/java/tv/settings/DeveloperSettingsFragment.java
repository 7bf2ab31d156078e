package tv.settings;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.seltetor.now.android.ui.leanback.player.TvPlayerActivity;

import app.ads.TestVideoMetadata;
import app.debug.ChuckerIntents;
import app.injection.ServiceLocator;
import logging.Logger2;
import app.network2.NetworkProvider;
import app.playback3.PlayerListener;
import app.res.XmlIds;
import app.rx.DisposableRef;
import app.rx.MainSchedulerProvider;
import app.util.DateTimeUtil;

/**
 * Developer settings screen. Offers remote config, a forced settings sync, live and on-demand test
 * streams, and the Chucker log.
 */
public class DeveloperSettingsFragment extends PreferenceFragmentCompat {

    /** Current sync subscription, disposed before a new sync starts. */
    private DisposableRef syncDisposable = null;

    /**
     * Clears the field after disposing, so a second call does nothing.
     */
    private void disposeSync() {
        if(syncDisposable != null) {
            syncDisposable.dispose();
            syncDisposable = null;
        }
    }

    private boolean onChuckerClick(Preference preference) {
        startActivity(ChuckerIntents.getLaunchIntent(getActivity(), 1));
        return true;
    }

    /**
     * Any sync still running is disposed first, so repeated taps keep at most one subscription.
     * Both outcomes are only logged.
     */
    private void triggerSync() {
        disposeSync();
        boolean isLoggedIn = ServiceLocator.getContainer().getSessionManager().isLoggedIn();
        String userId = ServiceLocator.getContainer().getSessionManager().getUserId();

        // Results are delivered on the main thread.
        syncDisposable = NetworkProvider.INSTANCE.getSettingsStore().syncSettings(userId, isLoggedIn)
                .observeOn(MainSchedulerProvider.mainThread())
                .subscribeWith(new io.reactivex.observers.c_2() {
                    @Override
                    public void onComplete() {
                        Logger2.log("sync onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger2.logError(e);
                    }
                });
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        // Every key below must exist in this XML resource. findPreference returns null for a
        // missing key, and setting a listener on it would then throw.
        addPreferencesFromResource(XmlIds.preferences_developer_tv);

        // Observe the additional preference item click
        findPreference("pref_remote_config").setOnPreferenceClickListener(this::onRemoteConfigClick);
        findPreference("pref_remote_config_force_sync").setOnPreferenceClickListener(this::onForceSyncClick);

        findPreference("pref_test_stream_live_tv").setOnPreferenceClickListener(this::onLiveStreamClick);
        findPreference("pref_test_stream_vod").setOnPreferenceClickListener(this::onVodStreamClick);

        findPreference("chucker_log").setOnPreferenceClickListener(this::onChuckerClick);
    }

    private boolean onRemoteConfigClick(Preference preference) {
        ServiceLocator.getContainer().getNavigator(requireContext())
                .openRemoteConfig();
        return true;
    }

    private boolean onForceSyncClick(Preference preference) {
        triggerSync();
        return true;
    }

    /**
     * Starts the player with fixed test metadata, default query options and DEFAULT_TIME.
     */
    private boolean onLiveStreamClick(Preference preference) {
        TvPlayerActivity.start(requireContext(), TestVideoMetadata.createLiveTestMetadata(), new PlayerListener.QueryOptions(), null, DateTimeUtil.DEFAULT_TIME, null);
        return true;
    }

    private boolean onVodStreamClick(Preference preference) {
        TvPlayerActivity.start(requireContext(), TestVideoMetadata.createVodTestMetadata(), new PlayerListener.QueryOptions(), null, DateTimeUtil.DEFAULT_TIME, null);
        return true;
    }

}
