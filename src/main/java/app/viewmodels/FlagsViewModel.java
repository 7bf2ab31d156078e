/*
 * Exposes feature flags as a key-to-value map in a LiveData that fetches itself. Each time it
 * gains an active observer, it requests the flags for the current user name and login state. When
 * it loses its last observer, it drops the request. Results arrive on the main thread, and a
 * failed fetch still publishes a map, just an empty one.
 */
package app.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.seltetor.now.android.model.flagr.FlagrConfigItem;
import com.seltetor.now.android.model.flagr.FlagrResponseItem;
import app.injection.ServiceLocator;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import java.util.HashMap;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.network2.NetworkProvider;
import settings.SettingsRepository;

public class FlagsViewModel extends ViewModel {
    private MutableLiveData<Map<String, String>> flags = new FlagsLoader();

    public LiveData<Map<String, String>> getFlags() {
        return flags;
    }

    /**
     * Holds at most one subscription at a time; onInactive disposes it so that a late response
     * cannot set a value after observers have gone.
     */
    private static class FlagsLoader extends MutableLiveData<Map<String, String>> {
        private Disposable disposable = null;

        private void disposeSubscription() {
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
        }

        @Override
        protected void onActive() {
            super.onActive();

            // A new map per activation, so each fetch publishes a fresh object; on error this same
            // empty map is published, letting observers treat failure as no flags.
            final Map<String, String> values = new HashMap<>();

            SettingsRepository settingsRepository = NetworkProvider.INSTANCE.getSettingsStore();

            // User name and login flag are read at activation time, so a login change is only
            // picked up on the next activation.
            boolean isLoggedIn = ServiceLocator.getContainer().getAnalyticsClient().isLoggedIn();
            disposable = settingsRepository.fetchFlags(ServiceLocator.getContainer().getAnalyticsClient().getUserName(), isLoggedIn)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<FlagrResponseItem>() {
                        @Override
                        public void onSuccess(FlagrResponseItem flagrResponseItem) {
                            for (FlagrConfigItem flagrConfigItem : flagrResponseItem.getFlagrConfigItems()) {
                                // If a key repeats, the later item's value overwrites the earlier
                                // one.
                                values.put(flagrConfigItem.getFlagKey(), flagrConfigItem.getFlagValue());
                            }
                            setValue(values);
                        }

                        @Override
                        public void onError(Throwable e) {
                            setValue(values);
                        }
                    });
        }

        @Override
        protected void onInactive() {
            super.onInactive();
            disposeSubscription();
        }
    }

}
