/*
 * Developer preference screen loaded from an XML resource. Its items start debug actions:
 * reloading the page through the navigator, forcing a settings sync, launching the TV player with
 * live or VOD test metadata, and opening the Chucker network log. syncDisposable holds at most one
 * sync subscription. Each new sync disposes the previous one, and onDestroy disposes it too, so no
 * sync callback outlives the fragment.
 */
package tv.settings;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.seltetor.now.android.ui.leanback.player.TvPlayerActivity;

import app.ads.TestVideoMetadata;
import app.debug.ChuckerIntents;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.playback3.PlayerListener;
import app.res.XmlIds;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;

import org.threeten.bp.Duration;

import timber.log.Timber;

public class DeveloperSettingsFragment extends PreferenceFragmentCompat {

    /** Current sync subscription, disposed before a new sync starts. */
    private Disposable syncDisposable = null;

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

    private void triggerSync() {
        // The old subscription is dropped first, so only the most recent sync reports back.
        disposeSync();
        boolean isLoggedIn = ServiceLocator.getContainer().getAccountService().isLoggedIn();
        String userId = NetworkProvider.INSTANCE.getSettingsStore().getUserId();

        // The result is observed on the main thread and only logged. A failure is never shown to
        // the user.
        syncDisposable = NetworkProvider.INSTANCE.getSettingsStore().syncSettings(userId, isLoggedIn)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Timber.d("sync onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                    }
                });
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Each key looked up below must exist in this XML, because findPreference returns null for
        // an unknown key and the listener call would then throw.
        addPreferencesFromResource(XmlIds.preferences_developer_tv);

        // Observe the additional preference item click
        findPreference("pref_remote_config").setOnPreferenceClickListener(this::onRemoteConfigClick);
        findPreference("pref_remote_config_force_sync").setOnPreferenceClickListener(this::onForceSyncClick);

        findPreference("pref_test_stream_live_tv").setOnPreferenceClickListener(this::onLiveStreamClick);
        findPreference("pref_test_stream_vod").setOnPreferenceClickListener(this::onVodStreamClick);

        findPreference("chucker_log").setOnPreferenceClickListener(this::onChuckerClick);
    }

    /**
     * Returning true marks the click as handled, so the preference runs no default action. The
     * other click handlers follow the same rule.
     */
    private boolean onRemoteConfigClick(Preference preference) {
        ServiceLocator.getContainer().getNavigator(requireContext())
                .reloadPage();
        return true;
    }

    private boolean onForceSyncClick(Preference preference) {
        triggerSync();
        return true;
    }

    /**
     * Starts the player with fixed test metadata, default query options and a zero resume position.
     */
    private boolean onLiveStreamClick(Preference preference) {
        TvPlayerActivity.launch(requireContext(), TestVideoMetadata.createLiveTestMetadata(), new PlayerListener.QueryOptions(), null, Duration.ZERO, null);
        return true;
    }

    private boolean onVodStreamClick(Preference preference) {
        // Same launch as the live item, but with the VOD test metadata.
        TvPlayerActivity.launch(requireContext(), TestVideoMetadata.createVodTestMetadata(), new PlayerListener.QueryOptions(), null, Duration.ZERO, null);
        return true;
    }

    @Override
    public void onDestroy() {
        // Disposed before super, so no sync callback runs after the fragment is destroyed.
        disposeSync();
        super.onDestroy();
    }

}
