package viewmodels;

import com.seltetor.now.android.model.profiles.Avatar;
import com.seltetor.now.android.model.profiles.Profile;

import java.util.List;

import ui.UiState;

/**
 * The profile editor's state: the profile being edited and the avatars to pick from. A settled
 * state without a profile means the edit is done (saved or deleted).
 */
public class ProfileEditState extends UiState {

    private Profile profile;
    private List<Avatar> avatars;

    static ProfileEditState loading(Profile profile, List<Avatar> avatars) {
        ProfileEditState state = new ProfileEditState();
        state.loading = true;
        state.profile = profile;
        state.avatars = avatars;
        return state;
    }

    static ProfileEditState loaded(Profile profile, List<Avatar> avatars) {
        ProfileEditState state = new ProfileEditState();
        state.profile = profile;
        state.avatars = avatars;
        return state;
    }

    static ProfileEditState error(Profile profile, List<Avatar> avatars, Throwable error) {
        ProfileEditState state = new ProfileEditState();
        state.profile = profile;
        state.avatars = avatars;
        state.error = error;
        return state;
    }

    public Profile getProfile() {
        return profile;
    }

    public List<Avatar> getAvatars() {
        return avatars;
    }
}
