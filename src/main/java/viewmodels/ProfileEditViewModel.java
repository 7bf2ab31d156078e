/*
 * Drives the profile editor. Each public call first emits a loading state that keeps the profile
 * and the last avatars, then runs one repository request on the io scheduler and sets its outcome
 * on the main thread. A load that succeeds caches the avatars, a save or delete that succeeds goes
 * through saved(), and an error keeps the profile and the cached avatars.
 */
package viewmodels;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.seltetor.now.android.model.profiles.Avatar;
import com.seltetor.now.android.model.profiles.Profile;
import com.seltetor.now.android.repositories.RepositoryProvider;

import java.util.List;

import app.events.EventBus;
import app.events.ProfileUpdatedEvent;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import com.seltetor.now.android.repositories.profiles.ProfilesRepository;

/**
 * Loads the avatars offered for a profile, and saves (creates or updates) or deletes it. A save or
 * delete that succeeds ends with a state without a profile.
 */
public class ProfileEditViewModel extends ViewModel {

    private final MutableLiveData<ProfileEditState> state = new MutableLiveData<>();
    private final ProfilesRepository repository = RepositoryProvider.getRepositoryFactory().createProfilesRepository();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null until the first avatar load succeeds; every later loading and error state reuses it.
     */
    private List<Avatar> avatars;

    public LiveData<ProfileEditState> getState() {
        return state;
    }

    public void loadProfile(Profile profile) {
        // setValue must run on the main thread, so these methods must be called there, and
        // observeOn brings each result back to it.
        state.setValue(ProfileEditState.loading(profile, avatars));
        disposables.add(repository.getAvatars(profile.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> {
                    // Cached before emitting, so later save and delete states still carry the
                    // list.
                    avatars = loaded;
                    state.setValue(ProfileEditState.loaded(profile, loaded));
                }, error -> state.setValue(ProfileEditState.error(profile, avatars, error))));
    }

    public void saveProfile(Profile profile) {
        state.setValue(ProfileEditState.loading(profile, avatars));
        // TextUtils.isEmpty is true for a null or zero-length id, which picks createProfile; any
        // other id picks updateProfile.
        Single<Profile> save = TextUtils.isEmpty(profile.getId())
                ? repository.createProfile(profile)
                : repository.updateProfile(profile);
        // The profile the server returns is not used; only the finished state from saved() reaches
        // the screen.
        disposables.add(save
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> saved(),
                        error -> state.setValue(ProfileEditState.error(profile, avatars, error))));
    }

    public void deleteProfile(Profile profile) {
        state.setValue(ProfileEditState.loading(profile, avatars));
        disposables.add(repository.deleteProfile(profile.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::saved,
                        error -> state.setValue(ProfileEditState.error(profile, avatars, error))));
    }

    /** The lists of profiles load them again from the server. */
    private void saved() {
        EventBus.getInstance().post(new ProfileUpdatedEvent());
        // A null profile, with loading false and no error, makes isLoaded true: the sign that the
        // edit is done.
        state.setValue(ProfileEditState.loaded(null, avatars));
    }

    @Override
    protected void onCleared() {
        // clear disposes pending requests so no callback sets state after clearing, and it leaves
        // the container usable.
        disposables.clear();
        super.onCleared();
    }
}
