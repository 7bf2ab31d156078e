/*
 * Keeps at most one profile-list request running. reload cancels the running request, emits
 * loading and starts a new request, whose result becomes the state on the main thread. The
 * constructor and each ProfileUpdatedEvent call reload, and onCleared ends both the request and
 * the event subscription.
 */
package viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.seltetor.now.android.model.profiles.Profile;
import com.seltetor.now.android.model.profiles.Profiles;
import com.seltetor.now.android.repositories.RepositoryProvider;

import app.events.EventBus;
import app.events.ProfileUpdatedEvent;
import app.network2.NetworkProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Loads the account's profiles when created, on reload and when a profile is updated; a selected
 * profile becomes the current one in the settings.
 */
public class ProfileSelectionViewModel extends ViewModel {

    private final MutableLiveData<ProfileSelectionState> state = new MutableLiveData<>();
    /**
     * The running list request; disposing it keeps a stale result from overwriting a newer one.
     */
    private Disposable loadCall;
    // Edits, additions and deletions post ProfileUpdatedEvent on the main thread.
    private final Disposable updates = EventBus.getInstance().toObservable(ProfileUpdatedEvent.class)
            .subscribe(event -> reload());

    /**
     * The event subscription is already live here, since field initializers run before the
     * constructor body.
     */
    public ProfileSelectionViewModel() {
        reload();
    }

    public LiveData<ProfileSelectionState> getState() {
        return state;
    }

    public void reload() {
        // Disposing the earlier request first means only the latest reload sets the state; for
        // example, an event that arrives mid-load restarts the load.
        if (loadCall != null) {
            loadCall.dispose();
        }
        state.setValue(ProfileSelectionState.loading());
        loadCall = RepositoryProvider.getRepositoryFactory().createProfilesRepository().getProfiles()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Profiles>() {
                    @Override
                    public void onSuccess(Profiles profiles) {
                        state.setValue(ProfileSelectionState.success(profiles));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.w(e, "Loading profiles failed");
                        state.setValue(ProfileSelectionState.error(e));
                    }
                });
    }

    public void selectProfile(Profile profile) {
        // Writes only the settings store; the state is left as it is.
        NetworkProvider.INSTANCE.getSettingsStore().setCurrentProfile(profile);
    }

    @Override
    protected void onCleared() {
        if (loadCall != null) {
            loadCall.dispose();
        }
        // Both subscriptions end here, so neither a late result nor an event can set state after
        // clearing.
        updates.dispose();
        super.onCleared();
    }
}
