/*
 * Snapshots for the profile list screen, made only through three package-private factories, each
 * setting one field and leaving the others at their defaults.
 */
package viewmodels;

import com.seltetor.now.android.model.profiles.Profiles;

import ui.UiState;

/**
 * The profile list screen's state: loading, the loaded profiles, or the error the load failed with.
 */
public class ProfileSelectionState extends UiState {

    private Profiles profiles;

    static ProfileSelectionState loading() {
        ProfileSelectionState state = new ProfileSelectionState();
        state.loading = true;
        return state;
    }

    /**
     * Loading false and no error, so isLoaded is true.
     */
    static ProfileSelectionState success(Profiles profiles) {
        ProfileSelectionState state = new ProfileSelectionState();
        state.profiles = profiles;
        return state;
    }

    /**
     * profiles stays null, so an error state does not carry an earlier list.
     */
    static ProfileSelectionState error(Throwable error) {
        ProfileSelectionState state = new ProfileSelectionState();
        state.error = error;
        return state;
    }

    public Profiles getProfiles() {
        return profiles;
    }
}
