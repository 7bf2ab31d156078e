package app.events;

/**
 * Posted on the EventBus with the new state.
 */
public class LoginStateEvent {
    private final boolean enabled;

    public LoginStateEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getPayload() {
        return enabled;
    }
}
