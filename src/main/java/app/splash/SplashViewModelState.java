/*
 * Holds one step of the splash chain: the current SPLASH_STATE plus an optional payload whose type
 * depends on the state. Examples are an Integer status for play services states, a Boolean for a
 * paused date and time check, a Profile to edit, or the Profiles to choose from. Nothing shown
 * here changes either field after construction.
 */
package app.splash;

public class SplashViewModelState {
    private SPLASH_STATE state;
    private Object data;

    SplashViewModelState(SPLASH_STATE state, Object data) {
        this.state = state;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public SPLASH_STATE getState() {
        return state;
    }

    @Override
    public String toString() {
        // Only the state is printed; the payload is left out.
        return "SplashViewModelState{" +
                "splashState='" + state + '\'' +
                '}';
    }

    /**
     * The flow order comes from the switch in processCurrentState, not from the order these
     * constants are declared in.
     */
    public enum SPLASH_STATE {
        VERSION_CHECK_PROGRESS,
        FIRST_TIME_SYNC_CHECK_REQUEST,
        REALM_CHECK_REQUEST,
        LOGIN_CHECK_REQUEST,
        VERSION_CHECK_REQUEST,
        DATETIME_CHECK_REQUEST,
        PLAY_SERVICES_CHECK,
        PLAY_SERVICES_CHECK_UPDATE_REQUEST,
        PLAY_SERVICES_CHECK_ERROR_REQUEST,
        PLAY_SERVICES_CHECK_DONE,
        REALM_CHECK_DONE,
        LOGIN_CHECK_DONE,
        FIRST_TIME_SYNC_CHECK_DONE,
        VERSION_CHECK_DONE,
        DATETIME_CHECK_DONE,
        PROFILE_CHECK_PROGRESS,
        PROFILE_EDIT_REQUEST,
        PROFILE_EDIT_DONE,
        PROFILE_CHECK_DONE,
        PROFILE_SELECTION_REQUEST,
        PROFILE_CHECK_ERROR,
        MENU_REFRESH_DONE,
        FLAGR_CHECK_DONE,
        FINISHED,
        ANIMATION_CHECK_DONE,
        LOGIN_CHECK_REQUEST_POST_ANIMATION
    }
}
