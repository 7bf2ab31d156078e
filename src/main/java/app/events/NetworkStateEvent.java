package app.events;

/**
 * Posted on the EventBus when the type of the active network changes.
 */
public class NetworkStateEvent {
    private final int networkType;

    public NetworkStateEvent(int networkType) {
        this.networkType = networkType;
    }

    public int getType() {
        return networkType;
    }
}
